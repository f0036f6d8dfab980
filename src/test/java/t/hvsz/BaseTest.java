package t.hvsz;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.alipay.android.appDemo4.AlixDemo;

import java.lang.reflect.Field;
import java.security.Permission;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.cmgame.billing.api.GameInterface;
import t.prepare.PrepareView;
import t.prepare.Select;
import t.prepare.SelectView;

/** The base between levels: saved progress, the six pages, purchases, the handler's dialogs. */
public class BaseTest extends HostTest {

	// 480 x 800 places: base BACK and GO, the page's UPGRADE, the shop's BUY, a Notice's GOLD, DIAMOND and OK
	static final int[] BACK = {45, 35}, GO = {425, 35}, UPGRADE = {400, 750}, BUY = {330, 345};
	static final int[] GOLD = {160, 410}, DIAMOND = {320, 410}, OK = {240, 495};
	// home seats (column 180 + 120 i, rows 228 and 342, props row 570); shop and charge shelf
	static final int[] SX = {180, 300, 420}, SY = {228, 342, 570}, GX = {125, 260, 395}, GY = {420, 540};

	// ---------------------------------------------------------------- jobs

	@Test
	public void continueRestoresEveryProgressAfterARestart() throws Exception {
		fresh(3);
		Control.money = 4321;
		Control.rmb = 87;
		Control.isActived = true;
		Control.fenceLevel = 3;
		Control.fissionReactorLevel = 2;
		Control.maxSeat = 4;
		Control.supermanLevel = 4;
		Control.hellboyLevel = 2;
		Control.wolveLevel = 1;
		Control.propNum[2] = 7;
		Control.matieralNum[1] = 5;
		Control.heroMatierial[3] = true;
		Control.selected[1] = 6;
		Control.selectedProps[0] = 2;
		PrepareView v = cont();
		assertEquals(4321, get(v, "money"));
		assertEquals(87, get(v, "diamond"));
		tap(BACK);
		until(MainMenuView.class);

		// the app is closed and started again: the fields are back to their first values
		Control.me.alive = false;
		GameStart.run(200);
		app.finish();
		Control.initGame();
		Control.isActived = false;
		Control.curCheckpoint = 15;
		startGame();
		toMenu();
		tap(240, 510);
		v = until(PrepareView.class);
		assertEquals(4321, get(v, "money"));
		assertEquals(87, get(v, "diamond"));
		assertEquals(3, Control.openedCheckpoint);
		assertTrue(Control.isActived);
		assertEquals(3, Control.fenceLevel);
		assertEquals(2, Control.fissionReactorLevel);
		assertEquals(4, Control.maxSeat);
		assertArrayEquals(new byte[] {4, 2, 0, 1}, new byte[] {Control.supermanLevel, Control.hellboyLevel,
				Control.batmanLevel, Control.wolveLevel});
		assertArrayEquals(new int[] {1, 1, 7, 1, 1}, Control.propNum);
		assertArrayEquals(new int[] {0, 5, 0}, Control.matieralNum);
		assertTrue(Control.heroMatierial[3]);
		assertArrayEquals(new byte[] {0, 6, -1, -1, -1, -1}, Control.selected);
		assertArrayEquals(new byte[] {2, -1, -1}, Control.selectedProps);
		assertFalse(Control.isShowIntroduce[3]);
	}

	@Test
	public void pagesFlingAsFarAsOpenedTheIntroShowsOnceAndReturnSaves() throws Exception {
		fresh(2);
		Control.isShowIntroduce[2] = true;
		PrepareView v = cont();
		// the shop, opened by the last win, is introduced first; flings wait for it
		assertEquals(true, get(v, "isShowIntroduce"));
		assertEquals(2, table());
		assertTrue(String.join("", (String[]) get(v, "showIntro")).contains("小店"));
		// a fling does not turn the page yet: like a tap it shows the new-feature picture, the next closes
		flingUp();
		assertEquals(2, table());
		assertEquals(true, get(v, "isShowNewFun"));
		tap(240, 400);
		assertEquals(false, get(v, "isShowIntroduce"));
		waitFor("a tick on the page", () -> get(v, "oldTable").equals(get(PrepareView.class, "table")));
		assertTrue("the shop's tip stays after the intro", tipShown("一次性的道具"));
		// the band at the top shows a line of data/tips.data
		assertTrue(Arrays.asList(Control.tips).contains(((String[]) get(v, "tips.tips"))[(Integer) get(v, "tips.index")]));

		for (int p : new int[] {0, 1, 2, 0}) {
			flingUp();
			assertEquals(p, table());
		}
		flingDown();
		assertEquals(2, table());
		tap(BACK);
		until(MainMenuView.class);
		assertFalse(prefs().getBoolean("isShowIntroduce2", true));
		tap(240, 510);
		assertEquals(false, get(until(PrepareView.class), "isShowIntroduce"));
		assertEquals(0, table());
	}

