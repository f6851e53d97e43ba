// A stand-in for a piece of kotlin.text that Java cannot reach.
package text

/** The groupValues list of a match (MatcherMatchResult's, merged id 0): group i, or "" when it matched nothing. */
class GroupValues(id: Int, private val match: MatcherMatchResult) : AbstractList<String>() {
    override val size get() = match.matcher.groupCount() + 1
    override fun get(index: Int): String = match.matcher.group(index) ?: ""
}
