package com.ellario.virussushi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command: runs the game in its host, Robolectric, and does the host's part only. It
 * builds the launcher activity of the manifest under the manifest's Application, runs the main
 * looper's clock, follows each activity the game starts, and writes a screenshot of each screen it
 * reaches to target/screens/ (the build folder's screens/). It ends on the main menu. Not part of the test suite: run it with
 * mvn -B -q test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class Launcher {

	private static final String LAST_SCREEN = "com.ellario.virussushi.MainMenuActivity";
	private static final long MAX_WAIT_MS = 30000;

	@Test
	public void start() throws Exception {
		final File dir = new File(buildDirectory(), "screens");
		dir.mkdirs();
		final String pkg = RuntimeEnvironment.getApplication().getPackageName();
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
		int screen = 0;
		ActivityController<? extends Activity> previous = null;
		while (intent != null) {
			final Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			final ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
			// The window manager's part: the shown window gets the input focus.
			controller.windowFocusChanged(true);
			if (previous != null && previous.get().isFinishing()) {
				previous.pause().stop().destroy();
			}
			final Activity activity = controller.get();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			final File png = new File(dir, String.format("%02d-%s.png", ++screen, type.getSimpleName()));
			screenshot(activity, png);
			System.out.println("Screen " + screen + ": " + type.getName() + " -> " + png.getPath());
			if (type.getName().equals(LAST_SCREEN)) {
				break;
			}
			intent = null;
			for (long waited = 0; intent == null && waited < MAX_WAIT_MS; waited += 100) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				intent = shadowOf(activity).getNextStartedActivity();
			}
			if (intent == null) {
				throw new AssertionError(type.getName() + " started no activity within " + MAX_WAIT_MS + " ms");
			}
			previous = controller;
		}
	}

	/**
	 * The build's output folder (target/ unless -Dbuild.dir says otherwise), read from the test
	 * configuration Maven writes for Robolectric.
	 */
	private static File buildDirectory() throws Exception {
		final Properties p = new Properties();
		final InputStream in = Launcher.class.getResourceAsStream("/com/android/tools/test_config.properties");
		try {
			p.load(in);
		} finally {
			in.close();
		}
		return new File(p.getProperty("android_resource_apk")).getParentFile();
	}

	/**
	 * Draws the window, and the dialog showing on it if any, into a PNG the size of the screen.
	 */
	private static void screenshot(final Activity activity, final File png) throws Exception {
		final View decor = activity.getWindow().getDecorView();
		final int w = activity.getResources().getDisplayMetrics().widthPixels;
		final int h = activity.getResources().getDisplayMetrics().heightPixels;
		decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, w, h);
		final Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(bitmap);
		decor.draw(canvas);
		final Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing() && dialog.getOwnerActivity() == activity) {
			final View d = dialog.getWindow().getDecorView();
			d.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.AT_MOST),
					View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST));
			d.layout(0, 0, d.getMeasuredWidth(), d.getMeasuredHeight());
			canvas.save();
			canvas.translate((w - d.getMeasuredWidth()) / 2f, (h - d.getMeasuredHeight()) / 2f);
			d.draw(canvas);
			canvas.restore();
		}
		final FileOutputStream out = new FileOutputStream(png);
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
	}
}
