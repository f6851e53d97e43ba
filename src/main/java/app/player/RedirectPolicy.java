/*
 * A plain mutable holder whose fields start as zero and null until set.
 */
package app.player;

/** How an HttpCall follows redirects: at most limit hops, the source's credentials sent only to its own origin. */
public final class RedirectPolicy {
    public int limit;
    public Credentials credentials;
}
