package app.manifest;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/** Stand-in for media3's XML manifest parser: reads the root element and its attributes. */
public final class ManifestParser {
    public final String uri;

    public ManifestParser(String uri) {
        this.uri = uri;
    }

    /**
     * Reads only the root tag's name and attributes; media3's manifest parsers read the whole
     * document.
     */
    public Object parse(XmlPullParser parser) throws XmlPullParserException, IOException {
        int type;
        while ((type = parser.next()) != XmlPullParser.START_TAG) {
            if (type == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("No root element in " + uri);
            }
        }
        Map<String, String> attributes = new HashMap<>();
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            attributes.put(parser.getAttributeName(i), parser.getAttributeValue(i));
        }
        return new Manifest(uri, parser.getName(), attributes);
    }
}
