/*
 * Robolectric tests that drive the app the way a user would. Each test fills the default shared
 * preferences, either through settings or directly, then starts Splash or a screen. It checks the
 * intent that screen starts next, the text it shows, or what it stores. route chains these steps:
 * it writes the settings, starts Splash and returns the intent Splash sent, which later tests pass
 * to buildActivity to open the screen Splash chose. next consumes one started intent per call, so
 * calls must follow the order in which the screen started activities.
 */
package com.syvafen.pregnancydaybyday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

/** Each job of the app, started the way the app starts it: Splash first, then the screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

	/**
	 * This is the same default store that the activities read and write, so values committed here
	 * are seen by the next activity that starts.
	 */
	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/** Today plus the given days, in the given pattern. */
	static String date(int days, String pattern) {
		// Calendar.getInstance uses the default time zone, and a negative count goes back in time;
		// for example, date(-10, "dd-MM-yyyy") is ten days ago.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		return new SimpleDateFormat(pattern).format(c.getTime());
	}

	/** Fills the settings as a user does after accepting the agreement the given days ago. */
	static void settings(String dueDate, int installedDaysAgo) {
		// commit writes synchronously, so a Splash started on the next line already sees these
		// values.
		prefs().edit().putBoolean("agreement_accepted", true)
				.putString("installation_date", date(-installedDaysAgo, "dd-MM-yyyy"))
				.putString("name", "Anna").putString("birthday", "1990.01.02")
				.putString("duedate", dueDate).commit();
	}

	/** The due date, as year.month.day, the given days from today. */
	static String due(int days) {
		// For example, due(130) makes daysLeft 130, so the main screen's day is 280 - 130 = 150.
		return date(days, "yyyy.MM.dd");
	}

	static Intent next(Activity activity) {
		// Robolectric removes the intent it returns from the queue, so a second call returns null
		// unless the screen started another activity.
		return shadowOf(activity).getNextStartedActivity();
	}

	static void assertOpens(Class<?> screen, Intent intent) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	/** The intent that Splash starts with these settings, or null when it stays. */
	static Intent route(String dueDate, int installedDaysAgo) {
		settings(dueDate, installedDaysAgo);
		// setupActivity runs the activity through create, start and resume, so any routing Splash
		// does in those steps has already happened.
		return next(Robolectric.setupActivity(Splash.class));
	}

	@Test
	public void agreementUntilAccepted() {
		// With empty preferences, the agreement dialog comes up and nothing is started.
		Splash splash = Robolectric.setupActivity(Splash.class);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(splash.getString(R.string.agreement), shadowOf(dialog).getTitle());
		assertEquals(splash.getString(R.string.agreement_text), shadowOf(dialog).getMessage());
		assertFalse(shadowOf(dialog).isCancelable());
		assertNull(next(splash));

		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs any work posted to the main thread before the stored flags are read.
		ShadowLooper.idleMainLooper();
		assertTrue(prefs().getBoolean("agreement_accepted", false));
		assertEquals(date(0, "dd-MM-yyyy"), prefs().getString("installation_date", null));

		// The dialog is cleared first, so a null on the next line shows that the second Splash
		// opened no new dialog.
		ShadowAlertDialog.reset();
		Robolectric.setupActivity(Splash.class);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void denyClosesSplash() {
		Splash splash = Robolectric.setupActivity(Splash.class);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(splash.isFinishing());
		assertFalse(prefs().getBoolean("agreement_accepted", false));
	}

	@Test
	public void settingsOpenFromSplashAndBackLeadsToSplash() {
		Splash splash = Robolectric.setupActivity(Splash.class);
		click(splash, R.id.imageSettingButton);
		Intent open = next(splash);
		assertOpens(PrefsActivity.class, open);
		// The menu item and the image each start one intent, so each gets its own next call.
		shadowOf(splash).clickMenuItem(R.id.action_settings);
		assertOpens(PrefsActivity.class, next(splash));

		PrefsActivity prefsScreen = Robolectric.buildActivity(PrefsActivity.class, open).setup().get();
		for (String key : new String[] { "name", "birthday", "duedate" }) {
			assertNotNull(key, prefsScreen.findPreference(key));
		}
		// Back returns false here, yet it still starts Splash.
		assertFalse(prefsScreen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertOpens(Splash.class, next(prefsScreen));
	}

	@Test
	public void splashRoutesByDueDate() {
		// Without a birthday, Splash starts nothing.
		prefs().edit().putString("name", "Anna").putString("duedate", due(130)).commit();
		assertNull("birthday unset", next(Robolectric.setupActivity(Splash.class)));

		settings(due(130), 10);
		Splash splash = Robolectric.setupActivity(Splash.class);
		assertOpens(MainActivity.class, next(splash));
		assertNull("opened once", next(splash));
		// The expected routes are as follows: two days past the due date still opens the main
		// screen. Thirty days past opens Congrats when the app was installed ten days ago, but
		// Warning when it was installed today. A date 400 days ahead and a dash-separated date
		// both open Warning.
		assertOpens(MainActivity.class, route(due(-2), 10));
		assertOpens(Congrats.class, route(due(-30), 10));
		assertOpens(Warning.class, route(due(-30), 0));
		assertOpens(Warning.class, route(due(400), 10));
		assertOpens(Warning.class, route("2027-05-20", 0));
	}

	/**
	 * Splash and the main screen count whole days across a month end, and across New York's
	 * spring-forward day, 2027-03-14.
	 */
	@Test
	public void daysCountAcrossMonthEndAndDaylightSaving() {
		settings(due(130), 10);
		Splash splash = Robolectric.setupActivity(Splash.class);
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		TimeZone zone = TimeZone.getDefault();
		// The zone is changed only around these calls, and finally restores it so that later tests
		// run in the original zone.
		TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
		try {
			// The later date comes first and months are 1-based; in 2027, 1 March minus 28
			// February is 1.
			assertEquals(1, splash.SubtractDates(1, 3, 2027, 28, 2, 2027));
			assertEquals(1, main.SubtractDates(1, 3, 2027, 28, 2, 2027));
			// From 13 to 15 March spans the night that loses an hour, and the count is still 2
			// whole days.
			assertEquals(2, splash.SubtractDates(15, 3, 2027, 13, 3, 2027));
			assertEquals(-2, main.SubtractDates(13, 3, 2027, 15, 3, 2027));
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void mainScreenShowsTodaysNoteAndKeepsIt() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class, route(due(130), 10)).setup().get();
		String kept = prefs().getString("last_development", null);
		// With due(130), daysUsed is 150, so the kept note is notification_150 with "your baby"
		// filled in.
		assertEquals(String.format(main.getString(R.string.notification_150), "your baby"), kept);
		// Only the displayed text has its first letter raised; the stored note keeps its lowercase
		// start.
		assertEquals("Y" + kept.substring(1), text(main, R.id.textShare));

		click(main, R.id.imageShareButton);
		assertOpens(shareScreen.class, next(main));
		click(main, R.id.imageSettingButton);
		assertOpens(PrefsActivity.class, next(main));
	}

	@Test
	public void dayWithoutNoteShowsTheLastOneKept() {
		// With due(18), daysUsed is 262, a day the table has no note for, and nothing is kept yet,
		// so the default string is shown.
		settings(due(18), 10);
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		assertEquals(main.getString(R.string.no_development), text(main, R.id.textShare));

		prefs().edit().putString("last_development", "your baby kicks.").commit();
		main = Robolectric.setupActivity(MainActivity.class);
		assertEquals("x", main.setNotificationString(main.daysUsed));
		assertEquals("Your baby kicks.", text(main, R.id.textShare));
		// The stored note stays as written, because only notes from days that have one overwrite
		// it.
		assertEquals("your baby kicks.", prefs().getString("last_development", null));
	}

	@Test
	public void shareScreenSharesTheKeptNote() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class, route(due(130), 10)).setup().get();
		click(main, R.id.imageShareButton);
		shareScreen share = Robolectric.buildActivity(shareScreen.class, next(main)).setup().get();
		String kept = prefs().getString("last_development", null);
		assertEquals("Y" + kept.substring(1), text(share, R.id.textShare));

		click(share, R.id.imageTweetButton);
		Intent tweet = next(share);
		assertEquals(Intent.ACTION_VIEW, tweet.getAction());
		// The tweet link carries the displayed note as its text parameter, with spaces encoded as
		// '+'.
		assertTrue(tweet.getDataString(), tweet.getDataString().contains("text=" + ("Y" + kept.substring(1)).replace(" ", "+")));
		click(share, R.id.buttonHome);
		assertOpens(MainActivity.class, next(share));
	}

	@Test
	public void shareScreenDefaultWithoutNote() {
		settings(due(130), 10);
		shareScreen share = Robolectric.setupActivity(shareScreen.class);
		assertEquals("There is nothing to share!", text(share, R.id.textShare));
	}

	@Test
	public void congratsLeadsToSettings() {
		Activity congrats = Robolectric.buildActivity(Congrats.class, route(due(-30), 10)).setup().get();
		assertShowsAndLeadsToSettings(congrats, R.string.congrats);
	}

	@Test
	public void warningLeadsToSettings() {
		Activity warning = Robolectric.buildActivity(Warning.class, route(due(400), 10)).setup().get();
		assertShowsAndLeadsToSettings(warning, R.string.warning);
	}

	static void assertShowsAndLeadsToSettings(Activity screen, int text) {
		// This searches all text in the window, so the check does not depend on a particular view
		// id.
		assertTrue(shadowOf(screen.getWindow().getDecorView()).innerText().contains(screen.getString(text)));
		click(screen, R.id.imageSettingButton);
		assertOpens(PrefsActivity.class, next(screen));
	}

	@Test
	public void tablesFillTheirLabel() {
		settings(due(130), 10);
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		shareScreen share = Robolectric.setupActivity(shareScreen.class);
		// The main screen fills the label with "your baby" and the share screen with "my baby";
		// for day 84 the share table returns notification_87.
		assertEquals(String.format(main.getString(R.string.notification_35), "your baby"), main.setNotificationString(35));
		assertEquals(String.format(main.getString(R.string.notification_87), "my baby"), share.setNotificationString(84));
		assertEquals("x", main.setNotificationString(41));
		// Where the main table returns "x", the share table returns a sentence starting "There is
		// nothing", as day 0 shows.
		assertEquals("There is nothing to share at the moment.", share.setNotificationString(0));
		// The loop runs past day 280 and checks that the two tables agree on every day without a
		// note.
		for (int day = 1; day <= 300; day++) {
			String mine = share.setNotificationString(day);
			assertEquals(main.setNotificationString(day).equals("x"), mine.startsWith("There is nothing"));
			assertTrue(day + ": " + mine, mine.startsWith("my baby ") || mine.startsWith("There is nothing"));
		}
	}
}
