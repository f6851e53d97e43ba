// kotlinx's DefaultScheduler (Dispatchers.Default) under its short name; hands on to it.
package a3

import kotlinx.coroutines.Dispatchers

class e_2 : T2.u_2(Dispatchers.Default)
