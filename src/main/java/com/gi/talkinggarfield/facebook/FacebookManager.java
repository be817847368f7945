package com.gi.talkinggarfield.facebook;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

import java.io.IOException;
import java.net.MalformedURLException;

/**
 * Facebook Manager is in charge of managing the lifecycle of the facebook
 * presentation. It also provide utilities method to make it easier for the
 * developer to deal with the facebook stuff.
 * 
 */
public class FacebookManager {
	/**
	 * The app id is static. getInstance() with no argument reuses the last id passed to init.
	 */
	private static String APP_ID = null;
	private Facebook mFacebook;
	private static FacebookManager mManager = null;
	private Handler mHandler;
	private String[] mPermissions;
	private SessionListener mSessionListener = null;

	private FacebookManager()
	{

	}

	/**
	 * Creates the singleton lazily. mFacebook stays null until a non-null id is passed, so one
	 * must be given before any session method is used.
	 */
	public static void init(String appId) {
		if (null == mManager) {
			mManager = new FacebookManager();
		}

		if (appId != null) {
			// The client is rebuilt only when the id changes. A null id keeps the current client.
			if (null == APP_ID || !appId.equals(APP_ID)) {
				APP_ID = appId;
				mManager.mFacebook = new Facebook(APP_ID);
			}
		}
	}

	public static FacebookManager getInstance() {
		return getInstance(APP_ID);
	}

	public static FacebookManager getInstance(String appId) {
		init(appId);
		return mManager;
	}

	/**
	 * Returns a boolean indicating if the active session is valid.
	 * 
	 * @return boolean
	 */
	public boolean isLoggedIn() { 
	    return mFacebook.isSessionValid();
	}

	/**
	 * Logins first to facebook using no permissions.
	 * 
	 * @param activity
	 */
	public void login(Activity activity)
	{
		login(activity, new String[] {}, null);
	}

	/**
	 * Logins first to facebook using no permissions and a listener to be able
	 * to know when the user has finished the authorization process.
	 * 
	 * @param activity
	 * @param sessionListener
	 */
	public void login(Activity activity, SessionListener sessionListener)
	{
		login(activity, new String[] {}, sessionListener);
	}

