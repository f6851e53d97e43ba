// Stand-in for media3's OkHttpDataSource, for its Factory: the OkHttp client network URIs are read through.
package androidx.media3.datasource.okhttp;

import okhttp3.Call;

public final class OkHttpDataSource {
    public static final class Factory {
        public final Call.Factory callFactory;

        public Factory(Call.Factory callFactory) {
            this.callFactory = callFactory;
        }
    }
}
