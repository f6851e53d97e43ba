package app.player;

import factory.Factories;
import httpcore.ContentKind;
import httpcore.HttpBody;
import io.BufferedByteSource;
import io.ByteInput;

import java.util.regex.Pattern;

// Kind 0 takes its content type from another body; kind 1 parses it from a string.
public final class WrappedDataSource extends HttpBody {
    public final int kind;
    public final Object source;
    public final long positionUs;
    public final BufferedByteSource output;

    public WrappedDataSource(Object source, long positionUs, BufferedByteSource output, int kind) {
        super();
        this.kind = kind;
        this.source = source;
        this.positionUs = positionUs;
        this.output = output;
    }

    /**
     * Both kinds report positionUs as the length.
     */
    @Override
    public final long contentLength() {
        switch (kind) {
            case 0: return positionUs;
            default: return positionUs;
        }
    }

    @Override
    public final ContentKind contentType() {
        switch (kind) {
            case 0: return ((HttpBody) source).contentType();
            default: {
                String v = (String) source;
                ContentKind parsed = null;
                // A null string gives no content type. A string that does not parse as a media
                // type also gives null instead of throwing.
                if (v != null) {
                    Pattern pattern = ContentKind.PATTERN;
                    try {
                        parsed = Factories.parseMediaType(v);
                    } catch (IllegalArgumentException e) {
                        // not a valid media type
                    }
                }
                return parsed;
            }
        }
    }

    @Override
    public final ByteInput source() {
        switch (kind) {
            // Both kinds read from the same buffered output.
            case 0: return output;
            default: return output;
        }
    }
}
