/*
 * debug and error only forward to the abstract sinks; callers check isLevelEnabled before building
 * header or body output.
 */
package support;

/**
 * Log output of the router client. Subclasses decide where messages and errors go; the level
 * decides whether request headers (1) and bodies (2) are logged too.
 */
public abstract class Logger {

    public abstract void logMessage(String message);

    public abstract void logError(Exception exception);

    public void debug(String message) {
        logMessage(message);
    }

    public void error(Exception exception) {
        logError(exception);
    }

    protected int getLevel() {
        return 0;
    }

    /**
     * With the default level 0, isLevelEnabled(0) is true and 1 and 2 are false; a subclass
     * returning 2 from getLevel enables both headers and bodies.
     */
    public boolean isLevelEnabled(int level) {
        return level <= getLevel();
    }
}