	@Test
	public void homeSeatsAndPropsOpenTheirPickersAndGoOpensTheCheckpoints() throws Exception {
		fresh(0);
		cont();
		tap(SX[1], SY[0]);
		until(SelectView.class);
		assertEquals(true, get(Select.class, "isHorP"));
		tap(435, 30);
		until(PrepareView.class);
		tap(SX[0], SY[2]);
		until(SelectView.class);
		assertEquals(false, get(Select.class, "isHorP"));
		tap(435, 30);
		until(PrepareView.class);
		tap(GO);
		until(SelectCheckpointView.class);
	}

	@Test
	public void selectViewPutsHeroesIntoSeatsAndPropsIntoSlots() throws Exception {
		fresh(0);
		Control.hellboyLevel = 1;
		cont();
		tap(SX[1], SY[0]);
		SelectView h = until(SelectView.class);
		tap(new int[] {240, 228}, () -> ((String[]) get(h, "hStr"))[0].contains("地狱番茄"));
		tap(435, 30);
		PrepareView v = until(PrepareView.class);
		assertArrayEquals(new byte[] {0, 1, -1, -1, -1, -1}, Control.selected);
		assertNotNull(((Object[]) get(v, "select.heros"))[1]);

		tap(SX[1], SY[2]);
		SelectView p = until(SelectView.class);
		int[] title = pixels(p, 140, 10, 200, 40);
		tap(120, 228);
		tap(new int[] {360, 228}, () -> ((String[]) get(p, "ss"))[0].contains("锯齿"));
		tap(435, 30);
		v = until(PrepareView.class);
		assertArrayEquals(new byte[] {0, 2, -1}, Control.selectedProps);
		assertNotNull(((Object[]) get(v, "select.props"))[1]);

		// thirteen owned items: nine a page, the thirteenth in the second row of the second page; all drawn
		Arrays.fill(Control.matieralNum, 1);
		Arrays.fill(Control.heroMatierial, 0, 5, true);
		tap(SX[1], SY[2]);
		SelectView all = until(SelectView.class);
		Object[] b = (Object[]) get(all, "btn_b");
		assertEquals(13, b.length);
		assertEquals(Arrays.asList(120 + 480, 342), Arrays.asList(get(b[12], "x"), get(b[12], "y")));
		waitFor("the title, drawn last", () -> Arrays.equals(title, pixels(all, 140, 10, 200, 40)));
		tap(435, 30);
		until(PrepareView.class);
	}

	@Test
	public void heroesPageUpgradesAHeroWithGold() throws Exception {
		fresh(1);
		Control.money = 1000;
		PrepareView v = cont();
		toPage(1);
		Notice n = open(v, "hero");
		assertEquals(3, n.getType());
		assertEquals(Control.herosMoney[0][0][1], get(n, "gold"));
		assertEquals(Control.herosMoney[1][0][1], get(n, "diamond"));
		tap(GOLD, () -> get(n, "leftOrright").equals(true));
		result(v, "hero");
		assertEquals(2, Control.supermanLevel);
		assertEquals(1000 - Control.herosMoney[0][0][1], Control.money);
		tap(OK, () -> get(v, "hero.notice") == null);
	}

	@Test
	public void shopSellsAGoodThatThePropPickerThenLists() throws Exception {
		fresh(2);
		Control.money = 1000;
		PrepareView v = cont();
		toPage(2);
		int good = ((int[]) get(v, "shop.code"))[0], price = Control.shopPrice[0][good];
		int had = good < 5 ? Control.propNum[good] : Control.matieralNum[good - 5];
		tap(new int[] {GX[0], GY[0]}, () -> get(v, "shop.index").equals(0));
		Notice n = open(v, "shop", GX[0], GY[0]);
		assertEquals(3, n.getType());
		tap(GOLD, () -> get(n, "leftOrright").equals(true));
		result(v, "shop");
		assertEquals(1000 - price, Control.money);
		assertEquals(had + 1, good < 5 ? Control.propNum[good] : Control.matieralNum[good - 5]);
		tap(OK, () -> get(v, "shop.notice") == null);
		tap(410, 345);
		SelectView s = until(SelectView.class);
		int[] listed = (int[]) get(s, good < 5 ? "pNumIndex" : "pMatieralIndex");
		assertTrue(Arrays.toString(listed), Arrays.stream(listed).anyMatch(i -> i == good % 5));
	}

