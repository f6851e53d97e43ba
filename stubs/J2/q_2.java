package J2;

import kotlin.jvm.functions.Function3;

/** kotlin's Function3 under its short name (used as a type only). */
public interface q_2 extends Function3<Object, Object, Object, Object> {
}
