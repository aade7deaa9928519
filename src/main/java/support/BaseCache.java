/*
 * The text that writeCache stores is what a later readCache is expected to return.
 */
package support;

/**
 * Persists the client's SOAP description cache as one text.
 */
public abstract class BaseCache {

    public abstract String readCache();

    public abstract void writeCache(String cache);
}
