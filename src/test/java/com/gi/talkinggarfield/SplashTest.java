/*
 * Launches the Splash activity under Robolectric and checks what it leaves. On a good launch, that
 * is the first frame on screen, a Playing intent with its extras, and data unpacked to external
 * storage. BrokenArchiveSplash points the unpack at a resource that is not an archive, and the
 * splash must then finish without starting anything or writing version.json. With local servers
 * installed, the fetched config schedules a reminder and the friend collection dialog lists the
 * served friends.
 */
package com.gi.talkinggarfield;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.gi.playinglibrary.FriendCollectionTest;
import com.gi.playinglibrary.core.constants.PlayingConstants;
import com.gi.playinglibrary.core.data.LocalNotification;
import com.gi.playinglibrary.core.friendcollection.FriendCollectionManager;
import com.gi.playinglibrary.core.manager.ConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import servers.LocalServers;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	/** A build whose data archive is not a 7z archive. */
	public static class BrokenArchiveSplash extends Splash {
		@Override
		protected int get7ZipFileRawResId() {
			// The plist resource is not a 7z archive, so the unpack cannot succeed.
			return R.raw.plist;
		}
	}

	@Test
	public void launcherShowsFirstFrameThenHandsOverToPlayingWithUnpackedData() throws Exception {
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		ViewGroup content = splash.findViewById(android.R.id.content);
		Drawable shown = ((ImageView) content.getChildAt(0)).getDrawable();
		// The splash's first view shows the first player frame, identified by the resource it was
		// created from.
		assertEquals(R.drawable.player_00000, shadowOf(shown).getCreatedFromResId());

		// The next activity started is Playing, and both flags in its playing_extras bundle are
		// true.
		Intent next = AppLauncher.nextStarted();
		assertEquals(Playing.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBundleExtra("playing_extras").getBoolean("Ads_enabled"));
		assertTrue(next.getBundleExtra("playing_extras").getBoolean("Market_reference_enabled"));
		assertTrue(splash.isFinishing());
		assertTrue(PlayingConstants.BASE_EXTERNAL_STORAGE_PATH.endsWith("/.TalkingGarfield/"));
		// An Idle frame in the storage folder shows the archive was unpacked there.
		assertTrue(new File(PlayingConstants.BASE_EXTERNAL_STORAGE_PATH, "Idle/Idle_00000.png").exists());
	}

	@Test
	public void unreadableArchiveStartsNothing() throws Exception {
		BrokenArchiveSplash splash = Robolectric.buildActivity(BrokenArchiveSplash.class).setup().get();
		// Idles the looper and sleeps for about 20 s at most, so both queued main-thread work and
		// other threads get time before the checks.
		for (int i = 0; i < 1000 && !splash.isFinishing(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(splash.isFinishing());
		assertNull(shadowOf(splash).getNextStartedActivity());
		assertFalse(new File(PlayingConstants.BASE_EXTERNAL_STORAGE_PATH, "version.json").exists());
	}

	@Test
	public void servedConfigSetsReminderAndServedFriendCollectionIsListed() throws Exception {
		// Installs local servers from stubs/servers before the app starts, so the requests it
		// makes while launching reach them.
		LocalServers.install(new File("stubs/servers"));
		// Static state that a new process would start afresh
		FriendCollectionManager.getInstance().clear();
		Playing playing = AppLauncher.launch();
		LocalNotification reminder = ConfigManager.sharedConfigManager().getConfig().getLocalNotification();
		assertEquals("Time to play", reminder.getTitle());
		// The reminder leaves an alarm scheduled with the AlarmManager.
		assertNotNull(shadowOf(playing.getSystemService(AlarmManager.class)).peekNextScheduledAlarm());

		playing.findViewById(R.id.imageButtonFC).performClick();
		// Frames come as the clock advances, and a frame to draw holds back the dialog's show
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		// The latest dialog's loaded list holds two entries.
		assertEquals(2, FriendCollectionTest.loadedList(ShadowDialog.getLatestDialog()).getChildCount());
	}
}
