package c3;

/** okhttp's Call under its short name; the code uses it only as a type. */
public interface e_2 {
}
