package app.loader;

import app.coroutines.BaseContinuation;

/** Stand-in for kotlinx's FlowCollector: takes each value a flow emits. */
public interface EventSink {
    Object emit(Object value, BaseContinuation continuation);
}
