/*
 * Keeps one shared service that finds UPnP devices through SSDP and, optionally, by fetching
 * description URLs from given hosts, and reports found, lost and search-finished events to
 * registered listeners. A search starts from search() or searchAgain(), which take a snapshot of
 * the stored URNs and hosts and pass it to startSearch. startSearch creates a thread pool whose
 * tasks each post onSearchDone to the main looper when they end. onSearchDone closes the pool only
 * once every queued Future has finished, and then either restarts for a changed search pattern or
 * notifies listeners. The mListeners monitor also guards the search state (pool and timeout), with
 * mSearchUrns and mPending locked inside it, while mDevices has its own lock and is pruned by a
 * timer scheduled at each search start.
 */
package de.zalriza.android.tr064.discovery;

import android.content.Context;
import android.os.Handler;

import cz.msebera.android.httpclient.client.c.g;
import cz.msebera.android.httpclient.conn.ConnectTimeoutException;
import cz.msebera.android.httpclient.impl.client.e;

import de.zalriza.android.tr064.DebugLog;
import de.zalriza.android.tr064.net.HostResolver;
import de.zalriza.android.tr064.net.HttpClientFactory;
import de.zalriza.android.tr064.util.StringUtils;

import java.io.IOException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Sends {@link SimpleServiceDiscovery} calls and notifies registered {@link UpnpDeviceDiscoveryListener}
 * about found {@link UpnpDevice}s.
 */
public class UpnpDeviceDiscovery implements SimpleServiceDiscoveryResultsHandler, SimpleServiceNotifyResultsHandler {

    private static final DebugLog.LogCategory TAG = DebugLog.LogCategory.UpnpDiscovery;
    
    /**
     * Delay in milliseconds from a search start until the lost-devices check runs.
     */
    private static final int TIMEOUT_LOST_DEVICES = 20000;
    
    /**
     * Size of each search thread pool, also used in startTimeout to turn the pending task count
     * into rounds.
     */
    private static final int MAX_THREADS = 7;

    /**
     * Returns the single shared instance. The first call must pass a non-null context, which binds
     * the application context and a main-looper Handler; later calls ignore the context they pass,
     * null included.
     */
    public static UpnpDeviceDiscovery getInstance(Context context) {
        mInstance.setContext(context);
        return mInstance;
    }

    /**
     * Duplicates are ignored, so a listener is called once per event however often it is added.
     */
    public void addListener(UpnpDeviceDiscoveryListener listener) {
        if (listener == null) {
            throw new NullPointerException("Argument listener must not be null");
        }

        synchronized (mListeners) {
            if (!mListeners.contains(listener)) {
                mListeners.add(listener);
            }
        }
    }
    public void removeListener(UpnpDeviceDiscoveryListener listener) {
        if (listener == null) {
            throw new NullPointerException("Argument listener must not be null");
        }

        synchronized (mListeners) {
            if (mListeners.contains(listener)) {
                mListeners.remove(listener);
            }
        }
    }
    
