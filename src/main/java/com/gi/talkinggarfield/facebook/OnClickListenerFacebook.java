/*
 * Click handler for sharing to Facebook. It fetches the shared FacebookManager and, if no session
 * is valid, logs in with an AutoPostSessionListener so the feed dialog opens once authorization
 * succeeds; otherwise it opens the feed dialog at once with the same post fields.
 */
package com.gi.talkinggarfield.facebook;

import android.app.Activity;
import android.view.View;

public class OnClickListenerFacebook implements View.OnClickListener {
    
    private String appId;
    private Activity actContext;
    private String postLink;
    private String postLinkName;
    private String postPicture;
    private String postCaption;
    private String postDescription;
    
    
    public OnClickListenerFacebook(String appId, Activity actContext, String postLink, String postLinkName, String postPicture, String postCaption, String postDescription){
        this.appId = appId;
        this.actContext = actContext;
        this.postLink = postLink;
        this.postLinkName = postLinkName;
        this.postPicture = postPicture;
        this.postCaption = postCaption;
        this.postDescription = postDescription;
    }
    
    public void onClick(View v) {
        FacebookManager manager;
        // A null appId reuses the id from an earlier FacebookManager.init; some id must have been
        // given by then, because init only creates the Facebook object for a non-null id.
        if (appId == null){
            manager = FacebookManager.getInstance();
        } else {
            manager = FacebookManager.getInstance(appId);
        }
        
        if (!manager.isLoggedIn()) {
            manager.login(actContext, new AutoPostSessionListener(manager, actContext, postLink, postLinkName, postPicture, postCaption, postDescription));
        } else {
            manager.showPostDialog(actContext, postLink, postLinkName, postPicture, postCaption, postDescription, new DefaultDialogListener());
        }
    } 
}
