package app.bridge2;

public interface PlayerApiAccess {
    /**
     * Interface fields are implicitly public static final, so this is the same singleton as
     * AndroidPlayerHostApis.instance.
     */
    public final AndroidPlayerHostApis hostApis = AndroidPlayerHostApis.instance;
}
