// Stand-in for media3's MediaCodecInfo under its short name: the decoder's name (a_3), whether it is hardware accelerated or a vendor's (g), and whether it is software only (h).
package V;

public final class p_2 {
    public final String a_3;
    public final boolean g;
    public final boolean h;

    public p_2(String name, boolean hardwareOrVendor, boolean softwareOnly) {
        this.a_3 = name;
        this.g = hardwareOrVendor;
        this.h = softwareOnly;
    }
}
