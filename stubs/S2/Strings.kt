// kotlin.text's StringsKt under the short names the code uses; each hands on to the stdlib.
package S2

/** __Strings. */
object e_2 {
    /** contains */
    @JvmStatic fun U(text: CharSequence, other: CharSequence) = text.contains(other)

    /** isBlank */
    @JvmStatic fun a0(text: CharSequence) = text.isBlank()

    /** removePrefix */
    @JvmStatic fun c0(text: String, prefix: CharSequence) = text.removePrefix(prefix)
}

/** __StringNumberConversions. */
object l_2 {
    /** toIntOrNull */
    @JvmStatic fun L(text: String, radix: Int) = text.toIntOrNull(radix)
}

/** __StringsJVM. */
object m_2 {
    /** endsWith */
    @JvmStatic fun N(text: String, suffix: String, ignoreCase: Boolean) = text.endsWith(suffix, ignoreCase)

    /** equals(ignoreCase = true) */
    @JvmStatic fun O(text: String?, other: String?) = text.equals(other, ignoreCase = true)

    /** startsWith */
    @JvmStatic fun S(text: String, prefix: String) = text.startsWith(prefix)
}

/** The groupValues list of a match (MatcherMatchResult's, merged id 0): group i, or "" when it matched nothing. */
class d_2(id: Int, private val match: A1.e_2) : AbstractList<String>() {
    override val size get() = match.matcher.groupCount() + 1
    override fun get(index: Int): String = match.matcher.group(index) ?: ""
}