	/**
	 * Logins first to facebook using the provided list of permissions and
	 * listener.
	 * 
	 * @param activity
	 * @param permissions
	 * @param sessionListener
	 */
	public void login(Activity activity, String[] permissions, SessionListener sessionListener)
	{
		login(activity, permissions, sessionListener, false);
	}
	/**
	 * Login to Facebook
	 * 
	 * @param activity
	 * @param permissions
	 * @param sessionListener
	 * @param forceAuthorize
	 */
	public void login(Activity activity, String[] permissions, SessionListener sessionListener,
			boolean forceAuthorize) {
		// With no listener given, a default SessionListener is used, which only saves the session
		// on success.
		if (null == sessionListener) {
			mSessionListener = new SessionListener(activity);
		} else {
			mSessionListener = sessionListener;
		}

		// Handler() binds to the calling thread's looper. Logout completion posts through it, and
		// it is set only here, so login must run before logout.
		mHandler = new Handler();
		mPermissions = permissions;

		// Listeners are added on every call and are never removed in this class.
		SessionEvents.addAuthListener(mSessionListener);
		SessionEvents.addLogoutListener(mSessionListener);
		// Forcing logs out first so the authorize dialog appears even over a valid session. Logout
		// failures are only printed.
		if (forceAuthorize) {
			try
			{
				mFacebook.logout(activity);
			}
			catch (MalformedURLException e)
			{
				e.printStackTrace();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}

		// With a valid session and no forcing, authorize is skipped, so no login events fire and
		// the listener's onAuthSucceed is not called.
		if (!mFacebook.isSessionValid() || forceAuthorize) {
			mFacebook.authorize(activity, mPermissions, new LoginDialogListener());
		}
	}

	/**
	 * Logout from facebook.
	 * 
	 * @param activity
	 */
	public void logout(Activity activity) {
		// Without a valid session this does nothing, and no logout events are raised.
		if (mFacebook.isSessionValid()) {
			SessionEvents.onLogoutBegin();
			AsyncFacebookRunner asyncRunner = new AsyncFacebookRunner(mFacebook);
			asyncRunner.logout(activity, new LogoutRequestListener());
		}
	}

	/**
	 * Shows the facebook post dialog provided by facebook . 
	 * 
	 * @param context
	 * @param listener
	 */
	public void showPostDialog(Context context, Facebook.DialogListener listener) {
		Bundle parameters = new Bundle();
		showPostDialog(context, parameters, listener);
	}

	/**
	 * Shows the facebook post dialog provided by facebook . 
	 * This method lets the programmer add params to the post dialog.
	 * 
	 * @param context
	 * @param postLink The desired link to be posted 
	 * @param postLinkName
	 * @param postPicture 
	 * @param postCaption
	 * @param postDescription
	 * @param listener
	 */
	public void showPostDialog(Context context, String postLink, String postLinkName,
			String postPicture, String postCaption, String postDescription, Facebook.DialogListener listener) {
		// Null or empty fields are left out. The name is sent only together with a link.
		Bundle parameters = new Bundle();
		if (postLink != null && postLink.length() > 0)
		{
		    if (postLinkName != null && postLinkName.length() > 0)
		        parameters.putString("name", postLinkName);
			parameters.putString("link", postLink);
		}
		if (postPicture != null && postPicture.length() > 0)
			parameters.putString("picture", postPicture);
		if (postCaption != null && postCaption.length() > 0)
			parameters.putString("caption", postCaption);
		if (postDescription != null && postDescription.length() > 0)
			parameters.putString("description", postDescription);
		showPostDialog(context, parameters, listener);
	}

	/**
	 * Shows the facebook post dialog provided by facebook. 
	 * This method lets the programmer add params to the post dialog.
	 * 
	 * @param context
	 * @param parameters Bundle object with the params (description, picture ...) of the post.
	 * @param listener
	 */
	public void showPostDialog(Context context, Bundle parameters, Facebook.DialogListener listener) {
		// A null context makes this a silent no-op. A null bundle or listener is replaced with a
		// default.
		if (null != context) {
			if (null == parameters) {
				parameters = new Bundle();
			}

			if (null == listener) {
				listener = new DefaultDialogListener();
			}
			mFacebook.dialog(context, "feed", parameters, listener);
		}
	}

	/**
	 * The request completes on a background thread. The finish event is posted back to the thread
	 * that called login.
	 */
	private class LogoutRequestListener extends BaseRequestListener {
		public void onComplete(String response, final Object state) {
			// callback should be run in the original thread,
			// not the background thread
			mHandler.post(new Runnable() {
				public void run() {
					SessionEvents.onLogoutFinish();
				}
			});
		}
	}

	/**
	 * Maps login dialog outcomes to SessionEvents. A cancel is reported as a login error with the
	 * text "Login Canceled".
	 */
	private final class LoginDialogListener implements
			com.facebook.android.Facebook.DialogListener {
		public void onComplete(Bundle values) { 
			SessionEvents.onLoginSuccess();
		}

		public void onFacebookError(FacebookError error) {
			SessionEvents.onLoginError(error.getMessage());
		}

		public void onError(DialogError error) {
			SessionEvents.onLoginError(error.getMessage());
		}

		public void onCancel() {
			SessionEvents.onLoginError("Login Canceled");
		}
	}

	/**
	 * Session Listener responsible of saving the session when an authorization
	 * succeeds.
	 * 
	 */
	public class SessionListener implements SessionEvents.AuthListener, SessionEvents.LogoutListener {
		private Context context;
		
		public SessionListener(Context context){
		    this.context = context;
		}

		public void onAuthSucceed() {
			SessionStore.save(mFacebook, context);
		}

		public void onAuthFail(String error) {
		}

		public void onLogoutBegin() {
		}

		public void onLogoutFinish() {
		}
	}

}
