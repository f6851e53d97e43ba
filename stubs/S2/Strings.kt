// A stand-in for a piece of kotlin.text that Java cannot reach.
package S2

/** The groupValues list of a match (MatcherMatchResult's, merged id 0): group i, or "" when it matched nothing. */
class d_2(id: Int, private val match: A1.e_2) : AbstractList<String>() {
    override val size get() = match.matcher.groupCount() + 1
    override fun get(index: Int): String = match.matcher.group(index) ?: ""
}
