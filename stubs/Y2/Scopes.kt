// kotlinx.coroutines.internal under the short names the code uses; each hands on to kotlinx.
package Y2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.android.HandlerDispatcher
import kotlin.coroutines.CoroutineContext

/** ContextScope, what CoroutineScope(context) gives. */
class c_2(context: CoroutineContext) : T2.w_2, CoroutineScope by CoroutineScope(context)

/** MainDispatcherLoader: a is Dispatchers.Main. */
object n_2 {
    @JvmField val a = U2.e_2(Dispatchers.Main as HandlerDispatcher)
}
