/*
 * Immutable holder passing a Config and a CacheEntry callback together as one value.
 */
package http.cache;

import config.Config;

public final class CallPair {
    public final Config config;
    public final CacheEntry callback;

    public CallPair(Config config, CacheEntry callback) {
        this.config = config;
        this.callback = callback;
    }
}
