package text;

import kotlin.Pair;
import kotlin.jvm.functions.Function2;

/** The matcher of kotlin's DelimitedRangesSequence: (input, start) to (match index, length) or null. */
public interface MatchFunction extends Function2<CharSequence, Integer, Pair<Integer, Integer>> {
}
