package H;

import app.bridge2.AndroidSourceMessage;
import app.bridge2.NetworkPolicyKind;
import app.player.NetworkConfiguration;
import app.player.PlaybackEventHandler;
import loading.ErrorPolicy;

/**
 * What a session's source is loaded with: the retry policy, an HTTP client of its own (none here; FFmpeg reads
 * network sources), and whether the source is managed and so needs credentials. Transfers are reported to
 * the handler.
 */
public final class P_2 {
    public final AndroidSourceMessage source;
    public final PlaybackEventHandler transferListener;
    public final Object errorPolicy;
    public Object client;
    public final boolean active;
    public Object credentials;

    public P_2(AndroidSourceMessage source, NetworkConfiguration retry, PlaybackEventHandler transferListener) {
        this.source = source;
        this.transferListener = transferListener;
        this.errorPolicy = new ErrorPolicy(retry.maxRetries);
        this.active = source.networkPolicy != null && source.networkPolicy.kind == NetworkPolicyKind.MANAGED;
    }
}
