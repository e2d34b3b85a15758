/*
 * Edits four flash timing values, duration and interval for calls and for messages, each shown by
 * a seek bar and a number label. onCreate loads the stored values into the fields, labels and bars
 * before it attaches the listeners, so the initial setProgress calls fire no callbacks. While a
 * bar moves, onProgressChanged only refreshes its label, and onStopTrackingTouch copies the final
 * progress into the matching field. onClick writes the fields back through ToggleFlashPrefs only
 * for OK, and every click closes the screen.
 */
package com.solreren.flashblinkoncall;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.meltevio.prefs.ToggleFlashPrefs;

/**
 * Handles the basic flash settings for call and SMS, adjusted with seek bars.
 */
public class Advanced_Settings extends Activity implements
		View.OnClickListener, SeekBar.OnSeekBarChangeListener {
	SeekBar sbCallDuration, sbCallInterval, sbMsgDuration, sbMsgInterval;
	TextView tvCallDuration, tvCallInterval, tvMsgDuration, tvMsgInterval;
	Button btnOk, btnCancel;
	
	/**
	 * Working copies of the stored values. They start as the stored ones, so pressing OK without
	 * moving a bar writes back the same values.
	 */
	int flashCallDuration;
	int flashCallInterval;
	int flashMsgDuration;
	int flashMsgInterval;
	
	private Button ivRate;
	private Button ivmore;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flash_settings_screen);
		// The shared flag gates showInterstitial. It is reset to 0 before the call, so reopening
		// the screen skips the call until OK sets the flag back to 1.
		if (callgads.classsonce._once== 1)
		{
			callgads.classsonce.setonce(0);
			callgads callgd =new callgads();
			callgd.showInterstitial( this);
		}
		
		
		// Keeps the display awake while this screen is in front.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		tvCallDuration = findViewById(R.id.tvCallDuration);
		tvCallInterval = findViewById(R.id.tvCallInterval);
		tvMsgDuration = findViewById(R.id.tvMsgDuration);
		tvMsgInterval = findViewById(R.id.tvMsgInterval);
		sbCallInterval=findViewById(R.id.sbCallInterval);
		sbCallDuration=findViewById(R.id.sbCallDuration);
		sbMsgInterval=findViewById(R.id.sbMsgInterval);
		sbMsgDuration=findViewById(R.id.sbMsgDuration);
		btnOk=findViewById(R.id.btnOk);
		btnCancel=findViewById(R.id.btnCancel);

		ivRate = findViewById(R.id.ivFlsstarapp);
		ivmore = findViewById(R.id.ivmoreappssetting);
		ivmore.setOnClickListener(this);
		ivRate.setOnClickListener(this);
		btnOk.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		
		flashCallDuration = ToggleFlashPrefs.getCallFlashDuration(this);
		flashCallInterval = ToggleFlashPrefs.getCallFlashInterval(this);
		flashMsgDuration = ToggleFlashPrefs.getMSGFlashDuration(this);
		flashMsgInterval = ToggleFlashPrefs.getMSGFlashInterval(this);
		
		tvCallDuration.setText(flashCallDuration+"");
		tvCallInterval.setText(flashCallInterval+"");
		tvMsgDuration.setText(flashMsgDuration+"");
		tvMsgInterval.setText(flashMsgInterval+"");

		sbCallInterval.setProgress(ToggleFlashPrefs.getCallFlashInterval(this));
		sbCallDuration.setProgress(ToggleFlashPrefs.getCallFlashDuration(this));

		sbMsgInterval.setProgress(ToggleFlashPrefs.getMSGFlashInterval(this));
		sbMsgDuration.setProgress(ToggleFlashPrefs.getMSGFlashDuration(this));

		sbCallInterval.setOnSeekBarChangeListener(this);
		sbCallDuration.setOnSeekBarChangeListener(this);
		sbMsgInterval.setOnSeekBarChangeListener(this);
		sbMsgDuration.setOnSeekBarChangeListener(this);
	}

	

	@Override
	public void onClick(View v) {
		
		
		// The rate button opens the store listing with the market: scheme and falls back to the
		// web address when no activity handles that scheme. The screen then closes, as it does for
		// every other click that is not OK.
		if (v.getId() == R.id.ivFlsstarapp) {
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
						+ "hn.flashalerts.oncallsms")));
			} catch (ActivityNotFoundException e) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="
						+ "hn.flashalerts.oncallsms")));
			}
		}
		
		// Example: dragging sbCallInterval to 300 and pressing OK stores 300. Cancel or any other
		// button closes the screen without saving, and the moved values are lost.
		if(v.getId() == R.id.btnOk) {
			callgads.classsonce.setonce(1);
			ToggleFlashPrefs.setCallFlashDuration(this, flashCallDuration);
			ToggleFlashPrefs.setCallFlashInterval(this, flashCallInterval);
			ToggleFlashPrefs.setMSGFlashDuration(this, flashMsgDuration);
			ToggleFlashPrefs.setMSGFlashInterval(this, flashMsgInterval);
			finish();
		} else {
			finish();
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		switch (seekBar.getId()) {
		case R.id.sbCallInterval:
			tvCallInterval.setText(progress+"");
			break;
		case R.id.sbCallDuration:
			tvCallDuration.setText(progress+"");
			break;

		case R.id.sbMsgInterval:
			tvMsgInterval.setText(progress+"");
			break;

		case R.id.sbMsgDuration:
			tvMsgDuration.setText(progress+"");
			break;

		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Only this callback updates the fields. A progress change that never passes through a
		// touch drag updates the label but is not saved by OK.
		switch (seekBar.getId()) {
		case R.id.sbCallInterval:
			tvCallInterval.setText(seekBar.getProgress()+"");
			flashCallInterval = seekBar.getProgress();
			break;
		case R.id.sbCallDuration:
			tvCallDuration.setText(seekBar.getProgress()+"");
			flashCallDuration = seekBar.getProgress();
			break;

		case R.id.sbMsgInterval:
			tvMsgInterval.setText(seekBar.getProgress()+"");
			flashMsgInterval = seekBar.getProgress();
			break;

		case R.id.sbMsgDuration:
			tvMsgDuration.setText(seekBar.getProgress()+"");
			flashMsgDuration = seekBar.getProgress();
			break;

		}
		
	}

}
