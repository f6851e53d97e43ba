// kotlin.collections under the short names the code uses; each hands on to the stdlib.
package x2

/** CollectionsKt. */
object h_2 {
    /** toList */
    @JvmStatic fun <T> K0(items: Iterable<T>): List<T> = items.toList()

    /** toMutableList */
    @JvmStatic fun <T> L0(items: Collection<T>): MutableList<T> = items.toMutableList()

    /** asSequence */
    @JvmStatic fun <T> x0(items: Iterable<T>): Sequence<T> = items.asSequence()

    /** filterNotNull */
    @JvmStatic fun <T : Any> A0(items: Iterable<T?>): ArrayList<T> = items.filterNotNullTo(ArrayList())

    /** plus */
    @JvmStatic fun <T> I0(items: Iterable<T>, other: Iterable<T>): List<T> = items + other

    /** distinct */
    @JvmStatic fun <T> y0(items: Iterable<T>): List<T> = items.distinct()

    /** drop(items, n) */
    @JvmStatic fun <T> z0(n: Int, items: Iterable<T>): List<T> = items.drop(n)

    /** firstOrNull */
    @JvmStatic fun <T> C0(items: List<T>): T? = items.firstOrNull()
}

/** listOfNotNull(vararg). */
object g_2 {
    @JvmStatic fun <T : Any> R(elements: Array<out T?>): List<T> = listOfNotNull(*elements)
}

/** ArraysKt.asList (listOf(vararg)). */
object i_2 {
    @JvmStatic fun <T> t0(elements: Array<out T>): List<T> = elements.asList()
}

/** collectionSizeOrDefault(items, 10). */
object j_2 {
    @JvmStatic fun v0(items: Iterable<*>): Int = if (items is Collection<*>) items.size else 10
}

/** addAll(dest, src), arguments swapped. */
object n_2 {
    @JvmStatic fun <T> w0(elements: Iterable<T>, dest: MutableCollection<in T>): Boolean = dest.addAll(elements)
}

/** ArrayDeque; the stdlib class is final, so this hands on to one. */
class f_2 {
    private val deque = ArrayDeque<Any?>()

    fun addLast(element: Any?) = deque.addLast(element)
    fun removeFirst(): Any? = deque.removeFirst()
    fun isEmpty() = deque.isEmpty()
    fun isNotEmpty() = deque.isNotEmpty()
    fun clear() = deque.clear()
}

/** EmptyList: j is the one empty list. */
class p_2 private constructor() : AbstractList<Any?>(), RandomAccess {
    override val size get() = 0
    override fun get(index: Int): Any? = emptyList<Any?>()[index]

    companion object {
        @JvmField val j = p_2()
    }
}

/** EmptyMap: j is emptyMap(). */
object q_2 {
    @JvmField val j: Map<Any?, Any?> = emptyMap()
}