	@Test
	public void fenceAndReactorUpgradesShowOnThePageAndInTheNextLevel() throws Exception {
		fresh(4);
		Control.money = 5000;
		Control.matieralNum[0] = 2;
		PrepareView v = cont();
		toPage(3);
		open(v, "fence");
		result(v, "fence");
		assertEquals(2, Control.fenceLevel);
		assertTrue(((String[]) get(v, "fence.str"))[1].endsWith("" + Control.fenceHP[1]));
		tap(OK, () -> get(v, "fence.notice") == null);
		toPage(4);
		open(v, "fission");
		result(v, "fission");
		assertEquals(2, Control.fissionReactorLevel);
		assertTrue(((String[]) get(v, "fission.infos"))[1].contains("" + Control.fissionNum[1]));
		assertEquals(5000 - Control.fenceMoney[1] - Control.fissionMoney[1], Control.money);
		tap(OK, () -> get(v, "fission.notice") == null);
		tap(GO, () -> table() == 0);
		tap(GO);
		until(SelectCheckpointView.class);
		tap(430, 770);
		GameView g = until(GameView.class);
		assertEquals(Control.fenceHP[1], get(g, "fence.hp"));
		assertEquals((byte) 1, get(g, "factory.frLevel"));
	}

	@Test
	public void chargePacksGoToTheBillingWhichAnswersUnpaid() throws Exception {
		fresh(5);
		Control.money = 100;
		Control.rmb = 10;
		cont();
		toPage(5);
		for (int i = 0; i < 6; i++) {
			toast(new int[] {GX[i % 3], GY[i / 3]}, "购买道具：[00" + (i + 1) + "] 失败！");
		}
		assertEquals(100, Control.money);
		assertEquals(10, Control.rmb);
	}

	@Test
	public void checkpointCardsSnapAndGoStartsTheCentreLevelUnlessItNeedsActivation() throws Exception {
		fresh(10);
		cont();
		tap(GO);
		SelectCheckpointView c = until(SelectCheckpointView.class);
		assertEquals(10, Control.curCheckpoint);
		swipe(c, 100, 420, 9);
		swipe(c, 420, 100, 10);
		// card 10 on needs the activation: asked for, unpaid, the level does not start
		toast(new int[] {430, 770}, "购买道具：[008] 失败！");
		GameStart.run(300);
		assertFalse(Control.isActived);
		assertTrue(GameStart.screen(app) instanceof SelectCheckpointView);
		tap(50, 30);
		until(PrepareView.class);
		tap(GO);
		c = until(SelectCheckpointView.class);
		swipe(c, 100, 420, 9);
		tap(430, 770);
		until(GameView.class);
		assertEquals(9, Control.curCheckpoint);
	}

