/*
 * Blinks the camera torch a fixed number of times, then stops itself. onCreate frees any camera
 * held in the shared ToggleFlashSettings.camera and loads the message timing. onStartCommand can
 * switch to a short pattern, then schedules a Timer whose ticks call toggleFlash on the timer
 * thread. Each tick opens the camera through isCameraInUse, flips the torch and counts the flip.
 * When the count reaches flashRepeat, or the camera cannot be opened, the overridden stopService
 * turns the torch off, cancels the timer and releases the camera.
 */
package com.solreren.flashblinkoncall;

import android.app.Service;
import android.content.Intent;
import android.hardware.Camera;
import android.os.IBinder;

import com.meltevio.prefs.ToggleFlashPrefs;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The alert is floated and alarmed with flashes on SMS notifications.
 * 
 */

public class MessageReceivedService extends Service {

	private Timer timer;
	private TimerTask timerTask;
	/**
	 * Counts torch flips, failed ones included, and is compared against flashRepeat on each tick.
	 */
	private int flashCount = 0;
	int flashPeriod;
	int flashDelay;
	private Camera.Parameters params;
	private Intent serviceIntent;
	/**
	 * isFlashOn tracks the torch state set by toggleFlash, and isCameraOpen marks that this
	 * service opened the shared camera.
	 */
	boolean isFlashOn = false;
	boolean isCameraOpen = false;
	boolean isCameraInUse = false;
	private String from = "";
	private int flashRepeat = 2;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		if (ToggleFlashSettings.camera != null){
			ToggleFlashSettings.camera.release();
			ToggleFlashSettings.camera = null;
		}
		// The stored interval is the timer period and the stored duration the first delay.
		flashPeriod = ToggleFlashPrefs.getMSGFlashInterval(getApplicationContext());
		flashDelay =ToggleFlashPrefs.getMSGFlashDuration(getApplicationContext());
		// Four flips give two on/off blinks.
		flashRepeat = 4;
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		serviceIntent = intent;
		if (serviceIntent!=null) {
			from = serviceIntent.getStringExtra("from");
			// A non-blank from extra, as sent for notifications, selects one blink: the torch goes
			// on at 150 ms and off at 300 ms, and the service stops at the 450 ms tick.
			if (from != null && from.trim().length() > 0) {
				//do something for notification alert
				flashPeriod = 0;
				flashDelay = 150;
				flashRepeat = 2;
			}
		}
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();

		timerTask = new TimerTask() {

			@Override
			public void run() {
				toggleFlash();
			}
		};
		// Timer rejects a period of zero or less, so a period of zero falls back to 150 ms.
		if (flashPeriod == 0) {
			timer.schedule(timerTask, flashDelay, 150);
		} else {
			timer.schedule(timerTask, flashDelay, flashPeriod);
		}
			
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public boolean stopService(Intent name) {
		if (isFlashOn) {
			params =  ToggleFlashSettings.camera.getParameters();
            List<String> flashModes = params.getSupportedFlashModes();
            if (flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH) ||
                flashModes.contains(Camera.Parameters.FLASH_MODE_OFF) ||
                flashModes.contains(Camera.Parameters.FLASH_MODE_ON)) {
                // Turn off the flash
                params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                ToggleFlashSettings.camera.setParameters(params);
            }
			ToggleFlashSettings.camera.stopPreview();
			isFlashOn = false;
			isCameraOpen = false;
			ToggleFlashSettings.camera.release();
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (isCameraOpen) {
			isCameraOpen = false;
		}
		if (isFlashOn) {
			isFlashOn = false;
		}
		if (ToggleFlashSettings.camera != null) {
			ToggleFlashSettings.camera.release();
			ToggleFlashSettings.camera = null;
		}
		// This is called from the timer thread with the starting intent. When that intent is null,
		// an explicit intent for this service is built so the base Context.stopService still names
		// this service.
		return super.stopService(name != null ? name : new Intent(this, MessageReceivedService.class));
	}

	/**
	 * Returns false when the camera is already held or opens now. It returns true only when
	 * Camera.open throws, for example while another app holds the camera.
	 */
	public boolean isCameraInUse() {
		boolean result = true;
		try {
			if (ToggleFlashSettings.camera == null && !isCameraOpen){
				ToggleFlashSettings.camera = Camera.open();
				params =  ToggleFlashSettings.camera.getParameters();
				isCameraOpen = true;
			}
			result= false;
		} catch (Exception localException) {
		}
		return result;
	}

	/**
	 * Toggles the camera flash according to the settings
	 */
	private void toggleFlash() throws RuntimeException {
		try {
			// First init camera
			isCameraInUse = isCameraInUse();
			if (isCameraInUse){
				stopService(serviceIntent);
			} else {
				// Example with stored duration D and interval P: the ticks at D, D+P, D+2P and
				// D+3P turn the torch on, off, on and off, and the tick at D+4P stops the service.
				if (flashCount< flashRepeat) {
					// Open the camera if needed
					if (!isCameraOpen) {
						ToggleFlashSettings.camera = Camera.open();
						params = ToggleFlashSettings.camera.getParameters();
						isCameraOpen = true;
					}
					 List<String> flashModes = params.getSupportedFlashModes();
					// Switch on
					if (!isFlashOn) {
		                // Check if camera flash exists
		                if (flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH) ||
		                    flashModes.contains(Camera.Parameters.FLASH_MODE_OFF) ||
		                    flashModes.contains(Camera.Parameters.FLASH_MODE_ON)) {
		                    // Turn on the flash
		                    params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
		                    ToggleFlashSettings.camera.setParameters(params);
							ToggleFlashSettings.camera.startPreview();
		                }
						isFlashOn = true;
					} else {
						if (flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH) ||
			                    flashModes.contains(Camera.Parameters.FLASH_MODE_OFF) ||
			                    flashModes.contains(Camera.Parameters.FLASH_MODE_ON)) {
			                // Turn off the flash
			                params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
			                ToggleFlashSettings.camera.setParameters(params);
							ToggleFlashSettings.camera.stopPreview();
			            }
						isFlashOn = false;
					}
					flashCount++;
				} else {
					stopService(serviceIntent);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Counts the failed toggle and frees the camera; the next tick reopens it through
			// isCameraInUse, which stops the service if it cannot.
			flashCount++;
			isFlashOn = false;
			isCameraOpen = false;
			ToggleFlashSettings.camera.release();
			ToggleFlashSettings.camera = null;
		} 
	}

}
