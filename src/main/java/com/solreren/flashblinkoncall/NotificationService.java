/*
 * Turns notification events from two listed app packages into a short torch blink.
 * onServiceConnected narrows the accessibility subscription to those packages and to notification
 * state changes. Each such event then starts MessageReceivedService with the from extra set, which
 * selects its single-blink pattern. Devices without a camera flash start no service.
 */
package com.solreren.flashblinkoncall;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.accessibility.AccessibilityEvent;

/**
 * Flashes the camera light on notifications from WhatsApp and Facebook.
 */

public class NotificationService extends AccessibilityService {
    private boolean hasFlash;

    @Override
    public void onAccessibilityEvent(AccessibilityEvent accEvent) {
        if ( accEvent.getEventType() == AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED) {
            Log.i("ToggleFlash", "Notification Service ==>>Notification State Changed");
            try {
                hasFlash = getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
                if (hasFlash) {
                    Intent notIntent = new Intent(getApplicationContext(), MessageReceivedService.class);
                    // Any non-blank value selects the short pattern; the service does not read the
                    // text itself.
                    notIntent.putExtra("from", "notification");
                    getApplicationContext().startService(notIntent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onInterrupt() {

    }

    @Override
    protected void onServiceConnected() {
        AccessibilityServiceInfo info = new AccessibilityServiceInfo();
        info.packageNames = new String[]
                {"com.whatsapp", "com.facebook.katana"};
        info.eventTypes = AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED;
        // Events of this type are delivered no more often than every 100 ms, so a burst of
        // notifications starts fewer blink runs.
        info.notificationTimeout = 100;
        info.feedbackType = AccessibilityServiceInfo.FEEDBACK_ALL_MASK;
        this.setServiceInfo(info);
    }
}
