package I;

/** A mutable flag: the player's health, or the outcome of a release. */
public final class t_2 {
    public boolean a;
}