    /**
     * @return <code>true</code> if actively searching for devices
     */
    public boolean isSearching() {
        // mThreadPool is non-null from startSearch until onSearchDone tears the search down, so it
        // serves as the searching flag.
        synchronized (mListeners) {
            return mThreadPool != null;
        }
    }
    /**
     * Adds the given searchUrns and hosts and starts discovery if not already searching.
     * 
     * @param searchUrns   List of SSDP searchUrns to look for.
     * @param hosts        List hosts (domain name or IP address) to query for the
     *                     UPnP description with. Any devices found this way will be added to the
     *                     discovery result.
     * @param httpTimeout  Timeout for requesting device descriptions if hosts is set.
     * @return <code>true</code> if searching
     */
    public boolean search(List<String> searchUrns, List<String> hosts, int httpTimeout) {
        if (searchUrns == null || searchUrns.isEmpty()) {
            throw new IllegalArgumentException("Argument seachUrns must not be empty or null");
        } else if (hosts == null || hosts.isEmpty()) {
            throw new IllegalArgumentException("Argument hosts must not be empty or null");
        }
        
        // A URN or host not seen before marks the pattern changed, and blank or repeated entries
        // are skipped. If a search is already running, searchAgain below returns true without
        // restarting, and onSearchDone later sees the flag and runs one more search with the
        // extended lists.
        synchronized (mSearchUrns) {
            for (String urn : searchUrns) {
                if (!StringUtils.isEmpty(urn) && !mSearchUrns.contains(urn)) {
                    mSearchUrns.add(urn);
                    mSearchPatternChanged = true;
                }
            }
            for (String host : hosts) {
                if (!StringUtils.isEmpty(host) && !mSearchHosts.contains(host)) {
                    mSearchHosts.add(host);
                    mSearchPatternChanged = true;
                }
            }
            
            // The HTTP timeout is replaced on every call, even when nothing new was added, and is
            // read when manual tasks or the search timeout are next created.
            this.mSearchHttpTimeout = httpTimeout;
        }

        return searchAgain();
    }
    /**
     * Starts discovery with the searchUrns that were set through call(s) to {@link #search(List, List, int)}
     * unless already searching.
     * 
     * @see {@link #search(List, List, int)}
     * 
     * @return <code>true</code> if searching
     */    
    public boolean searchAgain() {
        boolean retValue = true;
        
        synchronized (mListeners) {
            // isSearching takes mListeners again, which Java's reentrant monitors allow.
            if (isSearching()) {
                retValue = true;
            } else {
                List<String> urns = null;
                List<String> hosts = null;
                
                // Both lists are cloned under the lock, so the search works on a fixed snapshot
                // while search() may keep adding. Clearing the flag records that this snapshot
                // already holds every entry added so far. With no URNs nothing starts and false is
                // returned.
                synchronized (mSearchUrns) {
                    if (mSearchUrns.isEmpty()) {
                        retValue = false;
                    } else {
                        urns = (List<String>)mSearchUrns.clone();
                        hosts = (List<String>)mSearchHosts.clone();
                        mSearchPatternChanged = false;
                    }
                }
                
                if (retValue) {
                    startSearch(urns, hosts);
                }
            }
        }
        
        return retValue;
        
    }
    
    /**
     * Cancels searching for devices.
     * 
     * @return <code>true</code> if searching has been cancelled just now, or <code>false</code> if there is nothing to cancel or if searching has already been cancelled.
     * 
     * @see {@link UpnpDeviceDiscovery#isSearching()}
     */
    public boolean cancelSearch() {
        DebugLog.log(TAG, "cancelSearch()");
        
        boolean retValue = false;
        
        // Dropping all pending Futures makes mPending.isDone() true, so the onSearchDone call
        // below tears the search down at once, even though tasks may still be running. Those tasks
        // later find a different mThreadPool and do not report completion.
        synchronized (mListeners) {
            if (isSearching()) {
                mPending.clear();
                retValue = true;
            }
        }
        
        // onSearchDone runs outside the mListeners lock, so any listener callbacks it makes are
        // not made while that lock is held here.
        if (retValue) {
            onSearchDone();
        }
        
        return retValue;
    }
    /**
     * Stops searching for new devices and resets the list of search searchUrns (see
     * {@link #search(List, List, int)}).
     * Cached devices (see {@link #getDevices(boolean)})  are also discarded.
     * 
     * @return <code>true</code> if searching has been stopped just now, or <code>false</code> if
     *         there is nothing to stop or if discovery has already been stopped.
     * 
     * @see {@link UpnpDeviceDiscovery#isSearching()}
     */
    public boolean stop() {
        boolean retValue = cancelSearch();
        
        // Passes this object as both handlers, matching the startDiscover call in
        // SsdpDiscoveryRunnable.
        SimpleServiceDiscovery.stopDiscover(mApplicationContext, this, this);
        
        // With the pattern cleared, a later searchAgain() returns false until search() is called
        // again.
        synchronized (mSearchUrns) {
            mSearchUrns.clear();
            mSearchHosts.clear();
            mSearchPatternChanged = false;
        }
        
        // The lost-devices timer is stopped before the list is emptied; the discarded devices are
        // not reported to listeners as lost.
        synchronized (mDevices) {
            stopDevicesLostTimeout();
            mDevices.clear();
        }
        
        return retValue;
    }
    
