package text;

import java.util.regex.Matcher;

/** Stand-in for kotlin's private MatcherMatchResult: the matcher of a whole match; groupValues caches its groups. */
public final class MatcherMatchResult {
    public final Matcher matcher;
    public Object groupValues;

    /**
     * The input argument is dropped here, while kotlin's MatcherMatchResult keeps it for next().
     */
    public MatcherMatchResult(Matcher matcher, CharSequence input) {
        this.matcher = matcher;
    }
}
