// Stand-in for the billing library's store connection. This store takes no payment and holds no
// purchases: every purchase request is answered unpaid and a restore finds nothing. Nothing is sent.
package com.gi.androidmarket.billing.market;

import android.content.Context;
import android.util.Log;

import com.gi.androidmarket.billing.InAppBilling;
import com.gi.androidmarket.billing.PurchaseInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BillingService {

	private static final String TAG = "BillingService";

	protected Context context;

	public void setContext(Context context) {
		this.context = context;
	}

	/** Answers unpaid: no payment can be taken here. */
	public void requestPurchase(String itemId, InAppBilling buyer) {
		Log.d(TAG, "purchase of " + itemId + " not paid");
		buyer.onPurchaseFailed();
	}

	/** Confirms a delivered purchase; nothing to send here. */
	public boolean confirmPurchase(Integer productId, String[] notifyIds) {
		Log.d(TAG, "confirm " + productId + " " + Arrays.toString(notifyIds));
		return true;
	}

	/** The purchases made earlier: none. */
	public List<PurchaseInfo> restoreTransactions() {
		return new ArrayList<PurchaseInfo>();
	}

}
