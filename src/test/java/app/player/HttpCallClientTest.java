package app.player;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A network source read through HttpCallClient from a server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class HttpCallClientTest {
    @Test
    public void followsRedirectAndResumesBodyAfterDisconnect() throws Exception {
        // Each byte holds the low 8 bits of its index, so a resumed half joined at the wrong
        // offset would fail the array comparison.
        byte[] media = new byte[1000];
        for (int i = 0; i < media.length; i++) {
            media[i] = (byte) i;
        }
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setResponseCode(302).setHeader("Location", "/media"));
        // MockWebServer drops the socket halfway through this body, so 500 of the 1000 bytes
        // arrive before the failure.
        server.enqueue(new MockResponse().setHeader("ETag", "\"v1\"").setBody(new Buffer().write(media))
                .setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY));
        server.enqueue(new MockResponse().setResponseCode(302).setHeader("Location", "/media"));
        server.enqueue(new MockResponse().setResponseCode(206).setHeader("ETag", "\"v1\"")
                .setHeader("Content-Range", "bytes 500-999/1000").setBody(new Buffer().write(media, 500, 500)));
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        HttpUrl url = server.url("/start");
        Credentials credentials = new Credentials(url, Map.of("Authorization", "Bearer t"), Map.of(), false);
        List<Object> retries = new ArrayList<>();
        // The listener records every URL the client reports as retried.
        HttpCallClient client = new HttpCallClient(credentials, new NetworkConfiguration(1000, 1000, 2, 1L, 1L, 5),
                (failedUrl, failure) -> retries.add(failedUrl));

        HttpCall call = (HttpCall) client.newCall(new Request.Builder().url(url).build());
        byte[] read;
        try (okhttp3.Response response = call.execute()) {
            // The reported length is the full 1000 even though the body arrives in two responses.
            assertEquals(1000L, response.body().contentLength());
            read = response.body().bytes();
        }

        assertArrayEquals(media, read);
        // Exactly one retry is reported, and it names the start URL rather than the redirect
        // target.
        assertEquals(Arrays.asList(url.toString()), retries);
        assertEquals("Bearer t", server.takeRequest().getHeader("Authorization"));
        assertEquals("identity", server.takeRequest().getHeader("Accept-Encoding"));
        // The third request is the repeated /start, which draws the second redirect.
        server.takeRequest();
        RecordedRequest resumed = server.takeRequest();
        assertEquals("/media", resumed.getPath());
        // The resume asks for everything from byte 500, which is where the cut-off body stopped,
        // and If-Range carries the first response's ETag.
        assertEquals("bytes=500-", resumed.getHeader("Range"));
        assertEquals("\"v1\"", resumed.getHeader("If-Range"));
        client.shutdown2();
        assertEquals(0, client.client.real.connectionPool().connectionCount());
        server.shutdown();
    }
}
