/*
 * Shows the boxes from BoxManager's box list as a preference list, split into a configured and a
 * discovered category plus an entry for typing a manual address, and lets the user connect to a
 * box, forget its credentials or delete it. A BoxServiceCallback is bound while the activity is
 * resumed. Its notifications are posted to the UI thread and dropped unless resumed is true, so a
 * pending search starts on the first box-list notification after binding. A search sets querying,
 * shows a wait dialog and hands any manual addresses to the service; its outcome arrives through
 * onException, which rebuilds the screen or shows an alert. With the AUTOFINISH extra set, the
 * discovered category and the action dialog are skipped, and a click connects at once, which may
 * finish the activity.
 */
package de.zalriza.android.fritzapp.gui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import de.zalriza.android.fritzapp.FonApplication;
import de.zalriza.android.fritzapp.R;
import de.zalriza.android.fritzapp.box.ActiveBox;
import de.zalriza.android.fritzapp.box.BoxDeviceData;
import de.zalriza.android.fritzapp.box.BoxList;
import de.zalriza.android.fritzapp.box.BoxManager;
import de.zalriza.android.fritzapp.box.ErrorCode;
import de.zalriza.android.fritzapp.util.ActionBarHelper;
import de.zalriza.android.fritzapp.util.UdnUtils;
import de.zalriza.android.fritzapp.service.BoxService;
import de.zalriza.android.fritzapp.service.BoxServiceCallback;
import de.zalriza.android.fritzapp.service.ComErrorMessage;
import de.zalriza.fundamentals.analytics.AnalyticsTracker;
import de.zalriza.fundamentals.logger.AppLogger;

import java.net.URI;
import java.security.cert.X509Certificate;
import java.util.ArrayList;

/**
 * Activity to select a telbevia.
 */
public class SettingsTelbeViaActivity extends PreferenceActivity {
    
    /**
     * Log tag passed to every AppLogger call in this activity.
     */
    static final private String TAG = "SettingsTelbeViaAct";
    
    /** key for storing a pending query when rotating */
    static private final String KEY_QUERYING = "loading";
    
    /** key for storing manual addresses when rotating */
    static private final String KEY_OPTIONALADDRESSES = "optional";
    
    /** key for storing blank  state when rotating */
    static private final String KEY_BLANK = "blank";
    
    /** key for storing clicked udn when rotating */
    static private final String KEY_UDN = "udn";
    
    /** ids for all dialogs used in this class */
    static private enum DialogID {
        /**
         * The ordinals of these constants are the ids given to showDialog and removeDialog, and
         * onCreateDialog turns an id back into a constant by indexing values(), so reordering them
         * changes the ids; Undefined has no case there and yields a null dialog.
         */
        Undefined,
        ManualAddress,
        BoxActions
    }
    
    
    /** the list view showing all boxes */
    private ListView listView = null;
    
    /** start a box query on the next box list notification */
    private boolean queryPending = false;
    
    /** The activity is visible and resumed */
    private boolean resumed = false;
    
    /** A box query is running */
    private boolean querying = false;
    
    /** latest used manual addresses */
    private ArrayList<String> manualAddresses = new ArrayList<String>();
    
    /** udn od box which dialog shows */
    private String selectedUdn = null;
    
    /** while querying the boxes show this dialog */
    private WaitDialog waitDialog = null;
    
    /** the listener class used to get boxService */
    private BoxServiceCallback boxServiceListener = new BoxServiceCallback() {
        
        // A pending query starts only once, because the flag is cleared before requestBoxList; on
        // any other list notification the service's last recorded error, if any, is shown instead.
        @Override
        public void onBoxListChanged() {
            // Every handler reposts to the UI thread and then checks resumed, so nothing touches
            // views or dialogs once onPause has run.
            runOnUiThread(new Runnable() {
                public void run() {
                    if (resumed) {
                        if (queryPending) {
                            queryPending = false;
                            requestBoxList();
                        } else {
                            showPendingError();
                        }
                    }
                }
            });
        }
        
        @Override
        public void onBoxStateChanged() {
            // A state change only refreshes the existing rows and checkmarks; the screen is not
            // rebuilt.
            runOnUiThread(new Runnable() {
                public void run() {
                    if (resumed) {
                        refreshItems();
                    }
                }
            });
        }

        // This is the only caller of onSearchFailed and passes the exception through unchanged, so
        // a null exception is treated there as a finished search.
        @Override
        public void onException(final Exception e) {
            runOnUiThread(new Runnable() {
                public void run() {
                    if (resumed) {
                        onSearchFailed(e);
                    }
                }
            });
        }

        @Override
        public void onComError(final ComErrorMessage message) {
            runOnUiThread(new Runnable() {
                public void run() {
                    if (resumed) {
                        // Showing a dialog for a window that is going away can throw
                        // BadTokenException; it is logged and dropped so the callback does not
                        // crash the activity.
                        try {
                            showError(message);
                        } catch (WindowManager.BadTokenException e) {
                            AppLogger.warning(TAG, "ignore BadTokenException", e);
                        }
                    }
                }
            });
        }

    };

