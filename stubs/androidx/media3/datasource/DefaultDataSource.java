// Stand-in for media3's DefaultDataSource, for its Factory: opens a media URI for reading.
package androidx.media3.datasource;

import android.content.Context;
import android.net.Uri;

import androidx.media3.datasource.okhttp.OkHttpDataSource;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public final class DefaultDataSource {
    public static final class Factory {
        public final Context context;
        public final Call.Factory callFactory;

        /** Local and content URIs through the context; network URIs are read by FFmpeg itself. */
        public Factory(Context context, int kind) {
            // kind is ignored; media3's factory reads file, content and network URIs itself
            // instead of leaving any to the caller.
            this.context = context;
            this.callFactory = null;
        }

        /** Network URIs through the OkHttp client of the given factory. */
        public Factory(Context context, OkHttpDataSource.Factory upstream) {
            this.context = context;
            this.callFactory = upstream.callFactory;
        }

        /**
         * Opens the URI as a stream, or returns null when FFmpeg should open it by its own name (a file
         * path, or a network URL with no client of ours).
         */
        public InputStream open(Uri uri) throws IOException {
            String scheme = uri.getScheme();
            if (scheme == null || scheme.equals("file")) {
                return null;
            }
            if (scheme.equals("http") || scheme.equals("https")) {
                if (callFactory == null) {
                    return null;
                }
                Response response = callFactory.newCall(new Request.Builder().url(uri.toString()).build()).execute();
                // A failed reply throws a plain IOException; media3 throws
                // InvalidResponseCodeException.
                if (!response.isSuccessful()) {
                    response.close();
                    throw new IOException("HTTP " + response.code());
                }
                return response.body().byteStream();
            }
            InputStream stream = context.getContentResolver().openInputStream(uri);
            if (stream == null) {
                throw new IOException("No stream for " + uri);
            }
            return stream;
        }

        static boolean seekable(InputStream stream) {
            return stream instanceof FileInputStream;
        }
    }
}
