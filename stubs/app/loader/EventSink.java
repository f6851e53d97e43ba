package app.loader;

import kotlin.coroutines.Continuation;


/** Stand-in for kotlinx's FlowCollector: takes each value a flow emits. */
public interface EventSink {
    Object emit(Object value, Continuation continuation);
}
