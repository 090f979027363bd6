package com.syvafen.pregnancydaybyday;

import android.app.ActionBar;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Main screen. It shows the development note for today's day of the pregnancy from ShareActivity's
 * table, keeps it as "last_development" for shareScreen, and opens shareScreen or the settings.
 */
public class MainActivity extends ShareActivity {

	ImageView imageButtonShare;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		final ActionBar actionBar = getActionBar();

		actionBar.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.menu_bg));
		getActionBar().hide();

		// Same date arithmetic as shareScreen. The tables count the days used up, so the due date
		// itself is day 280.
		ReadAllSettings();
		SplitDates();
		daysLeft = SubtractDates(dueDay, dueMonth, dueYear, todayDay,
				todayMonth + 1, todayYear);
		daysUsed = 280 - daysLeft;

		// A day without a note of its own keeps showing the last one stored.
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		String notif = setNotificationString(daysUsed);
		if (!notif.equals("x")) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("last_development", notif);
			editor.commit();
		}

		textShare = (TextView) findViewById(R.id.textShare);
		textShare.setText(capitalizeFirstLetter(prefs.getString(
				"last_development", getString(R.string.no_development))));

		imageButtonShare = (ImageView) findViewById(R.id.imageShareButton);
		imageButtonShare.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(v.getContext(), shareScreen.class);
				startActivity(i);
			}
		});

		settingsButton = (ImageView) findViewById(R.id.imageSettingButton);
		settingsButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(v.getContext(), PrefsActivity.class);
				startActivity(i);
			}
		});
	}

}