    /**
     * @param deepCopy <code>true</code> if a deep copy of the search results should be returned:
     *                 the result will not change if the discovery gets results.
     *                 <code>false</code> if the internal list should be returned directly: the
     *                 result can change if the discovery gets results.
     * @return Search results
     */
    public List<UpnpDevice> getDevices(boolean deepCopy) {
        List<UpnpDevice> retValue;
        
        synchronized (mDevices) {
            // A deep copy clones each device. Otherwise a new list holding the same device objects
            // is returned, so later additions and removals do not show in it, but in-place updates
            // of those devices do.
            if (deepCopy) {
                retValue = new ArrayList<UpnpDevice>();
                for (UpnpDevice device : mDevices) {
                    retValue.add((UpnpDevice) device.cloneDeep());
                }
            } else {
                retValue = (List<UpnpDevice>)mDevices.clone();
            }
        }
        
        return retValue;
    }
    
    private UpnpDeviceDiscovery() {}
    
    /**
     * Created eagerly; it has no context until the first getInstance call.
     */
    private static UpnpDeviceDiscovery mInstance = new UpnpDeviceDiscovery();
    
    private final ArrayList<UpnpDeviceDiscoveryListener> mListeners = new ArrayList<UpnpDeviceDiscoveryListener>();
    private final ArrayList<UpnpDevice> mDevices = new ArrayList<UpnpDevice>();
    private final ArrayList<String> mSearchUrns = new ArrayList<String>();
    private final ArrayList<String> mSearchHosts = new ArrayList<String>();
    /**
     * Set when search() adds a new URN or host; read by onSearchDone to decide whether to restart.
     */
    private boolean mSearchPatternChanged = false;
    private int mSearchHttpTimeout = 0;
    
    private Context mApplicationContext = null;
    /**
     * Handler on the main looper; tasks route their completion through it, so their onSearchDone
     * calls run on that thread.
     */
    private Handler mHandler = null;
    /**
     * Each search gets a fresh pool. Tasks keep the pool they were submitted to and compare it
     * with this field to tell whether their search is still the current one.
     */
    private ExecutorService mThreadPool = null;
    /**
     * Futures of the current search's tasks; the search counts as finished when all of them are
     * done or cancelled.
     */
    private final PendingList mPending = new PendingList();
    /**
     * Timer that cancels a search that runs too long; its delay is computed in startTimeout.
     */
    private Timer mSearchTimeout = null;
    private Timer mLostDevicesTimer = null;
    private LostDevicesTimerTask mLostDevicesTimerTask = null;
    
    private interface ListenersCallback {
        public void onCallback(UpnpDeviceDiscoveryListener listener);
    }
    /**
     * Listeners are copied to an array under the lock and called after it is released. A callback
     * may therefore add or remove listeners without disturbing the loop.
     */
    private void callListeners(ListenersCallback callback) {
        UpnpDeviceDiscoveryListener[] listeners;
        
        synchronized (mListeners) {
            listeners = mListeners.toArray(new UpnpDeviceDiscoveryListener[mListeners.size()]);
        }

        for (UpnpDeviceDiscoveryListener listener : listeners) {
            callback.onCallback(listener);
        }
    }
    
    /**
     * Only the first non-null context is used. Its application context is kept, and the Handler is
     * bound to its main looper.
     */
    private void setContext(Context context) {
        if (mApplicationContext == null && context == null) {
            throw new IllegalArgumentException("Argument context must not be null, because instance is not initialized.");
        } else if (mApplicationContext == null) {
            mApplicationContext = context.getApplicationContext();
            mHandler = new Handler(context.getMainLooper());
        }
    }
    
    
    /**
     * The source host and NT are not used; the device is built from the URN, USN, description URL
     * and storage folder URL.
     */
    @Override
    public void onDeviceAlive(String sourceHost, String usn, String deviceDescriptionUrn, String nt, URL deviceDescriptionUrl, String storageFolderUrl) {
        onDiscoveryResult(UpnpDevice.create(deviceDescriptionUrn, usn, deviceDescriptionUrl, storageFolderUrl));
    }
    @Override
    public void onDeviceBye(String sourceHost, String usn, String deviceDescriptionUrn, String nt, URL deviceDescriptionUrl, String storageFolderUrl) {
        onLostDevice(UpnpDevice.create(deviceDescriptionUrn, usn, deviceDescriptionUrl, storageFolderUrl));
    }

