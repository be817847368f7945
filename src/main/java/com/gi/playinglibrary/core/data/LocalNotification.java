package com.gi.playinglibrary.core.data;

/**
 * The reminder notification of the config ("localNotification"): shown {@code days} after a launch
 * when {@code active}.
 */
public class LocalNotification {

	private boolean active;
	private int days;
	private String ticker;
	private String title;
	private String text;

	public boolean getActive() {
		return active;
	}

	public int getDays() {
		return days;
	}

	public String getTicker() {
		return ticker;
	}

	public String getTitle() {
		return title;
	}

	public String getText() {
		return text;
	}
}
