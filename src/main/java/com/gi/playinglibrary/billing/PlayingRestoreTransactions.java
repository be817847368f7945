/*
 * Abstract restore screen on top of RestoreInAppTransactions; subclasses supply the background
 * image and the activity to open next. A successful restore writes a flag to shared preferences.
 * launchNextActivity then starts the subclass's activity, passing on the extras this screen was
 * launched with.
 */
package com.gi.playinglibrary.billing;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ImageView;

import com.gi.androidmarket.billing.RestoreInAppTransactions;
import com.gi.playinglibrary.PlayingActivity;
import com.gi.playinglibrary.R;

public abstract class PlayingRestoreTransactions extends RestoreInAppTransactions {
   
   @Override
   public void onCreate(Bundle savedInstanceState) {
      
	   super.onCreate(savedInstanceState);
           
      setContentView(R.layout.RESTORE_TRANSACTIONS);
        
      ((ImageView) findViewById(R.id.BACKGROUND_IMAGE)).setBackgroundResource(this.getBackgroundResId());
         
   }

   /**
    * The activity that launchNextActivity opens.
    */
   protected abstract Class<? extends PlayingActivity> getActivityClass();
   
   protected abstract Integer getBackgroundResId();
   
   @Override
	protected void onRestoreSuccessful() {

      SharedPreferences settings = context.getSharedPreferences("talking_preferences", 0);
      SharedPreferences.Editor editor = settings.edit();
        
      // Written to the same preference file that the purchase screen uses, with the same private
      // mode 0.
      editor.putBoolean("billing_sync_successful", true);
	   editor.commit();

   }
   
   @Override
	protected void launchNextActivity() {
      
      // Launch target activity with received extras

		Intent intent = new Intent(PlayingRestoreTransactions.this, this.getActivityClass());
		
		Bundle extras = PlayingRestoreTransactions.this.getIntent().getExtras();
	        
      // Forwards every extra from the launching intent unchanged.
      intent.putExtras(extras);
	        
      startActivity(intent);
   
   }
   
}
