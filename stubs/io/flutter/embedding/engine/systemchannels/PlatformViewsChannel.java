package io.flutter.embedding.engine.systemchannels;

/** Stand-in for Flutter's PlatformViewsChannel: its handler and the messages it carries. */
public class PlatformViewsChannel {
    /** Stand-in for Flutter's PlatformViewsChannel.PlatformViewsHandler. */
    public interface PlatformViewsHandler {
        void onTouch(PlatformViewTouch touch);

        void dispose(int viewId);

        void resize(PlatformViewResizeRequest request, PlatformViewBufferResized onComplete);

        void offset(int viewId, double top, double left);

        void setDirection(int viewId, int direction);

        void clearFocus(int viewId);

        void synchronizeToNativeViewHierarchy(boolean yes);

        void createForPlatformViewLayer(PlatformViewCreationRequest request);

        long createForTextureLayer(PlatformViewCreationRequest request);

        void rejectHybridView(PlatformViewCreationRequest request);
    }

    /** Stand-in for Flutter's PlatformViewsChannel.PlatformViewTouch: one touch as the channel sends it. */
    public static final class PlatformViewTouch {
        /**
         * These fields are plain and set one by one, while Flutter's are final and all set by its
         * constructor.
         */
        public int viewId;
        public Number downTime;
        public Number eventTime;
        public int action;
        public int pointerCount;
        /** Per pointer, a list of Integer id and tool type. */
        public Object rawPointerPropertiesList;
        /** Per pointer, a list of nine Doubles. */
        public Object rawPointerCoords;
        public int metaState;
        public int buttonState;
        public float xPrecision;
        public float yPrecision;
        public int deviceId;
        public int edgeFlags;
        public int source;
        public int flags;
        public long motionEventId;
    }

    /** Stand-in for Flutter's PlatformViewsChannel.PlatformViewResizeRequest. */
    public static final class PlatformViewResizeRequest {
        public int viewId;
        public double newLogicalWidth;
        public double newLogicalHeight;
    }

    /** Stand-in for Flutter's PlatformViewsChannel.PlatformViewCreationRequest. */
    public static final class PlatformViewCreationRequest {
        public int viewId;
        public String viewType;

        @Override
        public String toString() {
            return "PlatformViewRequest(viewId=" + viewId + ", viewType=" + viewType + ")";
        }
    }

    /** Stand-in for Flutter's PlatformViewsChannel.PlatformViewBufferResized (type only). */
    public interface PlatformViewBufferResized {
    }
}
