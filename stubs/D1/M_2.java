package D1;

/** kotlin.NoWhenBranchMatchedException under its short name. */
public final class M_2 extends kotlin.NoWhenBranchMatchedException {
}
