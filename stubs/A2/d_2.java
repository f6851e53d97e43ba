package A2;

import kotlin.coroutines.Continuation;

/** kotlin.coroutines.Continuation under its short name. */
public interface d_2 extends Continuation<Object> {
}
