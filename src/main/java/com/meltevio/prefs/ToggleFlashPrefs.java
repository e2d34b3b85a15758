/*
 * Stores and reads on/off switches and integer timing values in the app's default shared
 * preferences, with one static setter and one getter per setting. Each pair shares a key constant,
 * so a value written by a setter is what the matching getter later returns. A getter returns its
 * hard-coded default until its setter has been called once. Every setter writes synchronously with
 * commit before returning.
 */
package com.meltevio.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class ToggleFlashPrefs {

	/**
	 * These strings are the stored keys; renaming one makes earlier saved values unreachable, and
	 * the matching getter then falls back to its default.
	 */
	public static final String SERVICE_STARTED = "service_started";
	public static final String SET_CALL_ENABLE = "set_call_enable";
	public static final String SET_MESSAGE_ENABLE = "set_message_enable";
	public static final String SET_NOTIFICATION_ENABLE = "set_notification_enable";
	public static final String SET_ALARM_ENABLE = "set_alarm_enable";
	public static final String CALL_FLASH_INTERVAL = "call_flash_interval";
	public static final String CALL_FLASH_DURATION = "call_flash_duration";
	public static final String MSG_FLASH_INTERVAL = "msg_flash_interval";
	public static final String MSG_FLASH_DURATION = "msg_flash_duration";
	

	/**
	 * get SharedPreferences
	 */
	static SharedPreferences getSharedPreferences(Context ctx) {

		// Every accessor goes through this method, so all settings share the single default
		// preferences file for the context's package rather than a separately named file.
		return PreferenceManager.getDefaultSharedPreferences(ctx);
	}

	public static void setServiceStarted(Context ctx, boolean serviceStarted) {
		SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
		editor.putBoolean(SERVICE_STARTED, serviceStarted);
		// commit blocks until the write completes, and its boolean success result is not checked
		// here or in any other setter.
		editor.commit();
	}

	public static boolean getServiceStarted(Context ctx) {
		return getSharedPreferences(ctx).getBoolean(SERVICE_STARTED, false);
	}

	public static void setCallEnable(Context ctx, boolean isCallEnable) {
		SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
		editor.putBoolean(SET_CALL_ENABLE, isCallEnable);
		editor.commit();
	}

	public static boolean getCallEnable(Context ctx) {
		// This is the only switch whose default is true, so calls count as enabled before the user
		// has saved any choice; the other switches default to false.
		return getSharedPreferences(ctx).getBoolean(SET_CALL_ENABLE, true);
	}

	public static void setMessageEnable(Context ctx, boolean isMsgEnable) {
		SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
		editor.putBoolean(SET_MESSAGE_ENABLE, isMsgEnable);
		editor.commit();
	}

	public static boolean getMessageEnable(Context ctx) {
		return getSharedPreferences(ctx).getBoolean(SET_MESSAGE_ENABLE, false);
	}

	public static void setAlarmEnable(Context ctx, boolean isAlarmEnable) {
		SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
		editor.putBoolean(SET_ALARM_ENABLE, isAlarmEnable);
		editor.commit();
	}

	public static boolean getAlarmEnable(Context ctx) {
		return getSharedPreferences(ctx).getBoolean(SET_ALARM_ENABLE, false);
	}

	public static void setNotificationEnable(Context ctx,
			boolean isNotificationEnable) {
		SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
		editor.putBoolean(SET_NOTIFICATION_ENABLE, isNotificationEnable);
		editor.commit();
	}

	public static boolean getNotificationEnable(Context ctx) {
		return getSharedPreferences(ctx).getBoolean(SET_NOTIFICATION_ENABLE,
				false);
	}

	public static void setCallFlashInterval(Context ctx, int fInterval) {
		SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
		editor.putInt(CALL_FLASH_INTERVAL, fInterval);
		editor.commit();
	}

	public static int getCallFlashInterval(Context ctx) {
		// Defaults to 250 when nothing has been saved; the message interval uses the same default.
		return getSharedPreferences(ctx).getInt(CALL_FLASH_INTERVAL, 250);
	}
	 public static void setCallFlashDuration(Context ctx, int fDuration) {
	        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
	        editor.putInt(CALL_FLASH_DURATION, fDuration);
	        editor.commit();
	    }
	 public static int getCallFlashDuration(Context ctx) {
	        // Returns 0 until a duration has been saved; the message duration has the same
	        // default.
	        return getSharedPreferences(ctx).getInt(CALL_FLASH_DURATION, 0);
	    }
	 
    public static void setMSGFlashInterval(Context ctx, int fInterval) {
        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        editor.putInt(MSG_FLASH_INTERVAL, fInterval);
        editor.commit();
    }

	public static int getMSGFlashInterval(Context ctx) {
		return getSharedPreferences(ctx).getInt(MSG_FLASH_INTERVAL, 250);
	}
	
    public static void setMSGFlashDuration(Context ctx, int fDuration) {
		SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
		editor.putInt(MSG_FLASH_DURATION, fDuration);
		// Like the other setters, this commits synchronously, so calling it on the main thread
		// waits for the write to finish.
		editor.commit();
	}
	public static int getMSGFlashDuration(Context ctx) {
		return getSharedPreferences(ctx).getInt(MSG_FLASH_DURATION, 0);
	}
}
