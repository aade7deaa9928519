/*
 * Shows the VoIP clients that the active box reports over TR-064 as a preference list, and lets
 * the user pick one by entering its password, create a new client, or start automatic
 * configuration through the bound box service. On resume, BoxServiceListener is bound and
 * updateVoipState starts LoadClientsTask when the box's VoIP capability changes. The task's result
 * goes through onClientsLoaded into voipClients, then buildScreen and syncCheckedClient, which
 * ticks the entry matching the box's stored SIP user name. Only one tracked background task runs
 * at a time, held in activeTask, and results from a task that is no longer the tracked one are
 * ignored. The static checkVoipClients and storeSipName share a cached box name and flag, guarded
 * by the sipNameHolder lock.
 */
package de.zalriza.android.fritzapp.gui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import de.zalriza.android.fritzapp.FonApplication;
import de.zalriza.android.fritzapp.R;
import de.zalriza.android.fritzapp.box.ActiveBox;
import de.zalriza.android.fritzapp.box.BoxDeviceData;
import de.zalriza.android.fritzapp.box.BoxManager;
import de.zalriza.android.fritzapp.box.MessageReceiverSetup;
import de.zalriza.android.fritzapp.box.VoipClientCodec;
import de.zalriza.android.fritzapp.box.VoipClientSession;
import de.zalriza.android.fritzapp.util.ActionBarHelper;
import de.zalriza.android.fritzapp.util.PhoneNumber;
import de.zalriza.android.fritzapp.service.BoxService2;
import de.zalriza.android.fritzapp.service.BoxServiceCallback;
import de.zalriza.android.tr064.Tr064Boxinfo;
import de.zalriza.android.tr064.Tr064Capabilities;
import de.zalriza.android.tr064.exceptions.SslErrorException;
import de.zalriza.android.tr064.model.VoIPClientInfo;
import de.zalriza.android.tr064.model.VoIPClientInfoList;
import de.zalriza.fundamentals.analytics.AnalyticsTracker;
import de.zalriza.fundamentals.util.StringUtils;
import de.zalriza.fundamentals.logger.AppLogger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Instance state is only touched from UI callbacks; resumed gates service events, and noCancel,
 * finishOnCancel and firstLoad steer how the wait dialog and the first-load prompt behave.
 */
public class SettingsVoIPConfigActivity extends PreferenceActivity
{
    /**
     * Implemented by callers of checkVoipClients, which reports through it once the client list
     * request has completed, whether it succeeded or failed.
     */
    interface SipCheckCallback
    {
        /**
         * Called when the detection for a SIP credential set on a specified
         * FRITZ!Box is finished with the given result.
         *
         * @param boxName
         *            Name of the FRITZ!Box.
         * @param result
         *            {@code true}, if the fritz box has a sip configuration, {@code false} otherwise.
         */
        void onSipChecked(String boxName, boolean result);
    }

    /**
     * Connects service events to this screen; the box-change and configuration-result events are
     * posted to the UI thread and dropped while the activity is paused.
     */
    private class BoxServiceListener extends BoxServiceCallback
    {
        @Override
        public void onServiceConnected()
        {
            super.onServiceConnected();
            // Rebuilds the list once the service is available, so the capability-dependent entries
            // and check marks are refreshed.
            buildScreen();
        }


        @Override
        public void onBoxChanged()
        {
            runOnUiThread(new Runnable()
            {
                public void run()
                {
                    // Skipped while paused because onResume calls updateVoipState itself, so no
                    // change is lost.
                    if(resumed)
                    {
                        updateVoipState();
                    }
                }
            });
        }


        /**
         * Delivers the outcome of the automatic configuration started in autoConfigure, which does
         * not track a task in activeTask.
         */
        @Override
        public void onVoipConfigResult(final boolean connected, final String authMessage)
        {
            runOnUiThread(new Runnable()
            {
                public void run()
                {
                    if(resumed)
                    {
                        if(connected)
                        {
                            // On success, a screen opened with the auto-finish extra closes at
                            // once; otherwise the list is reloaded so the new client appears and
                            // gets ticked.
                            if(!handleAutoFinish())
                            {
                                loadClients();
                            }
                            else
                            {
                                hideWaitDialog();
                            }
                        }
                        else if(StringUtils.isEmpty(authMessage))
                        {
                            // Passing null as the task still hides the wait dialog, because
                            // autoConfigure left activeTask null and showError compares the two;
                            // offline=true gives the error an OK button that reloads the list.
                            showError(null, getString(R.string.soap_tranfer_failed), true);
                        }
                        else
                        {
                            showError(null, authMessage, true);
                        }
                    }
                }
            });
        }
    }

