/*
 * Opens InCallScreen and then closes itself at once, so it only hands off to that screen.
 */
package de.zalriza.android.fritzapp.sipua.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class Activity2 extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		Intent intent = new Intent();
		intent.setClass(this, InCallScreen.class);
		// The new-task flag lets InCallScreen be started as its own task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		
		finish();
	}
}
