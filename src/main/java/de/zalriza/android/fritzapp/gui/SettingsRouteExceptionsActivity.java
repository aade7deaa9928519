/*
 * Shows the user's route exceptions, phone numbers kept in a RouteExceptionStore, as a preference
 * list that is rebuilt from scratch on every resume and whenever the store reports a change. The
 * screen holds the persistent "ask_mobile" checkbox, an optional non-persistent call-route switch,
 * the exceptions sorted case-insensitively, and an entry for adding a new one. Add, edit and
 * clear-all go through managed dialogs with ids 1, 2 and R.id.Clear. The edit dialog depends on
 * the shared editedException field, which a clicked entry sets before showing dialog 2 and which
 * every edit-dialog outcome resets. Each dialog is removed after use, so the next showDialog
 * builds it again with current content.
 */
package de.zalriza.android.fritzapp.gui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import de.zalriza.android.fritzapp.FonApplication;
import de.zalriza.android.fritzapp.R;
import de.zalriza.android.fritzapp.util.ActionBarHelper;
import de.zalriza.android.fritzapp.util.PhoneNumberNormalizer;
import de.zalriza.android.fritzapp.util.RouteExceptionStore;
import de.zalriza.fundamentals.tracking.AnalyticsTracker;

import java.util.Arrays;

public class SettingsRouteExceptionsActivity extends PreferenceActivity
{
    /**
     * Only turning the option on has an effect: the stored route exceptions are reset through the
     * store, while turning it off leaves them untouched.
     */
    public static void notifyAskMobileChanged(boolean askMobile)
    {
        if (askMobile)
        {
            RouteExceptionStore.reset(FonApplication.getContext());
        }
    }

    public static boolean isAskMobile()
    {
        // Reads the same key that the checkbox in buildPreferences persists, with the same default
        // of true, so an unset preference counts as checked.
        return PreferenceManager.getDefaultSharedPreferences(FonApplication.getContext()).getBoolean("ask_mobile", true);
    }

    public static void setAskMobile(boolean value)
    {
        PreferenceManager.getDefaultSharedPreferences(FonApplication.getContext()).edit().putBoolean("ask_mobile", value).apply();

    }

