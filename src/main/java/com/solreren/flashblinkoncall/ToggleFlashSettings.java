/*
 * Runs the app's main screen: it loads the call, message and alarm switches from ToggleFlashPrefs
 * and saves each change back, and it drives the camera flash as a torch. A static Camera and a
 * static Timer are shared across the class. onResume opens the camera and wires the power button,
 * while onPause, onDestroy and the exit dialog cancel the timer, switch the flash off and release
 * the camera. While the torch is switched on, releasing the speed seekbar starts a Timer that
 * calls toggleFlash repeatedly on a background thread. The notification switch is not saved
 * directly; its state is recomputed from the accessibility settings on resume and on return from
 * the settings screen.
 */
package com.solreren.flashblinkoncall;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.meltevio.prefs.ToggleFlashPrefs;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ToggleFlashSettings extends Activity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	private ToggleButton tglInCall, tglMsg, tglAlarm, tglNotification;
	private SeekBar seekBar;
	private Button ivFlsSettings, ivRate, ivmore;
	private ImageView ivShare, btnFlashOnOff;
	/**
	 * isFlashOn records what the last startFlash or stopFlash call asked for, not confirmed
	 * hardware state; isButtonPressed is true only while the power button has switched the torch
	 * on, and it gates the speed seekbar.
	 */
	private boolean isFlashOn = false, hasFlash, isButtonPressed;
	/**
	 * Blink period in milliseconds passed to Timer.schedule, set to seekbar progress times 100.
	 */
	private float duration = 1000;
	/**
	 * Pending values from the flash settings dialog, held until OK writes them to prefs.
	 */
	private int flashInterval = 0, flashDuration = 0;
	public static boolean isCallInProgress = false;
	/**
	 * Matched as a substring against each colon-separated entry of the enabled accessibility
	 * services list.
	 */
	private static final String ACCESSIBILITY_SERVICE_NAME = "com.solreren.flashblinkoncall.NotificationService";
	private boolean isNotiEnabled = false;
	/**
	 * Static, so one camera handle is shared by every instance and by the Timer thread; it is
	 * opened in onCreate and onResume, and reopened after any failure in startFlash or stopFlash.
	 */
	public static Camera camera;
	ImageView im1;

	/**
	 * Static; startBlinkTimer replaces any running timer, so at most one blink schedule is active
	 * through these fields.
	 */
	public static Timer timer = null;

	public static TimerTask timerTask = null;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.new_design);
				// The ad shows only when the flag is 1 and is cleared at once; the settings button
				// and the back button set it to 1 again.
				if (callgads.classsonce._once==1) {
			callgads.classsonce.setonce(0);
			callgads call = new callgads();
			call.showInterstitial(ToggleFlashSettings.this);

		}

		hasFlash = getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_CAMERA_FLASH);

		/**
		 * The work behind the seekbar
		 */

		seekBar = findViewById(R.id.sbFlashSpeed);
		// Stays disabled until the power button turns the torch on, so a blink speed can only be
		// chosen while it is lit.
		seekBar.setEnabled(false);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onStopTrackingTouch(SeekBar seekBar) {
				if (isButtonPressed) {
					int progress = seekBar.getProgress();
					// A progress of 0 would give a period of 0, which Timer.schedule rejects with
					// IllegalArgumentException, so it is raised to 1. Example: progress 5 gives
					// 500 ms per toggle, so one on-and-off cycle takes one second.
					if (progress == 0) {
						progress = 1;
					}
					duration = progress * 100;
					startBlinkTimer();
				}
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
			}
		});

		ivFlsSettings = findViewById(R.id.ivsettingsbutton);
		ivmore = findViewById(R.id.ivmoreapps);

		ivFlsSettings.setOnClickListener(this);
		ivmore.setOnClickListener(this);
		
		tglInCall = findViewById(R.id.tglInCall);
		tglMsg = findViewById(R.id.tglMsg);
		tglAlarm = findViewById(R.id.tglAlarm);
		tglNotification = findViewById(R.id.tglNotification);

		// The checked states are set before the listeners are attached, so loading them does not
		// fire onCheckedChanged.
		tglInCall.setChecked(ToggleFlashPrefs.getCallEnable(this));
		tglMsg.setChecked(ToggleFlashPrefs.getMessageEnable(this));
		tglAlarm.setChecked(ToggleFlashPrefs.getAlarmEnable(this));

		tglInCall.setOnCheckedChangeListener(this);
		tglMsg.setOnCheckedChangeListener(this);
		tglAlarm.setOnCheckedChangeListener(this);
		tglNotification.setOnCheckedChangeListener(this);

		// Called explicitly to paint the on or off backgrounds, which setChecked alone does not
		// change; it also rewrites the same values to prefs.
		setSettings(tglInCall, ToggleFlashPrefs.getCallEnable(this));
		setSettings(tglMsg, ToggleFlashPrefs.getMessageEnable(this));
		setSettings(tglAlarm, ToggleFlashPrefs.getAlarmEnable(this));

		// Camera

		camera = Camera.open();

	}

	/**
	 * Starts toggling with no delay and then every duration milliseconds. Because run executes on
	 * the Timer's own thread, startFlash and stopFlash post their icon changes through
	 * runOnUiThread.
	 */
	public void startBlinkTimer() {

		// The old timer is cancelled only when both fields are set; the onPause and exit paths
		// cancel the timer but leave the fields non-null, so the next call still clears them.
		if (timer != null && timerTask != null) {
			timer.cancel();
			timer = null;
			timerTask = null;
		}
		timer = new Timer();
		timerTask = new TimerTask() {
			@Override
			public void run() {
				toggleFlash();
			}
		};
		timer.schedule(timerTask, 0, (int) duration);
	}

	/**
	 * Pressing Yes closes the dialog and finishes the activity.
	 */
	public void showNoFlashDialog() {

		final Dialog dialog = new Dialog(ToggleFlashSettings.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setLayout(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		dialog.setContentView(R.layout.feature_support_screen);
		dialog.show();

		dialog.findViewById(R.id.btnYes).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						finish();
					}
				});
	}

	/**
	 * All four bars write into the same flashInterval and flashDuration fields, and OK saves those
	 * two values only through the call setters. Cancel or any other click just closes the dialog.
	 */
	public void setFlashSettings() {
		final Dialog dialog = new Dialog(ToggleFlashSettings.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setLayout(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		dialog.setContentView(R.layout.flash_settings_screen);

		View.OnClickListener dialogClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (v.getId() == R.id.btnOk) {
					ToggleFlashPrefs
							.setCallFlashDuration(ToggleFlashSettings.this,
									flashDuration);
					ToggleFlashPrefs.setCallFlashInterval(
							ToggleFlashSettings.this, flashInterval);
					dialog.dismiss();
				} else {
					dialog.dismiss();
				}

			}
		};

		SeekBar.OnSeekBarChangeListener dialogSeekBar = new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// A value is stored only when the user lets go of a bar; onProgressChanged below
				// only updates the label text.
				switch (seekBar.getId()) {
				case R.id.sbCallInterval:
					((TextView) dialog.findViewById(R.id.tvCallInterval))
							.setText(seekBar.getProgress() + "");
					flashInterval = seekBar.getProgress();
					break;

				case R.id.sbCallDuration:
					((TextView) dialog.findViewById(R.id.tvCallDuration))
							.setText(seekBar.getProgress() + "");
					flashDuration = seekBar.getProgress();
					break;

				case R.id.sbMsgInterval:
					((TextView) dialog.findViewById(R.id.tvMsgInterval))
							.setText(seekBar.getProgress() + "");
					flashInterval = seekBar.getProgress();
					break;

				case R.id.sbMsgDuration:
					((TextView) dialog.findViewById(R.id.tvMsgDuration))
							.setText(seekBar.getProgress() + "");
					flashDuration = seekBar.getProgress();
					break;

				default:
					break;
				}

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {

				switch (seekBar.getId()) {
				case R.id.sbCallInterval:
					((TextView) dialog.findViewById(R.id.tvCallInterval))
							.setText(progress + "");
					break;

				case R.id.sbCallDuration:
					((TextView) dialog.findViewById(R.id.tvCallDuration))
							.setText(progress + "");
					break;

				case R.id.sbMsgInterval:
					((TextView) dialog.findViewById(R.id.tvMsgInterval))
							.setText(progress + "");
					break;

				case R.id.sbMsgDuration:
					((TextView) dialog.findViewById(R.id.tvMsgDuration))
							.setText(progress + "");

					break;

				default:
					break;
				}
			}
		};

		TextView tvCallDuration = dialog
				.findViewById(R.id.tvCallDuration), tvCallInterval = dialog
				.findViewById(R.id.tvCallInterval);

		tvCallDuration.setText(ToggleFlashPrefs
				.getCallFlashDuration(ToggleFlashSettings.this) + "");
		tvCallInterval.setText(ToggleFlashPrefs
				.getCallFlashInterval(ToggleFlashSettings.this) + "");

		TextView tvMsgDuration = dialog
				.findViewById(R.id.tvMsgDuration), tvMsgInterval = dialog
				.findViewById(R.id.tvMsgInterval);

		tvMsgDuration.setText(ToggleFlashPrefs
				.getMSGFlashDuration(ToggleFlashSettings.this) + "");
		tvMsgInterval.setText(ToggleFlashPrefs
				.getMSGFlashInterval(ToggleFlashSettings.this) + "");

		SeekBar sbCallInterval = dialog
				.findViewById(R.id.sbCallInterval), sbCallDuration = dialog
				.findViewById(R.id.sbCallDuration), sbMsgInterval = dialog
				.findViewById(R.id.sbMsgInterval), sbMsgDuration = dialog
				.findViewById(R.id.sbMsgDuration);

		Button btnOk = dialog.findViewById(R.id.btnOk);
		Button btnCancel = dialog.findViewById(R.id.btnCancel);

		btnOk.setOnClickListener(dialogClickListener);
		btnCancel.setOnClickListener(dialogClickListener);

		// The progress is set before the listener is attached, so the labels keep the text read
		// from prefs above.
		sbCallInterval.setProgress(ToggleFlashPrefs
				.getCallFlashInterval(ToggleFlashSettings.this));
		sbCallDuration.setProgress(ToggleFlashPrefs
				.getCallFlashDuration(ToggleFlashSettings.this));
		// The fields are seeded from the stored call values, so pressing OK without moving a bar
		// saves the same numbers back.
		flashInterval = ToggleFlashPrefs.getCallFlashInterval(ToggleFlashSettings.this);
		flashDuration = ToggleFlashPrefs.getCallFlashDuration(ToggleFlashSettings.this);

		sbCallInterval.setOnSeekBarChangeListener(dialogSeekBar);
		sbCallDuration.setOnSeekBarChangeListener(dialogSeekBar);
		sbMsgInterval.setOnSeekBarChangeListener(dialogSeekBar);
		sbMsgDuration.setOnSeekBarChangeListener(dialogSeekBar);

		dialog.show();
	}

	@Override
	public void onClick(View v) {
// The settings button is handled outside the switch: it sets the ad flag so the next creation of
// this screen shows an ad, then opens Advanced_Settings.
if(v.getId()==R.id.ivsettingsbutton){
		callgads.classsonce.setonce(1);
		Intent advancedsettings = new Intent(this, Advanced_Settings.class);
		startActivity(advancedsettings);}

			switch (v.getId()) {

			case R.id.btnFlashOnOff:
				if (!hasFlash) {
					showNoFlashDialog();
				} else {
					// Any blink timer is stopped first, so turning on gives a steady torch and
					// turning off cannot be undone by a pending toggle.
					if (timer != null && timerTask != null) {
						timer.cancel();
						timer = null;
						timerTask = null;
					}

					if (!isFlashOn) {
						seekBar.setEnabled(true);
						isButtonPressed = true;
						startFlash();
					} else {
						// The seekbar is reset to 1, so the next time the torch is switched on the
						// shown speed starts at the minimum.
						seekBar.setProgress(1);
						seekBar.setEnabled(false);
						isButtonPressed = false;
						stopFlash();
					}
				}
				break;

			default:
				break;
			}
		
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		// The notification switch only shows an explanation dialog; its checked state is corrected
		// later from the real accessibility setting.
		if (buttonView.getId() == R.id.tglNotification) {
			exitAppDialog("notification");
		} else {
			setSettings(buttonView, isChecked);
		}
	}

	/**
	 * Saves the switch's state and sets its background to match. A view with an id not listed here
	 * is ignored.
	 */
	public void setSettings(View view, boolean isChecked) {

		switch (view.getId()) {

		case R.id.tglInCall:
			if (isChecked) {
				ToggleFlashPrefs.setCallEnable(ToggleFlashSettings.this, true);
				tglInCall.setBackgroundResource(R.drawable.feature_on);
			} else {
				tglInCall.setBackgroundResource(R.drawable.feature_off);
				ToggleFlashPrefs.setCallEnable(ToggleFlashSettings.this, false);
			}
			break;

		case R.id.tglMsg:
			if (isChecked) {
				ToggleFlashPrefs.setMessageEnable(ToggleFlashSettings.this,
						isChecked);
				tglMsg.setBackgroundResource(R.drawable.feature_on);
			} else {
				ToggleFlashPrefs.setMessageEnable(ToggleFlashSettings.this,
						isChecked);
				tglMsg.setBackgroundResource(R.drawable.feature_off);
			}
			break;

		case R.id.tglNotification:
			if (isChecked) {
				tglNotification.setBackgroundResource(R.drawable.feature_on);

				ToggleFlashPrefs.setNotificationEnable(
						ToggleFlashSettings.this, isChecked);
			} else {
				ToggleFlashPrefs.setNotificationEnable(
						ToggleFlashSettings.this, isChecked);
				tglNotification.setBackgroundResource(R.drawable.feature_off);
			}
			break;

		case R.id.tglAlarm:
			if (isChecked) {
				ToggleFlashPrefs.setAlarmEnable(ToggleFlashSettings.this,
						isChecked);
				tglAlarm.setBackgroundResource(R.drawable.feature_on);
			} else {
				ToggleFlashPrefs.setAlarmEnable(ToggleFlashSettings.this,
						isChecked);
				tglAlarm.setBackgroundResource(R.drawable.feature_off);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Switches the flash to the opposite of its current state
	 */

	public void toggleFlash() {
		// Decides only from isFlashOn, so the timer alternates on and off starting from the
		// current state.
		if (!isFlashOn) {
			startFlash();
		} else {
			stopFlash();
		}
	}

	/**
	 * Here set all camera parameters to light up the flashlight
	 * 
	 * Set FlashMode as FLASH_MODE_TORCH startPreview() for the lights
	 */

	public void startFlash() {
		// isFlashOn is set before any camera call, so it reads as on even if the camera work below
		// fails.
		try {
			isFlashOn = true;
			runOnUiThread(new Runnable() {
				public void run() {
					btnFlashOnOff
							.setImageResource(R.drawable.power_on_selector);
				}
			});
			if (camera != null) {
				Camera.Parameters par = camera.getParameters();
				if (par != null) {
					List<String> flashModes = par.getSupportedFlashModes();
						// Torch mode is applied only when the supported list holds torch, off or
						// on. If the list is null, the call throws and the catch block runs.
						if ((flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) || (flashModes.contains(Camera.Parameters.FLASH_MODE_OFF)) || (flashModes.contains(Camera.Parameters.FLASH_MODE_ON)))
					{
						par.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
						camera.setParameters(par);
						camera.startPreview();
					}
				}
			}
		} catch (Exception e) {
			// On any failure the shared camera is released and a new one is opened; if Camera.open
			// throws here, the exception leaves the method.
			e.printStackTrace();
			if (camera != null) {
				camera.release();
				camera = null;
			}
			camera = Camera.open();
		}
	}

	/**
	 * Here set all camera parameters to flash off
	 * 
	 * Set FlashMode as FLASH_MODE_OFF stopPreview()
	 */

	public void stopFlash() {
		try {
			// The flag is cleared first, mirroring startFlash, so the next toggleFlash call turns
			// the torch on again.
			isFlashOn = false;
			runOnUiThread(new Runnable() {
				public void run() {
					btnFlashOnOff
							.setImageResource(R.drawable.power_off_selector);
				}
			});
			if (camera != null) {
				Camera.Parameters par = camera.getParameters();
				if (par != null) {
					List<String> flashModes = par.getSupportedFlashModes();
										if ((flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) || (flashModes.contains(Camera.Parameters.FLASH_MODE_OFF)) || (flashModes.contains(Camera.Parameters.FLASH_MODE_ON)))
					{
						par.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
						camera.setParameters(par);
						// stopPreview pairs with the startPreview that startFlash issues after
						// setting torch mode.
						camera.stopPreview();
					}
				}
			}
		} catch (Exception e) {
			// Same recovery as in startFlash: the camera is released and reopened.
			e.printStackTrace();
			if (camera != null) {
				camera.release();
				camera = null;
			}
			camera = Camera.open();
		}
	}

	@Override
	public void onBackPressed() {
		// Make dialogbox to Exit on Back Button
		callgads.classsonce.setonce(1);
		// The exit dialog offers the choice to leave; the ad flag is set first so a later fresh
		// start of this screen shows an ad.
		exitAppDialog("exit");
	}

	/**
	 * The type "exit" keeps the layout's default texts and makes Yes close the app. Any other
	 * type, such as "notification", swaps in the notification texts and makes Yes open the
	 * accessibility settings.
	 */
	public void exitAppDialog(final String dialogType) {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setLayout(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		dialog.setContentView(R.layout.exit_screen);

		TextView tvDialogText = dialog
				.findViewById(R.id.tvDialogText), tvDialogTitle = dialog
				.findViewById(R.id.tvDialogTitle);

		if (!dialogType.equalsIgnoreCase("exit")) {
			tvDialogTitle.setText(R.string.noti_title);
			tvDialogText.setText(R.string.noti_text);
		}

		dialog.findViewById(R.id.btnYes).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (dialogType.equalsIgnoreCase("exit")) {
							// This is to free up camera used by system
							if (camera != null) {
								// The timer is cancelled before stopFlash so a queued toggle
								// cannot relight the torch after the camera is released.
								if (timer != null) {
									timer.cancel();
								}
								if (isFlashOn) {
									stopFlash();
								}
								camera.release();
								camera = null;
							}
							dialog.dismiss();
							finish();
						} else {
							dialog.dismiss();
							openAccessibilitySettings();
						}
					}
				});

		dialog.findViewById(R.id.btnNo).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});

		dialog.show();
	}

	/**
	 * All cleanup runs only when a camera is held; releasing it lets other apps use the camera
	 * while this screen is in the background.
	 */
	protected void onPause() {
		if (camera != null) {
			if (timer != null) {
				timer.cancel();
			}
			if (isFlashOn) {
				stopFlash();
			}
			seekBar.setProgress(1);
			seekBar.setEnabled(false);
			camera.release();
			camera = null;
		}

		super.onPause();
	}

	@Override
	protected void onResume() {
		// The switch is refreshed from the accessibility settings each time the screen returns,
		// which also saves that state through setSettings.
		isNotiEnabled = isNotificationEnabled();
		setSettings(tglNotification, isNotiEnabled);
		// The power button is bound here rather than in onCreate, and its icon is reset to off to
		// match the torch state left by onPause.
		btnFlashOnOff = findViewById(R.id.btnFlashOnOff);
		btnFlashOnOff.setImageResource(R.drawable.power_off_selector);
		btnFlashOnOff.setOnClickListener(ToggleFlashSettings.this);
		// Reopens the camera that onPause released; the camera opened in onCreate is kept on first
		// start.
		if (camera == null) {
			camera = Camera.open();
		}

		super.onResume();
	}

	protected void onDestroy() {
		if (camera != null) {
			if (timer != null) {
				timer.cancel();
			}
			if (isFlashOn) {
				stopFlash();
			}
			seekBar.setProgress(1);
			// The seekbar is reset and disabled, matching the power-off path in onClick.
			seekBar.setEnabled(false);
			camera.release();
			camera = null;
		}
		super.onDestroy();
	}

	public void openAccessibilitySettings() {
		Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
		// The result is returned to this activity's caller; the settings screen's own result
		// arrives in onActivityResult under request code 100.
		setResult(RESULT_OK);
		startActivityForResult(intent, 100);
	}

	/**
	 * Returns true only when the global accessibility flag equals 1 and one of the enabled
	 * services contains ACCESSIBILITY_SERVICE_NAME. Any exception, such as a missing setting,
	 * leaves the result false. Example: a setting of
	 * "a/b:com.solreren.flashblinkoncall/com.solreren.flashblinkoncall.NotificationService" splits
	 * into two entries, and the second one matches.
	 */
	public boolean isNotificationEnabled() {
		boolean isEnabled = false;
		int accessibilityEnabled = 0;
		try {
			accessibilityEnabled = Settings.Secure.getInt(
					getContentResolver(),
					Settings.Secure.ACCESSIBILITY_ENABLED);
			Log.i("ToggleFlash", "ACCESSIBILITY: " + accessibilityEnabled);
			TextUtils.SimpleStringSplitter colonSplitter = new TextUtils.SimpleStringSplitter(
					':');

			if (accessibilityEnabled == 1) {
				Log.i("ToggleFlash", "ACCESSIBILIY IS ENABLED:");
				String settingValue = Settings.Secure.getString(
						getContentResolver(),
						Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
				Log.i("ToggleFlash", "Setting: " + settingValue);
				if (settingValue != null) {
					colonSplitter.setString(settingValue);
					while (colonSplitter.hasNext()) {
						String enabledService = colonSplitter
								.next();
						Log.i("ToggleFlash", "Setting: " + enabledService);
						if (enabledService
								.contains(ACCESSIBILITY_SERVICE_NAME)) {
							Log.i("ToggleFlash", "accessibility is switched on!");
							isEnabled = true;
							break;
						}

					}

				}
			} else {
				Log.i("ToggleFlash", "ACCESSIBILIY IS DISABLED");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return isEnabled;
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The state is re-read whatever the request or result code is, since the user may have
		// changed it in the settings screen.
		isNotiEnabled = isNotificationEnabled();
		setSettings(tglNotification, isNotiEnabled);
		super.onActivityResult(requestCode, resultCode, data);
	}
}
