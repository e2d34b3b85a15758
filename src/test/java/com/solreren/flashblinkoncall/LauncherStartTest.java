/*
 * Finds the main screen as a launcher does, through the MAIN and LAUNCHER query on the merged
 * manifest, and starts the single activity it names. It checks that the main controls are shown,
 * prints the view tree as text and draws the window into a PNG. Native graphics mode is what makes
 * that drawing produce real pixels.
 */
package com.solreren.flashblinkoncall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a phone's launcher does: resolves the MAIN/LAUNCHER activity from the manifest,
 * starts it, prints what its screen shows and writes its picture to target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherStartTest {

	@Test
	public void launcherOpensTheMainScreen() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName());
		List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launch, 0);
		// Exactly one launcher activity. Either none or a second one fails here.
		assertEquals(1, found.size());
		ActivityInfo info = found.get(0).activityInfo;

		// The class comes from the manifest by name, so it is loaded by reflection.
		Activity activity = Robolectric.buildActivity(
				Class.forName(info.name).asSubclass(Activity.class),
				launch.setClassName(info.packageName, info.name)).setup().get();
		// Running the main looper lets work posted during setup, such as the stub ad's load,
		// finish before the screen is read.
		shadowOf(Looper.getMainLooper()).idle();

		View root = activity.getWindow().getDecorView();
		for (int id : new int[] { R.id.btnFlashOnOff, R.id.sbFlashSpeed, R.id.tglInCall, R.id.tglMsg,
				R.id.tglAlarm, R.id.tglNotification, R.id.ivsettingsbutton }) {
			// isShown is true only when the view and all its ancestors are visible and attached.
			assertTrue(root.findViewById(id).isShown());
		}
		System.out.println("Screen of " + info.name + ":");
		print(root);

		// The decor view has already been laid out by setup, so its width and height give the size
		// of the picture.
		Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(picture));
		// The path is relative to the working directory. FileOutputStream does not create the
		// target folder, so it must exist already.
		File file = new File("target", "main-screen.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture: " + file.getPath());
	}

	/**
	 * Walks the tree depth first. Buttons and toggles are TextViews, so they print with their
	 * text, plus on or off for compound buttons. Groups only recurse. Any other view prints by its
	 * resource id name, and only when it has an id.
	 */
	private static void print(View view) {
		if (view instanceof TextView) {
			System.out.println("  " + view.getClass().getSimpleName() + " \""
					+ ((TextView) view).getText() + "\"" + (view.isEnabled() ? "" : " (disabled)")
					+ (view instanceof CompoundButton ? (((CompoundButton) view).isChecked() ? " on" : " off") : ""));
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i));
			}
		} else if (view.getId() != View.NO_ID) {
			System.out.println("  " + view.getClass().getSimpleName() + " "
					+ view.getResources().getResourceEntryName(view.getId())
					+ (view.isEnabled() ? "" : " (disabled)"));
		}
	}
}