    /**
     * Entries whose isAutoConfig is true start automatic configuration; other client entries open
     * the password dialog for their client.
     */
    private class ClientClickListener implements Preference.OnPreferenceClickListener
    {
        public boolean onPreferenceClick(Preference preference)
        {
            ClientPreference p = (preference instanceof ClientPreference ? (ClientPreference)preference : null);
            // Any preference that is not a ClientPreference returns false, so its click is not
            // consumed.
            return p != null && (p.isAutoConfig() ? autoConfigureClicked() : editClient(p.getClient()));
        }


        private boolean autoConfigureClicked()
        {
            autoConfigure();
            return true;
        }


        /**
         * selectedClient must be set before showDialog(1), because onCreateDialog uses it for the
         * title and the OK handler; it is also saved in instance state so a recreated dialog still
         * has it.
         */
        private boolean editClient(VoIPClientInfo c)
        {
            selectedClient = c;
            showDialog(1);
            return true;
        }
    }

    private class NewClientClickListener implements Preference.OnPreferenceClickListener
    {
        public boolean onPreferenceClick(Preference preference)
        {
            // At 10 or more known clients, only the limit message is shown; with no loaded list,
            // addNewClient does nothing because it requires voipClients.
            if(voipClients != null && voipClients.size() >= 10)
            {
                AlertDialog.Builder builder = DialogFactory.createBuilder(SettingsVoIPConfigActivity.this, getString(R.string.voipclient_max_count), android.R.drawable.ic_dialog_alert); //$NON-NLS-1$
                showManagedDialog(builder.create());
            }
            else
            {
                addNewClient();
            }
            return true;
        }
    }

    /**
     * Marker type used only for identity checks against activeTask, so a finished task whose
     * handle was replaced or cleared (by onPause, a cancel or an error) cannot update the screen.
     */
    private interface TaskHandle
    {
    }

    /**
     * Runs with two arguments from addNewClient, the value from VoipClientCodec.generate and the
     * local phone number string, which become the last two arguments of addVoipClient.
     */
    private class AddClientTask extends AsyncTask<String, Integer, VoIPClientInfo> implements TaskHandle
    {
        /**
         * Holds the session password that is later stored on the box and shown to the user; it
         * stays empty if the session fails before getPassword returns.
         */
        private String challenge = ""; //$NON-NLS-1$
        private Exception exception = null;

        @Override
        protected VoIPClientInfo doInBackground(String... params)
        {
            return addClient(params);
        }


        @Override
        protected void onPostExecute(VoIPClientInfo result)
        {
            onAdded(result);
        }


        protected VoIPClientInfo addClient(String... params)
        {
            VoIPClientInfo c;
            try
            {
                VoipClientSession session = new VoipClientSession(voipService);
                challenge = session.getPassword();

                // A negative return is an error code, wrapped in a VoIPClientInfo so onAdded can
                // report it; a non-negative value is the index used to fetch the created client.
                int rc = voipService.addVoipClient(session.getUserName(), challenge, params[0], params[1]);

                if(rc < 0)
                {
                    c = new VoIPClientInfo(rc);
                }
                else
                {
                    c = voipService.getVoipClient(rc);
                }
            }
            catch(Exception e)
            {
                exception = e;
                AppLogger.error("SettingsVoIPConfigAct", e.getMessage(), e); //$NON-NLS-1$
                c = null;

                // Only I/O failures make the service reconnect, and this happens on the background
                // thread; other exceptions are only logged.
                if(IOException.class.isAssignableFrom(e.getClass()))
                {
                    BoxService2 service = boxService.getService();
                    if(service != null)
                    {
                        service.reconnect();
                    }
                }
            }
            return c;
        }


