package app.lang;

/** kotlin's NoWhenBranchMatchedException under the name the code uses. */
public final class UnknownStateException extends kotlin.NoWhenBranchMatchedException {
}
