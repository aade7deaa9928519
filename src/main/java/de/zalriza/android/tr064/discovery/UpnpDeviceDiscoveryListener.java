package de.zalriza.android.tr064.discovery;

/**
 * Callbacks run on the thread that produced the event, which may be the main looper, a pool thread
 * or a Timer thread.
 */
public interface UpnpDeviceDiscoveryListener {
    
    /**
     * Called when a device has been found.
     * 
     * @param device Device found
     */
    public void onDeviceFound(UpnpDevice device);
    
    /**
     * Called when an active search has finished, timed out or been cancelled.
     */
    public void onSearchDone();
    
    /**
     * Called when a previously discovered device has gone lost.
     * 
     * @param device Device lost
     */
    public void onDeviceLost(UpnpDevice device);
}
