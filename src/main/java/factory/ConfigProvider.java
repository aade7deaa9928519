/*
 * Implementations pair the client config with a services object of whatever type S they choose.
 */
package factory;

import app.client.EfaClient;

/**
 * A connection to the box: its config and the service proxies built for it.
 */
public interface ConfigProvider<S> {
    EfaClient.ClientConfig getConfig();

    S getServices();
}
