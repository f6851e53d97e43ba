package app.player;

import java.util.LinkedHashMap;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Stores each result that is not a kotlin.Result.Failure under one fixed key, then forwards the value unchanged.
 */
public final class CachingCollector implements Function1 {
    public final Function1 delegate;
    public final LinkedHashMap cache;
    public final SessionSync key;

    public CachingCollector(Function1 delegate, LinkedHashMap cache, SessionSync key) {
        this.delegate = delegate;
        this.cache = cache;
        this.key = key;
    }

    @Override
    public final Object invoke(Object obj) {
        w2.d_2 value = (w2.d_2) obj;
        Object result = value.j;
        // Only successful results are cached; failures are passed on as they are.
        LeaseSnapshot cacheKey = (LeaseSnapshot) (result instanceof kotlin.Result.Failure ? null : result);
        // A later result replaces the earlier one for the same key, and is stored before the
        // delegate sees it.
        if (cacheKey != null) {
            this.cache.put(this.key, cacheKey);
        }
        this.delegate.invoke(value);
        return Unit.INSTANCE;
    }
}