        protected void onAdded(VoIPClientInfo client)
        {
            super.onPostExecute(client);
            // There are three outcomes: null means an exception occurred and gets an SSL-specific
            // or generic message; a negative index is reported as the client limit; anything else
            // is a created client. Errors use offline=false, so no reload button is offered.
            if(client == null)
            {
                if(SslErrorException.isSslError(exception))
                {
                    showError(this, SslErrorException.getErrorMessage(SettingsVoIPConfigActivity.this, exception), false);
                }
                else
                {
                    showError(this, getString(R.string.soap_tranfer_failed), false);
                }
            }
            else if(client.getIndex() < 0)
            {
                showError(this, getString(R.string.voipclient_max_count), false);
            }
            else
            {
                onClientAdded(this, client, challenge);
            }
        }
    }

    /**
     * Its single parameter is unused; loadClients passes null.
     */
    private class LoadClientsTask extends AsyncTask<Integer, Integer, List<VoIPClientInfo>> implements TaskHandle
    {
        private Exception exception = null;

        @Override
        protected List<VoIPClientInfo> doInBackground(Integer... params)
        {
            return fetchClients(params);
        }


        @Override
        protected void onPostExecute(List<VoIPClientInfo> result)
        {
            onClientsFetched(result);
        }


        protected List<VoIPClientInfo> fetchClients(Integer... params)
        {
            List<VoIPClientInfo> clients;
            try
            {
                VoIPClientInfoList cl = voipService.getVoipClients();
                // A list object whose getClients is null is treated like a failure, but exception
                // stays null, so the generic transfer message is shown.
                clients = cl.getClients();
            }
            catch(Exception e)
            {
                exception = e;
                clients = null;
            }
            return clients;
        }


        protected void onClientsFetched(List<VoIPClientInfo> clients)
        {
            if(clients == null)
            {
                if(SslErrorException.isSslError(exception))
                {
                    showError(this, SslErrorException.getErrorMessage(SettingsVoIPConfigActivity.this, exception), false);
                }
                else
                {
                    showError(this, getString(R.string.soap_tranfer_failed), false);

                    // A reconnect is requested only for non-SSL I/O failures, and here it happens
                    // on the UI thread after the error dialog is shown.
                    if(exception instanceof IOException)
                    {
                        BoxService2 service = boxService.getService();
                        if(service != null)
                        {
                            service.reconnect();
                        }
                    }
                }
            }
            else
            {
                onClientsLoaded(this, clients);
            }
        }
    }

    /**
     * Both fields are written under one lock, so checkVoipClients always reads a name and flag
     * that belong together.
     */
    public static void storeSipName(String boxName, boolean configured)
    {
        synchronized(sipNameHolder)
        {
            sipNameHolder[0] = boxName;
            sipConfigured = configured;
        }
    }


    /**
     * Starts a SIP detection on the active FRITZ!Box and returns the last
     * stored result for that box.
     *
     * @param callback
     *            Callback to call when finished.
     */
    public static boolean checkVoipClients(final SipCheckCallback callback)
    {
        // Starts an asynchronous client-list request and returns the cached flag at once. For
        // example, the first call for a box with VOIP_CONF_ID and nothing cached returns false; if
        // the list then contains a client with an empty device id, the callback gets true and
        // later calls for that box return true. With a null callback or no active box, nothing is
        // requested and the result is false.
        BoxManager bm = BoxManager.getInstance();
        final ActiveBox box = bm.getActiveBox();

        if(callback != null && box != null)
        {
            Tr064Boxinfo info = box.getBoxInfo();
            // Missing box info is treated as having no capabilities at all.
            Tr064Capabilities capa = (info == null ? Tr064Capabilities.NONE : info.getCapabilities());

            if(capa.has(Tr064Capabilities.Capability.VOIP_CONF_ID))
            {
                voipService.loadVoipClients(new MessageReceiverSetup.VoipCallback<VoIPClientInfoList>()
                {
                    public void onResult(VoIPClientInfoList result, Exception ex)
                    {
                        // An exception, a null result or a null client list is reported and cached
                        // as not configured.
                        if(ex != null || result == null || result.getClients() == null)
                        {
                            callback.onSipChecked(box.getName(), false);
                            storeSipName(box.getName(), false);
                        }
                        else
                        {
                            for(VoIPClientInfo c : result.getClients())
                            {
                                // The first client with an empty device id counts as configured
                                // and ends the scan early.
                                if(StringUtils.isEmpty(c.getDeviceId()))
                                {
                                    callback.onSipChecked(box.getName(), true);
                                    storeSipName(box.getName(), true);
                                    return;
                                }
                            }

                            callback.onSipChecked(box.getName(), false);
                            storeSipName(box.getName(), false);
                        }
                    }
                });

                synchronized(sipNameHolder)
                {
                    // Reads the cache as it stands now, which may predate the request just
                    // started; the flag counts only when the stored name is non-empty and matches
                    // this box.
                    return (!StringUtils.isEmpty(sipNameHolder[0])) && box.matches(sipNameHolder[0]) ? sipConfigured : false;
                }
            }

            // Boxes with VOIP_CONF but without VOIP_CONF_ID return true at once, and the callback
            // is never called for them.
            if(capa.has(Tr064Capabilities.Capability.VOIP_CONF))
            {
                return true;
            }
        }

        return false;
    }


