/*
 * Facebook dialog listener that only logs each outcome under the tag "Dialog", also printing the
 * stack trace for the two error callbacks; FacebookManager.showPostDialog falls back to it when
 * given a null listener.
 */
package com.gi.talkinggarfield.facebook;

import android.os.Bundle;
import android.util.Log;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

public class DefaultDialogListener implements Facebook.DialogListener {
    public void onComplete(Bundle values) { 
        Log.d("Dialog", "Complete");
    }

    public void onFacebookError(FacebookError e) {
        Log.d("Dialog", "FacebookError");
        e.printStackTrace();
    }
    
    public void onError(DialogError e) {
        Log.d("Dialog", "Error");
        e.printStackTrace();
    }

    public void onCancel() {
        Log.d("Dialog", "Cancel");
    }
}
