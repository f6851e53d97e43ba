package A1;

import java.util.regex.Matcher;

/** Stand-in for kotlin's private MatcherMatchResult: the matcher of a whole match; l caches its groupValues. */
public final class e_2 {
    public final Matcher matcher;
    public Object l;

    public e_2(Matcher matcher, CharSequence input) {
        this.matcher = matcher;
    }
}