    /**
     * Called by each task through the Handler and by cancelSearch. It returns early unless a
     * search is running and every Future in mPending has finished, so only the last task to end
     * closes the search. shutdown() lets running tasks complete but accepts no new ones.
     */
    private void onSearchDone() {
        synchronized (mListeners) {
            if (!isSearching() || !mPending.isDone()) {
                DebugLog.log(TAG, "onSearchDone: " + (isSearching() ? "still" : "not") + " searching");
                return;
            } else {
                DebugLog.log(TAG, "onSearchDone: finished");
            }
            
            stopTimeout();
            mThreadPool.shutdown();
            mThreadPool = null;
            mPending.clear();
        }
        
        // If search() added entries during this search, a new search starts with the extended
        // snapshot and listeners are not told yet. They are told when no change is pending or when
        // searchAgain() finds no URNs.
        if (!mSearchPatternChanged || !searchAgain()) {
            callListeners(new ListenersCallback() {
                @Override
                public void onCallback(UpnpDeviceDiscoveryListener listener) {
                    listener.onSearchDone();
                }
            });
        }
    }
    /**
     * Results for a URN not in the search list are dropped. A device equal to one already known
     * updates that entry in place without a listener call; only a new device is added and reported
     * through onDeviceFound.
     */
    private void onDiscoveryResult(final UpnpDevice newDevice) {
        DebugLog.log(TAG, "onDiscoveryResult: " + newDevice);
        
        synchronized (mSearchUrns) {
            if (!mSearchUrns.contains(newDevice.getUrn())) {
                return;
            }
        }
        
        synchronized (mDevices) {
            for(UpnpDevice device : mDevices) {
                if (device.equals(newDevice)) {
                    device.update(newDevice);
                    return;
                }
            }
            
            mDevices.add(newDevice);
        }
        
        callListeners(new ListenersCallback() {
            @Override
            public void onCallback(UpnpDeviceDiscoveryListener listener) {
                listener.onDeviceFound(newDevice);
            }
        });
    }
    /**
     * Removal is by equality, so the device passed in need not be the stored object. Listeners are
     * told only if an entry was actually removed, so a repeated bye is reported once.
     */
    private void onLostDevice(final UpnpDevice lostDevice) {
        DebugLog.log(TAG, "onLostDevice(" + lostDevice + ")");

        boolean removed;
        
        synchronized (mDevices) {
            removed = mDevices.remove(lostDevice);
            
            for(int i = 0; !removed && i < mDevices.size(); i++) {
                UpnpDevice device = mDevices.get(i);
                
                if (device.equals(lostDevice)) {
                    removed |= mDevices.remove(device);
                }
            }
        }
        
        if (removed) {
            callListeners(new ListenersCallback() {
                @Override
                public void onCallback(UpnpDeviceDiscoveryListener listener) {
                    listener.onDeviceLost(lostDevice);
                }
            });
        }
    }
    /**
     * Reached only from searchAgain while not searching, so a new pool is created each time. The
     * lost-devices timer is restarted before the SSDP task is submitted.
     */
    private void startSearch(List<String> urns, List<String> hosts) {
        DebugLog.log(TAG, "startSearch()");
        
        synchronized (mListeners) {
            if (mThreadPool == null) {
                startDevicesLostTimeout();
                mThreadPool = Executors.newFixedThreadPool(MAX_THREADS);
                mPending.clear();
                mPending.add(mThreadPool.submit(new SsdpDiscoveryRunnable(mThreadPool, urns)));
            }
            
            // With hosts, ManualDiscoveryStarter starts the search timeout after it has queued its
            // tasks, so the timeout can count them. Without hosts the timeout starts right away.
            if(!hosts.isEmpty()) {
                // only start manual discovery if the first host has a description URL for at least one urn
                ArrayList<String> knownUrns = new ArrayList<String>();
                
                for (String urn : urns) {
                    if (UpnpDevice.getDescriptionUrl(hosts.get(0), urn) != null) {
                        knownUrns.add(urn);
                    }
                }
                
                if (!knownUrns.isEmpty()) {
                    synchronized (mPending) {
                        // The starter receives all URNs, not only knownUrns. Each
                        // ManualDiscoveryRunnable skips a URN that has no description URL for its
                        // host.
                        mPending.add(mThreadPool.submit(new ManualDiscoveryStarter(mThreadPool, urns, hosts, mSearchHttpTimeout)));
                    }
                }
            } else {
                startTimeout();
            }
        }
    }
    private void startTimeout() {
        synchronized (mListeners) {
            // timeout hits after (numThreadsNeeded + 1) * max(SSDP_DURATION, mSearchHttpTimeout) milliseconds

            if (mSearchTimeout != null) {
                mSearchTimeout.cancel();
            }
            
            // Rounds of MAX_THREADS tasks needed for the unfinished Futures, rounded up. With 10
            // pending, (10 + 6) / 7 = 2, so the delay is three times the longer of SSDP_DURATION
            // and the HTTP timeout. With 0 pending the result is 0, raised to 1 below, so the
            // delay is always at least twice that value.
            int numThreadsNeeded = (mPending.pendingCount() + (MAX_THREADS - 1)) / MAX_THREADS;
            
            if (numThreadsNeeded < 1) {
                numThreadsNeeded = 1;
            }
            
            // Any previous timer was cancelled above, so only the newest schedule can fire. The
            // cast to long makes the multiplication use long arithmetic. When the timer fires,
            // cancelSearch runs on the timer's thread.
            mSearchTimeout = new Timer();
            mSearchTimeout.schedule(new TimerTask() {
                @Override
                public void run() {
                    cancelSearch();
                }
            }, (long) Math.max(SimpleServiceDiscovery.SSDP_DURATION, mSearchHttpTimeout) * (numThreadsNeeded + 1));
        }
    }
    /**
     * Called by onSearchDone, so a finished search is not later cancelled by its own timer.
     */
    private void stopTimeout() {
        synchronized (mListeners) {
            if (mSearchTimeout != null) {
                mSearchTimeout.cancel();
                mSearchTimeout = null;
            }
        }
    }
    /**
     * A pending task's Timer is cancelled and replaced, because a cancelled Timer cannot schedule
     * again. The old task is passed on so its start time carries over. If the previous task
     * already ran, it cleared mLostDevicesTimerTask, the timer is reused and the new task's window
     * starts now.
     */
    private void startDevicesLostTimeout() {
        synchronized (mDevices) {
            if (mLostDevicesTimerTask != null) {
                mLostDevicesTimer.cancel();
                mLostDevicesTimer = null;
            }
            
            if (mLostDevicesTimer == null) {
                mLostDevicesTimer = new Timer();
            }

            mLostDevicesTimerTask = new LostDevicesTimerTask(mLostDevicesTimerTask);
            mLostDevicesTimer.schedule(mLostDevicesTimerTask, TIMEOUT_LOST_DEVICES);
        }
    }
    /**
     * Cancelling the whole Timer also discards its scheduled task; nothing happens if no task is
     * pending.
     */
    private void stopDevicesLostTimeout() {
        synchronized (mDevices) {
            if (mLostDevicesTimerTask != null) {
                mLostDevicesTimer.cancel();
                mLostDevicesTimer = null;
                mLostDevicesTimerTask = null;
            }
        }
    }
    
