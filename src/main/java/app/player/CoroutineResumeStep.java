package app.player;

import kotlin.Unit;

/**
 * Both modes behave identically; the mode is only copied into each new step.
 */
public final class CoroutineResumeStep extends C2.g_2 implements J2.l_2 {
    public final int mode;

    public CoroutineResumeStep(int arity, A2.d_2 completion, int mode) {
        super(arity, completion);
        this.mode = mode;
    }

    @Override
    public final Object a(Object o) {
        int mode = this.mode;
        A2.d_2 completion = (A2.d_2) o;
        switch (mode) {
            case 0: {
                // A new step is built for each invocation, and its body runs synchronously with a
                // unit value.
                CoroutineResumeStep step = new CoroutineResumeStep(1, completion, 0);
                kotlin.Unit unit = Unit.INSTANCE;
                step.i(unit);
                return unit;
            }
            default: {
                CoroutineResumeStep step = new CoroutineResumeStep(1, completion, 1);
                kotlin.Unit unit = Unit.INSTANCE;
                step.i(unit);
                return unit;
            }
        }
    }

    @Override
    public final Object i(Object o) {
        int mode = this.mode;
        kotlin.Unit unit = Unit.INSTANCE;
        switch (mode) {
            case 0:
                F.l_2.k0(o);
                return unit;
            default:
                F.l_2.k0(o);
                return unit;
        }
    }
}
