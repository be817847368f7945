// Stand-in for the billing library's purchase screen base: talks to the plain store of BillingService,
// which takes no payment, so a purchase request ends in onPurchaseFailed.
package com.gi.androidmarket.billing;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.gi.androidmarket.billing.market.BillingService;
import com.gi.androidmarket.billing.market.MarketBilling;

public abstract class InAppBilling extends Activity {

	protected Context context;
	protected BillingService billingService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		billingService = createBillingService();
		billingService.setContext(this);
		initBilling();
		if (MarketBilling.isStarted()) {
			onBillingReady();
		}
	}

	/** Asks the store for getItemId(); the answer comes through the callbacks below. */
	public void requestPurchase() {
		billingService.requestPurchase(getItemId(), this);
	}

	protected BillingService createBillingService() {
		return new BillingService();
	}

	public abstract String getItemId();

	public abstract String getItemName();

	public abstract void initBilling();

	public abstract void onBillingReady();

	public abstract void onPurchaseCancelled();

	public abstract void onPurchaseFailed();

	public abstract void onPurchaseCompleted(String orderId, Integer productId, String signedData,
			PurchaseInfo purchaseInfo);

}
