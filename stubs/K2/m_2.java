package K2;

/** kotlin's Ref.BooleanRef under its short name: j is element. */
public final class m_2 {
    public boolean j;
}
