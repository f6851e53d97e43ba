package w2;

/** A kotlin marker interface with no members, under its short name (not identified further). */
public interface a_2 {
}
