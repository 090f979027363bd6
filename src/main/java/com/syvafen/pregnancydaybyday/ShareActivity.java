/*
 * Reads the pregnancy settings from the default shared preferences, turns the stored installation
 * and due dates into day, month and year numbers, and counts whole days between two dates. It also
 * maps a day count to a formatted notification text and capitalizes strings. The date fields are
 * shared state that must be filled in order: ReadAllSettings sets installation_date and dueDate,
 * SplitDates parses them into the int fields, and SubtractDates then works on those numbers.
 * onCreate only does the base Activity setup, so none of these methods runs unless something calls
 * it.
 */
package com.syvafen.pregnancydaybyday;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ShareActivity extends Activity {

	int daysUsed;
	int daysLeft;

	/**
	 * Set by SplitDates from installation_date, which is stored day first; the month counts from
	 * 1.
	 */
	int installedDay;
	int installedMonth;
	int installedYear;

	/**
	 * Set by SplitDates from dueDate, which is stored year first with dots between the parts; the
	 * month counts from 1.
	 */
	int dueDay;
	int dueMonth;
	int dueYear;

	/**
	 * Set by SplitDates from the current Calendar. Unlike the other month fields, todayMonth
	 * counts from 0, so it needs 1 added before it goes to SubtractDates.
	 */
	int todayDay;
	int todayMonth;
	int todayYear;

	/**
	 * Today's date as dd-MM-yyyy text, the same pattern that SplitDates expects in
	 * installation_date.
	 */
	String todaysDate;
	/**
	 * Filled by ReadAllSettings. When a key is absent, each of these holds that method's fallback
	 * text instead of a date or name.
	 */
	String name;
	String bday;
	String dueDate;
	String installation_date;
	String gender;

	ImageView settingsButton;
	TextView textShare;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	
	/**
	 * Picks a string resource by exact day count and fills its format argument with the lowercase
	 * baby text.
	 */
	public String setNotificationString(int Days) {
		// Returned unchanged when Days matches no case, so callers get "x" rather than null.
		String NotificationString = "x";

		// The cases are chosen day counts between 35 and 280, not a continuous range. For example,
		// Days 36 gives notification_36 formatted, while 37 and 38 each have their own case, and
		// 41 falls through to default.
		switch (Days) {
		case 35:
			NotificationString=String.format(getString(R.string.notification_35), getString(R.string.your_baby_lowercase));
			break;
		case 36:
			NotificationString=String.format(getString(R.string.notification_36), getString(R.string.your_baby_lowercase));
			break;
		case 37:
			NotificationString=String.format(getString(R.string.notification_37), getString(R.string.your_baby_lowercase));
			break;
			
		case 38:
			NotificationString=String.format(getString(R.string.notification_38), getString(R.string.your_baby_lowercase));
			break;

		case 39:
			NotificationString=String.format(getString(R.string.notification_39), getString(R.string.your_baby_lowercase));
			break;

		case 40:
			NotificationString=String.format(getString(R.string.notification_40), getString(R.string.your_baby_lowercase));
			break;
			
		case 43:
			NotificationString=String.format(getString(R.string.notification_43), getString(R.string.your_baby_lowercase));
			break;
			
		case 46:
			NotificationString=String.format(getString(R.string.notification_46), getString(R.string.your_baby_lowercase));
			break;
			
		case 49:
			NotificationString=String.format(getString(R.string.notification_49), getString(R.string.your_baby_lowercase));
			break;
			
		case 52:
			NotificationString=String.format(getString(R.string.notification_52), getString(R.string.your_baby_lowercase));
			break;
			
		case 54:
			NotificationString=String.format(getString(R.string.notification_54), getString(R.string.your_baby_lowercase));
			break;
			
		case 57:
			NotificationString=String.format(getString(R.string.notification_57), getString(R.string.your_baby_lowercase));
			break;
			
		case 59:
			NotificationString=String.format(getString(R.string.notification_59), getString(R.string.your_baby_lowercase));
			break;
			
		case 62:
			NotificationString=String.format(getString(R.string.notification_62), getString(R.string.your_baby_lowercase));
			break;
			
		case 63:
			NotificationString=String.format(getString(R.string.notification_63), getString(R.string.your_baby_lowercase));
			break;
			
		case 64:
			NotificationString=String.format(getString(R.string.notification_64), getString(R.string.your_baby_lowercase));
			break;
			
		case 66:
			NotificationString=String.format(getString(R.string.notification_66), getString(R.string.your_baby_lowercase));
			break;
			
		case 69:
			NotificationString=String.format(getString(R.string.notification_69), getString(R.string.your_baby_lowercase));
			break;
			
		case 71:
			NotificationString=String.format(getString(R.string.notification_71), getString(R.string.your_baby_lowercase));
			break;
			
		case 73:
			NotificationString=String.format(getString(R.string.notification_73), getString(R.string.your_baby_lowercase));
			break;
			
		case 75:
			NotificationString=String.format(getString(R.string.notification_75), getString(R.string.your_baby_lowercase));
			break;
			
		case 77:
			NotificationString=String.format(getString(R.string.notification_77), getString(R.string.your_baby_lowercase));
			break;
			
			case 81:
			NotificationString=String.format(getString(R.string.notification_81), getString(R.string.your_baby_lowercase));
			break;
		
		case 84:
			NotificationString=String.format(getString(R.string.notification_87), getString(R.string.your_baby_lowercase));
			break;
			
			case 90:
			NotificationString=String.format(getString(R.string.notification_90), getString(R.string.your_baby_lowercase));
			break;
			
		case 92:
			NotificationString=String.format(getString(R.string.notification_92), getString(R.string.your_baby_lowercase));
			break;
			
		case 94:
			NotificationString=String.format(getString(R.string.notification_94), getString(R.string.your_baby_lowercase));
			break;
		case 96:
			NotificationString=String.format(getString(R.string.notification_96), getString(R.string.your_baby_lowercase));
			break;	
			
		case 98:
			NotificationString=String.format(getString(R.string.notification_98), getString(R.string.your_baby_lowercase));
			break;	
			
		case 102:
			NotificationString=String.format(getString(R.string.notification_102), getString(R.string.your_baby_lowercase));
			break;	
		
		case 106:
			NotificationString=String.format(getString(R.string.notification_106), getString(R.string.your_baby_lowercase));
			break;	
			
		case 110:
			NotificationString=String.format(getString(R.string.notification_110), getString(R.string.your_baby_lowercase));
			break;	
			
		case 114:
			NotificationString=String.format(getString(R.string.notification_114), getString(R.string.your_baby_lowercase));
			break;	
			
		case 118:
			NotificationString=String.format(getString(R.string.notification_118), getString(R.string.your_baby_lowercase));
			break;	
	
		case 122:
			NotificationString=String.format(getString(R.string.notification_122), getString(R.string.your_baby_lowercase));
			break;	
			
		case 128:
			NotificationString=String.format(getString(R.string.notification_128), getString(R.string.your_baby_lowercase));
			break;	
		case 132:
			NotificationString=String.format(getString(R.string.notification_132), getString(R.string.your_baby_lowercase));
			break;	
			
		case 137:
			NotificationString=String.format(getString(R.string.notification_137), getString(R.string.your_baby_lowercase));
			break;	
			
		case 142:
			NotificationString=String.format(getString(R.string.notification_142), getString(R.string.your_baby_lowercase));
			break;	
			
		case 148:
			NotificationString=String.format(getString(R.string.notification_148), getString(R.string.your_baby_lowercase));
			break;	
			
		case 149:
			NotificationString=String.format(getString(R.string.notification_149), getString(R.string.your_baby_lowercase));
			break;	
		case 150:
			NotificationString=String.format(getString(R.string.notification_150), getString(R.string.your_baby_lowercase));
			break;	
		case 151:
			NotificationString=String.format(getString(R.string.notification_151), getString(R.string.your_baby_lowercase));
			break;	
		case 152:
			NotificationString=String.format(getString(R.string.notification_152), getString(R.string.your_baby_lowercase));
			break;	
		case 154:
			NotificationString=String.format(getString(R.string.notification_154), getString(R.string.your_baby_lowercase));
			break;
		case 161:
			NotificationString=String.format(getString(R.string.notification_161), getString(R.string.your_baby_lowercase));
			break;
		case 168:
			NotificationString=String.format(getString(R.string.notification_168), getString(R.string.your_baby_lowercase));
			break;
		case 175:
			NotificationString=String.format(getString(R.string.notification_175), getString(R.string.your_baby_lowercase));
			break;
		case 177:
			NotificationString=String.format(getString(R.string.notification_177), getString(R.string.your_baby_lowercase));
			break;
		case 179:
			NotificationString=String.format(getString(R.string.notification_179), getString(R.string.your_baby_lowercase));
			break;
		case 180:
			NotificationString=String.format(getString(R.string.notification_180), getString(R.string.your_baby_lowercase));
			break;
		case 182:
			NotificationString=String.format(getString(R.string.notification_182), getString(R.string.your_baby_lowercase));
			break;
		case 190:
			NotificationString=String.format(getString(R.string.notification_190), getString(R.string.your_baby_lowercase));
			break;
		case 198:
			NotificationString=String.format(getString(R.string.notification_198), getString(R.string.your_baby_lowercase));
			break;
		case 205:
			NotificationString=String.format(getString(R.string.notification_205), getString(R.string.your_baby_lowercase));
			break;
		case 212:
			NotificationString=String.format(getString(R.string.notification_212), getString(R.string.your_baby_lowercase));
			break;
		case 219:
			NotificationString=String.format(getString(R.string.notification_219), getString(R.string.your_baby_lowercase));
			break;
		case 226:
			NotificationString=String.format(getString(R.string.notification_226), getString(R.string.your_baby_lowercase));
			break;
		case 233:
			NotificationString=String.format(getString(R.string.notification_233), getString(R.string.your_baby_lowercase));
			break;
		case 237:
			NotificationString=String.format(getString(R.string.notification_237), getString(R.string.your_baby_lowercase));
			break;
		case 243:
			NotificationString=String.format(getString(R.string.notification_243), getString(R.string.your_baby_lowercase));
			break;
		case 248:
			NotificationString=String.format(getString(R.string.notification_248), getString(R.string.your_baby_lowercase));
			break;
		case 254:
			NotificationString=String.format(getString(R.string.notification_254), getString(R.string.your_baby_lowercase));
			break;
		case 269:
			NotificationString=String.format(getString(R.string.notification_269), getString(R.string.your_baby_lowercase));
			break;
		case 274:
			NotificationString=String.format(getString(R.string.notification_274), getString(R.string.your_baby_lowercase));
			break;
		case 277:
			NotificationString=String.format(getString(R.string.notification_277), getString(R.string.your_baby_lowercase));
			break;
		case 280:
			NotificationString=String.format(getString(R.string.notification_280), getString(R.string.your_baby_lowercase));
			break;
		
		// Any unlisted count, including zero or a negative one, keeps the "x" from the start.
		default:
			break;
		}

		return NotificationString;

	}
	
	
	/**
	 * Uses the same default preference store that the prefs screen writes to, so the keys here
	 * must match that screen's keys.
	 */
	public void ReadAllSettings() {

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this); 
		name = prefs.getString("name", "Not set");

		bday = prefs.getString("birthday", "Not set");

		dueDate = prefs.getString("duedate", "Not Set");

		prefs.getString("gender", "Not Set");

		// If the key is absent, the fallback text has no dash to split on, so the first parseInt
		// in SplitDates would throw NumberFormatException.
		installation_date = prefs.getString("installation_date", "Note set");

	}
	
	
	/**
	 * Uppercases only the first character with the default locale and leaves the rest as it is; a
	 * null argument throws NullPointerException at length().
	 */
	public String capitalizeFirstLetter(String original) {
		// An empty string returns early, because substring(0, 1) would throw
		// StringIndexOutOfBoundsException on it.
		if (original.length() == 0)
			return original;
		// For example, "baby" gives "B" plus "aby", which is "Baby".
		return original.substring(0, 1).toUpperCase() + original.substring(1);
	}

	/**
	 * Needs ReadAllSettings first: a null installation_date or dueDate throws NullPointerException
	 * at split. Nothing here catches parse errors, so a badly formed date throws to the caller,
	 * and fields parsed before the failure keep their new values.
	 */
	public void SplitDates() {

		Calendar c = Calendar.getInstance();
		// SimpleDateFormat pads day and month to two digits, so todaysDate has the same layout as
		// installation_date.
		SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
		todaysDate = df.format(c.getTime());

		// The parts come in day, month, year order. parseInt accepts leading zeros, so a day
		// written "07" gives 7.
		String[] separated = installation_date.split("-");
		installedDay = Integer.parseInt(separated[0]);
		installedMonth = Integer.parseInt(separated[1]);
		// parseInt rejects whitespace, so a trailing space or newline after the year would throw
		// without trim.
		installedYear = Integer.parseInt(separated[2].trim());

		// split takes a regular expression, in which a bare dot matches any character. Every
		// character would then be a separator, the array would come back empty, and separated2[0]
		// would throw.
		String[] separated2 = dueDate.split("\\.");
		// The due date runs year, month, day, the reverse of the installation date's order.
		dueYear = Integer.parseInt(separated2[0]);
		dueMonth = Integer.parseInt(separated2[1]);
		dueDay = Integer.parseInt(separated2[2].trim());

		todayYear = c.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so March gives 2 here.
		todayMonth = c.get(Calendar.MONTH);
		todayDay = c.get(Calendar.DAY_OF_MONTH);

	}

	/**
	 * Returns the first date minus the second in whole days, so a positive result means the first
	 * date is later. Months count from 1, as in the stored dates, and Calendar.set gets them less 1.
	 */
	public int SubtractDates(int dueDay, int dueMonth, int dueYear,
			int curDay, int curMonth, int curYear) {

		// Both calendars use the default time zone and locale, so the result counts local calendar
		// days.
		Calendar cal1 = Calendar.getInstance();
		Calendar cal2 = Calendar.getInstance();

		// getInstance starts both calendars at the current time of day, and set changes only the
		// date. The two clock parts therefore match to within milliseconds, and the difference is
		// close to a whole number of days, or an hour off across a daylight-saving change.
		cal1.set(curYear, curMonth - 1, curDay);
		// The result is the first date minus the second. A first date 9 days after the second
		// gives 9; swapping the argument groups gives -9.
		cal2.set(dueYear, dueMonth - 1, dueDay);

		// getTimeInMillis recomputes the instant from the fields changed by set, so the values
		// read here reflect the new dates.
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

		// calculate difference in days
		long diffDays = Math.round(diff / (24 * 60 * 60 * 1000.0));

		// Rounding to the nearest day takes up that hour: 1.96 days gives 2, and -1.96 gives -2.
		// parseInt throws NumberFormatException if the count does not fit in an int.
		int returnInt = Integer.parseInt(Long.toString(diffDays));

		// The count fits in an int whenever parseInt above has succeeded, so no truncation happens
		// on return.
		return returnInt;
	}
	
	
	
}
