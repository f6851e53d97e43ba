package format;

/** Hash helpers shared by the message classes. */
public final class TextFormat {
    private TextFormat() {
    }

    public static int hashLong(long value, int acc, int mul) {
        return (acc + Long.hashCode(value)) * mul;
    }

    public static int hashBoxed(Object value, int acc, int mul) {
        return (acc + (value == null ? 0 : value.hashCode())) * mul;
    }

    public static int hashString(int acc, int mul, Object value) {
        return (acc + (value == null ? 0 : value.hashCode())) * mul;
    }
}
