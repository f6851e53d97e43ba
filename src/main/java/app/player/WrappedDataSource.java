/*
 * Adapts data to an OkHttp ResponseBody: the length and the stream come from the fields passed in,
 * and only the content type depends on kind.
 */
package app.player;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.BufferedSource;

// Kind 0 takes its content type from another body; kind 1 parses it from a string.
public final class WrappedDataSource extends ResponseBody {
    public final int kind;
    public final Object source;
    public final long positionUs;
    public final BufferedSource output;

    public WrappedDataSource(Object source, long positionUs, BufferedSource output, int kind) {
        super();
        this.kind = kind;
        this.source = source;
        this.positionUs = positionUs;
        this.output = output;
    }

    @Override
    public final long contentLength() {
        switch (kind) {
            // Both kinds report the stored value as the content length.
            case 0: return positionUs;
            default: return positionUs;
        }
    }

    @Override
    public final MediaType contentType() {
        switch (kind) {
            case 0: return ((ResponseBody) source).contentType();
            default: {
                String v = (String) source;
                MediaType parsed = null;
                // A null string and a string that MediaType.get rejects with
                // IllegalArgumentException both give a null content type, instead of throwing.
                if (v != null) {
                    try {
                        parsed = MediaType.get(v);
                    } catch (IllegalArgumentException e) {
                        // not a valid media type
                    }
                }
                return parsed;
            }
        }
    }

    @Override
    public final BufferedSource source() {
        switch (kind) {
            // Both kinds return the BufferedSource given at construction, so reads go to that
            // buffer.
            case 0: return output;
            default: return output;
        }
    }
}
