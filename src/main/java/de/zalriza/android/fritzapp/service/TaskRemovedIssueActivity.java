/*
 * Finishes as soon as it is created, so starting it shows nothing and leaves no screen behind.
 */
package de.zalriza.android.fritzapp.service;

import android.app.Activity;
import android.os.Bundle;

public class TaskRemovedIssueActivity extends Activity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
