package random;

import kotlin.random.PlatformRandomKt;
import kotlin.random.Random;

/** kotlin's Random.Default under the name the code uses: platform.getImpl() is it as a java.util.Random. */
public final class RandomSource {
    public static final RandomSource platform = new RandomSource();

    private RandomSource() {
    }

    public java.util.Random getImpl() {
        return PlatformRandomKt.asJavaRandom(Random.Default);
    }
}
