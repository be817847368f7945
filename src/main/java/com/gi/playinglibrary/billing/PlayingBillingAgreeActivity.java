/*
 * Confirmation screen for one in-app purchase, built on InAppBilling. onCreate shows a default
 * price message and wires OK to requestPurchase and Cancel to finish. onResume reads the item id,
 * name, message and price from the "playing_extras" bundle of the current intent, which
 * onNewIntent replaces, so getItemId and getItemName follow the latest intent. On completion the
 * item id is saved in shared preferences, the purchase is confirmed with the billing service and
 * the id goes back to the caller. Cancelled and failed purchases show a toast and close the
 * screen.
 */
package com.gi.playinglibrary.billing;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.gi.androidmarket.billing.InAppBilling;
import com.gi.androidmarket.billing.PurchaseInfo;
import com.gi.androidmarket.billing.market.BillingService;
import com.gi.androidmarket.billing.market.MarketBilling;
import com.gi.playinglibrary.R;

public class PlayingBillingAgreeActivity extends InAppBilling {
   
   private String itemId;
   private String itemName;
   private String message;
   private String price;
   
   @Override
   public void onCreate(Bundle savedInstanceState) {

	   super.onCreate(savedInstanceState);
    	
      // The layout must be set before the views below are looked up.
      setContentView(R.layout.BILLING_AGREE);
      
      
      ((TextView)findViewById(R.id.PRICE_TEXT)).setText(getString(R.string.BILLING_MESSAGE).replace("%@", "2,99 €"));
      
      ((Button)findViewById(R.id.OK_BUTTON)).setOnClickListener(new Button.OnClickListener() {
         @Override
         public void onClick(View v) {
        	 requestPurchase();
         }
      });
      ((Button)findViewById(R.id.CANCEL_BUTTON)).setOnClickListener(new Button.OnClickListener() {
         @Override
         public void onClick(View v) {
        	 finish();
         }
      });
   
   }
   
   @Override
   protected void onResume() {

	   super.onResume();
	   
      // This is the intent stored by onNewIntent when the activity was relaunched, else the
      // starting intent.
      Intent intent = getIntent();
      
      if (intent.hasExtra("playing_extras")) {
         
    	 Bundle bundle = intent.getExtras().getBundle("playing_extras");
    	 
    	 this.itemId = bundle.getString("In_App_Id");
         this.itemName = bundle.getString("In_App_Name");
         this.message = bundle.getString("In_App_Message");
         this.price = bundle.getString("In_App_Price");
            
         // The "%@" placeholder becomes the price plus a euro sign, with "2,99" used when no price
         // came: "Pay %@" with price "1,99" becomes "Pay 1,99 €".
         if (this.message != null) {
            //Change message contents
           ((TextView)findViewById(R.id.PRICE_TEXT)).setText(this.message.replace("%@", (this.price != null ? this.price : "2,99") + " €"));
         }
         
      } else {        
    	  
         // Without extras the getters return null, because both ids are cleared here.
         this.itemId = null;
         this.itemName = null;
      
      }
        	
   }
   
   @Override
   protected void onStart() {
	  super.onStart();
	  
   }
   
   @Override
   protected void onStop() {
	  super.onStop();
   }
   
   @Override
   protected void onNewIntent(Intent intent) {
	   super.onNewIntent(intent);
      
      // Stores the new intent so that the onResume that follows reads its extras.
      setIntent(intent);

   }

	@Override
	public String getItemId() {
		return itemId;
	}

	@Override
	public String getItemName() {
		return itemName;
	}

	@Override
	public void onBillingReady() {
		
		
	}

	@Override
	public void onPurchaseCancelled() {
		
		Toast.makeText(this, R.string.PURCHASE_CANCELLED, Toast.LENGTH_SHORT).show();
        
        finish();
		
	}

	@Override
	public void onPurchaseFailed() {
		
		Toast.makeText(this, R.string.PURCHASE_FAILED, Toast.LENGTH_SHORT).show();
        
        finish();
		
	}

	@Override
	public void initBilling() {
		
		// Billing starts with the configuration supplied by BillingConfig.
		MarketBilling.startBilling(BillingConfig.getConfig());
		
	}

	@Override
	public void onPurchaseCompleted(String orderId, Integer productId, String signedData,
			PurchaseInfo purchaseInfo) {
		
		// Mode 0 is MODE_PRIVATE; the same preference file is written by the restore screen.
		SharedPreferences settings = context.getSharedPreferences("talking_preferences", 0);
        
        // Store the purchased subscription
        settings.edit().putString("talking_suscription", getItemId()).commit();
        
        // The signed purchase data is passed on to confirm this product.
        billingService.confirmPurchase(productId,new String[]{signedData});
        
        // Prepare intent
        Intent i = new Intent();
        i.putExtra("extra_inapp_itemid", getItemId());
        
        // The caller gets result code 9809 and the purchased item id in the intent extra.
        setResult(9809, i);
        
        Toast.makeText(this, R.string.PURCHASE_SUCCESS, Toast.LENGTH_SHORT).show();
        
        finish();
		
	}

	@Override
	protected BillingService createBillingService() {
		
		// Supplies the billing service that the base class uses.
		return new PlayingBillingService();
	}
	
}
