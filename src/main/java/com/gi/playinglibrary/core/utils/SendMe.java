/*
 * Activity that shows a photo from PATHGARFIELD, rotated and sometimes mirrored, beside a card
 * image from PATH, with one button to share a snapshot of the layout and one to close. The intent
 * extras carry both paths, the orientation, device flags and a camera value, which together choose
 * the rotation, mirroring and locked screen orientation. onSaveInstanceState copies those extras
 * into the bundle, and onCreate rebuilds an intent from that bundle when the activity is
 * recreated. Ad and market-text switches come from a nested "playing_extras" bundle and default to
 * false.
 */
package com.gi.playinglibrary.core.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gi.adslibrary.AdsManager;
import com.gi.playinglibrary.R;
import com.gi.playinglibrary.core.constants.PlayingConstants;

import java.io.IOException;

public class SendMe extends Activity {
	
	// URL application in Android Market
	protected static final String DIRECCION_MARKET = "";
	
	private ImageView garfieldSend; 
	private ImageView card;
	private Bitmap rotatedBMP, garfieldBmp,cardBmp; 
	/**
	 * A value of 1 selects the 270-degree rotation and the mirror in onCreate.
	 */
	private int camera;   
	private FrameLayout enviable, buttons;
	private LinearLayout buttonsLand;
	/**
	 * Read from the extras in onCreate; they pick the rotation and whether the photo is mirrored.
	 */
	private boolean isKindle7HD, isKindle89, isNexus7;
	/**
	 * Passed to DrawableManager.saveAndShareBitmap with the snapshot.
	 */
	private String pathRecord=PlayingConstants.PATH_ECARD; 
	/**
	 * Set in onCreate to the newest instance, giving static access to it.
	 */
	public static Activity activitySend; 
	

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	       
	   
		super.onCreate(savedInstanceState);

		setContentView(R.layout.send);
		
		activitySend=this;

		// Ads are configured with the flag from isAdEnabled, false unless the extras set it.
		AdsManager.shareAdsManager().configAds(this, findViewById(R.id.adsLayoutContainer), isAdEnabled());
		
	   
		enviable= (FrameLayout) findViewById(R.id.layoutEcardsend);

        Intent intent=new Intent();

        // A null bundle means a first launch, so the launching intent is used; otherwise the
        // values are rebuilt from what onSaveInstanceState stored.
        if (savedInstanceState==null){intent=getIntent();} 
        else{
        	intent.putExtra("PATHGARFIELD", savedInstanceState.getCharSequence("PATHGARFIELD"));
        	intent.putExtra("PATH", savedInstanceState.getCharSequence("PATH"));         	
          	intent.putExtra("ORIENTATION", savedInstanceState.getInt("ORIENTATION"));
          	intent.putExtra("KINDLE", savedInstanceState.getBoolean("KINDLE"));
          	intent.putExtra("KINDLE89", savedInstanceState.getBoolean("KINDLE89"));
          	intent.putExtra("NEXUS7", savedInstanceState.getBoolean("NEXUS7"));
          	intent.putExtra("CAMERA", savedInstanceState.getInt("CAMERA"));
        }
        
        isKindle7HD= intent.getBooleanExtra("KINDLE", false);
        isKindle89= intent.getBooleanExtra("KINDLE89", false);
        isNexus7= intent.getBooleanExtra("NEXUS7", false);
        camera= intent.getIntExtra("CAMERA", 0);
        
        //Coneguir o path do garfield
      String pathGarfield=intent.getCharSequenceExtra("PATHGARFIELD").toString();
      
    //rotar o Garfield  
      Matrix matrix = new Matrix();
    	   
    garfieldSend  = (ImageView) findViewById(R.id.imageViewarfieldSend); 
       // Landscape: 180 degrees when isKindle7HD, else 360 (no visible turn). Portrait: 270 when
       // isKindle7HD, camera == 1 or isNexus7, else 90. The screen orientation is locked to match.
       if (intent.getIntExtra("ORIENTATION", Configuration.ORIENTATION_PORTRAIT)==Configuration.ORIENTATION_LANDSCAPE){
    	  if (isKindle7HD) { 
    		  matrix.preRotate(180); 
    	  } else
    		  matrix.preRotate(360);
          setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
       } 
      
       else {
        
    	   if(isKindle7HD){
    		   matrix.preRotate(270);
    	   }else if (camera == 1 ||  isNexus7){
    		   matrix.preRotate(270);
    	   }else{
    		   matrix.preRotate(90);
    	   }
           setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
       }
     
