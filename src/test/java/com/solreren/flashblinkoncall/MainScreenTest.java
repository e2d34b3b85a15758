/*
 * Exercises the main screen, ToggleFlashSettings. It counts interstitials through the log lines of
 * the stub's show. It checks that the feature toggles store their opposite and swap their
 * backgrounds, that the torch button and speed bar drive the camera, and that the no-flash,
 * accessibility and exit dialogs behave. Statics of the activity (camera, timer, timerTask), the
 * callgads value and the camera's record are reset before each test because they outlive one
 * activity.
 */
package com.solreren.flashblinkoncall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;
import android.provider.Settings;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.meltevio.prefs.ToggleFlashPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** The main screen, ToggleFlashSettings. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingCamera.class)
public class MainScreenTest {

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		ToggleFlashSettings.camera = null;
		ToggleFlashSettings.timer = null;
		ToggleFlashSettings.timerTask = null;
		callgads.classsonce.setonce(1);
		RecordingCamera.flashModes.clear();
	}

	private ToggleFlashSettings open() {
		ToggleFlashSettings activity = Robolectric.buildActivity(ToggleFlashSettings.class).setup().get();
		// The stub ad loads on a later turn of the main looper, so the looper is run before the
		// screen is used.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private void setFlash(boolean hasFlash) {
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, hasFlash);
	}

	private static int background(ToggleButton toggle) {
		// Tells which drawable resource the background was made from, which is how the on and off
		// looks are told apart.
		return shadowOf(toggle.getBackground()).getCreatedFromResId();
	}

	private static String flashMode() {
		// Reads the static camera, so it may only be called once the torch has opened one.
		return ToggleFlashSettings.camera.getParameters().getFlashMode();
	}

	@Test
	public void interstitialShowsOncePerArrival() {
		open();
		open();
		// Two arrivals in a row still give one show.
		assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
		// Pressing back here lets the next arrival show the ad again, which makes two log lines in
		// all.
		open().onBackPressed();
		open();
		assertEquals(2, ShadowLog.getLogsForTag("InterstitialAd").size());
	}

	@Test
	public void storedChoicesShowAndATapStoresTheOpposite() {
		ToggleFlashPrefs.setMessageEnable(app, true);
		ToggleFlashSettings activity = open();
		ToggleButton call = activity.findViewById(R.id.tglInCall);
		ToggleButton msg = activity.findViewById(R.id.tglMsg);
		ToggleButton alarm = activity.findViewById(R.id.tglAlarm);
		assertTrue(call.isChecked());
		assertTrue(msg.isChecked());
		// Call flashing starts on and alarm flashing off when nothing is stored. Message flashing
		// is on only because it was stored above.
		assertFalse(alarm.isChecked());
		assertEquals(R.drawable.feature_on, background(call));
		assertEquals(R.drawable.feature_off, background(alarm));

		call.performClick();
		assertFalse(ToggleFlashPrefs.getCallEnable(app));
		assertEquals(R.drawable.feature_off, background(call));
		alarm.performClick();
		assertTrue(ToggleFlashPrefs.getAlarmEnable(app));
		assertEquals(R.drawable.feature_on, background(alarm));
	}

	@Test
	public void torchLightsBlinksAfterTheBarIsReleasedAndTurnsOff() throws Exception {
		setFlash(true);
		ToggleFlashSettings activity = open();
		SeekBar bar = activity.findViewById(R.id.sbFlashSpeed);
		// The speed bar is disabled while the torch is off.
		assertFalse(bar.isEnabled());

		activity.findViewById(R.id.btnFlashOnOff).performClick();
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, flashMode());
		assertTrue(bar.isEnabled());

		// Released at the bar's top, the light changes every second: once it has gone off and on
		// again, the next tap falls in a lit second.
		bar.setProgress(bar.getMax());
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		RecordingCamera.waitFor(() -> RecordingCamera.flashModes.size() >= 3);
		// Index 0 is the torch from the button. The blink then adds off at index 1 and torch at
		// index 2.
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, RecordingCamera.flashModes.get(1));
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, RecordingCamera.flashModes.get(2));

		activity.findViewById(R.id.btnFlashOnOff).performClick();
		// Turning off disables the bar and puts its progress back to 1.
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, flashMode());
		assertFalse(bar.isEnabled());
		assertEquals(1, bar.getProgress());
		Thread.sleep(1100);
		// Four modes are torch, off, torch and the button's off. A timer still ticking each second
		// would have added a fifth during the 1100 ms.
		assertEquals(4, RecordingCamera.flashModes.size());
	}

	@Test
	public void withNoFlashTheTorchGivesTheFeatureDialogWhoseButtonClosesTheApp() {
		setFlash(false);
		ToggleFlashSettings activity = open();
		activity.findViewById(R.id.btnFlashOnOff).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// No flash mode was ever set, so no camera was driven.
		assertTrue(RecordingCamera.flashModes.isEmpty());

		dialog.findViewById(R.id.btnYes).performClick();
		assertFalse(dialog.isShowing());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void notificationToggleOpensAccessibilitySettingsAndShowsTheServiceOnReturn() {
		ToggleFlashSettings activity = open();
		ToggleButton notification = activity.findViewById(R.id.tglNotification);
		assertEquals(R.drawable.feature_off, background(notification));
		notification.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.noti_title),
				((TextView) dialog.findViewById(R.id.tvDialogTitle)).getText().toString());
		dialog.findViewById(R.id.btnYes).performClick();
		assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS,
				shadowOf(activity).getNextStartedActivityForResult().intent.getAction());

		// Enabling the service the way the system records it: a colon-separated list of components
		// in which this app's service is not the first entry.
		Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
				"com.other/.Reader:com.solreren.flashblinkoncall/com.solreren.flashblinkoncall.NotificationService");
		// The result code is 0, not RESULT_OK. The toggle still turns on, so the screen is
		// expected to read the settings, not the result.
		shadowOf(activity).receiveResult(shadowOf(activity).peekNextStartedActivity(), 0, null);
		assertEquals(R.drawable.feature_on, background(notification));
		assertTrue(ToggleFlashPrefs.getNotificationEnable(app));
	}

	@Test
	public void backAsksFirstYesFreesTheCameraAndClosesNoStays() {
		setFlash(true);
		ToggleFlashSettings activity = open();
		activity.findViewById(R.id.btnFlashOnOff).performClick();
		// Kept here because exiting clears the static field.
		Camera camera = ToggleFlashSettings.camera;

		activity.onBackPressed();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.exit_title),
				((TextView) dialog.findViewById(R.id.tvDialogTitle)).getText().toString());
		dialog.findViewById(R.id.btnNo).performClick();
		assertFalse(dialog.isShowing());
		// No only closes the dialog. The screen stays.
		assertFalse(activity.isFinishing());

		activity.onBackPressed();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
		assertTrue(activity.isFinishing());
		assertNull(ToggleFlashSettings.camera);
		assertTrue(shadowOf(camera).isReleased());
		// Yes freed the static camera, released it, and turned the torch off on it first.
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
	}
}
