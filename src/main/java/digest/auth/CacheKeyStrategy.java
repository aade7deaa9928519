/*
 * Maps a request or a proxy to a cache key; usesProxy tells callers which one to pass.
 */
package digest.auth;

public interface CacheKeyStrategy<T> {
    boolean usesProxy();
    String  buildKey(T object);
}
