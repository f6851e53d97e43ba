package coroutines;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;

/** kotlinx's BuildersKt under the name the code uses: launch with the default context and start. */
public final class Coordinator {
    private Coordinator() {
    }

    public static Job launch(CoroutineScope scope, Object block) {
        return T2.y_2.m(scope, block);
    }
}
