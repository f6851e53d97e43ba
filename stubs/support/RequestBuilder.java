// Stand-in for share_plus's Share: the context it was made with and the activity it is attached to.
package support;

public final class RequestBuilder {
    public final Object context;
    public Object activity;

    public RequestBuilder(Object context, Object activity) {
        this.context = context;
        this.activity = activity;
    }
}
