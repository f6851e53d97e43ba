/*
 * Groups device facts as value data: optional total memory in bytes, memory class in MB, a boxed
 * is64Bit flag and API level. equals and hashCode cover all four fields.
 */
package app.player;

import kotlin.jvm.internal.Intrinsics;

public final class DeviceSignals {
    public final Long totalMemoryBytes;
    public final int memoryClassMb;
    public final Boolean is64Bit;
    public final int apiLevel;

    public DeviceSignals(Long totalMemoryBytes, int memoryClassMb, Boolean is64Bit, int apiLevel) {
        this.totalMemoryBytes = totalMemoryBytes;
        this.memoryClassMb = memoryClassMb;
        this.is64Bit = is64Bit;
        this.apiLevel = apiLevel;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DeviceSignals)) {
            return false;
        }
        DeviceSignals deviceSignals = (DeviceSignals) obj;
        // totalMemoryBytes may be null and is compared null-aware. is64Bit is compared with a
        // direct equals call, so it must be non-null.
        return Intrinsics.areEqual(this.totalMemoryBytes, deviceSignals.totalMemoryBytes) && this.memoryClassMb == deviceSignals.memoryClassMb && this.is64Bit.equals(deviceSignals.is64Bit) && this.apiLevel == deviceSignals.apiLevel;
    }

    @Override
    public final int hashCode() {
        Long l = this.totalMemoryBytes;
        // A null total memory contributes 0 to the hash. is64Bit.hashCode below throws if that
        // flag is null.
        int hashCode = l == null ? 0 : l.hashCode();
        return Integer.hashCode(this.apiLevel) + ((this.is64Bit.hashCode() + ((Integer.hashCode(this.memoryClassMb) + (hashCode * 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        // The text starts with the label YlDeviceSignals rather than the class name, so log
        // searches must use that label.
        StringBuilder sb = new StringBuilder("YlDeviceSignals(totalMemoryBytes=");
        sb.append(this.totalMemoryBytes);
        sb.append(", memoryClassMb=");
        sb.append(this.memoryClassMb);
        sb.append(", is64Bit=");
        sb.append(this.is64Bit);
        sb.append(", apiLevel=");
        sb.append(this.apiLevel);
        sb.append(")");
        return sb.toString();
    }
}
