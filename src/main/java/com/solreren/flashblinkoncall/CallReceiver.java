package com.solreren.flashblinkoncall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.meltevio.prefs.ToggleFlashPrefs;

/**
 * The alert is floated and alarmed with flashes on Call notifications.
 * 
 */

public class CallReceiver extends BroadcastReceiver {	

    /**
     * Same action string as the platform phone state broadcast.
     */
    public static final String PHONE_STATE_STRING = TelephonyManager.ACTION_PHONE_STATE_CHANGED;
    private boolean hasFlash;

	/**
	 * Reads the call state and starts or stops the flash service accordingly.
	 * 
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("ToggleFlash","BR RECEIVE");
		String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
		Log.i("ToggleFlash", "getCallEnabled  "+ToggleFlashPrefs.getCallEnable(context));
		hasFlash = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
		// Any running timer on ToggleFlashSettings is cancelled on every phone state broadcast,
		// before the flash check.
		if (ToggleFlashSettings.timer != null)
			ToggleFlashSettings.timer.cancel();
		if(hasFlash) {
			// isCallInProgress is set on the first RINGING, so repeated RINGING broadcasts for one call
			// don't start the service again. Only IDLE clears it.
			if (ToggleFlashPrefs.getCallEnable(context)
					&& state.equals(TelephonyManager.EXTRA_STATE_RINGING)
					&& !ToggleFlashSettings.isCallInProgress) {
				Log.i("ToggleFlash","CallReceiver Phone is ringing");
				ToggleFlashSettings.isCallInProgress = true;
				context.startService(new Intent(context, ToggleFlashService.class));
			} else if (state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
				try {
					context.stopService(new Intent(context, ToggleFlashService.class));
				} catch(Exception e) {
					e.printStackTrace();
				}
				Log.i("ToggleFlash","CallReceiver CallReceived ");
			} else if (state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
				ToggleFlashSettings.isCallInProgress = false; 
				Log.i("ToggleFlash","CallReceiver Call Dropped or rejected ");
			}
		}
	}
	public void startFlash(){
		Log.i("ToggleFlash","CALL RECEIVE");
	}

}
