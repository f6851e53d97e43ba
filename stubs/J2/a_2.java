package J2;

import kotlin.jvm.functions.Function0;

/**
 * kotlin's Function0 under its short name: b() is invoke(). Raw, as function references (raw
 * kotlin.Function) implement it too.
 */
@SuppressWarnings("rawtypes")
public interface a_2 extends Function0 {
    Object b();

    @Override
    default Object invoke() {
        return b();
    }
}
