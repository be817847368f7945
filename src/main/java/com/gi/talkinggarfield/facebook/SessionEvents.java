/*
 * Broadcasts sign-in results and sign-out progress to listeners held in two process-wide lists.
 * Callers register listeners once. Whatever code drives the session then calls the on* methods,
 * which notify each listener of the matching kind synchronously, in the order it was added.
 */
package com.gi.talkinggarfield.facebook;

import java.util.LinkedList;

/** The sign-in and sign-out events and the listeners that hear them. */
public class SessionEvents {

	/**
	 * Static lists are shared by every caller in the process. Adding the same listener twice makes
	 * it hear each event twice.
	 */
	private static LinkedList<AuthListener> mAuthListeners = new LinkedList<AuthListener>();
	private static LinkedList<LogoutListener> mLogoutListeners = new LinkedList<LogoutListener>();

	public static void addAuthListener(AuthListener listener) {
		mAuthListeners.add(listener);
	}

	public static void addLogoutListener(LogoutListener listener) {
		mLogoutListeners.add(listener);
	}

	/**
	 * Runs on the caller's thread, so any listener that touches views must be notified from the
	 * main thread.
	 */
	public static void onLoginSuccess() {
		for (AuthListener listener : mAuthListeners) {
			listener.onAuthSucceed();
		}
	}

	public static void onLoginError(String error) {
		for (AuthListener listener : mAuthListeners) {
			listener.onAuthFail(error);
		}
	}

	public static void onLogoutBegin() {
		for (LogoutListener l : mLogoutListeners) {
			l.onLogoutBegin();
		}
	}

	public static void onLogoutFinish() {
		for (LogoutListener l : mLogoutListeners) {
			l.onLogoutFinish();
		}
	}

	public static interface AuthListener {
		public void onAuthSucceed();

		public void onAuthFail(String error);
	}

	public static interface LogoutListener {
		public void onLogoutBegin();

		public void onLogoutFinish();
	}

}
