// Stand-in for media3's MediaCodecInfo: the decoder's name, whether it is hardware accelerated or a vendor's, and whether it is software only.
package androidx.media3.exoplayer.mediacodec;

public final class MediaCodecInfo {
    public final String name;
    /**
     * Media3 keeps this as two separate fields, hardwareAccelerated and vendor.
     */
    public final boolean hardwareOrVendor;
    public final boolean softwareOnly;

    public MediaCodecInfo(String name, boolean hardwareOrVendor, boolean softwareOnly) {
        this.name = name;
        this.hardwareOrVendor = hardwareOrVendor;
        this.softwareOnly = softwareOnly;
    }

    /** Whether a decoder's name reads as a device decoder: not Google's or Android's own, and not a software one. */
    public static boolean isDeviceDecoderName(String name) {
        String lowerCase = name.toLowerCase(java.util.Locale.ROOT);
        return !lowerCase.startsWith("omx.google.") && !lowerCase.startsWith("c2.android.") && !lowerCase.contains("sw");
    }
}
