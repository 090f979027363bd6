package com.syvafen.pregnancydaybyday;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Entry screen. It shows the agreement on first use and, once the settings are filled in, opens
 * MainActivity, Congrats or Warning based on the due date.
 */
public class Splash extends Activity {

	int daysUsed;
	int daysLeft;

	int installedDay;
	int installedMonth;
	int installedYear;

	int dueDay;
	int dueMonth;
	int dueYear;

	int todayDay;
	int todayMonth;
	int todayYear;

	String todaysDate;
	String name;
	String bday;
	String dueDate;
	String installation_date;
	String gender;

	boolean agreement_accepted;

	ImageView settingsButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);

		final ActionBar actionBar = getActionBar();

		actionBar.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.menu_bg));
		getActionBar().hide();

		// agreement_accepted must be loaded before the check below, or it stays false and the
		// agreement is shown on every start.
		loadSavedPreferences();
		daysUsed = 0;
		// The dialog does not block, so Engine runs from onResume right away, before Accept has
		// stored installation_date.
		if (agreement_accepted == false) {
			ShowAgreement();
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main_activity_actions, menu);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle presses on the action bar items
		switch (item.getItemId()) {
		case R.id.action_settings:
			Intent i = new Intent(this, PrefsActivity.class);
			startActivity(i);
			return true;

		default:
			return false;
		}
	}

	private void loadSavedPreferences() {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(this);

		agreement_accepted = sharedPreferences.getBoolean(
				"agreement_accepted", false);

	}

	/**
	 * commit writes synchronously before returning, so a read right after sees the new value.
	 */
	private void savePreferences(String key, Boolean value) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(key, value);
		editor.commit();

	}

	private void savePreferences(String key, String value) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, value);
		editor.commit();

	}

	/**
	 * Because setCancelable(false) is set, back or an outside tap cannot dismiss it; only Accept
	 * or Deny closes it.
	 */
	private void ShowAgreement() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

		alertDialogBuilder.setTitle(R.string.agreement);

		// set dialog message
		alertDialogBuilder
				.setMessage(R.string.agreement_text)
				.setCancelable(false)
				.setPositiveButton("Accept",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// if this button is clicked, update the
								// "agreement_accepted" preference.
								// If this is true, lets us know that the user
								// has accepted the Agreement.
								Calendar c = Calendar.getInstance();
								// This must stay "dd-MM-yyyy", because SplitDates splits
								// installation_date on "-" in day, month, year order.
								SimpleDateFormat df = new SimpleDateFormat(
										"dd-MM-yyyy");
								installation_date = df.format(c.getTime());
								savePreferences("agreement_accepted", true);
								savePreferences("installation_date",
										installation_date);

							}
						})
				.setNegativeButton("Deny",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// if this button is clicked, kill the app.
								Splash.this.finish();
								dialog.cancel();
							}
						});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
		alertDialog.show();
	}

	/**
	 * "Not set" and "0-0-0" are the values Engine treats as unset. Changing either default here
	 * requires changing the check in Engine.
	 */
	public void ReadAllSettings() {

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this); // Hooks up to the preferences.
		name = prefs.getString("name", "Not set");

		bday = prefs.getString("birthday", "0-0-0");

		dueDate = prefs.getString("duedate", "0-0-0");

		installation_date = prefs.getString("installation_date", "0-0-0");

	}

	public void Engine() {
		ReadAllSettings();

		// installation_date is not checked here. If it cannot be parsed, SplitDates opens Warning
		// instead.
		if (!name.equals("Not set") && !bday.equals("0-0-0")
				&& !dueDate.equals("0-0-0")) {

			if (!SplitDates()) {
				return;
			}
			daysUsed = 0;
			// Today's month gets +1 so it is on the parsed strings' scale. daysUsed is today minus
			// installation, and daysLeft is due minus today.
			daysUsed = SubtractDates(todayDay, todayMonth + 1, todayYear,
					installedDay, installedMonth, installedYear);

			daysLeft = SubtractDates(dueDay, dueMonth, dueYear, todayDay,
					todayMonth + 1, todayYear);

			// Branch order matters. A daysLeft of 0 to 280 or -1 to -5 opens MainActivity. At -6
			// or below with daysUsed over 3, Congrats opens, for example -10 with 5 used.
			// Everything else that reaches Warning is daysLeft above 280 or at most -6 with 3 or
			// fewer days used.
			if ((daysLeft <= 280) && (daysLeft > -6)) {
				Intent i = new Intent(this, MainActivity.class);
				startActivity(i);
			} else if ((daysUsed > 3) && (daysLeft < 1)) {
				Intent i = new Intent(this, Congrats.class);
				startActivity(i);
			} else if ((daysLeft > 263) || (daysLeft < 1)) {
				Intent i = new Intent(this, Warning.class);
				startActivity(i);
			}
		}

		settingsButton = (ImageView) findViewById(R.id.imageSettingButton);
		// Engine runs on every onResume. Each call replaces the previous listener, so only one is
		// ever attached.
		settingsButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(v.getContext(), PrefsActivity.class);
				startActivity(i);
			}
		});

	}

	@Override
	public void onResume() {
		super.onResume();
		Engine();
	}

	public boolean SplitDates() {

		Calendar c = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
		todaysDate = df.format(c.getTime());

		String[] separated = installation_date.split("-");
		// Any parse or split failure opens Warning and returns false, so that Engine routes no
		// further on the fields' old values.
		try {
			installedDay = Integer.parseInt(separated[0]);
			installedMonth = Integer.parseInt(separated[1]);
			installedYear = Integer.parseInt(separated[2].trim());

			String[] separated2 = dueDate.split("\\.");
			dueYear = Integer.parseInt(separated2[0]);
			dueMonth = Integer.parseInt(separated2[1]);
			dueDay = Integer.parseInt(separated2[2].trim());

		} catch (Exception e) {

			Intent i = new Intent(this, Warning.class);
			startActivity(i);
			return false;

		}

		todayYear = c.get(Calendar.YEAR);
		todayMonth = c.get(Calendar.MONTH);
		todayDay = c.get(Calendar.DAY_OF_MONTH);
		return true;

	}

	/**
	 * Same arithmetic as ShareActivity.SubtractDates: the first date minus the second in whole
	 * days, rounded to the nearest day. Months count from 1, as in the stored dates.
	 */
	public int SubtractDates(int dueDay, int dueMonth, int dueYear,
			int curDay, int curMonth, int curYear) {

		Calendar cal1 = Calendar.getInstance();
		Calendar cal2 = Calendar.getInstance();

		cal1.set(curYear, curMonth - 1, curDay);
		cal2.set(dueYear, dueMonth - 1, dueDay);

		long milis1 = cal1.getTimeInMillis();
		long milis2 = cal2.getTimeInMillis();

		// calculate difference in milliseconds
		long diff = milis2 - milis1;

		// calculate difference in seconds
		long diffSeconds = diff / 1000;

		// calculate difference in minutes
		long diffMinutes = diff / (60 * 1000);

		// calculate difference in hours
		long diffHours = diff / (60 * 60 * 1000);

		// calculate difference in days, rounded, as a daylight-saving change adds or removes an hour
		long diffDays = Math.round(diff / (24 * 60 * 60 * 1000.0));

		int returnInt = Integer.parseInt(Long.toString(diffDays));

		return returnInt;
	}

}