    /**
     * Clears all SIP credentials.
     */
    public static void clearCredentials()
    {
        // Removes the three keys from the default shared preferences; apply writes them to disk
        // asynchronously.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(FonApplication.getInstance()).edit();
        editor.remove("username"); //$NON-NLS-1$
        editor.remove("password"); //$NON-NLS-1$
        editor.remove("sipname"); //$NON-NLS-1$
        editor.apply();
    }


    /**
     * A one-element array that serves both as the lock and as storage for the cached box name; it
     * is static, so it is shared by all instances and the static helpers.
     */
    private static final String[] sipNameHolder = new String[1];

    /**
     * A single static client, shared by both task types and checkVoipClients.
     */
    private static MessageReceiverSetup voipService = new MessageReceiverSetup();
    private static boolean sipConfigured = false;

    private boolean resumed = false;
    private ListView listView = null;
    private BoxServiceListener boxService = new BoxServiceListener();
    /**
     * True only for a fresh start until the first load ends, so the offer to add a client when the
     * list is empty appears at most once.
     */
    private boolean firstLoad = true;
    /**
     * Set in onPause when a load was running, because clearing activeTask discards its result;
     * onResume starts the load again.
     */
    private boolean reloadOnResume = false;
    /**
     * Compared by updateVoipState against the current capability to detect changes that need a
     * reload.
     */
    private boolean boxHasVoip = false;
    private PhoneNumber localPhone = null;
    private VoIPClientInfo selectedClient = null;

    /**
     * The one background task whose result is accepted; null means idle, and loadClients and
     * addNewClient refuse to start while it is set.
     */
    private TaskHandle activeTask = null;
    private WaitDialog waitDialog = null;
    /**
     * The dialog currently shown through showManagedDialog, dismissed in onPause.
     */
    private Dialog dialog = null;
    /**
     * While true, a new wait dialog cannot be cancelled, and saved state reports a load in
     * progress.
     */
    private boolean noCancel = false;
    /**
     * When true, cancelling the wait dialog closes the activity; it is cleared after the first
     * successful load or any error.
     */
    private boolean finishOnCancel = false;

    /**
     * Null until the first successful load, and used as its own lock whenever it is read or
     * refilled.
     */
    private ArrayList<VoIPClientInfo> voipClients = null;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        localPhone = PhoneNumber.fromContext(this);

        setContentView(R.layout.settings);
        listView = (ListView)findViewById(android.R.id.list);
        listView.setSelector(R.drawable.list_selector_background);

        ActionBarHelper.setup(this, R.string.settings_voipconfig);

        TextView description = (TextView)findViewById(R.id.Description);
        description.setText(R.string.settings_voipconfig2);
        description.setVisibility(View.VISIBLE);

        if(savedInstanceState != null)
        {
            selectedClient = savedInstanceState.getParcelable("sel"); //$NON-NLS-1$
            boolean loading = savedInstanceState.getBoolean("loading", false); //$NON-NLS-1$
            if(!loading)
            {
                voipClients = savedInstanceState.getParcelableArrayList("voipclients"); //$NON-NLS-1$
            }
            // If a load was running or no list was saved, boxHasVoip is reset to false. For
            // example, saved loading=true gives boxHasVoip=false; onResume then sees VOIP_CONF,
            // the value flips to true and a reload starts.
            if(loading || voipClients == null)
            {
                boxHasVoip = false;
                finishOnCancel = true;
            }
            else
            {
                boxHasVoip = savedInstanceState.getBoolean("box", false); //$NON-NLS-1$
            }
            // A restored screen never shows the first-load prompt again.
            firstLoad = false;
        }
        else
        {
            finishOnCancel = true;
        }

