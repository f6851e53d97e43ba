package w2

/** Adapter for kotlin's SynchronizedLazyImpl: `a()` is `value`. */
class e_2(initializer: () -> Any?) {
    private val lazy = lazy(initializer)

    fun a(): Any? = lazy.value
}
