/*
 * Keeps one SOAP description per interface type in memory, restores them from a persister as JSON
 * and writes them back whenever new data arrives. startAsyncInit runs initialize on the config
 * executor. That step restores a non-empty, parseable cache with the expected version, or else
 * starts an empty set. getService and requireFeature go through loadDescription, which fails until
 * init has finished, returns a cached description or downloads one by the URN that
 * SoapDescDefaults gives. getService then loads a service's SCPD on first use. The descriptions
 * reference and its list are accessed under synchronization on this, while downloads and persister
 * I/O run outside the lock.
 */
package de.zalriza.efa.core.soap;

import com.google.gson.GsonBuilder;
import util.Preconditions;
import util.StringUtils;

import app.client.EfaClient;
import support.BaseCache;

import de.zalriza.efa.api.exceptions.FeatureUnavailableException;
import de.zalriza.efa.api.exceptions.HttpException;
import de.zalriza.efa.core.soap.scpd.ScpdLoader;
import de.zalriza.efa.core.soap.scpd.Service;
import de.zalriza.efa.core.soap.scpd.SoapDesc;
import de.zalriza.efa.core.soap.scpd.SoapDescDefaults;
import de.zalriza.efa.core.soap.scpd.SoapDescLoader;
import de.zalriza.efa.core.soap.scpd.interfaces.SoapDescService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Caches the soap descriptions.
 */
public class SoapDescriptionsCache {

    /**
     * Taken from config.getSettingsValue; when null, restore and persist both do nothing.
     */
    @Nullable
    private final BaseCache persister;

    /**
     * Declared nullable, but the constructor rejects null; the log helpers still check for it.
     */
    @Nullable
    private final EfaClient.ClientConfig config;

    @NotNull
    private final SoapDescService soapDescriptionService;

    /**
     * Expected version of the cache.
     */
    private static final int version = 3;

    /**
     * Null until initialize finishes; loadDescription throws while it is null.
     */
    @Nullable
    private SoapDescriptions descriptions;

    SoapDescriptionsCache(@Nullable EfaClient.ClientConfig config, @NotNull SoapDescService soapDescriptionService) {
        Preconditions.checkNotNull(config, "config");
        Preconditions.checkNotNull(soapDescriptionService, "soapDescriptionService");

        persister = config.getSettingsValue();
        this.config = config;
        this.soapDescriptionService = soapDescriptionService;
    }

    private void initialize() {
        // Any failed restore (read error, empty text, bad JSON, no content, wrong version) falls
        // back to an empty set.
        if (restoreFromCache()) {
            return;
        }

        synchronized (this) {
            descriptions = new SoapDescriptions(version);
        }
    }

    private boolean restoreFromCache() {
        if (persister == null) {
            return false;
        }

        logMessage("Read from cache persister");
        String rawDescriptions;

        try {
            // Read errors are logged and treated as no cache, never rethrown.
            rawDescriptions = persister.readCache();
        } catch (Exception e) {
            logException(e);
            return false;
        }

        if (StringUtils.isEmpty(rawDescriptions)) {
            logMessage("Nothing read from cache persister");
            return false;
        }

        SoapDescriptions downloadedDescriptions;

        try {
            // Bad JSON is logged and ignored.
            downloadedDescriptions = new GsonBuilder().create().fromJson(rawDescriptions, SoapDescriptions.class);
        } catch (Exception e) {
            logException(e);
            return false;
        }

        // A stored set with no content is not restored, so an empty list is never taken over from
        // disk.
        if (downloadedDescriptions == null || hasNoContent(downloadedDescriptions)) {
            logMessage("Nothing to restore from cache");
            return false;
        }

        // A cache written with version 2, for example, is rejected and replaced on the next
        // persist by one with the current version.
        if (getVersion(downloadedDescriptions) != version) {
            logMessage("Cache version mismatch (version to restore: " + getVersion(downloadedDescriptions) + ", expected: " + version);
            return false;
        }

        synchronized (this) {
            descriptions = downloadedDescriptions;
            return true;
        }
    }

    @SuppressWarnings("SameParameterValue")
    private void logMessage(String message) {
        EfaClient.ClientConfig config = this.config;
        if (config != null) {
            config.getLogger().debug("SOAP descriptions: " + message);
        }
    }

    private void logException(Exception e) {
        EfaClient.ClientConfig config = this.config;
        if (config != null) {
            config.getLogger().error(e);
        }
    }

    public SoapDescService getDescriptionService() {
        return soapDescriptionService;
    }