        AnalyticsTracker.trackScreen(getString(R.string.ga_scr_settings_voip));

        // With voipClients still null, this shows only the category header until a load finishes.
        buildScreen();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        if(voipClients != null)
        {
            synchronized(voipClients)
            {
                // An empty list is not saved, so it restores as null and forces a reload.
                if(!voipClients.isEmpty())
                {
                    outState.putParcelableArrayList("voipclients", voipClients); //$NON-NLS-1$
                }
            }
        }

        outState.putBoolean("box", boxHasVoip); //$NON-NLS-1$
        // Because && binds tighter than ||, this is a running load task or any pending add or auto
        // configuration, which makes the restore reload instead of trusting the saved list.
        outState.putBoolean("loading", activeTask != null && activeTask instanceof LoadClientsTask || noCancel); //$NON-NLS-1$

        if(selectedClient != null)
        {
            outState.putParcelable("sel", selectedClient); //$NON-NLS-1$
        }
    }


    @Override
    protected void onPause()
    {
        super.onPause();
        resumed = false;
        // Hiding the wait dialog and clearing activeTask makes any running task's result fail the
        // identity check, so nothing touches the paused screen.
        hideWaitDialog();
        reloadOnResume = activeTask instanceof LoadClientsTask;
        activeTask = null;
        if(dialog != null)
        {
            dialog.dismiss();
        }
        boxService.unbind();
    }


    @Override
    protected void onResume()
    {
        super.onResume();
        resumed = true;
        // A failed bind is only logged; updateVoipState still works from the capabilities
        // BoxManager already holds.
        if(!boxService.bind(getApplicationContext()))
        {
            AppLogger.warn("SettingsVoIPConfigAct", "Failed to bind to BoxService."); //$NON-NLS-1$ //$NON-NLS-2$
        }
        updateVoipState();
        // If updateVoipState already started a load, this call does nothing, because loadClients
        // requires activeTask to be null.
        if(reloadOnResume)
        {
            reloadOnResume = false;
            loadClients();
        }
    }


    /**
     * Finishes the activity when it was launched with the auto-finish extra and returns true, so
     * callers skip their reload or refresh.
     */
    private boolean handleAutoFinish()
    {
        boolean result = false;

        Intent intent = getIntent();
        if(intent != null && intent.getBooleanExtra("de.zalriza.android.fritzapp.extra.AUTOFINISH", false)) //$NON-NLS-1$
        {
            finish();
            result = true;
        }

        return result;
    }


    /**
     * Reloads only when the VoIP capability changes in either direction; a null capability set
     * counts as no VoIP.
     */
    private void updateVoipState()
    {
        boolean oldVoip = boxHasVoip;
        Tr064Capabilities capa = BoxManager.getInstance().getCapabilities();
        boxHasVoip = capa != null && capa.has(Tr064Capabilities.Capability.VOIP_CONF);

        if(oldVoip != boxHasVoip)
        {
            loadClients();
        }
    }


    /**
     * Rebuilds the whole screen from voipClients each time. Without VOIP_CONF_ID, every client is
     * listed, plus a manual new-client entry. With it, only clients whose device id gives no phone
     * number or gives this device's number are shown, and an auto-configuration entry is added
     * unless this device already has one. For example, with a client for this phone and one for
     * another phone, only the first is listed and no auto entry appears.
     */
    private void buildScreen()
    {
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(this);
        PreferenceCategory cat = new PreferenceCategory(this);
        cat.setTitle(getString(R.string.pref_cat_voipclients));
        screen.addPreference(cat);

        Tr064Capabilities capa = BoxManager.getInstance().getCapabilities();
        boolean voipId = capa != null && capa.has(Tr064Capabilities.Capability.VOIP_CONF_ID);
        // with client IDs an auto configuration entry is offered unless this device already has a client
        boolean newClient = voipId;
        if(voipClients != null)
        {
            synchronized(voipClients)
            {
                for(VoIPClientInfo c : voipClients)
                {
                    PhoneNumber voipNum = PhoneNumber.fromString(c.getDeviceId());

                    boolean thisDevice = (voipNum != null && localPhone.equals(voipNum));
                    // In ID mode, clients registered to other devices are hidden.
                    if(!voipId || (voipNum == null || thisDevice))
                    {
                        // Only in ID mode can an entry be marked as this device's client, and
                        // finding one suppresses the auto-configuration entry.
                        boolean thisClient = (voipId) && thisDevice;
                        newClient &= !thisClient;
                        ClientPreference p = new ClientPreference(this, c, thisClient);
                        p.setOnPreferenceClickListener(new ClientClickListener());
                        cat.addPreference(p);
                    }
                }

                if(newClient)
                {
                    // The auto-configuration entry has no client, so syncCheckedClient never ticks
                    // it and the click listener treats it by isAutoConfig.
                    ClientPreference p = new ClientPreference(this, null, true);
                    p.setOnPreferenceClickListener(new ClientClickListener());
                    cat.addPreference(p);
                }
            }

            // Only in the mode without client IDs, and only after a list has loaded, is the manual
            // new-client entry added.
            if(voipId == false)
            {
                Preference p = new Preference(this);
                p.setOrder(3);
                p.setTitle(getString(R.string.settings_new_voipclient));
                p.setSummary(getString(R.string.settings_new_voipclient2));
                p.setPersistent(false);
                p.setOnPreferenceClickListener(new NewClientClickListener());
                cat.addPreference(p);
            }
        }

        screen.setPersistent(false);
        // The screen is bound to the layout's own list view and its adapter set explicitly,
        // because the activity uses a custom settings layout.
        screen.bind(listView);
        listView.setAdapter(screen.getRootAdapter());
        setPreferenceScreen(screen);

        // Check marks are applied after every rebuild because the new entries are created fresh.
        syncCheckedClient();
    }


    /**
     * Ticks each client entry whose user name equals the SIP user name stored on the active box,
     * and unticks the rest. When a match's name differs from the box's stored client name, the
     * name is updated and saved.
     */
    private void syncCheckedClient()
    {
        BoxManager bm = BoxManager.getInstance();
        ActiveBox box = bm.getActiveBox();

        String sipName = ""; //$NON-NLS-1$
        boolean hasSip = false;
        if(box != null)
        {
            BoxDeviceData sip = box.getConfigurations().get(BoxDeviceData.ConfigType.SIP);
            sipName = sip == null ? "" : sip.getUserName(); //$NON-NLS-1$
            hasSip = sip != null;
        }

        ListAdapter la = listView.getAdapter();
        for(int i = 0; la != null && i < la.getCount(); ++i)
        {
            Object o = la.getItem(i);
            // An exact class comparison is used, so only ClientPreference entries are considered
            // and plain preferences are skipped.
            if(o != null && o.getClass().equals(ClientPreference.class))
            {
                ClientPreference p = (ClientPreference)o;
                VoIPClientInfo vc = p.getClient();
                if(hasSip && vc != null && sipName.equals(vc.getUserName()))
                {
                    p.setChecked(true);
                    if(!vc.getName().equals(box.getVoipClientName()))
                    {
                        box.setVoipClientName(vc.getName());
                        bm.save();
                    }
                }
                else
                {
                    p.setChecked(false);
                }
            }
        }
    }


    /**
     * Does nothing while any task is tracked, so at most one tracked load or add runs at a time.
     */
    private void loadClients()
    {
        if(activeTask == null)
        {
            showWaitDialog();
            activeTask = (TaskHandle)new LoadClientsTask().execute((Integer)null);
        }
    }


    private void addNewClient()
    {
        // Requires a loaded list because the generator works from the existing clients; an empty
        // generated value aborts without feedback.
        if(activeTask == null && voipClients != null)
        {
            String pw;
            synchronized(voipClients)
            {
                pw = VoipClientCodec.generate(voipClients);
            }
            if(!StringUtils.isEmpty(pw))
            {
                // noCancel makes the wait dialog non-cancellable while a client is being created
                // on the box.
                noCancel = true;
                showWaitDialog();
                String ssid = localPhone.toString();
                activeTask = (TaskHandle)new AddClientTask().execute(pw, ssid);
            }
        }
    }


    /**
     * Does nothing without a bound service or while a task runs. If the start request fails, the
     * wait dialog and noCancel are reset at once; otherwise the result arrives through
     * onVoipConfigResult.
     */
    private void autoConfigure()
    {
        BoxService2 service = boxService.getService();
        if(activeTask == null && service != null)
        {
            noCancel = true;
            showWaitDialog();

            if(!service.startVoipAutoConfig())
            {
                hideWaitDialog();
                noCancel = false;
            }
            else
            {
                AnalyticsTracker.trackEvent(getString(R.string.ga_cat_sip), getString(R.string.ga_ev_sip_conf_auto));
            }
        }
    }


    private void onClientsLoaded(TaskHandle task, List<VoIPClientInfo> clients)
    {
        // Results from a task that is no longer tracked (cancelled, paused or replaced) are
        // dropped.
        if(activeTask == task)
        {
            hideWaitDialog();
            activeTask = null;
            finishOnCancel = false;

            if(voipClients == null)
            {
                voipClients = new ArrayList<VoIPClientInfo>(clients);
            }
            else
            {
                synchronized(voipClients)
                {
                    voipClients.clear();
                    voipClients.addAll(clients);
                }
            }

            ActiveBox box = BoxManager.getInstance().getActiveBox();

            if(box != null)
            {
                // Uses the same rule as checkVoipClients (any client with an empty device id), so
                // the static cache stays consistent with this screen.
                boolean configured = false;
                for(VoIPClientInfo vc : clients)
                {
                    configured |= StringUtils.isEmpty(vc.getDeviceId());
                }

                SettingsVoIPConfigActivity.storeSipName(box.getName(), configured);
            }

            buildScreen();

            try
            {
                // The offer to add a client is made only after the first load of a fresh start
                // finds no clients at all.
                if(voipClients.isEmpty() && firstLoad)
                {
                    showManagedDialog(DialogFactory.createBuilder(this, getString(R.string.settings_new_voipclient), getString(R.string.ask_new_voipclient_autoadd))
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    addNewClient();
                                }
                            })
                            .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int which)
                                {
                                }
                            })
                            .create());
                }
            }
            catch(Exception ex)
            {
                AppLogger.error("SettingsVoIPConfigAct", ex.getMessage(), ex); //$NON-NLS-1$
            }
            noCancel = false;
            firstLoad = false;
        }
    }


    /**
     * Stores the new client and its password on the active box, saves, and asks the service to
     * reload settings. It then shows the password in a dialog that cannot be cancelled, whose OK
     * button either finishes or reloads the list.
     */
    private void onClientAdded(AddClientTask task, VoIPClientInfo client, String password)
    {
        if(activeTask == task)
        {
            BoxManager bm = BoxManager.getInstance();
            ActiveBox box = bm.getActiveBox();
            if(box != null)
            {
                box.setVoipClient(client, false, password);
                bm.save();
                notifyBoxChanged();
            }

            hideWaitDialog();
            activeTask = null;
            String msg = String.format(getString(R.string.settings_new_voipclient2_done_fmt), client.getName(), password);

            try
            {
                showManagedDialog(DialogFactory.createBuilder(this, DialogFactory.getTitle(this), msg, R.drawable.icon22).setCancelable(false).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        if(!handleAutoFinish())
                        {
                            loadClients();
                        }
                    }
                }).create());
            }
            catch(Exception ex)
            {
                AppLogger.error("SettingsVoIPConfigAct", ex.getMessage(), ex); //$NON-NLS-1$
            }
        }
    }


    /**
     * Clears the tracked task only when it is the caller's, or when both are null as in the
     * auto-configuration path. The flags are reset in every case, so later cancels neither finish
     * the activity nor re-prompt. offline adds an OK button that reloads the list.
     */
    private void showError(TaskHandle task, String error, boolean offline)
    {
        if(activeTask == task)
        {
            hideWaitDialog();
            activeTask = null;
        }
        noCancel = false;
        firstLoad = false;
        finishOnCancel = false;

        try
        {
            AlertDialog.Builder builder = DialogFactory.createBuilder(this, error).setCancelable(false);
            if(offline)
            {
                builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        loadClients();
                    }
                });
            }
            showManagedDialog(builder.create());
        }
        catch(Exception ex)
        {
            AppLogger.error("SettingsVoIPConfigAct", ex.getMessage(), ex); //$NON-NLS-1$
        }
    }


    /**
     * Without a bound service this does nothing; the box data is still saved by the callers.
     */
    private void notifyBoxChanged()
    {
        BoxService2 service = boxService.getService();
        if(service != null)
        {
            service.reloadSettings();
        }
    }


    /**
     * Creates a dialog only if none is showing, so its cancelability is fixed when it is created;
     * the listener checks noCancel again because the flag may change afterwards.
     */
    private void showWaitDialog()
    {
        if(waitDialog == null)
        {
            if(noCancel)
            {
                waitDialog = WaitDialog.show(this, R.string.wait_dialog);
            }
            else
            {
                waitDialog = WaitDialog.show(this, R.string.wait_dialog, new DialogInterface.OnCancelListener()
                {
                    public void onCancel(DialogInterface dialog)
                    {
                        if(!noCancel)
                        {
                            // Only the tracked dialog clears state: cancelling drops activeTask,
                            // so the running task's result is ignored, and it closes the screen if
                            // finishOnCancel is set.
                            if(dialog == waitDialog)
                            {
                                waitDialog = null;
                                dialog.dismiss();
                                activeTask = null;

                                if(finishOnCancel)
                                {
                                    finish();
                                }
                            }
                            else
                            {
                                dialog.dismiss();
                            }
                        }
                    }
                });
            }
        }
    }


    private void hideWaitDialog()
    {
        if(waitDialog != null)
        {
            waitDialog.dismiss();
            waitDialog = null;
        }
    }


    /**
     * The dismiss listener clears the field only if it still refers to this dialog, so a newer
     * dialog shown meanwhile stays tracked for onPause.
     */
    private void showManagedDialog(Dialog d)
    {
        d.setOnDismissListener(new DialogInterface.OnDismissListener()
        {
            public void onDismiss(DialogInterface d)
            {
                if(d == dialog)
                {
                    dialog = null;
                }
            }
        });
        dialog = d;
        d.show();
    }


    /**
     * Id 1 builds the password dialog for selectedClient, which must be set because it supplies
     * the title; after case 1 the code falls through to default, which only breaks.
     */
    @Override
    protected Dialog onCreateDialog(int id)
    {
        Dialog d = null;

        switch(id)
        {
        case 1: // password dialog for the selected client
            LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.password_dialog, null);
            layout.findViewById(R.id.UserLabel).setVisibility(View.GONE);
            layout.findViewById(R.id.User).setVisibility(View.GONE);
            layout.findViewById(R.id.Warning).setVisibility(View.GONE);
            final EditText passwordField = (EditText)layout.findViewById(R.id.Password);

            d = new AlertDialog.Builder(this).setView(layout).setTitle(selectedClient.getName()).setInverseBackgroundForced(true).setIcon(0).setCancelable(false).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int whichButton)
                {
                    BoxManager bm = BoxManager.getInstance();
                    ActiveBox box = bm.getActiveBox();
                    if(box != null && selectedClient != null)
                    {
                        // The typed password is stored with the selected client on the box, then
                        // saved, and the service is told to reload settings.
                        box.setVoipClient(selectedClient, false, passwordField.getText().toString());
                        bm.save();
                        notifyBoxChanged();
                        AnalyticsTracker.trackEvent(getString(R.string.ga_cat_sip), getString(R.string.ga_ev_sip_conf_manual));
                    }

                    // removeDialog discards the managed dialog, so the next showDialog(1) builds a
                    // fresh one with the newly selected client's title and an empty field.
                    removeDialog(1);
                    selectedClient = null;

                    // Unless the screen closes, check marks are refreshed to reflect the newly
                    // chosen client.
                    if(!handleAutoFinish())
                    {
                        syncCheckedClient();
                    }
                }
            }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int whichButton)
                {
                    removeDialog(1);
                    selectedClient = null;
                    // Cancelling changes nothing on the box; the check marks are only resynced.
                    syncCheckedClient();
                }
            }).create();
        default:
            break;
        }

        return d;
    }
}
