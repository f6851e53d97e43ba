package app.coroutines;

import kotlin.coroutines.Continuation;

/** kotlin's Continuation under the name the code uses. */
public interface BaseContinuation<T> extends Continuation<T> {
}
