// kotlinx's Mutex under its short name; hands on to a real Mutex().
package b3

import kotlinx.coroutines.sync.Mutex

class a_2 : Mutex by Mutex()
