package w2;

/** kotlin.Result's statics under the name the code uses: a is exceptionOrNull. */
public final class Result {
    private Result() {
    }

    public static Throwable a(Object result) {
        return result instanceof kotlin.Result.Failure ? ((kotlin.Result.Failure) result).exception : null;
    }
}
