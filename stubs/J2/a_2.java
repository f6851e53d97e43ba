package J2;

import kotlin.jvm.functions.Function0;

/** kotlin's Function0 under its short name: b() is invoke(). */
public interface a_2 extends Function0<Object> {
    Object b();

    @Override
    default Object invoke() {
        return b();
    }
}
