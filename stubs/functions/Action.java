package functions;

import kotlin.jvm.functions.Function0;

/** kotlin's Function0 under the name the code uses: perform() is invoke(). */
public interface Action extends Function0<Object> {
    Object perform();

    @Override
    default Object invoke() {
        return perform();
    }
}
