/*
 * Building blocks for toString and hashCode methods. The string joins use Java concatenation, so a
 * null value prints as "null". Each hash step adds a field's hash to an accumulator and then
 * multiplies.
 */
package text;

/** String and hash helpers shared by the message classes. */
public final class TextFormat {
    private TextFormat() {
    }

    public static String concat(String a, String b) {
        return a + b;
    }

    public static String concat(String a, Object value, String b) {
        return a + value + b;
    }

    public static StringBuilder newBuilder(String prefix, long value, String suffix) {
        return new StringBuilder(prefix).append(value).append(suffix);
    }

    public static String wrap(String prefix, Object value, String suffix) {
        return prefix + value + suffix;
    }

    public static String joinInt(String prefix, int value) {
        return prefix + value;
    }

    public static String finish(StringBuilder builder, Object value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }

    public static int hashLong(long value, int acc, int mul) {
        // Long.hashCode folds the high and low halves together with XOR, so hashLong(5, 0, 31) =
        // (0 + 5) * 31 = 155.
        return (acc + Long.hashCode(value)) * mul;
    }

    public static int hashNullableLong(Long value, int acc, int mul) {
        return (acc + (value == null ? 0 : value.hashCode())) * mul;
    }

    /**
     * The same step as hashNullableLong for any object, with the value as the last argument.
     */
    public static int hashString(int acc, int mul, Object value) {
        return (acc + (value == null ? 0 : value.hashCode())) * mul;
    }
}
