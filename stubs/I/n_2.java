// Stand-in for a media3 base class under its short name: made with an int, it asks its subclass for a sample's result (b) and time (d).
package I;

public abstract class n_2 {
    public final int priority;

    public n_2(int priority) {
        this.priority = priority;
    }

    public abstract R0.f_2 b(e0.h_2 format, B0.h_2 sample);

    public abstract long d(B0.h_2 sample);
}
