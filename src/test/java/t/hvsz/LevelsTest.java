package t.hvsz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import t.enemy.Enemy;
import t.hero.Heros;
import t.prepare.PrepareView;

/**
 * The levels' jobs, each played from GameApp with the player's taps and drags: the
 * tutorial, a checkpoint from the checkpoint screen, a win, a loss, the in-game menu and buying a
 * prop with none left; then the rules they rest on.
 */
public class LevelsTest extends HostTest {

	// ---------------------------------------------------------------- the jobs

	@Test
	public void newGameOverASaveAsksThenTheTutorialPlaysToAWin() {
		Control.curCheckpoint = 0;
		Control.money = 77;
		Util.saveData();
		MainMenuView menu = toMenu();
		tap(240, 410);
		GameStart.run(200);
		assertTrue("overwrite notice", (Boolean) field(menu, "isShowNotice"));
		tap(415, 285);						// cancel keeps the menu
		GameStart.run(200);
		assertFalse((Boolean) field(menu, "isShowNotice"));
		assertSame(menu, GameStart.screen(app));
		tap(240, 410);
		GameStart.run(200);
		tap(240, 520);						// ok starts over
		GameView g = until(GameView.class);
		assertEquals(99, Control.curCheckpoint);
		assertEquals(0, Control.money);
		// heroes walk in while the hand and the first tip show what to do
		await("heroes walk in", () -> g.hero.size() > 0);
		Heros h = g.hero.elementAt(0);
		float x0 = h.x;
		GameStart.run(300);
		assertTrue("walks to the middle", Math.abs(h.x - 240) < Math.abs(x0 - 240));
		assertEquals(0, GameView.step);
		assertEquals(1, Control.tisV.size());
		// a hero flung over the fence flies up its column and hits the enemy there
		await("an enemy comes down", () -> lowest(g) != null && lowest(g).y > 60);
		Enemy e = lowest(g);
		int hp = hp(e);
		fling(g.hero.elementAt(0), e.x);
		await("the enemy is hit", () -> hp(e) < hp || e.isDead);
		assertEquals("the props tip follows", 1, GameView.step);
		// a prop dragged onto an enemy freezes it
		await("another enemy comes down", () -> lowest(g) != null && lowest(g).y > 60);
		Enemy f = lowest(g);
		drag(60, 40, f.x, f.y - 10);
		assertTrue("frozen", (Boolean) field(f, "isFrozen"));
		assertEquals(-1, GameView.step);
		// an enemy at the fence takes its HP and brings the last tip
		int fenceHp = hp(g.fence);
		g.factory.addEnemy(1, 240, g.fenceY - 1);
		await("the fence loses HP", () -> hp(g.fence) < fenceHp);
		assertEquals(2, GameView.step);
		// the wave counter runs to the last wave, then the level is won
		assertEquals(1, wave(g));
		winNow(g);
		assertEquals("three waves, then the fourth file is missing", 4, wave(g));
		assertEquals("the tutorial opens no checkpoint", 0, Control.openedCheckpoint);
		tap(240, 400);
		until(PrepareView.class);
		assertEquals("the game is reset", 1, Control.fenceLevel);
		assertEquals(0, Control.openedCheckpoint);
	}

	@Test
	public void checkpointChosenOnTheCheckpointScreenPlaysItsWaves() {
		Control.initGame();
		Control.openedCheckpoint = 6;
		Control.curCheckpoint = 0;
		for (int i = 0; i < 8; i++) {
			Control.isShowHeroIntro[i] = true;
		}
		Util.saveData();
		toMenu();
		tap(240, 510);						// continue
		until(PrepareView.class);
		tap(425, 35);						// GO
		until(SelectCheckpointView.class);
		drag(100, 400, 420, 400);			// one card back from the last one opened
		GameStart.run(500);
		tap(430, 770);						// GO
		GameView g = until(GameView.class);
		assertEquals(5, Control.curCheckpoint);
		assertTrue("background of 3..5", ((android.graphics.Bitmap) field(g, "backGround"))
				.sameAs(Util.loadImage("/pic/game/bg2.jpg")));
		assertEquals("cannons 0,0,1,0,0", 1, g.huopaoV.size());
		assertEquals(4, field(RoleFactory.me, "totalWaves"));
		assertEquals(1, wave(g));
		assertTrue("wave 0 came", g.enemy.size() > 0);
		// superman, the hero on the seat, is flung at an enemy
		await("superman comes", () -> g.hero.size() > 0);
		await("an enemy comes down", () -> lowest(g) != null && lowest(g).y > 60);
		Enemy e = lowest(g);
		int hp = hp(e);
		fling(g.hero.elementAt(0), e.x);
		await("the enemy is hit", () -> hp(e) < hp || e.isDead);
		// the one ice cream is used up
		assertEquals(1, Control.propNum[0]);
		drag(60, 40, 240, 300);
		GameStart.run(200);
		assertEquals(0, Control.propNum[0]);
	}

