// Stand-in for media3's DefaultDataSource.Factory and OkHttpDataSource.Factory: opens a media URI for reading.
package datasource;

import android.content.Context;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public final class SourceFactory {
    public final Context context;
    public final Call.Factory callFactory;

    /** Local and content URIs through the context; network URIs are read by FFmpeg itself. */
    public SourceFactory(Context context, int kind) {
        this.context = context;
        this.callFactory = null;
    }

    /** Network URIs through the given OkHttp client. */
    public SourceFactory(Call.Factory callFactory) {
        this.context = null;
        this.callFactory = callFactory;
    }

    public SourceFactory(Context context, SourceFactory upstream) {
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