    @NotNull
    private SoapDesc loadDescription(@NotNull String interfaceType) throws FeatureUnavailableException, HttpException {

        SoapDesc cachedDescription;
        synchronized (this) {
            if (descriptions == null) {
                logMessage("Ongoing cache initialization.");
                // Callers made before init completes get an exception at once instead of waiting
                // for the executor task.
                throw new IllegalStateException("Ongoing cache initialization.");
            }

            cachedDescription = getDescription(descriptions, interfaceType);
        }

        if (cachedDescription != null) {
            return cachedDescription;
        }

        // An interface type unknown to the defaults fails without any network request.
        final SoapDescDefaults.SoapDescInfo descInfo = SoapDescDefaults.findInfo(interfaceType);
        if (descInfo == null) {
            throw new FeatureUnavailableException(interfaceType);
        }

        final SoapDescLoader soapDescLoader = new SoapDescLoader(soapDescriptionService, config);

        SoapDesc loadedDescription;
        try {
            loadedDescription = soapDescLoader.load(descInfo.getUrn());
        } catch (HttpException httpException) {
            // A 404 means the box lacks this description and becomes FeatureUnavailableException;
            // other HTTP errors pass through unchanged.
            if (httpException.getStatusCode() == 404) {
                throw new FeatureUnavailableException(interfaceType);
            } else {
                throw httpException;
            }
        }

        if (loadedDescription == null) {
            throw new FeatureUnavailableException(interfaceType);
        }

        // Two threads missing the same type can both download it; put keeps one item per type, so
        // the last write wins.
        synchronized (this) {
            putDescription(descriptions, interfaceType, loadedDescription);
        }

        // The whole set is written after each newly loaded description.
        persistCache();

        return loadedDescription;
    }

    @NotNull
    private Service findService(@NotNull String interfaceType, @NotNull String serviceId) throws FeatureUnavailableException, HttpException {

        final SoapDesc soapDesc = loadDescription(interfaceType);

        return soapDesc.findService(serviceId);
    }

    private void persistCache() {
        if (persister == null) {
            return;
        }

        String json;

        // JSON is built under the lock so a concurrent put cannot change the list
        // mid-serialization; the write itself happens outside it.
        synchronized (this) {
            // Empty sets are never written, so a stored cache is not replaced by an empty one.
            if (descriptions == null || hasNoContent(descriptions)) {
                return;
            }

            json = new GsonBuilder().create().toJson(descriptions);
        }

        if (StringUtils.isEmpty(json)) {
            return;
        }

        logMessage("Write to cache persister");

        try {
            // Write failures are only logged; the in-memory set stays valid.
            persister.writeCache(json);
        } catch (Exception e) {
            logException(e);
        }
    }

    public static Service getService(SoapDescriptionsCache soapDescriptionsCache, String interfaceType, String serviceId) throws Exception {
        // A null cache yields null instead of an error, so requireFeature skips its action check.
        if (soapDescriptionsCache == null) {
            return null;
        }
        Preconditions.checkNotEmpty(interfaceType, "interfaceType");
        Preconditions.checkNotEmpty(serviceId, "serviceType");

        final Service service = soapDescriptionsCache.findService(interfaceType, serviceId);
        if (service != null) {
            // The SCPD is fetched only for a service without one, and the cache is persisted only
            // when that fetch produced one.
            if (service.getScpd() == null) {
                service.setScpd(new ScpdLoader(soapDescriptionsCache.soapDescriptionService,
                                               soapDescriptionsCache.config).loadScpd(service));

                if (service.getScpd() != null) {
                    soapDescriptionsCache.persistCache();
                }
            }

            // A null service, or one still lacking an SCPD, ends in FeatureUnavailableException
            // naming serviceId.
            if (service.getScpd() != null) {
                return service;
            }
        }
        throw new FeatureUnavailableException(serviceId);
    }

    /**
     * The JSON shape of the cache: version, one item per interface type and a string extension
     * map. It has no no-arg constructor, so Gson may leave the collections null when the JSON
     * omits them, which the null checks below handle.
     */
    private static class SoapDescriptions {

        private final int version;

        @NotNull
        private final List<SoapDescriptionsItem> content = new ArrayList<>();

        @NotNull
        private final Map<String, String> extensions = new HashMap<>();

        private SoapDescriptions(int version) {
            this.version = version;
        }

        /**
         * A null value removes the key instead of storing null.
         */
        private void putExtension(@NotNull String name, @Nullable String value) {
            final Map<String, String> localExtensions = this.extensions;
            if (localExtensions != null) {
                if (value == null) {
                    localExtensions.remove(name);
                } else {
                    localExtensions.put(name, value);
                }
            }
        }

        /**
         * Stores "true" or "false"; null removes the entry.
         */
        private void putExtension(@NotNull String name, @Nullable Boolean bool) {
            putExtension(name, bool == null ? null : bool.toString());
        }

        /**
         * Linear scan that returns the first item whose interface type matches, or null.
         */
        private SoapDesc get(String interfaceType) {
            final List<SoapDescriptionsItem> localContent = this.content;
            if (localContent == null) {
                return null;
            }
            for (SoapDescriptionsItem soapDescriptionsItem : localContent) {
                if (getInterfaceType(soapDescriptionsItem).equals(interfaceType)) {
                    return getSoapDesc(soapDescriptionsItem);
                }
            }

            return null;
        }