    private class LostDevicesTimerTask extends TimerTask {

        // devices not updated since mStartTime are reported lost;
        // a task replacing a pending one keeps its start time
        
        private long mStartTime;
        
        public LostDevicesTimerTask(LostDevicesTimerTask lastStartedTimeout) {
            if (lastStartedTimeout == null) {
                DebugLog.log(TAG, "LostDevicesTimerTask: stop");
                
                mStartTime = System.currentTimeMillis();
            } else {
                DebugLog.log(TAG, "LostDevicesTimerTask: start");
                
                mStartTime = lastStartedTimeout.mStartTime;
            }
        }
        
        @Override
        public void run() {
            DebugLog.log(TAG, "LostDevicesTimerTask: run");
            
            ArrayList<UpnpDevice> devicesToRemove = new ArrayList<UpnpDevice>();
            
            synchronized (mDevices) {
                // Only the task still stored in mLostDevicesTimerTask acts; a replaced or stopped
                // task finds another value and does nothing. Example: a search starts at time T,
                // the task runs at T + 20000 ms and reports every device whose timestamp is below
                // T.
                if (this == mLostDevicesTimerTask) {
                    mLostDevicesTimerTask = null;
                    
                    for (UpnpDevice device : mDevices) {
                        if (device.getTimestamp() < mStartTime) {
                            devicesToRemove.add(device);
                        }
                    }
                }
            }
            
            // report outside the lock on mDevices
            for (UpnpDevice device : devicesToRemove) {
                onLostDevice(device);
            }
        }
    }
    /**
     * Both scans are synchronized on the list itself, the same monitor the adds in startSearch and
     * ManualDiscoveryStarter take. A Future counts as finished when done or cancelled, and an
     * empty list counts as done with zero pending.
     */
    private class PendingList extends LinkedList<Future<?>> {

