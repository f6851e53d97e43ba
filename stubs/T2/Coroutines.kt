// kotlinx.coroutines under the short names the code uses; each hands on to the real kotlinx class.
@file:OptIn(InternalForInheritanceCoroutinesApi::class)
package T2

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.InternalForInheritanceCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/** CoroutineScope. */
interface w_2 : CoroutineScope

/** CoroutineDispatcher; the short-named dispatchers hand their work on to a real one. */
abstract class u_2(private val dispatcher: CoroutineDispatcher) : CoroutineDispatcher() {
    override fun isDispatchNeeded(context: CoroutineContext) = dispatcher.isDispatchNeeded(context)
    override fun dispatch(context: CoroutineContext, block: Runnable) = dispatcher.dispatch(context, block)
}

/** Job: f() is join(). */
interface B_2 : Job {
    suspend fun f(): Any? = join()
}

/** Deferred: m() is await(), I(true, handler) is invokeOnCompletion(handler). */
interface C_2 : B_2, Deferred<Any?> {
    suspend fun m(): Any? = await()
    fun I(invokeImmediately: Boolean, handler: J_2): DisposableHandle = invokeOnCompletion(handler)
}

/** JobSupport, the class behind these jobs: c(cause) is cancel(cause). */
open class g0_2(private val deferred: Deferred<Any?>) : C_2, Deferred<Any?> by deferred {
    fun c(cause: CancellationException?) = deferred.cancel(cause)
}

/** CompletableDeferred(): L(value) is complete(value), and completeExceptionally is itself. */
class q_2 private constructor(private val completable: CompletableDeferred<Any?>) : g0_2(completable) {
    constructor() : this(CompletableDeferred())

    fun L(value: Any?) = completable.complete(value)

    fun completeExceptionally(cause: Throwable) = completable.completeExceptionally(cause)
}

/** SupervisorJob(). */
class o0_2 : CompletableJob by SupervisorJob()

/** A completion handler that hands the cause on to its callback (the merged class's id 1). */
class J_2(id: Int, private val callback: Function1<Throwable?, Any?>) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        callback(cause)
    }
}

/** Dispatchers: a is Default. */
object G_2 {
    @JvmField val a = a3.e_2()
}

/** Not identified (the handle of a lease); taken as a DisposableHandle. */
interface n0 : DisposableHandle

/** CoroutineScope(context), launch, async and cancel. */
object y_2 {
    @JvmStatic fun a(context: CoroutineContext) = Y2.c_2(context)

    @JvmStatic fun m(scope: CoroutineScope, block: Any): Job = scope.launch(block = lambda<Unit>(block))

    /**
     * async. Mask bit 1 leaves the context default; bit 2 leaves the start default, and without it
     * the start is LAZY, the only one the callers give (they call start() after).
     */
    @JvmStatic fun b(scope: CoroutineScope, context: CoroutineContext?, block: Any, mask: Int): C_2 = g0_2(
        scope.async(
            if (mask and 1 != 0) EmptyCoroutineContext else context!!,
            if (mask and 2 != 0) CoroutineStart.DEFAULT else CoroutineStart.LAZY,
            lambda<Any?>(block),
        )
    )

    @JvmStatic fun d(scope: CoroutineScope) = scope.cancel()

    @Suppress("UNCHECKED_CAST")
    private fun <T> lambda(block: Any) = block as suspend CoroutineScope.() -> T
}
