package com.syvafen.pregnancydaybyday;

/**
 * Shown when the due date is out of range or cannot be read. Like Congrats, its settings image
 * opens PrefsActivity so that the date can be mended.
 */
public class Warning extends Congrats {

	{
		layout = R.layout.warning;
	}

}
