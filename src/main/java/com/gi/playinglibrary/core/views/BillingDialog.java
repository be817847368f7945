package com.gi.playinglibrary.core.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.gi.playinglibrary.R;

/**
 * The purchase button's dialog: the premium picture, a control that opens the premium version's
 * market page and one that closes the dialog.
 */
public class BillingDialog extends Dialog {

	public BillingDialog(final Activity activity, final String marketUrlPremium, Integer imageResId) {
		super(activity);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.billing_dialog);

		((ImageView) findViewById(R.id.billing_dialog_image)).setImageResource(imageResId);

		findViewById(R.id.billing_dialog_buy).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrlPremium)));
			}
		});
		findViewById(R.id.billing_dialog_close).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
	}

}
