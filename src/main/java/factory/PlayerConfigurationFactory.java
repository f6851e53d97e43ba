/*
 * Builds a player session's configuration from three messages and fills each setting they leave
 * null with a fixed default. The decoder comes from the load first, then the player options, then
 * HARDWARE_PREFERRED. Network settings come from the source's policy field by field.
 */
package factory;

import app.bridge2.AndroidPlayerOptionsMessage;
import app.bridge2.AndroidSourceMessage;
import app.bridge2.DecoderPolicy;
import app.bridge2.LoadInfo;
import app.bridge2.NetworkPolicyMessage;
import app.player.NetworkConfiguration;
import app.player.PlayerConfiguration;

public final class PlayerConfigurationFactory {
    private PlayerConfigurationFactory() {
    }

    /**
     * A session's configuration from what the load names: the load's decoder policy wins over the player's
     * decoder policy, and the source's network policy overrides the default timeouts and retries.
     */
    public static PlayerConfiguration create(AndroidSourceMessage source, LoadInfo load, AndroidPlayerOptionsMessage options) {
        DecoderPolicy decoder = load.decoderPolicy != null ? load.decoderPolicy : options.decoderPolicy;
        NetworkPolicyMessage policy = source.networkPolicy;
        // Each policy value is taken on its own. A policy that sets only readTimeoutMs = 20000
        // yields 10000, 20000, 3 and 1000 for connect, read, retries and backoff.
        Long connect = policy != null ? policy.connectTimeoutMs : null;
        Long read = policy != null ? policy.readTimeoutMs : null;
        Long retries = policy != null ? policy.maxRetries : null;
        Long backoff = policy != null ? policy.retryBackoffMs : null;
        NetworkConfiguration network = new NetworkConfiguration(connect != null ? connect.intValue() : 10000,
                read != null ? read.intValue() : 15000, retries != null ? retries.intValue() : 3,
                backoff != null ? backoff : 1000L, 8000L, 5);
        // load.bufferStrategy must be present, and its kind is passed on as the enum constant's
        // name.
        String bufferMode = load.bufferStrategy.kind.name();
        return new PlayerConfiguration(bufferMode, (decoder != null ? decoder : DecoderPolicy.HARDWARE_PREFERRED).name(),
                options.positionUpdateIntervalMs, network);
    }
}