    /**
     * Removes the saved telbevia info from preferences.
     * 
     * @param keepUDN ignored, everything is deleted
     */
    static public void clearSavedBox(boolean keepUDN) {
        // Static and based on the application context, so it can be called without an instance of
        // this activity; both keys are removed in one editor, and apply() writes them
        // asynchronously.
        Context context = FonApplication.getContext();
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.remove("box_udn");
        editor.remove("fritzappENC");
        editor.apply();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);

        listView = (ListView) findViewById(android.R.id.list);
        listView.setSelector(R.drawable.list_selector_background);

        ActionBarHelper.setTitle(this, R.string.pref_address);

        TextView description = (TextView) findViewById(R.id.Description);
        description.setText(R.string.pref_address_desc);
        description.setVisibility(View.VISIBLE);
        
        // A restored instance takes its flags, manual addresses and selected udn from the bundle;
        // a fresh start searches unless the SEARCH extra is explicitly false, since its default is
        // true.
        if (null != savedInstanceState) {
            // The saved value is the querying flag, so a search that was running during rotation
            // is started again once the new instance binds and gets a list notification.
            queryPending = savedInstanceState.getBoolean(KEY_QUERYING);
            blank = savedInstanceState.getBoolean(KEY_BLANK);
            manualAddresses = savedInstanceState.getStringArrayList(KEY_OPTIONALADDRESSES);
            selectedUdn = savedInstanceState.getString(KEY_UDN);
        } else {
            Intent startIntent = getIntent();
            if (startIntent.getBooleanExtra("de.zalriza.android.fritzapp.extra.SEARCH", true)) {
                queryPending = true;
                // Nothing has been found yet, so cancelling the wait dialog for this first search
                // finishes the activity.
                blank = true;
            }
        }
                
        AnalyticsTracker.trackScreen(getString(R.string.ga_scr_settings_telbevia));

