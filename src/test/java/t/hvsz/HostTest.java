package t.hvsz;

import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Starts the game under the host as GameStart does and walks it to the main menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class HostTest {

	protected GameApp app;

	@Before
	public void startGame() {
		app = GameStart.start().get();
	}

	@After
	public void stopGame() {
		Control.me.alive = false;
		GameStart.run(150);
	}

	/** Waits for the screen of that class and returns it. */
	protected <T extends MyView> T until(Class<T> type) {
		MyView v = GameStart.runUntil(app, type, 15000);
		assertTrue("expected " + type.getSimpleName() + ", shown: " + v, type.isInstance(v));
		return type.cast(v);
	}

	/** The story's escape button leads to the main menu. */
	protected MainMenuView toMenu() {
		until(GuoChangView.class);
		tap(438, 772);
		return until(MainMenuView.class);
	}

	/** Whether the screen shows that colour at (x, y) within two seconds (a frame may be half drawn). */
	protected boolean shows(MyView v, int x, int y, int color) {
		for (int i = 0; i < 40; i++) {
			if (v.bufferImage.getPixel(x, y) == color) {
				return true;
			}
			GameStart.run(50);
		}
		return false;
	}

	protected void tap(float x, float y) {
		GameStart.tap(app, x, y);
	}

	protected void drag(float x, float y, float x2, float y2) {
		GameStart.drag(app, x, y, x2, y2);
	}
}
