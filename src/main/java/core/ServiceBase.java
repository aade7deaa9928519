/*
 * Each subclass is built from a ConfigProvider and reads its client config, logger and executor
 * once in the constructor; the service keeps those references for its lifetime.
 */
package core;

import app.client.EfaClient;
import factory.ConfigProvider;
import log.redact.RedactionRule;
import lombok.SneakyThrows;
import support.Logger;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadPoolExecutor;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Base of the box services: holds the connection they were built for and runs their calls.
 * Each service adds the names of the values that must not show in logged traffic.
 */
public abstract class ServiceBase<C extends ConfigProvider<?>> {

    /**
     * Static, so one set serves every service of every type in the process; the concurrent key set
     * lets several threads add rules without locking.
     */
    public static final Set<RedactionRule> redactionRules = ConcurrentHashMap.newKeySet();

    protected final C soapContext;
    protected final EfaClient.ClientConfig box;
    protected final EfaClient.ClientConfig context;
    protected final Logger logger;
    protected final ThreadPoolExecutor executor;

    protected ServiceBase(C soapContext) {
        this.soapContext = soapContext;
        this.box = soapContext.getConfig();
        // context and box refer to the same config object.
        this.context = box;
        this.logger = box.getLogger();
        this.executor = box.getExecutor();
    }

    /**
     * Runs the call on the current thread; a network failure is thrown as it is.
     */
    @SneakyThrows
    protected <T> Response<T> execute(Call<T> call) {
        // Blocks until the response arrives; a Retrofit Call can be executed only once, so each
        // call needs a fresh or cloned Call.
        return call.execute();
    }
}