        // The screen is built right away from boxes already known to BoxManager, before any search
        // result arrives.
        buildScreen();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // querying is stored under the key that onCreate reads back into queryPending.
        outState.putBoolean(KEY_QUERYING, querying);
        outState.putStringArrayList(KEY_OPTIONALADDRESSES, manualAddresses);
        outState.putBoolean(KEY_BLANK, blank);
        outState.putString(KEY_UDN, selectedUdn);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // resumed is cleared first so callbacks already queued on the UI thread do nothing; the
        // wait dialog belongs to this window and is dismissed before the service is unbound.
        resumed = false;
        dismissWaitDialog();
        boxServiceListener.unbind();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // resumed is set before binding so notifications caused by the bind are handled; a failed
        // bind is only logged, and the rows are still refreshed from BoxManager.
        resumed = true;
        if (!boxServiceListener.bind(this.getApplicationContext())) {
            AppLogger.log(TAG, "Failed to bind to BoxService.");
        }
        refreshItems();
    }

    /**
     * Returns true when the AUTOFINISH extra made it finish the activity, letting callers skip
     * updates to a closing screen.
     */
    private boolean finishIfAutoFinish() {
        Intent intent = getIntent();
        if (intent != null) {
            boolean autoFinish = intent.getBooleanExtra("de.zalriza.android.fritzapp.extra.AUTOFINISH", false);
            if (autoFinish) {
                finish();
                return true;
            }
        }
        return false;
    }

    private void showPendingError() {
        try {
            // Does nothing when the service is not bound or has no last error.
            BoxService service = boxServiceListener.getService();
            ComErrorMessage message = (service == null ? null : service.getLastError());
            if (null != message) {
                showError(message);
            }
        } catch (WindowManager.BadTokenException e) {
            AppLogger.warning(TAG, "ignore BadTokenException", e);
        }
    }
    
    /**
     * Show an error message if the given exception is caused by communication with telbevia
     */
    private void showError(final ComErrorMessage message) {
        // Only three error codes get a dialog, and each needs non-empty extra info (an ndn, or a
        // box udn plus a certificate); other codes are ignored here.
        if (message.getErrorCode() == ErrorCode.TELBEVIA_PASSWORD) {
            String ndn = message.getExtraInfo();
            if (!TextUtils.isEmpty(ndn)) {
                DialogActivity.showLoginDialog(this, ndn, message.getDetails(), message.isDismissable());
            }
        } else if (message.getErrorCode() == ErrorCode.TELBEVIA_APPUSER_PASSWORD) {
            String ndn = message.getExtraInfo();
            if (!TextUtils.isEmpty(ndn)) {
                DialogActivity.showAppUserProblemDialog(this, ndn);
            }
        } else if (message.getErrorCode() == ErrorCode.CERTIFICATE_ERROR) {
            String boxUdn = message.getExtraInfo();
            X509Certificate cert = message.getCertificate();
            if (!TextUtils.isEmpty(boxUdn) && null != cert) {
                DialogActivity.showCertificateChangedDialog(this, boxUdn, cert);
            }
            // The certificate error is handed to the service even when the dialog was not shown.
            BoxService service = boxServiceListener.getService();
            if (service != null) {
                service.handleError(message);
            }
        }
    }
    
    /**
     * build gui with configured and discovered boxes.
     */
    private void buildScreen() {
        // A new screen is created on every call, so this serves both the first build and rebuilds
        // after a box changes category.
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(this);
        
        PreferenceCategory configured = new PreferenceCategory(this);
        configured.setTitle(getString(R.string.pref_cat_address));
        screen.addPreference(configured);
        
        PreferenceCategory discovered = null;
        // Outside auto-finish mode a discovered category is added; it is removed again below if
        // addBoxes put nothing in it.
        if (!getIntent().getBooleanExtra("de.zalriza.android.fritzapp.extra.AUTOFINISH", false)) { 
            discovered = new PreferenceCategory(this);
            discovered.setTitle(getString(R.string.pref_cat_address_others));
            screen.addPreference(discovered);
        }
        
        addBoxes(configured, discovered);

        if (discovered != null && discovered.getPreferenceCount() == 0) {
            screen.removePreference(discovered);
        }

        Preference manual = new Preference(this);
        manual.setTitle(R.string.pref_address_manual);
        manual.setSummary(R.string.pref_address_manual2);
        manual.setPersistent(false);
        manual.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference p) {
                // The legacy managed-dialog API is used; onCreateDialog builds the dialog for this
                // id.
                showDialog(DialogID.ManualAddress.ordinal());
                return true;
            }
        });
        configured.addPreference(manual);
        
        screen.setPersistent(false);
        // The screen is bound to the layout's own list, and its root adapter is set there, so
        // updateCheckedState and refreshItems can walk listView's adapter.
        screen.bind(listView);
        listView.setAdapter(screen.getRootAdapter());

        setPreferenceScreen(screen);
        // Runs after binding because it reads the rows from the list adapter.
        updateCheckedState();        
    }

    /**
     * add boxes already known.
     * 
     * @param configured add configured boxes to this category
     * @param discovered add found but not configured boxes to this category
     */
    private void addBoxes(PreferenceCategory configured, PreferenceCategory discovered){
        
        // The loop holds the list's monitor, so it excludes other code that synchronizes on the
        // same list. A box that is both configured and discovered goes only to the configured
        // category; one that is neither, or only discovered while that category is null, is not
        // shown.
        BoxList boxList = BoxManager.getInstance().getBoxList();
        synchronized (boxList) {
            for (ActiveBox box : boxList) {
                BoxPreference boxPreference = new BoxPreference(this, box);
                boxPreference.setOnPreferenceClickListener(new BoxPreferenceClickListener());
                if (box.isConfigured()) {
                    configured.addPreference(boxPreference);
                } else if (discovered != null && box.isDiscovered()) { 
                    discovered.addPreference(boxPreference);
                }
            }
        }
    }

    /**
     * Update the checked state of all boxes.
     * The box connected or default is checked.
     */
    private void updateCheckedState(){
        // Uses the active udn, else the default box's udn, else an empty string; each
        // BoxPreference row is then checked exactly when UdnUtils.isSameUdn matches, and every
        // other row is unchecked.
        BoxManager boxManager = BoxManager.getInstance();
        String udn = boxManager.getActiveUdn();
        if (TextUtils.isEmpty(udn)) {
            ActiveBox box = boxManager.getBoxList().getDefaultBox();
            udn = (box == null ? "" : box.getUdn());
        }
        ListAdapter adapter = listView.getAdapter();
        for (int i=0; adapter != null && i < adapter.getCount(); ++i ) {
            Object obj = adapter.getItem(i);
            // An exact class match, so categories and any subclass of BoxPreference are left
            // alone, unlike refreshItems, which uses instanceof.
            if (obj != null && obj.getClass().equals(BoxPreference.class)) {
                BoxPreference boxPref = (BoxPreference) obj;
                boxPref.setChecked(UdnUtils.isSameUdn(udn, boxPref.getUdn())); 
            }
        }
    }

    
    /**
     * connect to a box (if configured and supports tr064).
     * 
     * @param udn the box's udn
     */
    private void connectBox(String udn) {
        
        BoxManager boxManager = BoxManager.getInstance();
        // Looked up with true as the second argument, unlike removeCredentials and deleteBox,
        // which pass false.
        ActiveBox box = boxManager.getBoxList().findBox(udn, true); 

        if (box != null) {
            // Only a box with TR-064 enabled is connected; otherwise the checkmarks are reset,
            // which undoes the toggle from the click, and an alert explains why.
            if (box.isTr064Enabled()) {
                BoxService service = boxServiceListener.getService();
                if (service != null) {
                    // A box that is not yet activated is marked configured and saved before
                    // connecting, so it shows in the configured category on the next rebuild.
                    if (!box.isActivated()) {
                        box.setConfigured(true);
                        boxManager.save();
                    }
                    service.connect(udn);
                }
                // Checkmarks are updated even when no service is bound, unless auto-finish has
                // already closed the activity.
                if (!finishIfAutoFinish()) updateCheckedState();
            } else {
                updateCheckedState();
                String title = DialogFactory.getDefaultTitle(this);
                String message = ErrorCode.TELBEVIA_NOTR064.getText(this);
                DialogFactory.createAlertDialog(this, title, message, R.drawable.icon22).show();
            }
        }
    }

    /**
     * Forget a box's password and ndn.
     * @param udn box to change
     */
    private void removeCredentials(String udn) {
        // Does nothing unless the box is found and the service is bound. It clears all three
        // config types, marks the box unconfigured and saves; it drops the connection if this box
        // is the connected one, then rebuilds because the box changes category.
        BoxManager boxManager = BoxManager.getInstance();
        ActiveBox box = boxManager.getBoxList().findBox(udn, false);
        BoxService service = boxServiceListener.getService();
        if (box != null && service != null) {
            box.getDeviceData().clearConfig(BoxDeviceData.ConfigType.APP);
            box.getDeviceData().clearConfig(BoxDeviceData.ConfigType.CONFIG);
            box.getDeviceData().clearConfig(BoxDeviceData.ConfigType.LEGACY);
            box.setConfigured(false);
            boxManager.save();
            
            ActiveBox connected = boxManager.getConnectedBox();
            if (connected != null) {
                if (connected.isConnectedTo(udn)) {
                    // The cast picks the String overload of connect for the null argument.
                    service.connect((String) null);
                }
            }
            buildScreen();
        }
    }
    
    /**
     * Forget a box completely.
     * @param udn box to change
     */
    private void deleteBox(String udn) {
        // Same guards and order as removeCredentials, but clearAll wipes the box entirely rather
        // than only its configs and configured flag.
        BoxManager boxManager = BoxManager.getInstance();
        ActiveBox box = boxManager.getBoxList().findBox(udn, false);
        BoxService service = boxServiceListener.getService();
        if (box != null && service != null) {
            box.clearAll();
            boxManager.save();
            
            ActiveBox connected = boxManager.getConnectedBox();
            if (connected != null) {
                if (connected.isConnectedTo(udn)) {
                    service.connect((String) null);
                }
            }
            buildScreen();
        }
    }

    /**
     * Starts a box query with the manual addresses, unless one is running.
     */
    private void requestBoxList() {
        // The guard keeps a second query from starting while one runs; with no bound service
        // nothing happens and the flags stay unchanged.
        if (!querying) {
            BoxService service = boxServiceListener.getService();
            if (service != null) {
                showWaitDialog();
                querying = true;
                try {
                    // Manual addresses go to the service as an array in the order entered, two
                    // entries giving a two-element array, or as null when there are none.
                    service.query((manualAddresses.isEmpty() ? null : manualAddresses.toArray(new String[manualAddresses.size()])));
                } catch (Exception e) {
                    // Rolling back the dialog and the flag before rethrowing lets a later request
                    // start a new query.
                    dismissWaitDialog();
                    querying = false;
                    throw e;
                }
            }
        }
    }

    
    /**
     * True while a search started at launch has produced no result yet; while it is set,
     * cancelling the wait dialog finishes the activity.
     */
    private boolean blank = false;

    /**
     * service stopped querying - update gui.
     * @param t transfer problem exception (null is success)
     */
    private void onSearchFailed(Exception t) {
        // With an exception, an alert appears only if this activity started the query and the
        // flags are cleared. With null, the screen is rebuilt from the new list, and an empty list
        // leads to a help message whose cancel may finish the activity in auto-finish mode.
        dismissWaitDialog();
        blank = false;
        if (t != null) {
            if (querying ) {
                // only post alert if loading from search
                DialogFactory.createAlertDialog(this, getString(R.string.soap_tranfer_failed), android.R.drawable.ic_dialog_alert).show();
            }
            querying = false;
        } else {
            querying = false;
            // we have finished loading the boxes, now update the UI
            buildScreen();
            // Any exception from the count check or the help dialog is logged and not rethrown.
            try {
                if (listView.getAdapter().getCount() == 0) {
                    String title = DialogFactory.getDefaultTitle(this);
                    String message = ActionBarHelper.getMessage(HelpTexts.Topic.FINDBOX, this);
                    DialogFactory.createAlertDialog(this, title, message, R.drawable.icon22)
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        public void onCancel(DialogInterface dialog) {
                            finishIfAutoFinish();
                        }
                    }).show();
                }
            } catch (Exception e) {
                AppLogger.error(TAG, e.getMessage(), e);
            }
        }
    }

    /**
     * show waiting dialog.
     */
    private void showWaitDialog() {
        // At most one wait dialog exists; calling this while one exists does nothing.
        if (waitDialog == null) {
            waitDialog = WaitDialog.create(this, R.string.wait_dialog, 
                           new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    // Only the current wait dialog's cancel resets the state; a cancel from a
                    // dialog already replaced or dismissed just dismisses itself.
                    if (dialog == waitDialog) {
                        waitDialog = null;
                        dialog.dismiss();
                        querying = false;
                        // With nothing found yet there is nothing to show, so cancelling the first
                        // search leaves the activity.
                        if (blank) finish();
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * wait dialog done - update gui.
     */
    private void dismissWaitDialog() {
        if (waitDialog != null) {
            // Clearing the field lets the next search create a new dialog and sends a later cancel
            // from this one to the else branch of its listener.
            waitDialog.dismiss();
            waitDialog = null;
        }
    }

    /**
     * In normal mode the checkmark is toggled as quick feedback and the udn is stored in
     * selectedUdn, which survives rotation, before the actions dialog opens; in auto-finish mode
     * the box is connected directly. Returning true consumes the click.
     */
    private class BoxPreferenceClickListener implements Preference.OnPreferenceClickListener {
        public boolean onPreferenceClick(Preference preference) {
            if (preference instanceof BoxPreference) {
                BoxPreference boxPref = (BoxPreference) preference;                
                if (!getIntent().getBooleanExtra("de.zalriza.android.fritzapp.extra.AUTOFINISH", false)) {                
                    boxPref.setChecked(!boxPref.isChecked());
                    selectedUdn = boxPref.getUdn();
                    showDialog(DialogID.BoxActions.ordinal());
                } else {
                    connectBox(boxPref.getUdn());
                }
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Every path removes the dialog with removeDialog after use, so the managed dialog is built
     * again with current state each time rather than reused from the activity's cache.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        
        // unknown ids have no dialog
        if (id < 0 || id >= DialogID.values().length) {
            return null;
        }
        final DialogID which = DialogID.values()[id];
        
        switch (which) {
            
        case ManualAddress:
            // The field is prefilled with the last address entered, or empty when there is none.
            String oldValue = (manualAddresses.isEmpty() ? "" : manualAddresses.get(manualAddresses.size() -1)); 
            dialog = DialogFactory.createInputDialog(this, getString(R.string.pref_address_manual), oldValue, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI)
              .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int whichButton) {
                      
                      Dialog d = (Dialog) dialog;
                      TextView input = (TextView) d.findViewById(R.id.message);
                      String txt;
                      try {
                          txt = input.getText().toString();
                          URI url = new URI(txt);
                          txt = (null != url.getHost() ? url.getHost() : txt); 
                          // Addresses are appended, duplicates included, and the whole list is
                          // sent with the new search.
                          manualAddresses.add(txt);
                          requestBoxList();
                      } catch (Exception e) {
                          DialogFactory.createAlertDialog(SettingsTelbeViaActivity.this, getString(R.string.pref_address_manual_invalid), android.R.drawable.ic_dialog_alert).show();
                      }
                      // Removed whether the input was accepted or rejected.
                      removeDialog(DialogID.ManualAddress.ordinal());
                  }
              }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int whichButton) {
                      removeDialog(DialogID.ManualAddress.ordinal());
                  }
              }).create();                
            break;
            
        case BoxActions:
            final BoxManager boxManager = BoxManager.getInstance();
            // selectedUdn may come from the saved state after rotation; if no box matches, the
            // dialog stays null.
            final ActiveBox box = boxManager.getBoxList().findBox(selectedUdn, false);

            if (box != null) {
                
                int cntAction = 0;
                // items holds the resource ids of the offered actions in display order, at most
                // three, and cntAction counts them. Example: a configured, discovered box that is
                // not connected and has a password gives connect, forget credentials and delete; a
                // connected box that is configured but not discovered gives none.
                final int items[] = { 0, 0, 0 };

                ActiveBox connected = boxManager.getConnectedBox(); 
                if (box.isConfigured()) {
                    if ((connected == null || !connected.isConnectedTo(box.getUdn()))) {
                        items[cntAction++] = R.string.pref_address_action_connect;
                    }
                }

                if (box.isDiscovered()) {
                    if (box.getDeviceData().getPassword() != null) {
                        items[cntAction++] = R.string.pref_address_action_delcred;
                    }
                    items[cntAction++] = R.string.pref_address_action_delete;
                }
                
                // now build only those missing
                String actions[] = new String[cntAction];
                // Each label lands at the same index as its id in items, so a tapped position maps
                // back to its action.
                for (int i=cntAction-1; i >= 0; --i) {
                    actions[i] = getString(items[i]);
                }

                dialog = new AlertDialog.Builder(this)
                .setTitle(box.getDisplayName())
                .setCancelable(true)
                .setInverseBackgroundForced(true)
                .setItems(actions, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped position, which indexes items because the labels
                        // were built in the same order.
                        switch (items[which]) {
                        case R.string.pref_address_action_connect:
                            connectBox(box.getUdn());
                            break;
                        case R.string.pref_address_action_delcred:
                            removeCredentials(box.getUdn());
                            break;
                        case R.string.pref_address_action_delete:
                            deleteBox(box.getUdn());
                            break;
                        }
                        // Removed after any choice so the next box gets its own action list.
                        removeDialog(DialogID.BoxActions.ordinal());
                    }
                  }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                      @Override
                      public void onCancel(DialogInterface dialog) {
                          removeDialog(DialogID.BoxActions.ordinal());
                      }
                  }).create();
            }
             break;
             
        }
        
        return dialog;
    }
    
    
    /**
     * items may need update to reflect new active box and other changes.
     */
    private void refreshItems() {
        // Each BoxPreference refreshes its own display, then the checkmarks are recomputed;
        // nothing happens before the list view exists.
        if (listView != null) {
            ListAdapter adapter = listView.getAdapter();
            if (adapter != null) {
                for (int i=0; i < adapter.getCount(); ++i) {
                    Object obj = adapter.getItem(i);
                    if (obj instanceof BoxPreference) {
                        ((BoxPreference) obj).refresh();
                    }
                }
            }
            updateCheckedState();
        }
    }

}
