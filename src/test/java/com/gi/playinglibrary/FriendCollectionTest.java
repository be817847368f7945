/*
 * Robolectric tests for playing-library features driven by stored or remote config. They cover the
 * friend collection dialog and its tabs, the local notification alarm and the notification it
 * posts, the pause between interstitials, the promo banner's show limits and the rate dialog's off
 * switch. setUp resets the shared friend-collection and config singletons so each test starts from
 * stored data only.
 */
package com.gi.playinglibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.LinearLayout;

import com.gi.playinglibrary.core.data.Config;
import com.gi.playinglibrary.core.friendcollection.FriendCollectionManager;
import com.gi.playinglibrary.core.listeners.FriendCollectionListener;
import com.gi.playinglibrary.core.manager.ConfigManager;
import com.gi.playinglibrary.core.manager.InterstitialFlagManager;
import com.gi.playinglibrary.core.remoteconfig.data.FCData;
import com.gi.playinglibrary.core.remoteconfig.data.PromoBannerConfig;
import com.gi.playinglibrary.core.views.RateAppDialog;
import com.gi.playinglibrary.extras.promo.PromoBannerDialog;
import com.gi.talkinggarfield.Playing;
import com.gi.talkinggarfield.Splash;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FriendCollectionTest {

	/**
	 * One app in the default list and one in the kids list, so a click on the first row tells
	 * which list is shown.
	 */
	private static final String FC_JSON = "{\"apps\":[{\"name\":\"Cat Piano\",\"appPackage\":\"com.example.piano\","
			+ "\"marketUrl\":\"https://market.example/piano\"}],\"tapTapKidsApps\":[{\"name\":\"Kids Draw\","
			+ "\"appPackage\":\"com.example.draw\",\"marketUrl\":\"https://market.example/draw\"}]}";

	private Activity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		FriendCollectionManager.getInstance().clear();
		ConfigManager.sharedConfigManager().setConfig(null);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Stores the text form of the parsed data, the form that getData is shown to read back in
	 * fcDataSurvivesStoreAndRead.
	 */
	private void storeFc(String json) {
		activity.getSharedPreferences("talking_fc", Context.MODE_PRIVATE).edit()
				.putString("talking_fc_key", new Gson().fromJson(json, FCData.class).toString()).commit();
	}

	// The dialog loads its data off the main thread. Frames come as the clock advances, and a frame
	// to draw holds back what the main thread is handed.
	public static LinearLayout loadedList(Dialog dialog) throws InterruptedException {
		LinearLayout list = (LinearLayout) dialog.findViewById(R.id.fc_list);
		// Waits for at most 200 rounds, each of 10 ms real time and 20 ms of looper time, about 2
		// s of real time. It stops as soon as a row appears, and it returns the list even if it is
		// still empty.
		for (int i = 0; i < 200 && list.getChildCount() == 0; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		return list;
	}

	@Test
	public void storedAppsShowInDialogAndOpenTheirMarketPage() throws Exception {
		storeFc(FC_JSON);
		// A null view is passed because the listener opens the dialog without reading the clicked
		// view.
		new FriendCollectionListener(activity, null, false, false).onClick(null);
		idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The manager marks the dialog as showing, and the close click further down clears that
		// mark.
		assertTrue(FriendCollectionManager.getInstance().isShowed());
		LinearLayout list = loadedList(dialog);
		assertEquals(1, list.getChildCount());
		// Only the default kind: no tab bar
		assertFalse(dialog.findViewById(R.id.fc_tabs).isShown());
		list.getChildAt(0).performClick();
		Intent market = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("https://market.example/piano", market.getDataString());
		dialog.findViewById(R.id.fc_close).performClick();
		idle();
		assertFalse(dialog.isShowing());
		assertFalse(FriendCollectionManager.getInstance().isShowed());
	}

	@Test
	public void fcDataSurvivesStoreAndRead() {
		storeFc(FC_JSON);
		FCData read = FriendCollectionManager.getInstance().getData(activity);
		assertEquals(new Gson().fromJson(FC_JSON, FCData.class).toString(), read.toString());
		assertEquals("com.example.draw", read.getTapTapKidsApps().get(0).getAppPackage());
	}

	@Test
	public void kidsTabListsKidsApps() throws Exception {
		storeFc(FC_JSON);
		// This test opens the dialog through the manager, with the arguments that turn on the tab
		// bar.
		Dialog dialog = FriendCollectionManager.getInstance().showDialog(activity, null, true, true, null);
		idle();
		LinearLayout list = loadedList(dialog);
		assertTrue(dialog.findViewById(R.id.fc_tabs).isShown());
		// With the tab bar on, the web tab is still hidden.
		assertFalse(dialog.findViewById(R.id.fc_tab_web).isShown());
		dialog.findViewById(R.id.fc_tab_taptapkids).performClick();
		list.getChildAt(0).performClick();
		assertEquals("https://market.example/draw", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void activeNotificationSetsAlarmAndReceiverPostsIt() throws Exception {
		Config config = new Gson().fromJson("{\"localNotification\":{\"active\":true,\"days\":3,"
				+ "\"ticker\":\"Hi\",\"title\":\"Time to play\",\"text\":\"Come and play\"}}", Config.class);
		ConfigManager.sharedConfigManager().setConfig(config);
		// The activity is built but not set up, so only activateAlarmManager schedules the alarm.
		Playing playing = Robolectric.buildActivity(Playing.class).get();
		playing.activateAlarmManager(config.getLocalNotification());

		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(activity.getSystemService(AlarmManager.class))
				.peekNextScheduledAlarm();
		// Milliseconds are divided down to whole days. Truncation makes a trigger a little under 3
		// days ahead count as 2, for example 259,199,990 ms gives 71 hours, which gives 2 days, so
		// both 2 and 3 are accepted.
		long inDays = (alarm.getTriggerAtMs() - System.currentTimeMillis()) / 3600000L / 24;
		assertTrue(inDays >= 2 && inDays <= 3);
		// Firing the alarm's pending intent runs the receiver, which posts the notification.
		alarm.operation.send();
		idle();

		Notification notification = shadowOf(activity.getSystemService(NotificationManager.class))
				.getAllNotifications().get(0);
		assertEquals("Time to play", shadowOf(notification).getContentTitle());
		assertEquals("Come and play", shadowOf(notification).getContentText());
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(Splash.class.getName(), open.getComponent().getClassName());
	}

	@Test
	public void interstitialPauseFollowsConfigElseThirtySeconds() throws Exception {
		Field time = InterstitialFlagManager.class.getDeclaredField("time");
		time.setAccessible(true);
		// The static timer field is reset through reflection so the pause starts from zero.
		time.set(null, 0);
		ConfigManager.sharedConfigManager().setConfig(
				new Gson().fromJson("{\"androidIntersticialAdsLibTimeBetweenAds\":45}", Config.class));
		InterstitialFlagManager.AdInterstitialShowed();
		// After 44 s the flag is still off, and it turns on at 45 s, the value set in the config.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(44));
		assertFalse(InterstitialFlagManager.canshowAds);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(InterstitialFlagManager.canshowAds);

		time.set(null, 0);
		// A config without the field falls back to a 30 s pause.
		ConfigManager.sharedConfigManager().setConfig(new Config());
		InterstitialFlagManager.AdInterstitialShowed();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
		assertFalse(InterstitialFlagManager.canshowAds);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(InterstitialFlagManager.canshowAds);
	}

	/**
	 * The promo dialog reuses the rate dialog's layout and its yes and no zones.
	 */
	private PromoBannerDialog promo(int maxCount) {
		PromoBannerConfig config = new Gson().fromJson("{\"enabled\":true,\"appPackage\":\"com.example.promo\","
				+ "\"maxCount\":" + maxCount + ",\"goToUrl\":\"https://market.example/promo\"}", PromoBannerConfig.class);
		PromoBannerDialog dialog = new PromoBannerDialog(activity, config, R.layout.dialog_rate,
				R.id.dialog_rate_zone_yes, R.id.dialog_rate_zone_no);
		dialog.show();
		return dialog;
	}

	@Test
	public void promoBannerStopsAfterMaxCountClosesOrOnceInstalled() {
		for (int i = 0; i < 2; i++) {
			// The number of closes carries over between dialog instances. After two closes with a
			// maximum of 2, the third dialog does not show.
			PromoBannerDialog dialog = promo(2);
			assertTrue(dialog.isShowing());
			dialog.findViewById(R.id.dialog_rate_zone_no).performClick();
			assertFalse(dialog.isShowing());
		}
		assertFalse(promo(2).isShowing());

		// With a maximum of 5, the same two closes still allow the dialog to show.
		assertTrue(promo(5).isShowing());
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.example.promo";
		// Installing the promoted package stops the dialog from showing even below the maximum.
		shadowOf(activity.getPackageManager()).installPackage(installed);
		assertFalse(promo(5).isShowing());
	}

	@Test
	public void rateDialogNoTurnsItOff() {
		RateAppDialog dialog = new RateAppDialog(activity, "https://market.example/rate");
		dialog.show();
		assertTrue(dialog.getDialogEnabled(activity));
		dialog.findViewById(R.id.dialog_rate_zone_no).performClick();
		assertFalse(dialog.isShowing());
		// Pressing no both closes the dialog and turns it off for later checks.
		assertFalse(dialog.getDialogEnabled(activity));
	}
}
