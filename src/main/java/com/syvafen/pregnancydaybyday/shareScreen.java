/*
 * Shows a share screen with the last stored development message and lets the user post it as a
 * tweet or return to the main screen. onCreate first loads the default shared preferences into
 * fields through ReadAllSettings. SplitDates then parses those stored date strings and today's
 * date into integer fields, and SubtractDates turns them into a day count, so this call order
 * matters. The message shown comes from the "last_development" preference, capitalized. The same
 * text, with spaces turned into plus signs and a link appended, becomes the query of the tweet URL
 * that the share button opens.
 */
package com.syvafen.pregnancydaybyday;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class shareScreen extends Activity {
	ImageView imageButtonShare;
	ImageView imageHomeButton;

	String bday;String name;String dueDate;
	String gender;

	TextView setShare;
	String notif;
	
	int daysUsed;
	int daysLeft;
	
	/**
	 * Due date parts, filled by SplitDates from the "year.month.day" preference; dueMonth is
	 * 1-based as stored.
	 */
	int dueYear;
	int dueMonth;
	int dueDay;
	
	/**
	 * Today's date from Calendar; todayMonth is 0-based, unlike the months parsed from text.
	 */
	int todayYear;
	int todayMonth;
	int todayDay;
	
	String todaysDate;
	String installation_date;
	
	/**
	 * Installation date parts, filled by SplitDates from the "day-month-year" preference.
	 */
	int installedYear;
	int installedMonth;
	int installedDay;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share);
		
		// getActionBar returns null when the theme has no action bar, and the next line would then
		// throw; the bar is styled and then hidden.
		ActionBar ar = getActionBar();
		ar.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_bg));
		getActionBar().hide();
		// ReadAllSettings must run before SplitDates, which parses the strings it loads;
		// SplitDates throws NumberFormatException if a date key is unset and only its default text
		// is present.
		ReadAllSettings();
		SplitDates();
		// Calendar months from todayMonth are 0-based, while dueMonth is parsed from the stored
		// text as written. Adding 1 here puts today on the 1-based scale that SubtractDates takes.
		daysLeft = SubtractDates(dueDay,dueMonth,dueYear,todayDay,todayMonth+1,todayYear);

		// The displayed text is the stored message, not the output of setNotificationString;
		// capitalizing changes only its first character.
		notif = displaySharedPreferences();
		notif = capitalizeFirstLetter(notif);
		
		setShare = (TextView) findViewById(R.id.textShare);
		setShare.setText(notif);
		
		
		// Spaces become '+', the form a URL query uses for a space, so the message stays one text
		// parameter; the link follows after a literal space.
		String tweet = notif.replace(" ", "+")+" "+"http://goo.gl/R8pfYi";
		
		
		imageButtonShare  = (ImageView) findViewById(R.id.imageTweetButton);
		imageButtonShare.setOnClickListener(new View.OnClickListener() {  
			@Override
            public void onClick(View v) {
				// ACTION_VIEW hands the URL to a browser or an app that handles the link;
				// startActivity throws ActivityNotFoundException if no such app exists.
				String url = "https://twitter.com/intent/tweet?source=webclient&text=" +tweet;
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);
            }
		});
		
		imageHomeButton  = (ImageView) findViewById(R.id.buttonHome);
		imageHomeButton.setOnClickListener(new View.OnClickListener() {  
			@Override
            public void onClick(View v) {
				// Starts a new MainActivity on top of this one without finishing this screen, so
				// Back returns here.
				Intent i = new Intent(v.getContext(), MainActivity.class);
				startActivity(i);
            }
		});
		
	}
	
	/**
	 * Uppercases only the first character, using the default locale; an empty string comes back
	 * unchanged and null throws NullPointerException.
	 */
	public String capitalizeFirstLetter(String original){
		if(original.length() == 0){
			return original;
		}
		else{
			return original.substring(0, 1).toUpperCase() + original.substring(1);
		}
	}
	
	//IN: integer value representing how many days have used up
	//OUT: String value corresponding to the correct notification string
    public String setNotificationString (int daysUsed){
    	
    	// Returned for any day count that has no case, including zero, negatives and counts above
    	// 280.
    	String notif = "There is nothing to share at the moment.";
    	
    	// Only the listed day counts have messages; each fills its resource's format argument with
    	// the lowercase baby text, so 40 formats notification_40.
    	switch (daysUsed){
    	case 35: notif = String.format(getString(R.string.notification_35), getString(R.string.my_baby_lowercase)); break;
		case 36: notif = String.format(getString(R.string.notification_36), getString(R.string.my_baby_lowercase)); break;
		case 37: notif = String.format(getString(R.string.notification_37), getString(R.string.my_baby_lowercase)); break;
		case 38: notif = String.format(getString(R.string.notification_38), getString(R.string.my_baby_lowercase)); break;
		case 39: notif = String.format(getString(R.string.notification_39), getString(R.string.my_baby_lowercase)); break;
		case 40: notif = String.format(getString(R.string.notification_40), getString(R.string.my_baby_lowercase)); break;
		case 43: notif = String.format(getString(R.string.notification_43), getString(R.string.my_baby_lowercase)); break;
		case 46: notif = String.format(getString(R.string.notification_46), getString(R.string.my_baby_lowercase)); break;
		case 49: notif = String.format(getString(R.string.notification_49), getString(R.string.my_baby_lowercase)); break;
		case 52: notif = String.format(getString(R.string.notification_52), getString(R.string.my_baby_lowercase)); break;
		case 54: notif = String.format(getString(R.string.notification_54), getString(R.string.my_baby_lowercase)); break;
		case 57: notif = String.format(getString(R.string.notification_57), getString(R.string.my_baby_lowercase)); break;
		case 59: notif = String.format(getString(R.string.notification_59), getString(R.string.my_baby_lowercase)); break;
		case 62: notif = String.format(getString(R.string.notification_62), getString(R.string.my_baby_lowercase)); break;
		case 63: notif = String.format(getString(R.string.notification_63), getString(R.string.my_baby_lowercase)); break;
		case 64: notif = String.format(getString(R.string.notification_64), getString(R.string.my_baby_lowercase)); break;
		case 66: notif = String.format(getString(R.string.notification_66), getString(R.string.my_baby_lowercase)); break;
		case 69: notif = String.format(getString(R.string.notification_69), getString(R.string.my_baby_lowercase)); break;
		case 71: notif = String.format(getString(R.string.notification_71), getString(R.string.my_baby_lowercase)); break; 
		case 73: notif = String.format(getString(R.string.notification_73), getString(R.string.my_baby_lowercase)); break;
		case 75: notif = String.format(getString(R.string.notification_75), getString(R.string.my_baby_lowercase)); break;
		case 77: notif = String.format(getString(R.string.notification_77), getString(R.string.my_baby_lowercase)); break;
		case 81: notif = String.format(getString(R.string.notification_81), getString(R.string.my_baby_lowercase)); break;
		case 84: notif = String.format(getString(R.string.notification_87), getString(R.string.my_baby_lowercase)); break;
		case 90: notif = String.format(getString(R.string.notification_90), getString(R.string.my_baby_lowercase)); break;
		case 92: notif = String.format(getString(R.string.notification_92), getString(R.string.my_baby_lowercase)); break;
		case 94: notif = String.format(getString(R.string.notification_94), getString(R.string.my_baby_lowercase)); break;
		case 96: notif = String.format(getString(R.string.notification_96), getString(R.string.my_baby_lowercase)); break;
		case 98: notif = String.format(getString(R.string.notification_98), getString(R.string.my_baby_lowercase)); break;
		case 102: notif = String.format(getString(R.string.notification_102), getString(R.string.my_baby_lowercase)); break;
		case 106: notif = String.format(getString(R.string.notification_106), getString(R.string.my_baby_lowercase)); break;
		case 110: notif = String.format(getString(R.string.notification_110), getString(R.string.my_baby_lowercase)); break;
		case 114: notif = String.format(getString(R.string.notification_114), getString(R.string.my_baby_lowercase)); break;
		case 118: notif = String.format(getString(R.string.notification_118), getString(R.string.my_baby_lowercase)); break;
		case 122: notif = String.format(getString(R.string.notification_122), getString(R.string.my_baby_lowercase)); break;
		case 128: notif = String.format(getString(R.string.notification_128), getString(R.string.my_baby_lowercase)); break;
		case 132: notif = String.format(getString(R.string.notification_132), getString(R.string.my_baby_lowercase)); break;
		case 137: notif = String.format(getString(R.string.notification_137), getString(R.string.my_baby_lowercase)); break;
		case 142: notif = String.format(getString(R.string.notification_142), getString(R.string.my_baby_lowercase)); break;
		case 148: notif = String.format(getString(R.string.notification_148), getString(R.string.my_baby_lowercase)); break;
		case 149: notif = String.format(getString(R.string.notification_149), getString(R.string.my_baby_lowercase)); break;
		case 150: notif = String.format(getString(R.string.notification_150), getString(R.string.my_baby_lowercase)); break;
		case 151: notif = String.format(getString(R.string.notification_151), getString(R.string.my_baby_lowercase)); break;
		case 152: notif = String.format(getString(R.string.notification_152), getString(R.string.my_baby_lowercase)); break;
		case 154: notif = String.format(getString(R.string.notification_154), getString(R.string.my_baby_lowercase)); break;
		case 161: notif = String.format(getString(R.string.notification_161), getString(R.string.my_baby_lowercase)); break;
		case 168: notif = String.format(getString(R.string.notification_168), getString(R.string.my_baby_lowercase)); break;
		case 175: notif = String.format(getString(R.string.notification_175), getString(R.string.my_baby_lowercase)); break;
		case 177: notif = String.format(getString(R.string.notification_177), getString(R.string.my_baby_lowercase)); break;
		case 179: notif = String.format(getString(R.string.notification_179), getString(R.string.my_baby_lowercase)); break;
		case 180: notif = String.format(getString(R.string.notification_180), getString(R.string.my_baby_lowercase)); break;
		case 182: notif = String.format(getString(R.string.notification_182), getString(R.string.my_baby_lowercase)); break;
		case 190: notif = String.format(getString(R.string.notification_190), getString(R.string.my_baby_lowercase)); break;
		case 198: notif = String.format(getString(R.string.notification_198), getString(R.string.my_baby_lowercase)); break;
		case 205: notif = String.format(getString(R.string.notification_205), getString(R.string.my_baby_lowercase)); break;
		case 212: notif = String.format(getString(R.string.notification_212), getString(R.string.my_baby_lowercase)); break;
		case 219: notif = String.format(getString(R.string.notification_219), getString(R.string.my_baby_lowercase)); break;
		case 226: notif = String.format(getString(R.string.notification_226), getString(R.string.my_baby_lowercase)); break;
		case 233: notif = String.format(getString(R.string.notification_233), getString(R.string.my_baby_lowercase)); break;
		case 237: notif = String.format(getString(R.string.notification_237), getString(R.string.my_baby_lowercase)); break;
		case 243: notif = String.format(getString(R.string.notification_243), getString(R.string.my_baby_lowercase)); break;
		case 248: notif = String.format(getString(R.string.notification_248), getString(R.string.my_baby_lowercase)); break;
		case 254: notif = String.format(getString(R.string.notification_254), getString(R.string.my_baby_lowercase)); break;
		case 269: notif = String.format(getString(R.string.notification_269), getString(R.string.my_baby_lowercase)); break;
		case 274: notif = String.format(getString(R.string.notification_274), getString(R.string.my_baby_lowercase)); break;
		case 277: notif = String.format(getString(R.string.notification_277), getString(R.string.my_baby_lowercase)); break;
		case 280: notif = String.format(getString(R.string.notification_280), getString(R.string.my_baby_lowercase)); break;
    	}
    	
    	return notif;
    }
	
	// Read all information pertaining to the user, except for baby's sex
	public void ReadAllSettings()
    {    
    	
        // Read all the current and default information from the default shared preferences
        SharedPreferences SP = PreferenceManager.getDefaultSharedPreferences(this);
    	// Each key falls back to plain default text when unset; those defaults are not dates, so
    	// SplitDates cannot parse them.
    	name = SP.getString("name", "Not set");
    	bday = SP.getString("birthday", "Not set");
    	dueDate = SP.getString("duedate", "Not Set");
    	SP.getString("gender", "Not Set");
    	installation_date = SP.getString("installation_date", "Note set");

    }
	
	public void SplitDates(){

		String date;
		// One Calendar supplies both the formatted text and the numeric fields, so they describe
		// the same moment.
		Calendar c = Calendar.getInstance();
		
		SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
		date = df.format(c.getTime());
		
		// The installation date is split on '-' into day, month and year in that order; trim drops
		// whitespace after the year.
		String[] separated = installation_date.split("-");

		installedDay = Integer.parseInt(separated[0]);
		installedMonth = Integer.parseInt(separated[1]);
		installedYear = Integer.parseInt(separated[2].trim());
		
		// split takes a regular expression, so the dot is escaped; an unescaped "." matches every
		// character and leaves no fields. The due date order is year, month, day.
		String[] separated2 = dueDate.split("\\.");
		dueYear = Integer.parseInt(separated2[0]);
		dueMonth = Integer.parseInt(separated2[1]);
		dueDay = Integer.parseInt(separated2[2].trim());
		
		// Calendar.MONTH counts from 0, so todayMonth is one less than the month as written;
		// onCreate adds 1 before subtracting.
		todayYear = c.get(c.YEAR);
		todayMonth = c.get(c.MONTH);
		todayDay = c.get(c.DAY_OF_MONTH);
		
		// Keeps today as dd-MM-yyyy text, the same layout the installation date is parsed with.
		todaysDate = date;
		
	}
	
	/**
	 * Returns the due date minus the current date in whole days. Months count from 1, as in the
	 * stored dates.
	 */
	public int SubtractDates(int dueDay, int dueMonth, int dueYear, int curDay, int curMonth, int curYear){

		// Both calendars start at the current time of day; set replaces only year, month and day,
		// so the two instants share almost the same clock time and differ by close to whole days.
		Calendar cal1 = Calendar.getInstance();
		Calendar cal2= Calendar.getInstance();
		
		// Each month is reduced by 1 because Calendar counts months from 0.
		cal1.set(curYear, curMonth - 1, curDay);
		cal2.set(dueYear,dueMonth - 1, dueDay);
		
		long milis1 = cal1.getTimeInMillis();
		long milis2 = cal2.getTimeInMillis();
		// Positive when the due date is later than the current date. Across a change to
		// daylight-saving time one calendar day is 23 hours, 82,800,000 ms, which divided by
		// 86,400,000 gives 0.958 and rounds to 1.
		long diff = milis2 - milis1;
		long diffSeconds = diff / 1000;
		long diffMinutes = diff / (60 * 1000);
		long diffHours = diff / (60 * 60 * 1000);
		
	
		// Rounded to the nearest day, as a daylight-saving change adds or removes an hour. A due
		// date in the past gives a negative count.
		long diffDays = Math.round(diff / (24 * 60 * 60 * 1000.0));
		
		// Going through text throws NumberFormatException if the count is outside the int range.
		int daysRemaining = Integer.parseInt(Long.toString(diffDays));
		return daysRemaining;
		
	}
	
	private String displaySharedPreferences() {
	    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
	    // Gives the stored "last_development" message, or the default sentence when that key has
	    // never been written.
	    String SharedString = prefs.getString("last_development", "There is nothing to share!");
	    return SharedString;
	}
	
	
}
