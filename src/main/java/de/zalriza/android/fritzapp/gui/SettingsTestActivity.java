/*
 * Builds a test settings screen of four persistent checkboxes stored in the default shared
 * preferences under "test_nohttps", "auto_on", "auto_ondemand" and "test_loopback". The static
 * getters read two of these keys with the same false defaults as the checkboxes. The "auto_on" and
 * "auto_ondemand" boxes exclude each other: checking one unchecks the other through their change
 * listeners.
 */
package de.zalriza.android.fritzapp.gui;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.widget.ListView;

import de.zalriza.android.fritzapp.FonApplication;
import de.zalriza.android.fritzapp.R;
import de.zalriza.android.fritzapp.util.ActionBarHelper;

public class SettingsTestActivity extends PreferenceActivity
{
    public static boolean isNoHttps()
    {
        // Defaults to false, matching the checkbox default, so an unset preference reads as
        // unchecked.
        return PreferenceManager.getDefaultSharedPreferences(FonApplication.getContext()).getBoolean("test_nohttps", false);
    }

    public static boolean isLoopbackEnabled()
    {
        return PreferenceManager.getDefaultSharedPreferences(FonApplication.getContext()).getBoolean("test_loopback", false);
    }

    public static void applyTestSettings(boolean activity)
    {
    }

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.settings);

        ListView listView = (ListView) findViewById(android.R.id.list);
        listView.setSelector(R.drawable.list_selector_background);

        PreferenceScreen $preferenceScreen = createTestPreferences(savedInstanceState);
        // Persistent, so each checkbox with a key saves its state to the default shared
        // preferences that the static getters read.
        $preferenceScreen.setPersistent(true);
        $preferenceScreen.bind(listView);
        listView.setAdapter($preferenceScreen.getRootAdapter());
        setPreferenceScreen($preferenceScreen);

        ActionBarHelper.setTitle(this, R.string.settings_test);

    }

    private PreferenceScreen createTestPreferences(Bundle savedInstanceState)
    {
        PreferenceScreen $preferenceScreen = getPreferenceManager().createPreferenceScreen(this);

        CheckBoxPreference $no_https = new CheckBoxPreference(this);
        $no_https.setKey("test_nohttps");
        $no_https.setDefaultValue(false);
        $no_https.setTitle(R.string.settings_test_nohttps);
        $no_https.setSummary(R.string.settings_test_nohttps2);
        $preferenceScreen.addPreference($no_https);

        final CheckBoxPreference $autoOn = new CheckBoxPreference(this);
        $autoOn.setKey("auto_on");
        $autoOn.setDefaultValue(false);
        $autoOn.setTitle(R.string.settings_test_autonow);
        $autoOn.setSummary(R.string.settings_test_autonow2);
        $preferenceScreen.addPreference($autoOn);

        final CheckBoxPreference $autoDelayed = new CheckBoxPreference(this);
        $autoDelayed.setKey("auto_ondemand");
        $autoDelayed.setDefaultValue(false);
        $autoDelayed.setTitle(R.string.settings_test_autodelayed);
        $autoDelayed.setSummary(R.string.settings_test_autodelayed2);
        $preferenceScreen.addPreference($autoDelayed);


        $autoOn.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener()
        {
            public boolean onPreferenceChange(Preference preference, Object newValue)
            {
                boolean newState = (Boolean) newValue;
                // Example: with "auto_ondemand" checked, checking "auto_on" gives newValue true,
                // so the other box is unchecked and stores false.
                if (newState && $autoDelayed.isChecked())
                {
                    $autoDelayed.setChecked(false);
                }
                // Returning true accepts the change, so the clicked box stores its new value.
                // Calling setChecked from code does not run the other box's change listener, so
                // the two listeners do not trigger each other.
                return true;
            }
        });
        $autoDelayed.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener()
        {
            public boolean onPreferenceChange(Preference preference, Object newValue)
            {
                boolean newState = (Boolean) newValue;
                if (newState && $autoOn.isChecked())
                {
                    // Mirror of the rule above: checking the on-demand option clears the immediate
                    // one.
                    $autoOn.setChecked(false);
                }
                return true;
            }
        });

        final CheckBoxPreference $audioLoopback = new CheckBoxPreference(this);
        // The key is the one isLoopbackEnabled reads.
        $audioLoopback.setKey("test_loopback");
        $audioLoopback.setDefaultValue(false);
        $audioLoopback.setTitle(R.string.settings_test_audioloopback);
        $audioLoopback.setSummary(R.string.settings_test_audioloopback2);
        $preferenceScreen.addPreference($audioLoopback);

        return $preferenceScreen;
    }
}
