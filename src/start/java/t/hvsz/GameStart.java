package t.hvsz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The start: runs the game under Robolectric, the host that stands in for the phone (a 480 x 800
 * display, the manifest's application class, resources and assets). It keeps the game running for
 * -Dstart.seconds while the main looper is pumped, plays the touches of -Dstart.taps, and writes
 * each screen it shows to target/screens/NN-View.png.
 *
 * start.taps: touches separated by ';', each "second:x,y" (a tap), "second:x,y>x,y" (a drag or
 * fling) or "second:back" (the back key), e.g. "8:240,410;12:back".
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameStart {

	static int shot = 0;

	/** Starts GameApp as the phone would, with the media the host needs to know. */
	public static ActivityController<GameApp> start() {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		return Robolectric.buildActivity(GameApp.class).setup();
	}

	/** The screen the activity shows now: the MyView set as its content. */
	public static MyView screen(Activity a) {
		View v = ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
		return v instanceof MyView ? (MyView) v : null;
	}

	/** Lets the game threads run for ms while the main looper is pumped. */
	public static void run(long ms) {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			// the host's clock keeps pace with the game threads, which tick by the wall clock
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				return;
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs until the activity shows a screen of the given class, for at most ms. */
	public static MyView runUntil(Activity a, Class<?> type, long ms) {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			MyView v = screen(a);
			if (type.isInstance(v) && !v.control.bLoading) {
				run(300);
				return screen(a);
			}
			run(50);
		}
		return screen(a);
	}

	/** A finger that goes down at (x, y), moves to (x2, y2) in a few steps and lifts. */
	public static void drag(Activity a, float x, float y, float x2, float y2) {
		View v = screen(a);
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		int steps = (x == x2 && y == y2) ? 0 : 5;
		for (int i = 1; i <= steps; i++) {
			run(40);
			v.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
					x + (x2 - x) * i / steps, y + (y2 - y) * i / steps, 0));
		}
		run(40);
		v.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x2, y2, 0));
		run(150);
	}

	public static void tap(Activity a, float x, float y) {
		drag(a, x, y, x, y);
	}

	public static void back(Activity a) {
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		run(100);
	}

	/** Writes the screen's off-screen buffer as a PNG under target/screens. */
	public static void save(MyView v, String name) throws Exception {
		File dir = new File(System.getProperty("build.dir", "target"), "screens");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			v.bufferImage.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	@Test
	public void run() throws Exception {
		long seconds = Long.parseLong(System.getProperty("start.seconds", "20"));
		String[] taps = System.getProperty("start.taps", "").split(";");
		GameApp a = start().get();
		long begin = System.currentTimeMillis();
		int next = 0;
		MyView shown = null, saved = null;
		long since = 0;
		while (System.currentTimeMillis() - begin < seconds * 1000 && !a.isFinishing()) {
			MyView v = screen(a);
			if (v != shown) {
				if (shown != saved) {
					save(shown, String.format("%02d-%s", shot++, shown.getClass().getSimpleName()));
				}
				shown = v;
				since = System.currentTimeMillis();
			} else if (v != saved && v != null && System.currentTimeMillis() - since > 1500) {
				save(v, String.format("%02d-%s", shot++, v.getClass().getSimpleName()));
				saved = v;
			}
			if (next < taps.length && !taps[next].isEmpty()
					&& System.currentTimeMillis() - begin >= 1000 * Double.parseDouble(taps[next].split(":")[0])) {
				String touch = taps[next++].split(":")[1];
				System.out.println("start: touch " + touch);
				if (touch.equals("back")) {
					back(a);
				} else {
					String[] p = touch.replace('>', ',').split(",");
					float x = Float.parseFloat(p[0]), y = Float.parseFloat(p[1]);
					drag(a, x, y, p.length > 2 ? Float.parseFloat(p[2]) : x, p.length > 2 ? Float.parseFloat(p[3]) : y);
				}
			}
			run(100);
		}
		if (shown != null) {
			save(shown, String.format("%02d-%s-end", shot++, shown.getClass().getSimpleName()));
		}
		System.out.println("start: " + shot + " screens in target/screens" + (a.isFinishing() ? "; the game has ended" : ""));
		Control.me.alive = false;
	}
}
