package com.syvafen.pregnancydaybyday;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.KeyEvent;

public class PrefsActivity extends PreferenceActivity {

	
	@Override
	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.prefs);
			//we're using the old-fashioned load method - fed by an XML resource.
			//In this case, we're pointing to R.xml.prefs which we have created. 
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
	
	
	
	//The back key goes to the splash screen instead of closing this screen
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back starts a new Splash on top and returns false without passing the key to super.
            // Every other key gets the default handling.
            Intent i = new Intent(PrefsActivity.this, Splash.class);
            startActivity(i);
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

}