	@Test
	public void handlerMessagesShowTheirDialogsAndScreens() throws Exception {
		toMenu();
		AlertDialog d = message(Control.MSG_SHOWINPUT);
		assertEquals("恭喜你，你打破了该关的记录！", shadowOf(d).getTitle());
		assertTrue(shadowOf(d).getView() instanceof EditText);
		click(d, DialogInterface.BUTTON_POSITIVE);
		assertFalse(d.isShowing());

		d = message(Control.MSG_GAMEBUYTYPE);
		assertEquals(2, shadowOf(d).getItems().length);
		click(d, DialogInterface.BUTTON_POSITIVE);
		assertEquals("购买道具：[002] 失败！", ShadowToast.getTextOfLatestToast());

		// 58 comes from a charge pack when Alipay is offered on China Mobile
		fresh(5);
		cont();
		toPage(5);
		GameConfig.isZhiFuBao = true;
		GameConfig.imsi = GameConfig.CM;
		try {
			d = dialog(new int[] {GX[2], GY[0]});
			assertEquals(2, Control.JiaoFeiId);
			click(d, DialogInterface.BUTTON_POSITIVE);
			assertEquals("购买道具：[003] 失败！", ShadowToast.getTextOfLatestToast());
			d = dialog(new int[] {GX[0], GY[0]});
			shadowOf(d).clickOnItem(1);
			click(d, DialogInterface.BUTTON_POSITIVE);
			assertEquals(AlixDemo.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
			assertEquals(0, Control.rmb);
		} finally {
			GameConfig.isZhiFuBao = false;
			GameConfig.imsi = 0;
		}

		// 59 goes straight to MoreGameView; with a promotion set it shows, and its 退出 ends the app
		GameConfig.isOverMoreGame = true;
		Integer status;
		try {
			Control.me.myHandler.sendEmptyMessage(Control.MSG_MOREGAME);
			until(MoreGameView.class);
			status = exitStatus(() -> tap(420, 750));
		} finally {
			GameConfig.isOverMoreGame = false;
		}
		assertEquals(Integer.valueOf(0), status);

		// 8 asks: cancel keeps the screen, confirm goes to MoreGameView, which without promotion ends the app
		d = message(Control.MSG_EXIT);
		assertEquals("是否退出游戏?", shadowOf(d).getTitle());
		click(d, DialogInterface.BUTTON_NEUTRAL);
		assertFalse(d.isShowing());
		assertTrue(GameStart.screen(app) instanceof MoreGameView);
		AlertDialog exit = message(Control.MSG_EXIT);
		assertEquals(Integer.valueOf(0), exitStatus(() -> click(exit, DialogInterface.BUTTON_POSITIVE)));
	}

	/** Only here may the billing stand-in answer paid. */
	@Test
	public void paidPurchasesActivateRebornAndAddEachPack() throws Exception {
		fresh(10);
		cont();
		try {
			paid(1);
			toPage(5);
			int[] diamonds = {20, 45, 100, 150, 400};
			for (int i = 0; i < 6; i++) {
				int rmb = Control.rmb + (i < 5 ? diamonds[i] : 0), money = Control.money + (i < 5 ? 0 : 2000);
				toast(new int[] {GX[i % 3], GY[i / 3]}, "购买道具：[00" + (i + 1) + "] 成功！");
				assertEquals(rmb, Control.rmb);
				assertEquals(money, Control.money);
			}
			flingUp();
			tap(GO);
			until(SelectCheckpointView.class);
			toast(new int[] {430, 770}, "购买道具：[008] 成功！");
			assertTrue(Control.isActived);
			assertTrue(prefs().getBoolean("isActived", false));
			GameStart.run(300);
			assertTrue(GameStart.screen(app) instanceof SelectCheckpointView);
			tap(430, 770);
			GameView g = until(GameView.class);
			assertEquals(10, Control.curCheckpoint);

			// lost: reborn is bought at once and the level goes on with a whole fence
			set(g.fence, "hp", 1);
			GameView.setLose();
			waitFor("reborn", () -> !GameView.isLose && GameView.showReborn);
			assertEquals(get(g.fence, "hp_full"), get(g.fence, "hp"));
			assertTrue(GameStart.screen(app) instanceof GameView);
		} finally {
			paid(2);
		}
	}

	// ---------------------------------------------------------------- rules

	@Test
	public void heroUpgradeChargesTheChosenCurrencyAndNeedsTheFragmentForLevelSix() throws Exception {
		fresh(1);
		PrepareView v = cont();
		toPage(1);
		// no gold: the notice, nothing taken, then the charge page
		Notice n = open(v, "hero");
		tap(GOLD, () -> get(n, "leftOrright").equals(true));
		result(v, "hero");
		assertEquals(1, Control.supermanLevel);
		tap(OK, () -> table() == 5);
		// diamonds: only diamonds are taken
		Control.rmb = 100;
		toPage(1);
		Notice d = open(v, "hero");
		tap(DIAMOND, () -> get(d, "leftOrright").equals(false));
		result(v, "hero");
		assertEquals(2, Control.supermanLevel);
		assertEquals(100 - Control.herosMoney[1][0][1], Control.rmb);
		assertEquals(0, Control.money);
		tap(OK, () -> get(v, "hero.notice") == null);
		// 5 -> 6 needs the hero's fragment: its notice, nothing taken, then the shop
		Control.supermanLevel = 5;
		Control.rmb = 100;
		open(v, "hero");
		result(v, "hero");
		assertEquals(5, Control.supermanLevel);
		assertEquals(100, Control.rmb);
		tap(OK, () -> table() == 2);
		Control.heroMatierial[0] = true;
		toPage(1);
		open(v, "hero");
		result(v, "hero");
		assertEquals(6, Control.supermanLevel);
		assertEquals(100 - Control.herosMoney[1][0][5], Control.rmb);
		tap(OK, () -> get(v, "hero.notice") == null);
		// the top level offers no upgrade
		tap(UPGRADE);
		GameStart.run(300);
		assertNull(get(v, "hero.notice"));
	}

	@Test
	public void fenceAndReactorChargeTheShownCostUpToLevelFiveAndSayWhatIsMissing() throws Exception {
		fresh(4);
		Control.money = Control.fenceMoney[1] - 1;
		Control.matieralNum[0] = 0;
		PrepareView v = cont();
		toPage(3);
		open(v, "fence");
		result(v, "fence");
		tap(OK, () -> table() == 5);
		Control.money = Control.fenceMoney[1];
		toPage(3);
		open(v, "fence");
		result(v, "fence");
		tap(OK, () -> table() == 2);
		assertEquals("no material: nothing taken", Control.fenceMoney[1], Control.money);
		assertEquals(1, Control.fenceLevel);

		Control.money = 100000;
		Arrays.fill(Control.matieralNum, 9);
		for (String page : new String[] {"fence", "fission"}) {
			toPage(page.equals("fence") ? 3 : 4);
			for (int level = 1; level < 5; level++) {
				String cost = page.equals("fence") ? ((String[]) get(v, "fence.str"))[3] : ((String[]) get(v, "fission.infos"))[4];
				int money = Control.money, next = level + 1;
				open(v, page);
				result(v, page);
				assertEquals(page, next, page.equals("fence") ? Control.fenceLevel : Control.fissionReactorLevel);
				assertEquals(page + " level " + level + " " + cost, cost.substring(cost.indexOf('：') + 1), "" + (money - Control.money));
				tap(OK, () -> get(v, page + ".notice") == null);
			}
			tap(UPGRADE);
			GameStart.run(300);
			assertNull(page + " at level 5", get(v, page + ".notice"));
		}
		// back at the base, the fence page shows the top level as after the last upgrade
		String[] top = (String[]) get(v, "fence.str");
		assertEquals("已到最大等级", top[3]);
		tap(BACK);
		until(MainMenuView.class);
		tap(240, 510);
		assertArrayEquals(top, (String[]) get(until(PrepareView.class), "fence.str"));
	}

	@Test
	public void seatOfferAndGoCountEveryOwnedHero() throws Exception {
		fresh(0);
		Control.rmb = Control.seatPrice[0] - 1;
		Control.hellboyLevel = 1;
		Control.spidermanLevel = 1;
		PrepareView v = cont();
		// three heroes, three seats: no need to buy
		toast(new int[] {SX[0], SY[1]}, "最大座位数比目前能选的精灵数量大,不用购买座位");
		assertNull(get(v, "select.notice"));
		// a fourth hero: the offer; too few diamonds, then enough
		Control.wolveLevel = 1;
		Notice n = open(v, "select", SX[0], SY[1]);
		assertEquals(1, n.getType());
		result(v, "select");
		assertEquals(3, Control.maxSeat);
		tap(OK, () -> table() == 5);
		flingUp();
		Control.rmb = Control.seatPrice[0];
		open(v, "select", SX[2], SY[1]);
		result(v, "select");
		assertEquals(4, Control.maxSeat);
		assertEquals(0, Control.rmb);
		tap(OK, () -> get(v, "select.notice") == null);

		// GO: no hero, a free seat while a hero is left, then full
		Arrays.fill(Control.selected, (byte) -1);
		toast(GO, "先选择出场精灵");
		Control.selected[0] = 0;
		Control.selected[1] = 1;
		Control.selected[2] = 2;
		tap(GO, () -> tipShown("你还有英雄可以选择") || !(GameStart.screen(app) instanceof PrepareView));
		assertTrue("a hero is left for the free seat", tipShown("你还有英雄可以选择"));
		Control.selected[3] = 6;
		tap(GO);
		until(SelectCheckpointView.class);
	}

	@Test
	public void shopSaysWhatIsNotEnoughAndSellsTheOfferedFragment() throws Exception {
		fresh(2);
		Control.heroMatierial[5] = Control.heroMatierial[6] = Control.heroMatierial[7] = true;
		PrepareView v = cont();
		// a fragment of heroes 0..4 is offered at each visit by chance: come back until it is
		for (int i = 0; i < 12 && get(v, "shop.special_b") == null; i++) {
			Arrays.fill(Control.heroMtrlPrblty, 1);
			tap(BACK);
			until(MainMenuView.class);
			tap(240, 510);
			v = until(PrepareView.class);
		}
		PrepareView s = v;
		toPage(2);
		// nothing chosen: BUY opens nothing
		tap(BUY);
		GameStart.run(300);
		assertNull(get(s, "shop.notice"));
		// the fragment's price stays on its slot while another good is chosen
		tap(new int[] {GX[2], GY[1]}, () -> get(s, "shop.index").equals(5));
		int[] price = pixels(s, GX[2] - 15, GY[1] + 40, 50, 34);
		int good = ((int[]) get(s, "shop.code"))[1];
		int had = good < 5 ? Control.propNum[good] : Control.matieralNum[good - 5];
		tap(new int[] {GX[1], GY[0]}, () -> get(s, "shop.index").equals(1));
		waitFor("the fragment's price", () -> Arrays.equals(price, pixels(s, GX[2] - 15, GY[1] + 40, 50, 34)));
		for (boolean gold : new boolean[] {true, false}) {
			Notice n = open(s, "shop", GX[1], GY[0]);
			tap(gold ? GOLD : DIAMOND, () -> get(n, "leftOrright").equals(gold));
			result(s, "shop");
			assertEquals(had, good < 5 ? Control.propNum[good] : Control.matieralNum[good - 5]);
			tap(OK, () -> table() == 5);
			toPage(2);
		}
		int fragment = (Integer) get(s, "shop.specialIndex");
		Control.rmb = Control.shopPrice[1][8 + fragment];
		tap(new int[] {GX[2], GY[1]}, () -> get(s, "shop.index").equals(5));
		Notice n = open(s, "shop", GX[2], GY[1]);
		tap(DIAMOND, () -> get(n, "leftOrright").equals(false));
		result(s, "shop");
		assertTrue(Control.heroMatierial[fragment]);
		assertEquals(0, Control.rmb);
		assertNull(get(s, "shop.special_b"));
		// the sold fragment is chosen no more: BUY again opens nothing and takes nothing
		Control.rmb = Control.shopPrice[1][8 + fragment];
		tap(OK, () -> get(s, "shop.notice") == null);
		tap(BUY);
		GameStart.run(300);
		assertNull(get(s, "shop.notice"));
		assertEquals(Control.shopPrice[1][8 + fragment], Control.rmb);
	}

	// ---------------------------------------------------------------- helpers

	/** New-game progress with that many opened checkpoints and the pages' intros already seen. */
	static void fresh(int opened) {
		Control.initGame();
		Arrays.fill(Control.isShowIntroduce, false);
		Control.isActived = false;
		Control.openedCheckpoint = opened;
		Control.curCheckpoint = 0;
	}

	/** Saves the progress set and continues it from the main menu. */
	PrepareView cont() {
		Util.saveData();
		if (!(GameStart.screen(app) instanceof MainMenuView)) {
			toMenu();
		}
		tap(240, 510);
		return until(PrepareView.class);
	}

	void tap(int[] p) {
		tap(p[0], p[1]);
	}

	/** Taps and waits until the game's threads have done what it asks. */
	void tap(int[] p, Callable<Boolean> done) throws Exception {
		tap(p);
		waitFor("after the tap at " + Arrays.toString(p), done);
	}

	/** UPGRADE on that page (fence, fission, hero): its notice. */
	Notice open(PrepareView v, String page) throws Exception {
		return open(v, page, UPGRADE[0], UPGRADE[1]);
	}

	/** A tap at x, y that opens a notice of that page (hero, shop, select, fence, fission). */
	Notice open(PrepareView v, String page, int x, int y) throws Exception {
		tap(new int[] {x, y}, () -> get(v, page + ".notice") != null);
		return (Notice) get(v, page + ".notice");
	}

	/** Taps the notice's OK and waits for the page's result notice (type 0, its OK shown). */
	Notice result(PrepareView v, String page) throws Exception {
		tap(OK, () -> get(v, page + ".notice") instanceof Notice && ((Notice) get(v, page + ".notice")).getType() == 0);
		return (Notice) get(v, page + ".notice");
	}

	/** Taps and waits for a toast with that text. */
	void toast(int[] p, String text) throws Exception {
		int shown = ShadowToast.shownToastCount();
		tap(p, () -> ShadowToast.shownToastCount() > shown);
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}

	/** Taps and waits for a new dialog. */
	AlertDialog dialog(int[] p) throws Exception {
		AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
		tap(p, () -> ShadowAlertDialog.getLatestAlertDialog() != last);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Upward fling at the left edge (no button there): the next page. */
	void flingUp() {
		drag(20, 600, 20, 300);
	}

	void flingDown() {
		drag(20, 300, 20, 600);
	}

	/** A horizontal swipe over the cards: the card then centred, snapped in place. */
	void swipe(SelectCheckpointView c, int x, int x2, int card) throws Exception {
		drag(x, 400, x2, 400);
		waitFor("card " + card, () -> Control.curCheckpoint == card
				&& Math.abs((int) get(c, "lastX") - (int) get(c, "maxX") + card * (int) get(c, "w")) <= 1);
	}

	int table() throws Exception {
		return (Byte) get(PrepareView.class, "table");
	}

	void toPage(int page) throws Exception {
		for (int i = 0; i < 6 && table() != page; i++) {
			flingUp();
		}
		assertEquals(page, table());
	}

	/** A tip of that text is queued and not done. */
	static boolean tipShown(String text) {
		for (TiShiDialog t : Control.tisV) {
			if (!t.did && t.digV.size() > 0 && String.join("", t.digV.elementAt(0).str).startsWith(text)) {
				return true;
			}
		}
		return false;
	}

	/** The screen's pixels in that rectangle, read alike twice (a frame may be half drawn). */
	static int[] pixels(MyView v, int x, int y, int w, int h) {
		int[] a = new int[w * h], b = new int[w * h];
		do {
			v.bufferImage.getPixels(a, 0, w, x, y, w, h);
			GameStart.run(50);
			v.bufferImage.getPixels(b, 0, w, x, y, w, h);
		} while (!Arrays.equals(a, b));
		return a;
	}

	android.content.SharedPreferences prefs() {
		return app.getSharedPreferences("save", Context.MODE_PRIVATE);
	}

	AlertDialog message(int what) {
		Control.me.myHandler.sendEmptyMessage(what);
		GameStart.run(200);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	void click(AlertDialog d, int which) {
		d.getButton(which).performClick();
		GameStart.run(300);
	}

	/** What the billing stand-in answers: 1 paid, 2 unpaid (its own value). */
	static void paid(int resultCode) throws Exception {
		Field f = GameInterface.class.getDeclaredField("resultCode");
		f.setAccessible(true);
		f.setInt(null, resultCode);
	}

	static volatile Integer exit;

	/**
	 * Runs the action while System.exit is refused (Java 17 still lets a test set a
	 * SecurityManager): the status of the exit asked for, on any thread, or null.
	 */
	@SuppressWarnings("removal")
	Integer exitStatus(Runnable action) throws Exception {
		exit = null;
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkPermission(Permission perm, Object context) {
			}

			@Override
			public void checkExit(int status) {
				exit = status;
				throw new SecurityException("exit " + status);
			}
		});
		try {
			try {
				action.run();
			} catch (SecurityException e) {
			}
			waitFor("exit", () -> exit != null);
		} finally {
			System.setSecurityManager(null);
		}
		return exit;
	}

	static void waitFor(String what, Callable<Boolean> c) throws Exception {
		long end = System.currentTimeMillis() + 5000;
		while (!c.call()) {
			assertTrue("waited for " + what, System.currentTimeMillis() < end);
			GameStart.run(50);
		}
	}

	/** A field reached through dots from o (a Class for a static one), whatever its access. */
	static Object get(Object o, String path) throws Exception {
		for (String name : path.split("\\.")) {
			Field f = field(o instanceof Class ? (Class<?>) o : o.getClass(), name);
			o = f.get(o instanceof Class ? null : o);
		}
		return o;
	}

	static void set(Object o, String name, Object value) throws Exception {
		field(o.getClass(), name).set(o, value);
	}

	static Field field(Class<?> c, String name) throws Exception {
		for (;; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
				if (c.getSuperclass() == null) {
					throw e;
				}
			}
		}
	}
}
