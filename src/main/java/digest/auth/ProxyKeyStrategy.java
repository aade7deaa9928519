/*
 * Keys credentials by proxy using Proxy.toString(); a null proxy yields a null key.
 */
package digest.auth;

import java.net.Proxy;

public final class ProxyKeyStrategy implements CacheKeyStrategy<Proxy> {
    @Override
    public boolean usesProxy() {
        return true;
    }

    @Override
    public String buildKey(Proxy object) {
        if (object != null) {
            return object.toString();
        } else {
            return null;
        }
    }
}