        public synchronized boolean isDone() {
            for (Future<?> future : this) {
                if (!future.isCancelled() && !future.isDone()) {
                    return false;
                }
            }
            
            return true;
        }
        public synchronized int pendingCount() {
            int retValue = 0;
            
            for (Future<?> future : this) {
                if (!future.isCancelled() && !future.isDone()) {
                    retValue++;
                }
            }
            
            return retValue;
        }
    }
    
    /**
     * Runs the SSDP search for all URNs on a pool thread, with this object as both result
     * handlers. An IOException is only logged, and the search still reports completion.
     */
    private class SsdpDiscoveryRunnable implements Runnable {

        private Object mRefThreadPool;
        private List<String> mUrns;
        
        public SsdpDiscoveryRunnable(Object threadPool, List<String> urns) {
            mRefThreadPool = threadPool;
            mUrns = urns;
        }
        
        @Override
        public void run() {
            DebugLog.log(TAG, "SsdpDiscoveryRunnable.run()");
            
            try {
                if (mApplicationContext == null) {
                    throw new IllegalStateException("BoxFinder instance has not been initalized!");
                }
                
                for (String urn : mUrns) {
                    DebugLog.log(TAG, "  " + urn);
                }
                
                SimpleServiceDiscovery.startDiscover(mApplicationContext, mUrns, UpnpDeviceDiscovery.this, UpnpDeviceDiscovery.this);
            } catch (IOException e) {
                DebugLog.log(TAG, "SsdpDiscoveryRunnable: failed to discover devices.", e);
            }

            boolean runsCurrentSearch;
            
            synchronized (mListeners) {
                runsCurrentSearch = mRefThreadPool == mThreadPool;
            }
            
            // Completion is reported only if this task's pool is still current, so a task that
            // outlives a cancelled or replaced search cannot end the newer one early. The 100 ms
            // delay gives run() time to return, because its Future is not done before then and
            // onSearchDone would still count it as pending.
            if (runsCurrentSearch) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onSearchDone();
                    }
                }, 100);
            }
        }
    }
    
    /**
     * Resolves the hosts on a pool thread, then queues one ManualDiscoveryRunnable per URN and
     * distinct address.
     */
    private class ManualDiscoveryStarter implements Runnable {

        private Object mRefThreadPool;
        private List<String> mUrns;
        private List<String> mHosts;
        private int mHttpTimeout;
        
        public ManualDiscoveryStarter(Object threadPool, List<String> urns, List<String> hosts, int httpTimeout) {
            if (urns == null || urns.isEmpty()) {
                throw new IllegalArgumentException("Argument urns must not be empty or null");
            } else if (hosts == null || hosts.isEmpty()) {
                throw new IllegalArgumentException("Argument hosts must not be empty or null");
            }
            
            mRefThreadPool = threadPool;
            mUrns = urns;
            mHosts = hosts;
            mHttpTimeout = httpTimeout;
        }
        
        @Override
        public void run() {
            DebugLog.log(TAG, "ManualDiscoveryStarter.run()");

            LinkedList<String> addresses = new LinkedList<String>();
            
            // Hosts that resolve to the same address are queried once, and unresolvable hosts are
            // skipped. For example, two names for one router plus one unknown name give a single
            // address.
            for (String host : mHosts) {
                try {
                    String address = HostResolver.resolve(host).getHostAddress();
                    
                    if (!addresses.contains(address)) {
                        addresses.add(address);
                    }
                } catch (UnknownHostException e) {
                    // ignore this host
                }
            }
            
            synchronized (mListeners) {
                // Tasks are queued and the timeout started only if this starter's search is still
                // current. With 2 URNs and 3 addresses, 6 tasks are added. startTimeout also
                // counts this still-running starter and, if unfinished, the SSDP task: 8 pending
                // gives (8 + 6) / 7 = 2 rounds.
                if (mRefThreadPool == mThreadPool) {
                    if (!addresses.isEmpty()) {
                        synchronized (mPending) {
                            for (String urn : mUrns) {
                                for (String address : addresses) {
                                    mPending.add(mThreadPool.submit(new ManualDiscoveryRunnable(mThreadPool, urn, address, mHttpTimeout)));
                                }
                            }
                        }
                    }
                    
                    startTimeout();
                }
            }
        }
    }
    /**
     * Checks one URN on one address by requesting its description URL. Any status below 300 counts
     * as a found device, reported with an empty USN and storage folder.
     */
    private class ManualDiscoveryRunnable implements Runnable {

        private String mUrn;
        private String mHost;
        private int mHttpTimeout;
        private Object mRefThreadPool;
        
        public ManualDiscoveryRunnable(Object refThreadPool, String urn, String host, int httpTimeout) {
            mRefThreadPool = refThreadPool;
            mUrn = urn;
            mHost = host;
            mHttpTimeout = httpTimeout;
        }
        
        @Override
        public void run() {
            DebugLog.log(TAG, "ManualDiscoveryRunnable.run()");

            e httpClient = null;
            URL uri = null;
            
            try {
                uri = UpnpDevice.getDescriptionUrl(mHost, mUrn);
                
                // Without a description URL for this URN and host nothing is requested, but
                // completion is still reported in finally.
                if (uri != null) {
                    DebugLog.log(TAG, "  " + mHost + ", " + mUrn);
                    
                    httpClient = HttpClientFactory.createClient();
                    g get = new g(uri.toString());
                    get.a(HttpClientFactory.createParams(mHttpTimeout));
                    
                    int httpStatus = httpClient.b(get).a().b();
                    
                    if (httpStatus < 300) {
                        onDiscoveryResult(UpnpDevice.create(mUrn, "", uri, ""));
                    } else {
                        DebugLog.log(TAG, "ManualDiscoveryRunnable: manual discovery failed with HTTP " + httpStatus + " on " + uri);
                    }
                }
            } catch (ConnectTimeoutException ex) {
                // A connect timeout is logged without the exception, while other failures include
                // it; in both cases the device is simply not reported.
                DebugLog.log(TAG, "ManualDiscoveryRunnable: manual discovery failed on " + uri);
            } catch (Exception ex) {
                DebugLog.log(TAG, "ManualDiscoveryRunnable: manual discovery failed on " + uri, ex);
            } finally {
                // The completion report and closing the client run whatever happened, so
                // onSearchDone still sees this task finish after a failure.
                boolean runsCurrentSearch;
                
                synchronized (mListeners) {
                    runsCurrentSearch = mRefThreadPool == mThreadPool;
                }
                
                if (runsCurrentSearch) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onSearchDone();
                        }
                    }, 100);
                }
                
                if (httpClient != null) {
                    try {
                        httpClient.close();
                    } catch (IOException ex) {
                        // ignore
                    }
                }
            }
        }
    }
}
