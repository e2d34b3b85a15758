/*
 * Follows call, SMS and app-notification flashes from the broadcast or accessibility event to the
 * torch. A broadcast or event is expected to start a service. The tests then create and run that
 * service by hand, and RecordingCamera lists each flash mode it sets. The blinking runs on timer
 * threads, so the tests poll with RecordingCamera.waitFor and sleep to prove that nothing follows
 * a stop. The statics ToggleFlashSettings.camera and isCallInProgress, and the camera's record,
 * are shared between tests and are reset before each one.
 */
package com.solreren.flashblinkoncall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.accessibility.AccessibilityEvent;

import com.meltevio.prefs.ToggleFlashPrefs;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

/** Call, SMS and app-notification flashes, from the broadcast or event to the torch. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingCamera.class)
public class FlashEventsTest {

	private static final String TORCH = Camera.Parameters.FLASH_MODE_TORCH;
	private static final String OFF = Camera.Parameters.FLASH_MODE_OFF;

	private Application app;
	private ShadowApplication shadowApp;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		shadowApp = shadowOf(app);
		ToggleFlashSettings.camera = null;
		ToggleFlashSettings.isCallInProgress = false;
		RecordingCamera.flashModes.clear();
		RecordingCamera.noFlashModes = false;
		// The phone reports a flash so that the receivers get past that check. One test turns it
		// off to see them stop there.
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
	}

	private void phoneState(String state) {
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, state));
		// sendBroadcast only queues delivery, so the main looper is run here before anything is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void smsReceived() {
		app.sendBroadcast(new Intent(MessageReceiver.SMS_RECEIVED_STRING));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the service that was started, as the system would. */
	private void run(Class<? extends Service> type) {
		// Robolectric records a started service without creating it, so it is built here from the
		// same intent.
		Intent started = shadowApp.getNextStartedService();
		assertEquals(type.getName(), started.getComponent().getClassName());
		Robolectric.buildService(type, started).create().startCommand(0, 1);
	}

	private void awaitStopped() throws InterruptedException {
		// The stop comes from a timer thread, not the test's thread, so it is polled for.
		RecordingCamera.waitFor(() -> shadowApp.getNextStoppedService() != null);
	}

	@Test
	public void ringingCallBlinksUntilAnswered() throws Exception {
		// At 100 ms, the three modes torch, off and torch come within about a third of a second.
		ToggleFlashPrefs.setCallFlashInterval(app, 100);
		phoneState(TelephonyManager.EXTRA_STATE_RINGING);
		Intent started = shadowApp.getNextStartedService();
		ToggleFlashService service = Robolectric.buildService(ToggleFlashService.class, started).create().get();
		TelephonyManager telephony = (TelephonyManager) service.getSystemService(Context.TELEPHONY_SERVICE);
		// The call state is set on TelephonyManager before the start, so the service sees a
		// ringing call when it checks.
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
		service.onStartCommand(started, 0, 1);
		RecordingCamera.waitFor(() -> RecordingCamera.flashModes.size() >= 3);
		assertEquals(Arrays.asList(TORCH, OFF, TORCH), RecordingCamera.flashModes.subList(0, 3));

		// Answering is given both ways: as the state TelephonyManager reports and as the
		// broadcast.
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK);
		// The service drops its timer when it stops. The last mode must then be OFF and the shared
		// camera freed.
		RecordingCamera.waitFor(() -> service.timer == null);
		int count = RecordingCamera.flashModes.size();
		assertEquals(OFF, RecordingCamera.flashModes.get(count - 1));
		assertNull(ToggleFlashSettings.camera);
		// 300 ms is three 100 ms periods, so any timer still running would have added modes.
		Thread.sleep(300);
		assertEquals(count, RecordingCamera.flashModes.size());
	}

	@Test
	public void callFlashingOffOrNoFlashStartsNothing() {
		ToggleFlashPrefs.setCallEnable(app, false);
		phoneState(TelephonyManager.EXTRA_STATE_RINGING);
		// With call flashing off the receiver starts no service. The next step shows that a
		// missing flash feature stops it too.
		assertNull(shadowApp.getNextStartedService());

		ToggleFlashPrefs.setCallEnable(app, true);
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, false);
		phoneState(TelephonyManager.EXTRA_STATE_RINGING);
		assertNull(shadowApp.getNextStartedService());
	}

	@Test
	public void aCallStartsTheServiceOnceAndIdleRearms() {
		phoneState(TelephonyManager.EXTRA_STATE_RINGING);
		assertTrue(ToggleFlashSettings.isCallInProgress);
		assertEquals(ToggleFlashService.class.getName(),
				shadowApp.getNextStartedService().getComponent().getClassName());
		// While isCallInProgress is set, a second ringing broadcast starts nothing.
		phoneState(TelephonyManager.EXTRA_STATE_RINGING);
		assertNull(shadowApp.getNextStartedService());

		phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK);
		assertEquals(ToggleFlashService.class.getName(),
				shadowApp.getNextStoppedService().getComponent().getClassName());
		// Only IDLE clears the flag, so that the ringing after it starts the service again.
		phoneState(TelephonyManager.EXTRA_STATE_IDLE);
		assertFalse(ToggleFlashSettings.isCallInProgress);
		phoneState(TelephonyManager.EXTRA_STATE_RINGING);
		assertNotNull(shadowApp.getNextStartedService());
	}

	@Test
	public void smsBlinksTwiceWithTheSmsSettingsThenStops() throws Exception {
		ToggleFlashPrefs.setMessageEnable(app, true);
		ToggleFlashPrefs.setMSGFlashInterval(app, 60);
		ToggleFlashPrefs.setMSGFlashDuration(app, 10);
		smsReceived();
		run(MessageReceivedService.class);
		awaitStopped();
		// Exactly two torch and off pairs, then a stop.
		assertEquals(Arrays.asList(TORCH, OFF, TORCH, OFF), RecordingCamera.flashModes);
		assertNull(ToggleFlashSettings.camera);
	}

	@Test
	public void messageFlashingOffOrAnotherActionStartsNothing() {
		// Message flashing is off here because the preference was never set, so the receiver
		// starts nothing.
		smsReceived();
		assertNull(shadowApp.getNextStartedService());

		ToggleFlashPrefs.setMessageEnable(app, true);
		// The receiver is called directly with another action to show that it checks the action
		// and not only the setting.
		new MessageReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertNull(shadowApp.getNextStartedService());
	}

	@Test
	public void appNotificationBlinksOnce() throws Exception {
		NotificationService notifications = Robolectric.buildService(NotificationService.class).create().get();
		AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED);
		// A notification from this package is expected to give one blink.
		event.setPackageName("com.whatsapp");
		notifications.onAccessibilityEvent(event);
		run(MessageReceivedService.class);
		awaitStopped();
		assertEquals(Arrays.asList(TORCH, OFF), RecordingCamera.flashModes);
		assertNull(ToggleFlashSettings.camera);
	}

	@Test
	public void withNoFlashModesCallAndSmsServicesStopAndFreeTheCamera() throws Exception {
		// The camera now lists no flash modes, as a camera without a flash does.
		RecordingCamera.noFlashModes = true;
		ToggleFlashService call = Robolectric.buildService(ToggleFlashService.class).create().get();
		TelephonyManager telephony = (TelephonyManager) call.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
		call.onStartCommand(new Intent(app, ToggleFlashService.class), 0, 1);
		// Let the call service run a while as if ringing, then answer, and check that it still
		// stops and frees the camera.
		Thread.sleep(200);
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		awaitStopped();
		assertNull(ToggleFlashSettings.camera);

		ToggleFlashPrefs.setMSGFlashDuration(app, 10);
		// The message service, given a camera without flash modes, must stop and free it too.
		Robolectric.buildService(MessageReceivedService.class).create().startCommand(0, 1);
		awaitStopped();
		assertNull(ToggleFlashSettings.camera);
	}

	@Test
	public void aSecondSmsDuringTheBlinksLeavesOneTimerThatStopsOnce() throws Exception {
		// Ten ms each, so the blinks end quickly and the wait below stays short.
		ToggleFlashPrefs.setMSGFlashInterval(app, 10);
		ToggleFlashPrefs.setMSGFlashDuration(app, 10);
		MessageReceivedService sms = Robolectric.buildService(MessageReceivedService.class).create().get();
		sms.onStartCommand(new Intent(app, MessageReceivedService.class), 0, 1);
		// A second start arrives while the first start's blinks are still running.
		sms.onStartCommand(new Intent(app, MessageReceivedService.class), 0, 2);
		awaitStopped();
		// The wait above used up the first stop. After 300 ms no second stop has come, so only one
		// timer was left running.
		Thread.sleep(300);
		assertNull(shadowApp.getNextStoppedService());
	}

	@Test
	public void servicesRestartedWithoutAnIntentStillStop() throws Exception {
		// A null intent, as Android passes when it restarts a sticky service, must not keep either
		// service from stopping.
		Robolectric.buildService(MessageReceivedService.class).create().get().onStartCommand(null, 0, 1);
		awaitStopped();
		Robolectric.buildService(ToggleFlashService.class).create().get().onStartCommand(null, 0, 1);
		awaitStopped();
	}
}
