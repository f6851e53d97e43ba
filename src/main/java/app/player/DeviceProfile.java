/*
 * Bundles a DeviceSignals, a PerformanceClass and an optional display width, height and refresh
 * rate into a value object with field-by-field equality and hash.
 */
package app.player;

import kotlin.jvm.internal.Intrinsics;

public final class DeviceProfile {
    public final DeviceSignals signals;
    public final PerformanceClass tier;
    public final Integer displayWidth;
    public final Integer displayHeight;
    public final Double displayRefreshRate;

    public DeviceProfile(DeviceSignals signals,
                                 PerformanceClass tier,
                                 Integer displayWidth,
                                 Integer displayHeight,
                                 Double displayRefreshRate) {
        this.signals = signals;
        this.tier = tier;
        this.displayWidth = displayWidth;
        this.displayHeight = displayHeight;
        this.displayRefreshRate = displayRefreshRate;
    }

    @Override
    public boolean equals(Object other){
        if(this == other) return true;
        if(!(other instanceof DeviceProfile)) return false;
        DeviceProfile that = (DeviceProfile) other;
        if(!Intrinsics.areEqual(signals, that.signals)) return false;
        // The tier is compared by reference rather than through equals.
        if(tier != that.tier) return false;
        if(!Intrinsics.areEqual(displayWidth, that.displayWidth)) return false;
        if(!Intrinsics.areEqual(displayHeight, that.displayHeight)) return false;
        if(!Intrinsics.areEqual(displayRefreshRate, that.displayRefreshRate)) return false;
        return true;
    }

    @Override
    public int hashCode(){
        // signals and tier are hashed directly, so a null in either throws NullPointerException
        // here. The three display fields may be null and add 0 when absent.
        int result = signals.hashCode();
        result = 31 * result + tier.hashCode();
        // An absent width and a width of 0 both add 0, because Integer 0 hashes to 0, so they hash
        // alike while equals still tells them apart.
        result = 31 * result + (displayWidth == null ? 0 : displayWidth.hashCode());
        result = 31 * result + (displayHeight == null ? 0 : displayHeight.hashCode());
        result = 31 * result + (displayRefreshRate == null ? 0 : displayRefreshRate.hashCode());
        return result;
    }

    @Override
    public String toString(){
        // The printed type name is YlAndroidDeviceProfile, and null display fields print as null.
        return "YlAndroidDeviceProfile(signals=" + signals
            + ", tier=" + tier
            + ", displayWidth=" + displayWidth
            + ", displayHeight=" + displayHeight
            + ", displayRefreshRate=" + displayRefreshRate
            + ")";
    }
}
