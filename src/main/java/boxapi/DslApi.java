package boxapi;

/**
 * Provides APIs for the DSL line of the box; the client asks it for nothing yet.
 */
public interface DslApi {
}
