package J2;

import kotlin.jvm.functions.Function1;

/** kotlin's Function1 under its short name: a(p1) is invoke(p1). */
public interface l_2 extends Function1<Object, Object> {
    Object a(Object p1);

    @Override
    default Object invoke(Object p1) {
        return a(p1);
    }
}
