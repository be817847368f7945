/*
 * Robolectric tests for the premium purchase flow. They cover the purchase dialog and its market
 * link, the price text on the confirmation screen, and the results of OK, cancel and a completed
 * purchase. They also cover the restore screen, which stores its sync flag and starts the next
 * activity with the same extras. Purchase state is read back from the preferences file the library
 * writes.
 */
package com.gi.playinglibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.gi.androidmarket.billing.PurchaseInfo;
import com.gi.playinglibrary.billing.PlayingBillingAgreeActivity;
import com.gi.playinglibrary.billing.PlayingRestoreTransactions;
import com.gi.playinglibrary.core.views.BillingDialog;
import com.gi.talkinggarfield.AppLauncher;
import com.gi.talkinggarfield.Playing;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {

	/**
	 * Market link the dialog's buy control is expected to open.
	 */
	private static final String PREMIUM = "https://play.google.com/store/apps/details?id=com.gi.talkinggarfieldpremium";

	/** The app's restore screen, as an app that restores purchases would write it. */
	public static class Restore extends PlayingRestoreTransactions {
		/**
		 * The activity that a successful restore starts next.
		 */
		protected Class<? extends PlayingActivity> getActivityClass() {
			return Playing.class;
		}

		protected Integer getBackgroundResId() {
			return R.drawable.billing_img_garfield;
		}
	}

	private static Bundle item(String price) {
		Bundle b = new Bundle();
		b.putString("In_App_Id", "premium");
		b.putString("In_App_Name", "Premium");
		// The "%@" placeholder is replaced by the price and a euro sign, as confirmationShowsPrice
		// shows.
		b.putString("In_App_Message", "Full version for %@");
		b.putString("In_App_Price", price);
		return b;
	}

	private static PlayingBillingAgreeActivity agree(Bundle extras) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), PlayingBillingAgreeActivity.class);
		if (extras != null)
			i.putExtra("playing_extras", extras);
		return Robolectric.buildActivity(PlayingBillingAgreeActivity.class, i).setup().get();
	}

	private static String price(Activity a) {
		return ((TextView) a.findViewById(R.id.PRICE_TEXT)).getText().toString();
	}

	private static SharedPreferences prefs() {
		// Preferences file where the purchase and restore results are stored.
		return RuntimeEnvironment.getApplication().getSharedPreferences("talking_preferences", 0);
	}

	@Test
	public void purchaseButtonOpensPremiumPage() throws Exception {
		Playing playing = AppLauncher.launch();
		playing.findViewById(R.id.imageButtonCompra).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof BillingDialog);
		ImageView picture = dialog.findViewById(R.id.billing_dialog_image);
		assertEquals(R.drawable.billing_img_garfield, shadowOf(picture.getDrawable()).getCreatedFromResId());

		dialog.findViewById(R.id.billing_dialog_buy).performClick();
		Intent market = shadowOf(playing).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals(PREMIUM, market.getDataString());
		// The dialog is dismissed as part of the buy click, not left open behind the market page.
		assertFalse(dialog.isShowing());

		// The dialog is shown again so that the close control can be tested on the same instance.
		dialog.show();
		dialog.findViewById(R.id.billing_dialog_close).performClick();
		assertFalse(dialog.isShowing());
		// Closing starts nothing, so the only started activity was the market page taken above.
		assertNull(shadowOf(playing).getNextStartedActivity());
	}

	@Test
	public void confirmationShowsPrice() {
		assertEquals("Full version for 1,49 €", price(agree(item("1,49"))));
		// A missing price falls back to "2,99". With no extras at all, the message comes from the
		// BILLING_MESSAGE string instead of the item.
		assertEquals("Full version for 2,99 €", price(agree(item(null))));
		Activity plain = agree(null);
		assertEquals(plain.getString(R.string.BILLING_MESSAGE).replace("%@", "2,99 €"), price(plain));
	}

	@Test
	public void okOnUnpaidStoreFails() {
		// The preferences are cleared first, so the check that no subscription is stored does not
		// depend on earlier tests.
		prefs().edit().clear().commit();
		PlayingBillingAgreeActivity a = agree(item("1,49"));
		a.findViewById(R.id.OK_BUTTON).performClick();
		assertEquals(a.getString(R.string.PURCHASE_FAILED), ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
		assertFalse(prefs().contains("talking_suscription"));
	}

	@Test
	public void cancelFinishes() {
		PlayingBillingAgreeActivity a = agree(item("1,49"));
		a.findViewById(R.id.CANCEL_BUTTON).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void completedPurchaseIsStored() {
		PlayingBillingAgreeActivity a = agree(item("1,49"));
		// the store stand-in never completes: the test answers paid itself
		a.onPurchaseCompleted("order-1", 1, "signed", new PurchaseInfo());
		assertEquals("premium", prefs().getString("talking_suscription", null));
		// Result code the agree activity returns to its caller after a completed purchase.
		assertEquals(9809, shadowOf(a).getResultCode());
		assertEquals("premium", shadowOf(a).getResultIntent().getStringExtra("extra_inapp_itemid"));
		assertEquals(a.getString(R.string.PURCHASE_SUCCESS), ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
	}

	@Test
	public void restoreStoresFlagAndStartsNext() {
		Bundle extras = new Bundle();
		extras.putBoolean("Ads_enabled", false);
		Intent i = new Intent(RuntimeEnvironment.getApplication(), Restore.class).putExtra("playing_extras", extras);
		Restore r = Robolectric.buildActivity(Restore.class, i).setup().get();

		// The restore screen finishes its work in setup; no click is needed before the flag is
		// stored.
		assertTrue(prefs().getBoolean("billing_sync_successful", false));
		Intent next = shadowOf(r).getNextStartedActivity();
		assertEquals(Playing.class.getName(), next.getComponent().getClassName());
		// The ads switch in the restore screen's extras reaches the next activity unchanged.
		assertFalse(next.getBundleExtra("playing_extras").getBoolean("Ads_enabled", true));
		assertTrue(r.isFinishing());
	}

}