	@Test
	public void winningOpensTheNextCheckpointAndThePrizeIsCollected() throws InterruptedException {
		Control.initGame();
		Control.openedCheckpoint = 3;
		Control.money = 100;
		// one prop, one material and one fragment drop for sure
		Control.winPropPb[3] = new double[] {0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 1};
		GameView g = play(3);
		winNow(g);
		assertEquals("the next checkpoint opens", 4, Control.openedCheckpoint);
		tap(240, 400);
		GameStart.run(200);
		assertTrue("prize screen", (Boolean) field(g, "drawPrize"));
		// the second touch collects; frames drawn before the base screen comes keep the prize
		View v = GameStart.screen(app);
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 240, 400, 0));
		Thread.sleep(200);
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 240, 400, 0));
		until(PrepareView.class);
		assertEquals(100 + Control.winMoney[0][3], Control.money);
		assertEquals(2, Control.propNum[1]);
		assertEquals(1, Control.matieralNum[1]);
		assertTrue(Control.heroMatierial[2]);
	}

	@Test
	public void losingSavesAndTheUnpaidRebornGoesBackToTheBase() {
		Control.initGame();
		Control.openedCheckpoint = 2;
		Control.money = 345;
		GameView g = play(2);
		g.fence.beHit(100000);				// an enemy's last blow
		await("lose banner", () -> GameView.isLose);
		until(PrepareView.class);
		assertEquals("购买道具：[007] 失败！", ShadowToast.getTextOfLatestToast());
		assertEquals(345, app.getSharedPreferences("save", 0).getInt("money", 0));
		assertEquals(2, app.getSharedPreferences("save", 0).getInt("openedCheckpoint", 0));
	}

	@Test
	public void inGameMenuPausesTogglesSoundRetriesAndLeavesForTheBase() {
		Control.initGame();
		Control.money = 55;
		GameView g = play(0);
		tap(460, 400);						// the tab on the right opens the panel
		await("panel slides out", () -> field(g, "btnX").equals(field(g, "minX")));
		assertTrue(GameView.isPause);
		Enemy e = g.enemy.elementAt(0);
		int y = e.y;
		GameStart.run(300);
		assertEquals("paused", y, e.y);
		tap(440, 445);						// sound off, then on again
		await("sound off", () -> !Control.isSound && !Control.mp_game.isPlaying());
		tap(440, 445);
		await("sound on", () -> Control.isSound && Control.mp_game.isPlaying());
		tap(300, 370);						// retry
		await("the level restarts", () -> GameStart.screen(app) != g && !app.control.bLoading);
		GameView g2 = until(GameView.class);
		assertFalse(GameView.isPause);
		assertEquals(1, wave(g2));
		tap(460, 400);
		await("panel slides out", () -> field(g2, "btnX").equals(field(g2, "minX")));
		tap(400, 370);						// menu
		until(PrepareView.class);
		assertEquals(55, app.getSharedPreferences("save", 0).getInt("money", 0));
	}

	@Test
	public void aPropWithNoneLeftIsBoughtWithDiamonds() {
		Control.initGame();
		Control.propNum[2] = 0;
		Control.rmb = 10;
		play(0);
		tap(240, 40);						// the saw, none left
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("该道具不足，是否购买？", shadowOf(d).getMessage());
		assertTrue(GameView.isPause);
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		GameStart.run(200);
		assertEquals(10 - 3, Control.rmb);
		assertEquals(1, Control.propNum[2]);
		assertFalse(GameView.isPause);
	}

	// ---------------------------------------------------------------- the rules they rest on

	@Test
	public void enemiesBehaveAsTheirClassesSay() {
		Control.initGame();
		GameView g = play(0);
		add(g, 1, 60, g.fenceY - 30);			// a walker
		Enemy pitcher = add(g, 6, 180, 150);
		Enemy thrower = add(g, 10, 300, 150);
		Enemy joined = add(g, 4, 420, 180);
		Enemy bear = add(g, 7, 120, 300);
		Enemy warrior = add(g, 5, 360, 300);
		int fenceHp = hp(g.fence);
		int count = g.enemy.size();
		// bear and joined zombie shrug off blows while unbeatable, and not after
		int bearHp = hp(bear);
		bear.beHit(50);
		joined.beHit(50);
		assertEquals(bearHp, hp(bear));
		assertEquals(Control.enemyData[3][1], hp(joined));
		set(bear, "unbeatableCnt", 500);
		await("the bear's time is up", () -> !bear.isUnbeatable);
		bear.beHit(50);
		assertEquals(bearHp - 50, hp(bear));
		// the warrior runs twice as fast once hurt
		warrior.beHit(1);
		await("warrior speeds up", () -> field(warrior, "mV").equals(2 * Control.enemyData[4][2]));
		// walkers hit the fence; pitchers stop at a quarter of the screen and throw cans at it
		await("the walker hits the fence", () -> hp(g.fence) < fenceHp);
		await("cans are thrown", () -> g.bullet.size() > 0);
		assertTrue(pitcher.y < g.screenH / 4 && thrower.y < g.screenH / 4);
		// the joined zombie stops there too and calls three more
		await("the joined zombie summons", () -> g.enemy.size() >= count + 3);
		assertEquals(g.screenH / 4, joined.y);
		// a second slow-down lasts as long as the first
		Enemy slow = add(g, 8, 240, 100);
		for (int i = 0; i < 2; i++) {
			slow.beSlowedDown(20);
			GameStart.run(300);
			assertEquals("slowed down " + i, (byte) 4, field(slow, "action"));
			await("the slow-down ends", () -> field(slow, "action").equals((byte) 0));
		}
	}

	@Test
	public void everyHerosAttackHurtsTheEnemy() {
		Control.initGame();
		Control.fissionNum = new int[] {0, 0, 0, 0, 0, 0};	// no hero comes by itself
		for (int i = 0; i < 8; i++) {
			Control.isShowHeroIntro[i] = true;
		}
		GameView g = play(0);
		Animation[] a = g.factory.hAnim;
		Animation[] fx = (Animation[]) field(g.factory, "effectAnim");
		Heros[] heroes = {new t.hero.SuperMan(g, a[0], g.shadow), new t.hero.HellBoy(g, a[1], fx[0], g.shadow),
				new t.hero.SpiderMan(g, a[2], fx[1], g.shadow), new t.hero.NinjaTurtles(g, a[3], g.shadow),
				new t.hero.Lixiaolong(g, a[4], g.shadow), new t.hero.BatMan(g, a[5], fx[2], g.shadow),
				new t.hero.IronMan(g, a[7], fx[4], g.shadow), new t.hero.Wolverine(g, a[6], fx[3], g.shadow)};
		Enemy aside = add(g, 8, 60, 200);
		for (Enemy e : enemies(g)) {
			e.isDead = e != aside;				// only our targets stay
		}
		for (Heros h : heroes) {
			Enemy e = add(g, 8, 240, 300);		// a fat zombie straight above the hero
			int hp = hp(e);
			int asideHp = hp(aside);
			h.x = 240;
			h.y = 720;
			g.hero.addElement(h);
			GameStart.run(100);
			fling(h, 240);
			String name = h.getClass().getSimpleName();
			await(name + " hurts it", () -> hp(e) < hp);
			if (h instanceof t.hero.SpiderMan) {
				await("and ties it", () -> (Boolean) field(e, "isTied"));
			} else if (h instanceof t.hero.NinjaTurtles) {
				await("and bounces back from the top", () -> (Float) field(h, "yv") > 0);
			} else if (h instanceof t.hero.Wolverine) {
				assertTrue("and everyone else", hp(aside) < asideHp);
			}
			await(name + " is spent", () -> h.died || !g.hero.contains(h));
			e.isDead = true;
		}
	}

	@Test
	public void propsActThenCoolDownAndCount() {
		Control.initGame();
		Control.propNum[0] = 2;
		Control.propCooltime[0] = 40;			// frames
		GameView g = play(0);
		Enemy e = add(g, 8, 240, 300);
		for (Enemy x : enemies(g)) {
			x.isDead = x != e;
		}
		// ice cream freezes
		drag(60, 40, 240, 260);
		assertEquals(1, Control.propNum[0]);
		assertTrue((Boolean) field(e, "isFrozen"));
		int y = e.y;
		GameStart.run(500);
		assertEquals("frozen", y, e.y);
		// not again while it cools down, then again
		drag(60, 40, 240, 260);
		assertEquals(1, Control.propNum[0]);
		await("cooled down", () -> !(Boolean) field(g.props.elementAt(0), "cooling"));
		drag(60, 40, 240, 260);
		GameStart.run(100);
		assertEquals(0, Control.propNum[0]);
		// pepper, saw and trash hurt, trash again and again; viscose slows down
		for (int k = 1; k < 5; k++) {
			Enemy f = add(g, 8, 240, 300);
			e.isDead = true;
			e = f;
			int hp = hp(f);
			drag(60 + 90 * k, 40, 240, 260);
			assertEquals(0, Control.propNum[k]);
			if (k < 4) {
				await("prop " + k + " hurts", () -> hp(f) < hp);
			}
			if (k == 3) {
				int once = hp(f);
				await("trash hits again", () -> hp(f) < once);
			}
			if (k == 4) {
				await("viscose slows down", () -> field(f, "action").equals((byte) 4));
			}
		}
	}

	@Test
	public void aReplayPaysAboutTheAverageAndTheLastCheckpointOpensNothing() {
		Control.initGame();
		Control.openedCheckpoint = 5;
		Control.winPropPb[1] = new double[0];
		winAndCollect(play(1));
		assertEquals(5, Control.openedCheckpoint);
		int avg = Control.winMoney[1][1];
		int range = Control.winMoney[2][1];
		assertTrue(Control.money + " paid", Control.money > avg - range && Control.money < avg + range);
		Control.openedCheckpoint = 14;
		Control.money = 0;
		Control.winPropPb[14] = new double[0];
		Control.curCheckpoint = 14;
		Control.me.myHandler.sendEmptyMessage(Control.MSG_GAME);
		winAndCollect(until(GameView.class));
		assertEquals(14, Control.openedCheckpoint);
		assertEquals(Control.winMoney[0][14], Control.money);
	}

	@Test
	public void aPaidRebornRaisesTheFenceAndPlaysOn() throws Exception {
		Field paid = Class.forName("cn.cmgame.billing.api.GameInterface").getDeclaredField("resultCode");
		paid.setAccessible(true);
		paid.set(null, 1);
		try {
			Control.initGame();
			GameView g = play(2);
			int full = hp(g.fence);
			g.fence.beHit(full / 2);
			g.fence.beHit(100000);
			await("reborn", () -> !GameView.isLose && hp(g.fence) == full);
			assertEquals("购买道具：[007] 成功！", ShadowToast.getTextOfLatestToast());
			assertSame(g, GameStart.screen(app));
			assertFalse(GameView.isPause);
		} finally {
			paid.set(null, 2);
		}
	}

	@Test
	public void theTutorialLeavesForTheMainMenuOnALossAndFromItsMenu() {
		toMenu();
		tap(240, 410);
		GameView g = until(GameView.class);
		g.fence.beHit(100000);
		await("lose banner", () -> GameView.isLose);
		GameStart.run(500);
		tap(240, 400);
		until(MainMenuView.class);
		assertFalse("no save", app.getSharedPreferences("save", 0).getBoolean("saved", false));
		tap(240, 410);
		GameView g2 = until(GameView.class);
		assertEquals(99, Control.curCheckpoint);
		tap(460, 400);
		await("panel slides out", () -> field(g2, "btnX").equals(field(g2, "minX")));
		tap(400, 370);
		until(MainMenuView.class);
		assertFalse("no save", app.getSharedPreferences("save", 0).getBoolean("saved", false));
	}

	@Test
	public void buyingFallsBackToGoldThenOffersDiamondsUnpaid() {
		Control.initGame();
		Control.propNum[3] = 0;
		Control.propNum[4] = 0;
		Control.money = 100;
		play(0);
		tap(330, 40);						// the trash can: 40 gold
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		GameStart.run(200);
		assertEquals(60, Control.money);
		assertEquals(1, Control.propNum[3]);
		tap(420, 40);						// the viscose: 75 gold, too dear
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		GameStart.run(200);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("钻石(金币)不足，您可以花费1元购买45个钻石。", shadowOf(offer).getMessage());
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		GameStart.run(200);
		assertEquals("购买道具：[002] 失败！", ShadowToast.getTextOfLatestToast());
		assertEquals(0, Control.rmb);
		assertEquals(60, Control.money);
		assertEquals(0, Control.propNum[4]);
		assertFalse(GameView.isPause);
	}

	// ---------------------------------------------------------------- helpers

	/** Opens checkpoint cp as the checkpoint screen's GO does (handler message 6). */
	private GameView play(int cp) {
		toMenu();
		Control.curCheckpoint = cp;
		GameView.showReborn = true;
		Control.me.myHandler.sendEmptyMessage(Control.MSG_GAME);
		return until(GameView.class);
	}

	/** Kills every enemy until the waves run out. */
	private void winNow(GameView g) {
		await("won", () -> {
			for (Enemy e : enemies(g)) {
				e.isDead = true;
			}
			return GameView.isWin;
		});
		GameStart.run(300);
	}

	/** Wins, shows the prize and collects it. */
	private void winAndCollect(GameView g) {
		winNow(g);
		tap(240, 400);
		GameStart.run(200);
		tap(240, 400);
		until(PrepareView.class);
	}

	/** Adds an enemy of that code (1..10) at (x, y), as a joined zombie's summons do. */
	private static Enemy add(GameView g, int code, int x, int y) {
		List<Enemy> before = enemies(g);
		g.factory.addEnemy(code, x, y);
		for (Enemy e : enemies(g)) {
			if (!before.contains(e) && e.x == x) {
				return e;
			}
		}
		throw new AssertionError("not added");
	}

	/** The enemies now (the game threads change the list). */
	private static List<Enemy> enemies(GameView g) {
		return new ArrayList<Enemy>(g.enemy);
	}

	/** Grabs the hero, carries it under column x and throws it straight up over the fence. */
	private void fling(Heros h, float x) {
		int fy = GameView.me.fenceY;
		swipe(h.x, h.y - 20, x, h.y - 20, x, fy + 40, x, fy - 40);
	}

	/** A finger down at the first point, moved through the others in small steps, lifted at the last. */
	private void swipe(float... p) {
		View v = GameStart.screen(app);
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p[0], p[1], 0));
		for (int i = 2; i < p.length; i += 2) {
			for (int k = 1; k <= 3; k++) {
				GameStart.run(60);
				v.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
						p[i - 2] + (p[i] - p[i - 2]) * k / 3, p[i - 1] + (p[i + 1] - p[i - 1]) * k / 3, 0));
			}
		}
		GameStart.run(60);
		v.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP,
				p[p.length - 2], p[p.length - 1], 0));
		GameStart.run(150);
	}

	/** The enemy nearest the fence that is not dying. */
	private static Enemy lowest(GameView g) {
		Enemy low = null;
		for (Enemy e : enemies(g)) {
			if (hp(e) > 0 && (low == null || e.y > low.y)) {
				low = e;
			}
		}
		return low;
	}

	private static int hp(Object enemyOrFence) {
		return (Integer) field(enemyOrFence, "hp");
	}

	private static int wave(GameView g) {
		return ((Map) field(g.factory, "map")).wave;
	}

	/** Runs the game until the condition holds, for at most 10 s. */
	private static void await(String what, BooleanSupplier c) {
		long end = System.currentTimeMillis() + 10000;
		while (!c.getAsBoolean() && System.currentTimeMillis() < end) {
			GameStart.run(50);
		}
		assertTrue(what, c.getAsBoolean());
	}

	/** Sets a field of Enemy. */
	private static void set(Object o, String name, Object value) {
		try {
			Field f = Enemy.class.getDeclaredField(name);
			f.setAccessible(true);
			f.set(o, value);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Reads a field the game keeps private. */
	private static Object field(Object o, String name) {
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("no field " + name);
	}
}