   	    // decodeFile gives null when the file can't be decoded; rotatedBMP then stays null and the
   	    // image is not set.
   	    garfieldBmp= BitmapFactory.decodeFile(pathGarfield);  	
   	    if (garfieldBmp!=null){
   	    	rotatedBMP = Bitmap.createBitmap(garfieldBmp, 0, 0, garfieldBmp.getWidth(), garfieldBmp.getHeight(), matrix, true);	 	  
   	    }
   	    if (rotatedBMP!=null){
   				garfieldSend.setImageBitmap(rotatedBMP);
   		     	// A negative X scale flips the view horizontally.
   		     	if (isKindle7HD || isKindle89 || camera == 1 || isNexus7){// mirror the image on Kindle, Nexus 7 or front camera
   		     		garfieldSend.setScaleX(-1); 
    			}
  	    }
      
      card  = (ImageView) findViewById(R.id.imageViewarfieldFoto); 
      String path=intent.getCharSequenceExtra("PATH").toString();
  	  
	  // Copies the card without a transform, reusing the rotatedBMP field, so the field ends up
	  // holding the card.
	  cardBmp= BitmapFactory.decodeFile(path);
	  if (cardBmp!=null)
	  { rotatedBMP = Bitmap.createBitmap(cardBmp, 0, 0, cardBmp.getWidth(), cardBmp.getHeight(), null, true);; }
   		if (cardBmp!=null)
   		{card.setImageBitmap(rotatedBMP); }
   	  
   		//Share option
   	    buttons= (FrameLayout) findViewById(R.id.buttons);
   	    buttonsLand= (LinearLayout) findViewById(R.id.buttonsLandscape);
   	    final Activity me = this; 
	    // Hides both button bars so they stay out of the snapshot, shares the drawing cache of the
	    // enviable layout, then shows the bars again.
	    findViewById(R.id.sendButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (buttons !=null)
					buttons.setVisibility(View.GONE);
				if (buttonsLand !=null)
					buttonsLand.setVisibility(View.GONE);
				
				// The drawing cache must be enabled before getDrawingCache returns a bitmap.
				enviable.setDrawingCacheEnabled(true);
				card.setDrawingCacheEnabled(true);
				garfieldSend.setDrawingCacheEnabled(true);
				Bitmap b;
				// Both branches take the same snapshot.
				if (isKindle7HD)
					b= enviable.getDrawingCache();
				else
					b= enviable.getDrawingCache();
						
				String appName = getResources().getString(R.string.app_name);
				
				String googlePlayReference = getResources().getString(R.string.download_it_in_google_play) + "\n ";
				
				String text = getResources().getString(R.string.text_share_with_friends);
				
				// The download line is added only when the "Market_reference_enabled" extra is
				// set.
				if (isAndroidMarketReferencesEnabled())
				{
					text = text + googlePlayReference;
				}
				
				try { 
					// An IOException is printed, and the buttons are still shown again below.
					DrawableManager.saveAndShareBitmap(appName, appName, text, pathRecord, b, me, false);
					} catch (IOException e) {
					e.printStackTrace();
					}
				
				if (buttons !=null)
					buttons.setVisibility(View.VISIBLE);
				if (buttonsLand !=null)
					buttonsLand.setVisibility(View.VISIBLE);
			}
		});
	    
	    
	    findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	    
	}

  
	
	@Override
	protected void onResume() {
		super.onResume();
    
	}
	

	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		// Reads from getIntent with the same defaults as onCreate.
		Intent intent=getIntent();
    
		savedInstanceState.putCharSequence("PATHGARFIELD", intent.getCharSequenceExtra("PATHGARFIELD"));
		savedInstanceState.putCharSequence("PATH", intent.getCharSequenceExtra("PATH"));
   	savedInstanceState.putInt("ORIENTATION", intent.getIntExtra("ORIENTATION", Configuration.ORIENTATION_PORTRAIT));
		savedInstanceState.putBoolean("KINDLE", intent.getBooleanExtra("KINDLE", false));
		savedInstanceState.putBoolean("KINDLE89", intent.getBooleanExtra("KINDLE89", false));
		savedInstanceState.putBoolean("NEXUS7", intent.getBooleanExtra("NEXUS7", false));
		savedInstanceState.putInt("CAMERA", intent.getIntExtra("CAMERA", 0));
 
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

	
	}   

	
	/**
	 * Returns false when the extras or the nested "playing_extras" bundle are missing, or when
	 * "Ads_enabled" is absent.
	 */
	private boolean isAdEnabled()
	{
		Bundle extras = getIntent().getExtras();
		
		if (extras != null)
		{
			extras = extras.getBundle("playing_extras");
			
			if (extras != null)
			{
				return extras.getBoolean("Ads_enabled");
			}
		}
		
		return false;
	}
	
	/**
	 * Follows the same lookup as isAdEnabled, with the "Market_reference_enabled" key.
	 */
	private boolean isAndroidMarketReferencesEnabled()
	{
		Bundle extras = getIntent().getExtras();
		
		if (extras != null)
		{
			extras = extras.getBundle("playing_extras");
			
			if (extras != null)
			{
				return extras.getBoolean("Market_reference_enabled");
			}
		}
		
		return false;
	}
}