        @Nullable
        private Boolean getExtensionBoolean(@NotNull String name) {
            final String value = getExtensionString(name);
            if (value == null) {
                return null;
            } else {
                // parseBoolean gives true only for "true" in any case, and false for every other
                // stored string.
                return Boolean.parseBoolean(value);
            }
        }

        @Nullable
        private String getExtensionString(@NotNull String name) {
            final Map<String, String> localExtensions = extensions;
            if (localExtensions == null) {
                return null;
            }
            return localExtensions.get(name);
        }

        private boolean isEmpty() {
            final List<SoapDescriptionsItem> localContent = this.content;
            return localContent == null || localContent.isEmpty();
        }

        private void put(String interfaceType, SoapDesc loadedDescription) {
            final List<SoapDescriptionsItem> localContent = this.content;
            if (localContent == null) {
                return;
            }

            // Es gibt nur einen pro Interface Type
            for (SoapDescriptionsItem soapDescriptionsItem : localContent) {
                // At most one item exists per interface type; an existing item has its description
                // replaced in place.
                if (getInterfaceType(soapDescriptionsItem).equals(interfaceType)) {
                    setSoapDesc(soapDescriptionsItem, loadedDescription);
                    return;
                }
            }

            content.add(new SoapDescriptionsItem(interfaceType, loadedDescription));
        }

    }

    /**
     * These static accessors reach the nested classes' private fields from the outer class.
     */
    private static int getVersion(SoapDescriptions soapDescriptions) {
        return soapDescriptions.version;
    }

    @Nullable
    private static SoapDesc getDescription(SoapDescriptions soapDescriptions, String interfaceType) {
        return soapDescriptions.get(interfaceType);
    }

    private static boolean hasNoContent(SoapDescriptions soapDescriptions) {
        return soapDescriptions.isEmpty();
    }

    private static void putDescription(SoapDescriptions soapDescriptions, String interfaceType, SoapDesc loadedDescription) {
        soapDescriptions.put(interfaceType, loadedDescription);
    }

    private static class SoapDescriptionsItem {

        @NotNull
        private final String interfaceType;

        @Nullable
        private SoapDesc soapDesc;

        private SoapDescriptionsItem(@NotNull String interfaceType, @Nullable SoapDesc soapDesc) {
            this.interfaceType = interfaceType;
            this.soapDesc = soapDesc;
        }
    }

    private static String getInterfaceType(SoapDescriptionsItem soapDescriptionsItem) {
        return soapDescriptionsItem.interfaceType;
    }

    private static SoapDesc getSoapDesc(SoapDescriptionsItem soapDescriptionsItem) {
        return soapDescriptionsItem.soapDesc;
    }

    private static void setSoapDesc(SoapDescriptionsItem soapDescriptionsItem, SoapDesc soapDesc) {
        soapDescriptionsItem.soapDesc = soapDesc;
    }

    /**
     * Writes a one-entry set with the current version, which restoreFromCache later accepts;
     * serialization and write errors are swallowed.
     */
    public static void seedCache(@NotNull String interfaceType, @NotNull SoapDesc soapDesc, @NotNull BaseCache cachePersister) {
        Preconditions.checkNotEmpty(interfaceType, "interfaceType");
        Preconditions.checkNotNull(soapDesc, "soapDesc");
        Preconditions.checkNotNull(cachePersister, "cachePersister");
        final SoapDescriptions descriptions = new SoapDescriptions(version);
        putDescription(descriptions, interfaceType, soapDesc);

        try {
            final String json = new GsonBuilder().create().toJson(descriptions);
            cachePersister.writeCache(json);
        } catch (Exception ignored) {
        }
    }

    public static void requireFeature(SoapDescriptionsCache soapDescriptionsCache, String interfaceType, String serviceId,
                                      String actionName) throws Exception {
        final Service service = SoapDescriptionsCache.getService(soapDescriptionsCache, interfaceType, serviceId);
        if (service != null) {
            // A service that lacks the action fails with "serviceId#actionName", e.g.
            // "svc1#GetInfo".
            if (service.findAction(actionName) == null) {
                // this feature is not supported by the current box
                throw new FeatureUnavailableException(serviceId + "#" + actionName);
            }
        }
    }

    SoapDescriptionsCache startAsyncInit() {
        final EfaClient.ClientConfig localConfig = config;
        if (localConfig == null) {
            throw new IllegalStateException("No config. In tests do not initialize asynchronously.");
        }

        final ThreadPoolExecutor executor = localConfig.getExecutor();
        // Rejects executors whose maximum pool size allows more than one thread.
        if (executor.getMaximumPoolSize() > 1) {
            throw new IllegalArgumentException("The passed ThreadPoolExecutor is unexpected to have a pool size > 1");
        }

        // Returns at once; descriptions stays null until the queued task runs.
        executor.execute(() -> initialize());

        return this;
    }

}
