/*
 * Flips the "auto_demand" preference and keeps separate ring settings per mode. It first saves the
 * current ring volume and ringer mode under keys suffixed with the old flag value, e.g.
 * "volumefalse". It then flips the flag and restores the settings saved under the new value. That
 * order is needed: saving after the flip would overwrite the other mode's settings. Finally it
 * notifies SipCallUi and finishes.
 */
package de.zalriza.android.fritzapp.sipua.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.PreferenceManager;

public class AutoAnswer extends Activity 
{
	AudioManager audioManager;
	
    boolean isAutoDemand()
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        return prefs.getBoolean ( "auto_demand", false ) ;
    }
    
    /**
     * Reads its keys with the current flag value, so it must run after the flag is flipped.
     */
    void restoreAudioState()
    {
    	audioManager.setStreamVolume(AudioManager.STREAM_RING, 1, 0);
    	audioManager.setRingerMode( PreferenceManager.getDefaultSharedPreferences(this).getInt("ringermode"+isAutoDemand(), AudioManager.RINGER_MODE_NORMAL) ) ;
    	// With no saved volume, auto mode takes 4/4 of the maximum and normal mode 3/4, e.g. a
    	// maximum of 7 gives 7 or 21 / 4 = 5.
    	audioManager.setStreamVolume( AudioManager.STREAM_RING,  PreferenceManager.getDefaultSharedPreferences(this).getInt("volume"+isAutoDemand(), (isAutoDemand()? 4 : 3) * audioManager.getStreamMaxVolume(AudioManager.STREAM_RING) / 4), AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_VIBRATE  ) ;
    }
    
    /**
     * Must run before the flag is flipped, so the values are stored under the mode being left.
     */
    void saveAudioState()
    {
    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        android.content.SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("volume"+isAutoDemand(), audioManager.getStreamVolume(AudioManager.STREAM_RING) ) ;
        edit.putInt("ringermode"+isAutoDemand(), audioManager.getRingerMode()) ;
        edit.apply() ;
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        android.content.SharedPreferences.Editor edit = prefs.edit();
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		// save volume and ringer mode
		saveAudioState() ;
		
		// toggle auto answer
		edit.putBoolean("auto_demand", !isAutoDemand() ) ;
		// apply updates the in-memory preferences at once, so restoreAudioState already sees the
		// new flag value.
		edit.apply();
		
		// restore volume and ringer mode
		restoreAudioState() ;
		
		SipCallUi.onAutoAnswerChanged() ;
		finish() ;
	}}
