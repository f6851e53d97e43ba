/*
 * Asks an attached player, over its channel, whether the device can play sources of several kinds,
 * and checks the outcome. Each reply is a list whose first item is the AndroidAssessmentReply.
 */
package app.player;

import static org.junit.Assert.assertEquals;

import app.bridge2.AndroidAssessRequest;
import app.bridge2.AndroidAssessmentReply;
import app.bridge2.AndroidSourceMessage;
import app.bridge2.AssessmentOutcome;
import app.bridge2.CreateReply;
import app.bridge2.PositionMode;
import app.bridge2.SourceFormat;
import app.bridge2.SourceKind;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** assess answers on the player's channel with the device's view of a source. */
@RunWith(RobolectricTestRunner.class)
public class AssessTest {
    private final PlayerHost host = new PlayerHost().attach();
    private final CreateReply player = host.createListening();

    /**
     * Builds an on-demand source with automatic format and no headers or network policy. It
     * borrows the load options from HostApiTest.load for the same locator.
     */
    private AndroidAssessmentReply assess(SourceKind kind, String locator) {
        AndroidSourceMessage source = new AndroidSourceMessage(kind, locator, PositionMode.ON_DEMAND, SourceFormat.AUTOMATIC, null, null);
        return (AndroidAssessmentReply) ((List<?>) host.op(player, "assess",
                new AndroidAssessRequest(source, HostApiTest.load(locator).options))).get(0);
    }

    @Test
    public void assessRepliesForEachKindOfSource() {
        host.op(player, "attach");
        assertEquals(AssessmentOutcome.COMPATIBLE, assess(SourceKind.FILE, PlayerHost.CLIP).outcome);
        assertEquals(AssessmentOutcome.COMPATIBLE, assess(SourceKind.NETWORK, "https://example.test/live.m3u8").outcome);
        // An ftp locator passes as a network source but is rejected, with the rejection code
        // UNSPECIFIED.
        AndroidAssessmentReply ftp = assess(SourceKind.NETWORK, "ftp://host/a.mp4");
        assertEquals(AssessmentOutcome.INCOMPATIBLE, ftp.outcome);
        assertEquals("UNSPECIFIED", ftp.rejection.code);
        // An empty file path is also rejected.
        assertEquals(AssessmentOutcome.INCOMPATIBLE, assess(SourceKind.FILE, "").outcome);
    }
}
