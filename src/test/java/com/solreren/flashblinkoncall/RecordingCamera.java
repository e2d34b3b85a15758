/*
 * A Robolectric shadow for Camera that the tests enable with Config. setParameters appends each
 * flash mode in call order, and getParameters fixes the list of supported modes. Both fields are
 * static and are read and written across timer threads, so each test resets them and reads them
 * while polling with waitFor.
 */
package com.solreren.flashblinkoncall;

import android.hardware.Camera;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

/**
 * Robolectric's camera, recording each flash mode that is set on it, in order. It lists the torch
 * mode, as a phone's flash does, or with noFlashModes no flash mode at all, as a camera without one.
 */
@Implements(Camera.class)
public class RecordingCamera extends ShadowCamera {

	/**
	 * A copy-on-write list, because timer threads add to it while the test thread reads it.
	 */
	static final List<String> flashModes = new CopyOnWriteArrayList<>();
	static volatile boolean noFlashModes;

	@Implementation
	protected Camera.Parameters getParameters() {
		Camera.Parameters parameters = super.getParameters();
		if (noFlashModes) {
			// Without this key, getSupportedFlashModes returns null.
			parameters.remove("flash-mode-values");
		} else {
			parameters.set("flash-mode-values", "auto,on,off,torch");
		}
		return parameters;
	}

	@Implementation
	protected void setParameters(Camera.Parameters parameters) {
		// Recorded before the call to super, in the order of the calls.
		flashModes.add(parameters.getFlashMode());
		super.setParameters(parameters);
	}

	/** Waits, within a bound of ten seconds, for a state that timer threads bring about. */
	static void waitFor(BooleanSupplier state) throws InterruptedException {
		// 1000 tries 10 ms apart bound the wait at about ten seconds.
		for (int i = 0; !state.getAsBoolean(); i++) {
			if (i == 1000) {
				throw new AssertionError("state not reached in time");
			}
			Thread.sleep(10);
		}
	}
}
