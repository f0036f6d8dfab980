/*
 * Drives the game under Robolectric from its start through the logo, the story screen and the main
 * menu, then exercises the menu's help, sound, continue and exit buttons and the back key. Each
 * test taps or drags at screen coordinates, lets the game run with GameStart.run, and then checks
 * the screen shown, the music players, the "save" preferences or whether the activity is
 * finishing. Control's static fields carry shared state that the tests read and set directly.
 */
package t.hvsz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.telephony.TelephonyManager;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The start and the main menu's jobs, each from GameApp as the phone starts it. */
public class StartTest extends HostTest {

	@Test
	public void logoThenStoryThenMainMenu() {
		// The logo comes first, and the story screen follows it; the story music must still be
		// playing until the menu takes over.
		assertTrue(GameStart.screen(app) instanceof LogoView);
		until(GuoChangView.class);
		assertTrue("story music", Control.mp_before.isPlaying());
		MainMenuView menu = toMenu();
		assertFalse(Control.mp_before.isPlaying());
		assertTrue("menu music", Control.mp_menu.isPlaying());
		assertEquals(8, menu.button.size());
	}

	@Test
	public void helpPagesSwipeAndSnapThenReturnSavesAndGoesBack() {
		toMenu();
		tap(240, 610);
		OptionView help = until(OptionView.class);
		// the red dot marks the page shown: page 0 first, one page on after a swipe of 300 px
		assertTrue(shows(help, 140, 640, Color.RED));
		// A drag from x 400 to x 100 moves the dot from x 140 to x 160.
		drag(400, 400, 100, 400);
		GameStart.run(800);
		assertTrue(shows(help, 160, 640, Color.RED));
		// a short swipe snaps back to the same page
		drag(300, 400, 250, 400);
		GameStart.run(800);
		assertTrue(shows(help, 160, 640, Color.RED));
		tap(438, 772);
		until(MainMenuView.class);
		assertTrue(app.getSharedPreferences("save", Context.MODE_PRIVATE).getBoolean("saved", false));
	}

	@Test
	public void soundButtonTurnsMenuMusicOffAndOn() {
		toMenu();
		// The same point toggles the sound, so the second tap restores the starting state.
		tap(454, 774);
		GameStart.run(200);
		assertFalse(Control.isSound);
		assertFalse(Control.mp_menu.isPlaying());
		tap(454, 774);
		GameStart.run(200);
		assertTrue(Control.isSound);
		assertTrue(Control.mp_menu.isPlaying());
	}

	@Test
	public void withSoundOffTheStoryPlaysNoMusic() {
		Control.isSound = false;			// as the billing SDK's music setting off leaves it
		until(GuoChangView.class);
		assertFalse(Control.mp_before.isPlaying());
	}

	@Test
	public void theStartLogsNoNumberThatNamesThePhone() {
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// Each identifier is distinct, so the pattern below catches any one of them in the
		// captured output.
		shadowOf(tm).setDeviceId("860000000000001");
		shadowOf(tm).setSubscriberId("460020000000002");
		shadowOf(tm).setSimSerialNumber("898600000000003");
		shadowOf(tm).setLine1Number("13800000004");
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		PrintStream out = System.out;
		System.setOut(new PrintStream(log, true));
		try {
			app.info();
		} finally {
			// Restoring System.out in finally keeps later output visible even if info() throws.
			System.setOut(out);
		}
		assertTrue(log.toString().contains("SimOperator"));
		// (?s) lets .* cross newlines, so a number on any line of the log fails the test.
		assertFalse(log.toString().matches("(?s).*(860000000000001|460020000000002|898600000000003|13800000004).*"));
	}

	@Test
	public void continueWithNoSaveSaysSoAndStays() {
		MainMenuView menu = toMenu();
		tap(240, 510);
		GameStart.run(300);
		assertEquals("没有存档", ShadowToast.getTextOfLatestToast());
		assertSame(menu, GameStart.screen(app));
	}

	@Test
	public void exitSavesProgressAndEndsTheGame() {
		toMenu();
		// Known values let the test find the money in the preferences after exit.
		Control.curCheckpoint = 0;
		Control.money = 123;
		tap(240, 710);
		GameStart.run(300);
		assertTrue(app.isFinishing());
		assertEquals(123, app.getSharedPreferences("save", Context.MODE_PRIVATE).getInt("money", 0));
	}

	@Test
	public void backKeyEndsTheGame() {
		toMenu();
		GameStart.back(app);
		assertTrue(app.isFinishing());
	}
}