    private OptionsMenuSupport.MenuLifecycleHelper menuHelper = new OptionsMenuSupport.MenuLifecycleHelper(this);
    /**
     * Created in onCreate, so it is still null if onPause runs before then, which is why onPause
     * checks it.
     */
    private RouteExceptionStore routeExceptions = null;
    private ListView listView = null;
    /**
     * Title of the exception opened for editing. RouteExceptionPreference.onClick sets it before
     * showing dialog 2, createEditDialog uses it as the prefilled text, and updateRouteException
     * or a cancel clears it.
     */
    private String editedException = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.settings);

        listView = (ListView) findViewById(android.R.id.list);
        listView.setSelector(R.drawable.list_selector_background);

        ActionBarHelper.setTitle(this, R.string.settings_routeexceptions);
        routeExceptions = new RouteExceptionStore(this);

        AnalyticsTracker.trackScreen(getString(R.string.ga_scr_settings_route_exceptions));

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);

        // Lets the menu helper finish its setup once the activity's views exist.
        menuHelper.onPostCreate();
    }

    @Override
    public void invalidateOptionsMenu()
    {
        super.invalidateOptionsMenu();

        // Keeps the helper's menu in step whenever the platform menu is invalidated.
        menuHelper.invalidateOptionsMenu();
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        if (routeExceptions != null)
        {
            // Paired with onResume, which rebuilds the screen and registers a fresh listener on
            // the store.
            routeExceptions.pause();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Rebuilding on every resume picks up store changes made while the screen was hidden.
        buildPreferences();
    }

    private void buildPreferences()
    {

        // Drops the listener of the previous build before anything else, so a store change during
        // this rebuild cannot queue another rebuild through the old listener.
        routeExceptions.setListener((de.zalriza.android.fritzapp.util.RouteExceptionStore.RouteExceptionsListener) null);

        PreferenceScreen $preferenceScreen = getPreferenceManager().createPreferenceScreen(this);

        CheckBoxPreference $askMobile = new CheckBoxPreference(this);
        // With a key and default persistence, the checkbox writes straight into the default shared
        // preferences that isAskMobile reads.
        $askMobile.setKey("ask_mobile");
        $askMobile.setDefaultValue(true);
        $askMobile.setTitle(R.string.settings_ask_mobile_fallback);
        $askMobile.setSummary(R.string.settings_ask_mobile_fallback2);
        $preferenceScreen.addPreference($askMobile);

        PreferenceCategory categoryPreference = new PreferenceCategory(this);
        categoryPreference.setTitle(R.string.settings_cat_routeexceptions);
        $preferenceScreen.addPreference(categoryPreference);

        // The route switch appears only when the store has a call route; otherwise the category
        // starts directly with the exceptions.
        if (routeExceptions.hasCallRoute())
        {
            // add switch for the active routing (mobile/fon)
            final CheckBoxPreference isMobile = new CheckBoxPreference(this);
            // Not persisted, because its state lives in the store: it is read through
            // isCallRouteMobile and written through setCallRouteMobile.
            isMobile.setPersistent(false);
            isMobile.setTitle(R.string.settings_callroute_mobile);
            isMobile.setSummary(R.string.settings_callroute_mobile2);
            isMobile.setChecked(routeExceptions.isCallRouteMobile());
            isMobile.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener()
            {
                public boolean onPreferenceChange(Preference preference, Object newValue)
                {
                    boolean mobile = (Boolean) newValue;
                    routeExceptions.setCallRouteMobile(mobile);
                    // Returning true accepts the new value, so the checkbox shows the route that
                    // was just stored.
                    return true;
                }
            });
            categoryPreference.addPreference(isMobile);
        }

        String[] exceptions = routeExceptions.toArray(new String[routeExceptions.size()]);
        // Case-insensitive order compares character codes, so for example "+4930" sorts before
        // "030" because '+' comes before '0'.
        Arrays.sort(exceptions, String.CASE_INSENSITIVE_ORDER);
        for (String exception : exceptions)
        {
            // The entry's title is the number itself, which its onClick later hands to the edit
            // dialog.
            RouteExceptionPreference exceptionPreference = new RouteExceptionPreference(this, exception);
            categoryPreference.addPreference(exceptionPreference);
        }

        Preference addPreference = new Preference(this);
        addPreference.setTitle(getString(R.string.settings_addrouteexception));
        addPreference.setPersistent(false);
        addPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
        {
            public boolean onPreferenceClick(Preference preference)
            {
                // Id 1 maps to the add dialog in onCreateDialog.
                showDialog(1);
                return true;
            }
        });
        categoryPreference.addPreference(addPreference);

        $preferenceScreen.setPersistent(false);
        // The screen is bound to the list from the custom layout directly, and that list gets the
        // screen's adapter to show these preferences.
        $preferenceScreen.bind(listView);
        listView.setAdapter($preferenceScreen.getRootAdapter());
        setPreferenceScreen($preferenceScreen);

        /*
         * Set a listener for changes to the route exceptions.
         */
        routeExceptions.setListener(new RouteExceptionStore.RouteExceptionsListener()
        {
            // The store may report changes from any thread, so the rebuild is posted through a
            // Handler instead of running here.
            public void onChanged()
            {
                // recreate the preferences view on the thread that created this listener
                handler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        buildPreferences();
                    }
                });
            }

            // The field initializer runs when the listener is constructed inside buildPreferences,
            // so the Handler uses the Looper of that thread and the posted rebuild runs there.
            private Handler handler = new Handler();
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.routeexceptions_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        // Clear-all is disabled while there are no exceptions to clear.
        menu.findItem(R.id.Clear).setEnabled(!routeExceptions.isEmpty());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean handled = false;
        if (item.getItemId() == R.id.Clear)
        {
            // The menu item id doubles as the dialog id, matching the R.id.Clear case in
            // onCreateDialog.
            showDialog(R.id.Clear);
            handled = true;
        }

        return handled;
    }

    @Override
    protected Dialog onCreateDialog(int id)
    {
        Dialog dialog;
        switch (id)
        {
            case 1:
                dialog = createAddDialog();
                break;
            case 2:
                dialog = createEditDialog();
                break;
            case R.id.Clear:
                dialog = createClearDialog();
                break;

            default:
                // Unknown ids yield no dialog.
                dialog = null;
        }
        return dialog;
    }

    private Dialog createClearDialog()
    {
        return DialogFactory.createMessageDialog(this, getString(R.string.settings_routeexceptions), getString(R.string.ask_removeall))
            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {
                    routeExceptions.clear();
                    // removeDialog discards the managed dialog instead of only dismissing it, so
                    // onCreateDialog builds a new one next time.
                    removeDialog(R.id.Clear);
                }
            })
            .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int id)
                {
                    removeDialog(R.id.Clear);
                }
            })
            .setOnCancelListener(new ExceptionCancelListener(R.id.Clear))
            .create();
    }

    private Dialog createAddDialog()
    {
        // Starts with empty text and a phone-number keyboard; the last string is the input hint.
        return DialogFactory.createInputDialog(
            this, getString(R.string.settings_addrouteexception), "", InputType.TYPE_CLASS_PHONE, 0,
            getString(R.string.settings_editrouteexception_hint))
            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {
                    // The typed text is read from the view with id R.id.message inside the dialog
                    // that DialogFactory builds.
                    String address = ((TextView) ((Dialog) dialog).findViewById(R.id.message)).getText().toString();
                    addRouteException(address);
                    removeDialog(1);
                }
            })
            .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int id)
                {
                    removeDialog(1);
                }
            })
            .setOnCancelListener(new ExceptionCancelListener(1))
            .create();
    }

    private Dialog createEditDialog()
    {
        // The prefill is fixed when the dialog is created; because the dialog is removed after
        // every outcome, each showDialog(2) creates it again with the current editedException.
        return DialogFactory.createInputDialog(
            this, getString(R.string.settings_editrouteexception), editedException,
            InputType.TYPE_CLASS_PHONE, 0, getString(R.string.settings_editrouteexception_hint))
            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {
                    String address = ((TextView) ((Dialog) dialog).findViewById(R.id.message)).getText().toString();
                    updateRouteException(address);
                    removeDialog(2);
                }
            })
            .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int id)
                {
                    // Cancelling must clear the field, since updateRouteException, which clears it
                    // otherwise, is not called on this path.
                    editedException = null;
                    removeDialog(2);
                }
            })
            .setNeutralButton(R.string.settings_removerouteexception, new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int id)
                {
                    // A null number tells updateRouteException to remove the exception instead of
                    // replacing it.
                    updateRouteException(null);
                    removeDialog(2);
                }
            })
            .setOnCancelListener(new ExceptionCancelListener(2))
            .create();
    }

    /**
     * Handles back-key or outside-touch cancellation the same way as the negative buttons,
     * including clearing editedException for the edit dialog.
     */
    private class ExceptionCancelListener implements DialogInterface.OnCancelListener
    {
        private int dialogId;

        public ExceptionCancelListener(int dialogId)
        {
            this.dialogId = dialogId;
        }

        public void onCancel(DialogInterface dialog)
        {
            if (dialogId == 2)
                editedException = null;
            removeDialog(dialogId);
        }
    }

    private void addRouteException(String number)
    {
        // Empty results, for example from input that normalizes to nothing, are ignored, and a
        // number already in the store is not added again.
        String normalizedNumber = PhoneNumberNormalizer.normalize(number);
        if (!TextUtils.isEmpty(normalizedNumber))
        {
            if (!routeExceptions.contains(normalizedNumber))
            {
                routeExceptions.addException(normalizedNumber);
            }
        }
    }

    private void updateRouteException(String newNumber)
    {
        // The field is read and cleared first, so it is reset on every path, including those that
        // change nothing.
        String oldNumber = editedException;
        editedException = null;
        // Position is -1 when nothing was being edited or the old number is no longer in the
        // store; then neither removal nor replacement happens.
        int position = TextUtils.isEmpty(oldNumber) ? -1 : routeExceptions.indexOf(oldNumber);
        if (position >= 0)
        {
            if (TextUtils.isEmpty(newNumber))
            {
                //"Remove" button pressed -> remove selected exception
                routeExceptions.removeException(position);
            }
            else
            {
                newNumber = PhoneNumberNormalizer.normalize(newNumber);
                // An entry that normalizes to nothing leaves the old exception in place.
                if (TextUtils.isEmpty(newNumber))
                {
                    //invalid number entered -> do nothing
                }
                else
                {
                    routeExceptions.replaceException(position, newNumber);
                }
            }
        }
    }

    /**
     * One list entry per stored exception; clicking it opens the edit dialog for that number.
     */
    private class RouteExceptionPreference extends Preference
    {

        public RouteExceptionPreference(Context context, String number)
        {
            super(context);
            setTitle(number);
        }

        public String getTitleText()
        {
            return getTitle().toString();
        }

        @Override
        protected void onClick()
        {
            // Must be set before showDialog, because the edit dialog reads it when it is created.
            editedException = getTitleText();
            showDialog(2);
        }
    }
}
