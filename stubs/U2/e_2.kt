// kotlinx-android's HandlerContext (a HandlerDispatcher) under its short name; hands on to one, delays included.
package U2

import android.os.Handler
import kotlinx.coroutines.Delay
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher

@OptIn(InternalCoroutinesApi::class)
class e_2(dispatcher: HandlerDispatcher) : T2.u_2(dispatcher), Delay by dispatcher {
    constructor(handler: Handler, invokeImmediately: Boolean) :
        this(handler.asCoroutineDispatcher().let { if (invokeImmediately) it.immediate else it })
}
