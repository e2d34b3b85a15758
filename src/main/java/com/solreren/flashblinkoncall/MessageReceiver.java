package com.solreren.flashblinkoncall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Telephony;

import com.meltevio.prefs.ToggleFlashPrefs;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The alert is floated and alarmed with flashes on SMS notifications.
 * 
 */
public class MessageReceiver extends BroadcastReceiver {
	private Timer timer;
	private TimerTask timerTask;
	/**
	 * Same action string as the platform SMS received broadcast.
	 */
	public static final String SMS_RECEIVED_STRING = Telephony.Sms.Intents.SMS_RECEIVED_ACTION;
    private boolean hasFlash;
	
	/**
	 * Starts the flash service when an SMS arrives and message alerts are
	 * enabled.
	 * 
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			hasFlash = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
			if (hasFlash) {
				// Only the SMS received action starts the service, and only with a flash present
				// and message alerts enabled. Any exception is printed and does not leave
				// onReceive.
				if (ToggleFlashPrefs.getMessageEnable(context)
						&& intent.getAction().equals(SMS_RECEIVED_STRING)) {
					context.startService(new Intent(context, MessageReceivedService.class));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
