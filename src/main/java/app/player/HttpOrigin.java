/*
 * Holds a scheme, host and port as a value object, with equality, hash and a YlHttpOrigin(...)
 * string over all three.
 */
package app.player;

import kotlin.jvm.internal.Intrinsics;

public final class HttpOrigin {
    public final String scheme;
    public final String host;
    public final int port;

    /**
     * The port comes first in the constructor, although the fields and toString list it last.
     */
    public HttpOrigin(int port, String scheme, String host) {
        this.scheme = scheme;
        this.host = host;
        this.port = port;
    }

    @Override
    public boolean equals(Object other){
        if(this == other) return true;
        if(!(other instanceof HttpOrigin)) return false;
        HttpOrigin that = (HttpOrigin) other;
        if(!Intrinsics.areEqual(scheme, that.scheme)) return false;
        if(!Intrinsics.areEqual(host, that.host)) return false;
        if(port != that.port) return false;
        return true;
    }

    @Override
    public int hashCode(){
        // scheme and host are hashed directly, so a null in either throws NullPointerException
        // here.
        int result = scheme.hashCode();
        result = 31 * result + host.hashCode();
        result = 31 * result + Integer.hashCode(port);
        return result;
    }

    @Override
    public String toString(){
        return "YlHttpOrigin(scheme=" + scheme + ", host=" + host + ", port=" + port + ")";
    }
}
