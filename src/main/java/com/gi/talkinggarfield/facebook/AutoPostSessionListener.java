/*
 * Session listener that, when Facebook authorization succeeds, lets the base listener save the
 * session and then opens the feed dialog with the post fields captured at construction, reporting
 * the dialog's outcome through DefaultDialogListener.
 */
package com.gi.talkinggarfield.facebook;

import android.content.Context;

public class AutoPostSessionListener extends FacebookManager.SessionListener {
    private Context context;
    private FacebookManager facebookManager;
    private String postLink;
    private String postLinkName;
    private String postPicture;
    private String postCaption;
    private String postDescription;
    
    public AutoPostSessionListener(FacebookManager facebookManager, Context context, String postLink, String postLinkName, String postPicture, String postCaption, String postDescription)
    {
        // SessionListener is an inner class of FacebookManager, so this qualified super call binds
        // the given manager as its outer instance; the base onAuthSucceed saves that manager's
        // Facebook session.
        facebookManager.super(context);
        this.facebookManager = facebookManager;
        this.context = context;
        this.postLink = postLink;
        this.postLinkName = postLinkName;
        this.postPicture = postPicture;
        this.postCaption = postCaption;
        this.postDescription = postDescription;
    }

    /**
     * Automatically opens the post dialog when the authorization process is done.
     */
    @Override
    public void onAuthSucceed() {
        super.onAuthSucceed();
        facebookManager.showPostDialog(context, postLink, postLinkName, postPicture, postCaption, postDescription, new DefaultDialogListener());
    }
}
