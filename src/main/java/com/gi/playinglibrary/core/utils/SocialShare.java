package com.gi.playinglibrary.core.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * This class will let us share info with social networks (if installed) or other sharing methods like email, etc
 */
public class SocialShare 
{
    //Startactivy request code used to start the share dialog
	public static final int SOCIAL_SHARE_REQUEST_CODE = 1310;
	
	/**
	 * Launch the ACTION_SEND dialog to show the applications that can process this information.
	 * @param context Context that calls the method
	 * @param tituloDialog   Title of the dialog
	 * @param subject Subject of the shared information (it depends of the application that will have selected by the user, if it supports it)
	 * @param extraTxt     The post itself
	 * @param MIMEType   Type of data that will be posted
	 * @param pathObjectToShare Path of the file we want to share 
	 * @param shareFile   Do we want to attach the file to the post?
	 * @param startActivityForResult  Whether to use resultCode as the request code instead of SOCIAL_SHARE_REQUEST_CODE
	 * @param resultCode  Code identifier for the request. 
	 */ 
	public static void share(Activity context,String tituloDialog,String subject,String extraTxt,String MIMEType,String pathObjectToShare,boolean shareFile,boolean startActivityForResult,int resultCode)
	{
		Intent intent = new Intent(Intent.ACTION_SEND);
		// The file is attached only when shareFile is set and a path is given.
		if(shareFile && pathObjectToShare != null)
		{
			intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(pathObjectToShare));
		}
		
		// Null text and subject are sent as empty strings.
		String s = extraTxt == null ? "" : extraTxt;
		intent.putExtra(Intent.EXTRA_SUBJECT, (subject == null ? "" : subject));
		
		intent.putExtra(Intent.EXTRA_TEXT, s);
		intent.setType(MIMEType);
		
		// Both branches start the chooser for a result; the flag only decides which request code
		// is used.
		if(startActivityForResult)
		{
			// tituloDialog must not be null, since new String(null) throws.
			context.startActivityForResult(Intent.createChooser(intent, new String(tituloDialog)), resultCode);			
		}
		else
		{
			context.startActivityForResult(Intent.createChooser(intent, new String(tituloDialog)),SOCIAL_SHARE_REQUEST_CODE);		
		}
		
		
	}
}
