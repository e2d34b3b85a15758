/*
 * Blinks the camera flash while the phone is ringing. onCreate reads the current call state and
 * two timing preferences. onStartCommand releases any camera left in the shared static
 * ToggleFlashSettings.camera, registers a listener that keeps callState current, and schedules a
 * Timer that calls toggleFlash repeatedly. Each tick opens the shared camera if needed and
 * alternates the torch while the state is ringing; any other state, or a camera that cannot be
 * opened, leads to stopService. stopService switches the flash off, releases the shared camera and
 * cancels the timer.
 */
package com.solreren.flashblinkoncall;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera.Parameters;
import android.media.AudioManager;
import android.os.IBinder;
import android.provider.Telephony;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.meltevio.prefs.ToggleFlashPrefs;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ToggleFlashService extends Service {

	TelephonyManager telephonyManager;
	Timer timer;
	TimerTask timerTask;
	/**
	 * callState is written by the phone state listener and read on the Timer thread inside
	 * toggleFlash; flashPeriod and flashDelay are milliseconds passed to Timer.schedule.
	 */
	int callState,flashPeriod,flashDelay;
	final String SMS_RECEIVED_STRING = Telephony.Sms.Intents.SMS_RECEIVED_ACTION;
	AudioManager audioManager;
	/**
	 * isFlashOn records what the last toggle did, so successive ticks alternate; isCameraOpen
	 * stops isCameraInUse from reopening the camera on every tick.
	 */
	boolean isFlashOn = false,isCameraOpen=false,isCameraInUse=false;
	Parameters params;
	Intent serviceIntent;
	
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		callState = telephonyManager.getCallState();

		// the interval preference sets the blink period, the duration preference the initial delay
		flashPeriod = ToggleFlashPrefs.getCallFlashInterval(getApplicationContext());
		flashDelay = ToggleFlashPrefs.getCallFlashDuration(getApplicationContext());

		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		// Dropping a camera held in the shared field lets the first tick's isCameraInUse open it
		// afresh and cache its params.
		if(ToggleFlashSettings.camera!=null)
		{
			ToggleFlashSettings.camera.release();
			ToggleFlashSettings.camera=null;
		}
		
		
		serviceIntent=intent;

		telephonyManager.listen(new PhoneStateListener(){

			@Override
			public void onCallStateChanged(int state, String incomingNumber) {
				switch (state) {
				case TelephonyManager.CALL_STATE_IDLE:
					callState=TelephonyManager.CALL_STATE_IDLE;
					break;
				case TelephonyManager.CALL_STATE_RINGING:
					callState=TelephonyManager.CALL_STATE_RINGING;
					break;
				case TelephonyManager.CALL_STATE_OFFHOOK:
					callState=TelephonyManager.CALL_STATE_OFFHOOK;
					break;
				}
			}

		}, PhoneStateListener.LISTEN_CALL_STATE);

			timer = new Timer();

			timerTask = new TimerTask() {

				@Override
				public void run() {
					toggleFlash();
				}
			};
			
			// Timer.schedule rejects a period of 0, so 50 ms is used instead; for example interval
			// 0 and duration 300 gives a first toggle after 300 ms, then one every 50 ms.
			if(flashPeriod==0)
			{
				timer.schedule(timerTask, flashDelay, 50);
			}
			else
			{
				timer.schedule(timerTask, flashDelay, flashPeriod);
			}

		return super.onStartCommand(intent, flags, startId);
	}

	public void messageReceived() {
	}

	/**
	 * Returns false when the camera is already held or opens successfully, and true only when
	 * Camera.open or getParameters throws.
	 */
	public boolean isCameraInUse() {
		boolean result = true;

		try {
			if (ToggleFlashSettings.camera == null && !isCameraOpen) {
				ToggleFlashSettings.camera = android.hardware.Camera.open();
				params = ToggleFlashSettings.camera.getParameters();
				isCameraOpen = true;
			}
			result = false;

		} catch (Exception e) {
			// the camera could not be opened, so it is treated as in use
		}

		return result;
	}

	public void startFlash() {
	}

	public void toggleFlash() {

		isCameraInUse = isCameraInUse();

		// A camera failure is checked before the call state, so the service stops even while
		// ringing.
		if (isCameraInUse) {
			stopService(serviceIntent);
		} else if (callState == TelephonyManager.CALL_STATE_OFFHOOK) {
			stopService(serviceIntent);
		} else if (callState == TelephonyManager.CALL_STATE_RINGING) {
			
			// params is the object cached when the camera was opened, not a fresh read.
			List<String> list = params.getSupportedFlashModes();
			if (!isFlashOn) {

				// isFlashOn flips even when torch mode is unsupported, so the on and off branches
				// keep alternating.
				if (list != null && list.contains(Parameters.FLASH_MODE_TORCH)) {
					params.setFlashMode(Parameters.FLASH_MODE_TORCH);
					ToggleFlashSettings.camera.setParameters(params);
					ToggleFlashSettings.camera.startPreview();

				}

				isFlashOn = true;
			} else {
				if (list != null && (list.contains(Parameters.FLASH_MODE_TORCH)
						|| list.contains(Parameters.FLASH_MODE_OFF)
						|| list.contains(Parameters.FLASH_MODE_ON))) {
					params.setFlashMode(Parameters.FLASH_MODE_OFF);
					ToggleFlashSettings.camera.setParameters(params);
					ToggleFlashSettings.camera.stopPreview();

				}

				isFlashOn = false;
			}

		} else {
			stopService(serviceIntent);
		}

	}

	public void getRingingMode() {
		int ringerMode = audioManager.getRingerMode();

		switch (ringerMode) {
		case AudioManager.RINGER_MODE_SILENT:
			break;
		case AudioManager.RINGER_MODE_NORMAL:
			break;
		}

	}

	/**
	 * The flash is switched off only when isFlashOn is set, but the camera is released and the
	 * timer cancelled in every case.
	 */
	@Override
	public boolean stopService(Intent name) {
		try {

			if (isFlashOn && ToggleFlashSettings.camera!=null) {
				params = ToggleFlashSettings.camera.getParameters();
				List<String> list = params.getSupportedFlashModes();
				if (list != null && (list.contains(Parameters.FLASH_MODE_TORCH)
						|| list.contains(Parameters.FLASH_MODE_OFF)
						|| list.contains(Parameters.FLASH_MODE_ON))) {
					params.setFlashMode(Parameters.FLASH_MODE_OFF);
					ToggleFlashSettings.camera.setParameters(params);
				}
				ToggleFlashSettings.camera.stopPreview();
				isFlashOn = false;
				isCameraOpen=false;
				ToggleFlashSettings.camera.release();
				ToggleFlashSettings.camera=null;
				
			}
		
		if(timer!=null)
			{
			timer.cancel();
			timer=null;
			}
		
		
		if(isCameraOpen)
		{
			isCameraOpen=false;
		}
			if(isFlashOn)
			{
				isFlashOn=false;
			}
			
			if(ToggleFlashSettings.camera!=null)
			{
				ToggleFlashSettings.camera.release();
				ToggleFlashSettings.camera=null;
			}
			
		
		// Stops with the start intent when there is one; otherwise, or after an exception, an
		// explicit intent for this class is used.
		if(serviceIntent!=null) return super.stopService(serviceIntent);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.stopService(name != null ? name : new Intent(this, ToggleFlashService.class));
	}

}
