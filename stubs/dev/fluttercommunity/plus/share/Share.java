// Stand-in for share_plus's Share: the context it was made with and the activity it is attached to.
package dev.fluttercommunity.plus.share;

public final class Share {
    public final Object context;
    public Object activity;

    public Share(Object context, Object activity) {
        this.context = context;
        this.activity = activity;
    }
}
