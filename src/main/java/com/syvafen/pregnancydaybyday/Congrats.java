package com.syvafen.pregnancydaybyday;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

/**
 * Shown once the due date has passed. Splash opens it again on every resume while the due date
 * stays, so its settings image leads to PrefsActivity, where the date can be changed.
 */
public class Congrats extends Activity {

	// Warning shows the same screen with its own layout.
	int layout = R.layout.congrats;

	ImageView settingsButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layout);

		final ActionBar actionBar = getActionBar();

		actionBar.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.menu_bg));
		getActionBar().hide();

		settingsButton = (ImageView) findViewById(R.id.imageSettingButton);
		settingsButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(v.getContext(), PrefsActivity.class);
				startActivity(i);
			}
		});
	}

}
