/*
 * Checks the flash settings screen as a user reaches it from the main screen. setUp stores four
 * known values. openFromMainScreen taps the settings button and builds Advanced_Settings from the
 * intent that the main screen started. release moves a bar and lifts the finger from it. The tests
 * expect the stored values on screen, OK to save only released bars, Cancel to save nothing, and
 * the rate button to fall back to a web address.
 */
package com.solreren.flashblinkoncall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.SeekBar;
import android.widget.TextView;

import com.meltevio.prefs.ToggleFlashPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The flash settings screen, Advanced_Settings, opened from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class AdvancedSettingsTest {

	/**
	 * The store page that the rate button is expected to open first.
	 */
	private static final String MARKET = "market://details?id=hn.flashalerts.oncallsms";
	/**
	 * The web address of the same page, expected when no activity takes MARKET.
	 */
	private static final String WEB = "http://play.google.com/store/apps/details?id=hn.flashalerts.oncallsms";

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// The camera is a static field of the main screen, so it is cleared here so that no camera
		// left by one test reaches the next. callgads.classsonce is set for the same reason.
		ToggleFlashSettings.camera = null;
		callgads.classsonce.setonce(1);
		// Four different numbers, so that each label and bar checked later matches only one
		// preference.
		ToggleFlashPrefs.setCallFlashInterval(app, 400);
		ToggleFlashPrefs.setCallFlashDuration(app, 20);
		ToggleFlashPrefs.setMSGFlashInterval(app, 300);
		ToggleFlashPrefs.setMSGFlashDuration(app, 10);
	}

	private Advanced_Settings openFromMainScreen() {
		ToggleFlashSettings main = Robolectric.buildActivity(ToggleFlashSettings.class).setup().get();
		main.findViewById(R.id.ivsettingsbutton).performClick();
		// Robolectric records the intent instead of starting the activity, so the next line builds
		// the screen from that same intent.
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(Advanced_Settings.class.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(Advanced_Settings.class, started).setup().get();
	}

	private static void release(Advanced_Settings activity, int barId, int progress) {
		SeekBar bar = activity.findViewById(barId);
		// setProgress alone only reports a change of progress. No touch is simulated, so
		// onStopTrackingTouch is called by hand, and that call is what the screen is expected to
		// keep for OK.
		bar.setProgress(progress);
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
	}

	private static String text(Advanced_Settings activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void settingsShowTheStoredValuesAndOkSavesReleasedOnes() {
		Advanced_Settings activity = openFromMainScreen();
		assertEquals("400", text(activity, R.id.tvCallInterval));
		assertEquals("20", text(activity, R.id.tvCallDuration));
		assertEquals("300", text(activity, R.id.tvMsgInterval));
		assertEquals("10", text(activity, R.id.tvMsgDuration));
		// The bar shows the stored 300 itself, unscaled.
		assertEquals(300, ((SeekBar) activity.findViewById(R.id.sbMsgInterval)).getProgress());

		release(activity, R.id.sbCallInterval, 800);
		release(activity, R.id.sbMsgDuration, 60);
		((SeekBar) activity.findViewById(R.id.sbCallDuration)).setProgress(90);
		// This bar was moved but not released: its label follows to 90, yet after OK the stored
		// duration stays 20.
		assertEquals("90", text(activity, R.id.tvCallDuration));
		activity.findViewById(R.id.btnOk).performClick();

		assertTrue(activity.isFinishing());
		assertEquals(800, ToggleFlashPrefs.getCallFlashInterval(app));
		assertEquals(20, ToggleFlashPrefs.getCallFlashDuration(app));
		assertEquals(300, ToggleFlashPrefs.getMSGFlashInterval(app));
		assertEquals(60, ToggleFlashPrefs.getMSGFlashDuration(app));
	}

	@Test
	public void cancelDropsReleasedValues() {
		Advanced_Settings activity = openFromMainScreen();
		release(activity, R.id.sbCallInterval, 800);
		activity.findViewById(R.id.btnCancel).performClick();
		assertTrue(activity.isFinishing());
		// Cancel closes the screen and leaves the released 800 unsaved.
		assertEquals(400, ToggleFlashPrefs.getCallFlashInterval(app));
	}

	@Test
	public void rateOpensTheStorePageOrItsWebAddressWhenNothingHandlesTheMarket() {
		Advanced_Settings activity = openFromMainScreen();
		activity.findViewById(R.id.ivFlsstarapp).performClick();
		// By default Robolectric does not check whether an activity can take an intent, so the
		// market intent is simply recorded.
		assertEquals(Uri.parse(MARKET), shadowOf(activity).getNextStartedActivity().getData());

		activity = Robolectric.buildActivity(Advanced_Settings.class).setup().get();
		// From here on, starting an intent that nothing resolves throws ActivityNotFoundException.
		// Nothing resolves the market intent, so the screen has to retry with the web address, the
		// only intent registered below.
		shadowOf(app).checkActivities(true);
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "org.example.browser";
		browser.activityInfo.name = "Browser";
		shadowOf(app.getPackageManager())
				.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(WEB)), browser);
		activity.findViewById(R.id.ivFlsstarapp).performClick();
		assertEquals(Uri.parse(WEB), shadowOf(activity).getNextStartedActivity().getData());
	}
}
