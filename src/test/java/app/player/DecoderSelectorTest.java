/*
 * Registers three AVC decoders with Robolectric's codec list and checks the order in which
 * DecoderSelector returns them under two policies. Each name sets its flags: the one containing
 * "android" is software-only, "vendor" is a vendor codec, and "hw" is hardware-accelerated.
 */
package app.player;

import static org.junit.Assert.assertEquals;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import app.bridge2.DecoderPolicy;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodecList;

/** The player's decoder selector: hardware decoders first, then vendor ones, then software, unless the mode is SYSTEM_DEFAULT. */
@RunWith(RobolectricTestRunner.class)
public class DecoderSelectorTest {
    /**
     * A fresh selector and classifier are built for each call, and only the decoder names are
     * kept, in order.
     */
    private static List<String> order(DecoderPolicy mode) {
        return new DecoderSelector(mode, new DecoderClassifier()).getDecoderInfos("video/avc").stream().map(info -> info.name).collect(Collectors.toList());
    }

    @Test
    public void hardwareFirstUnlessSystemDefault() {
        // They are registered as software, vendor, hardware. This is the order SYSTEM_DEFAULT must
        // keep.
        for (String name : List.of("c2.android.avc.decoder", "c2.vendor.avc.decoder", "c2.hw.avc.decoder")) {
            ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName(name).setIsSoftwareOnly(name.contains("android"))
                    .setIsVendor(name.contains("vendor")).setIsHardwareAccelerated(name.contains("hw"))
                    .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                            .setMediaFormat(MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1920, 1080))
                            .setColorFormats(new int[] {MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible}).build()).build());
        }
        // HARDWARE_PREFERRED reverses the registration order: hardware, then vendor, then
        // software.
        assertEquals(List.of("c2.hw.avc.decoder", "c2.vendor.avc.decoder", "c2.android.avc.decoder"), order(DecoderPolicy.HARDWARE_PREFERRED));
        assertEquals(List.of("c2.android.avc.decoder", "c2.vendor.avc.decoder", "c2.hw.avc.decoder"), order(DecoderPolicy.SYSTEM_DEFAULT));
    }
}
