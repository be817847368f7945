// Stand-in for the billing library's restore screen base: asks the plain store of BillingService for
// earlier purchases (it has none), reports success and moves on to the next screen.
package com.gi.androidmarket.billing;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.gi.androidmarket.billing.market.BillingService;

import java.util.List;

public abstract class RestoreInAppTransactions extends Activity {

	protected Context context;
	private boolean restored;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (!restored) {
			restored = true;
			BillingService service = new BillingService();
			service.setContext(this);
			List<PurchaseInfo> purchases = service.restoreTransactions();
			if (purchases != null) {
				onRestoreSuccessful();
			}
			launchNextActivity();
			finish();
		}
	}

	protected abstract void onRestoreSuccessful();

	protected abstract void launchNextActivity();

}
