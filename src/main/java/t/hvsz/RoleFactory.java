/*
 * Loads the animations for one level, then spawns the enemies and heroes that GameView keeps in
 * its enemy and hero lists. The constructor also records which heroes are enabled and counts the
 * level's wave files. produceEnemy spawns the next wave read by Map onto a grid above the screen,
 * and addEnemy spawns a single enemy at a given point. produceHeros is called repeatedly: it fills
 * a buffer of waiting heroes through addHero and moves them into the game up to a cap set by the
 * reactor level. The static me points to the latest instance, and clear releases every animation
 * and the map.
 */
package t.hvsz;

import java.io.IOException;
import java.util.Arrays;
import java.util.Vector;

import t.enemy.Bear;
import t.enemy.BigBaby;
import t.enemy.Eat;
import t.enemy.Fat;
import t.enemy.Girl;
import t.enemy.JoinedZombie;
import t.enemy.NewEnemy;
import t.enemy.Ordinary;
import t.enemy.Pitcher;
import t.enemy.Warrior;
import t.hero.BatMan;
import t.hero.HellBoy;
import t.hero.Heros;
import t.hero.IronMan;
import t.hero.Lixiaolong;
import t.hero.NinjaTurtles;
import t.hero.SpiderMan;
import t.hero.SuperMan;
import t.hero.Wolverine;

public class RoleFactory {
	public static RoleFactory me;
	private Animation[] eAnim;
	public Animation[] hAnim;
	private GameView view;
	private Animation[] effectAnim;
	private Vector<Heros> backHeros;
	private boolean[] isSelected;
	private int totalWaves = 0;
	private Map map;
	/**
	 * Vertical offset for spawned enemies: grid row i appears at i * 60 - 420, so rows 0 to 6
	 * start above the top edge and row 7 starts at y = 0.
	 */
	private int showPosition = -420;
	private byte frLevel;
	/**
	 * One flag per enemy type, set whenever an enemy of that type is spawned; nothing in this
	 * class resets them.
	 */
	private boolean[] enemyAdded = new boolean[10];
	RoleFactory(GameView view) {
		me = this;
		this.view = view;
		// Zero-based index into Control.fissionNum and Control.fissionV, so reactor level 1 reads
		// entry 0.
		frLevel = (byte)(Control.fissionReactorLevel - 1);
		map = new Map(view);
		/* 敌人的动画 */
		eAnim = new Animation[10];
		eAnim[0] = Animation.load(view.context, "animation/jin1", "f");
		eAnim[1] = Animation.load(view.context, "animation/jin2", "f");
		eAnim[2] = Animation.load(view.context, "animation/bigzombie", "f");
		eAnim[3] = Animation.load(view.context, "animation/joinedzombie", "f");
		eAnim[4] = Animation.load(view.context, "animation/warrior", "f");
		eAnim[5] = Animation.load(view.context, "animation/newenemy", "f");
		eAnim[6] = Animation.load(view.context, "animation/bear", "f");
		eAnim[7] = Animation.load(view.context, "animation/fat", "f");
		eAnim[8] = Animation.load(view.context, "animation/eat", "f");
		eAnim[9] = Animation.load(view.context, "animation/newenemy1", "f");
		
		hAnim = new Animation[Control.heroNum];
		hAnim[0] = Animation.load(view.context, "animation/superman", "f");
		hAnim[1] = Animation.load(view.context, "animation/hellboy", "f");
		hAnim[2] = Animation.load(view.context, "animation/spiderman", "f");
		hAnim[3] = Animation.load(view.context, "animation/turtles", "f");
		hAnim[4] = Animation.load(view.context, "animation/lixiaolong", "f");
		hAnim[5] = Animation.load(view.context, "animation/batman", "f");
		hAnim[6] = Animation.load(view.context, "animation/wolverine", "f");
		hAnim[7] = Animation.load(view.context, "animation/ironman", "f");
		effectAnim = new Animation[5];
		effectAnim[0] = Animation.load(view.context, "animation/hellhand", "f");
		effectAnim[1] = Animation.load(view.context, "animation/net", "f");
		effectAnim[2] = Animation.load(view.context, "animation/batmaneffect", "f");
		effectAnim[3] = Animation.load(view.context, "animation/wolveeffect", "f");
		effectAnim[4] = Animation.load(view.context, "animation/ironmaneffect", "f");

		isSelected = new boolean[Control.heroNum];
		for (int i = 0; i < isSelected.length; i++) {
			isSelected[i] = false;
		}
		// Checkpoint 99 enables every hero; any other checkpoint enables only the heroes listed in
		// Control.selected.
		if (Control.curCheckpoint == 99) {
			for (int i = 0; i < isSelected.length; i++) {
				isSelected[i] = true;
			}
		}else {
			for (int i = 0; i < Control.selected.length; i++) {
				// Entries of -1 are empty slots and are skipped; any other entry must be a valid
				// hero index below Control.heroNum.
				if (Control.selected[i] != -1) {
					isSelected[Control.selected[i]] = true;					
				}
			}
		}
		backHeros = new Vector<Heros>();
		countWaves();
	}

	/* 计算当前关卡的总波数 */
	private void countWaves() {
		// Probes the assets wave0.map, wave1.map and so on for the current checkpoint until one
		// fails to open, with at most 100 probes. If wave0 to wave4 exist, opening wave5 throws,
		// the loop breaks, and totalWaves is 5.
		for (int i = 0; i < 100; i++) {
			String fName = "checkpoints/checkpoint" + Control.curCheckpoint
					+ "/" + "wave" + totalWaves + ".map";
			try {
				view.context.getAssets().open(fName).close();
				totalWaves++;
			} catch (IOException e) {
				e.printStackTrace();
				break;
			}
		}
	}

	/* 显示波数 */
	public void drawWaves() {
		view.setColor(0xffffff);
		int wave = map.wave;
		// map.wave can run past the last wave, so the shown number is capped and the display never
		// reads above the total, for example 6/5.
		if (wave > totalWaves) {
			wave = totalWaves;
		}
		Util.drawString(view, wave + "", 40.0F, 150.0F, 10,
				20.0F);
		Util.drawString(view, "/" + totalWaves, 45.0F, 150.0F, 6,
				20.0F);
	}

	/* 造敌兵 */
	public void produceEnemy() {
		// When Map cannot load a wave for this checkpoint, no enemies are spawned.
		if (!map.init(Control.curCheckpoint)) {
			return;
		}
		
		// The last two grid rows are skipped. Tile codes 1 to 10 select animation and flag code -
		// 1, and other codes spawn nothing. A tile of 3 at row 2, column 3 spawns a BigBaby at (3
		// * 60 + 30, 2 * 60 - 420) = (210, -300).
		for (int i = 0; i < map.layer[1].layerHang - 2; i++) {
			for (int j = 0; j < map.layer[1].layerLie; j++) {
				switch (map.layer[1].data[i][j]) {
				case 1:
					view.enemy.addElement(new Girl(view, eAnim[0], j
							* 60 + 30, i
							* 60 + showPosition));
					enemyAdded[0] =true;
					break;
				case 2:
					view.enemy.addElement(new Ordinary(view, eAnim[1], j
							* 60 + 30, i
							* 60 + showPosition));
					enemyAdded[1] =true;
					break;

				case 3:
					view.enemy.addElement(new BigBaby(view, eAnim[2], j
							* 60 + 30, i
							* 60 + showPosition));
					enemyAdded[2] =true;
					break;
					
				case 4:
					view.enemy.addElement(new JoinedZombie(view, eAnim[3], j
							* 60 + 30, i
							* 60 + showPosition));
					enemyAdded[3] =true;
					break;
					
				case 5:
					view.enemy.addElement(new Warrior(view, eAnim[4], j
							* 60 + 30, i
							* 60 + showPosition));
					enemyAdded[4] =true;
					break;
					
				case 6:
					view.enemy.addElement(new Pitcher(view, eAnim[5], j
							* 60 + 30, i
							* 60 + showPosition));
					enemyAdded[5] =true;
					break;
					
				case 7:
					view.enemy.addElement(new Bear(view, eAnim[6], j
							* 60 + 30, i
							* 60 + showPosition));
					enemyAdded[6] =true;
					break;
					
				case 8:
					view.enemy.addElement(new Fat(view, eAnim[7], j
							* 60 + 30, i
							* 60 + showPosition));
					enemyAdded[7] =true;
					break;
					
				case 9:
					view.enemy.addElement(new Eat(view, eAnim[8], j
							* 60 + 30, i
							* 60 + showPosition));
					enemyAdded[8] =true;
					break;
					
				case 10:
					view.enemy.addElement(new NewEnemy(view, eAnim[9], j
							* 60 + 30, i
							* 60 + showPosition));
					enemyAdded[9] =true;
					break;

				}
			}
		}
		// When Control.isActived is set, each enemy type seen for the first time is marked in
		// Control.isNewEnemy and its card is shown once through view.setEnemyCard.
		if (Control.isActived) {
			for (int i =0; i < enemyAdded.length; i++) {
				if (enemyAdded[i] && !Control.isNewEnemy[i]) {
					Control.isNewEnemy[i] = true;
					view.setEnemyCard(i);
				}
			}
		}

	}
	
	/**
	 * Same code-to-type mapping as produceEnemy, but places one enemy at the given x and y without
	 * the grid offset or the new-enemy card check.
	 */
	public void addEnemy(int index , int x , int y) {
		switch (index) {
		case 1:
			view.enemy.addElement(new Girl(view, eAnim[0], x , y));
			enemyAdded[0] =true;
			break;
		case 2:
			view.enemy.addElement(new Ordinary(view, eAnim[1], x , y));
			enemyAdded[1] =true;
			break;

		case 3:
			view.enemy.addElement(new BigBaby(view, eAnim[2], x , y));
			enemyAdded[2] =true;
			break;
			
		case 4:
			view.enemy.addElement(new JoinedZombie(view, eAnim[3], x , y));
			enemyAdded[3] =true;
			break;
			
		case 5:
			view.enemy.addElement(new Warrior(view, eAnim[4], x , y));
			enemyAdded[4] =true;
			break;
			
		case 6:
			view.enemy.addElement(new Pitcher(view, eAnim[5], x , y));
			enemyAdded[5] =true;
			break;
			
		case 7:
			view.enemy.addElement(new Bear(view, eAnim[6], x , y));
			enemyAdded[6] =true;
			break;
			
		case 8:
			view.enemy.addElement(new Fat(view, eAnim[7], x , y));
			enemyAdded[7] =true;
			break;
			
		case 9:
			view.enemy.addElement(new Eat(view, eAnim[8], x , y));
			enemyAdded[8] =true;
			break;
			
		case 10:
			view.enemy.addElement(new NewEnemy(view, eAnim[9], x , y));
			enemyAdded[9] =true;
			break;

		}
	}
	
	private int h_cnt = 0;
	/* 造英雄 */
	public void produceHeros() {
		// Does nothing while the hero count is at the cap fissionNum[frLevel]. Below the cap, at
		// most one buffered hero enters per call, and the buffer is refilled only once it is
		// empty, which is also the only time h_cnt advances.
		if (view.hero.size() < Control.fissionNum[frLevel]) {
			if (backHeros.isEmpty()) {
				h_cnt++;
				addHero();
			} else {
				view.hero.addElement(backHeros.elementAt(0));
				backHeros.removeElementAt(0);
			}
		}
		// The list is re-sorted on every call, whether or not a hero was added.
		sort(view.hero);
	}
	private void addHero() {
		/* 在缓冲区添加英雄 */
			if (isSelected[0]) {
				// A hero is produced when h_cnt is a multiple of its period, which is the base
				// produce value shortened by the reactor factor. A base of 10 with fissionV 0.2
				// gives 10 - 2 = 8, so every eighth refill. The truncated period must stay at
				// least 1, because h_cnt % 0 throws ArithmeticException.
				if (h_cnt % (int)(Control.herosProduceV[0][Control.supermanLevel] - Control.herosProduceV[0][Control.supermanLevel]
						* Control.fissionV[frLevel]) == 0) {
					backHeros.addElement(new SuperMan(view,
							hAnim[0], view.shadow));
				}
			}
			if (isSelected[1]) {
				if (h_cnt % (int)(Control.herosProduceV[1][Control.hellboyLevel] - Control.herosProduceV[1][Control.hellboyLevel]
						* Control.fissionV[frLevel]) == 0) {
					backHeros.addElement(new HellBoy(view, hAnim[1],
							effectAnim[0], view.shadow));
				}
			}
			if (isSelected[2]) {
				if (h_cnt % (int)(Control.herosProduceV[2][Control.spidermanLevel] - Control.herosProduceV[2][Control.spidermanLevel]
						* Control.fissionV[frLevel]) == 0) {
					backHeros.addElement(new SpiderMan(view, hAnim[2],
							effectAnim[1], view.shadow));
				}
			}
			if (isSelected[3]) {
				// NinjaTurtles goes straight into view.hero, skipping the buffer, and it is
				// checked against the cap separately.
				if (view.hero.size() < Control.fissionNum[frLevel]) {
					if (h_cnt % (int)(Control.herosProduceV[3][Control.ninjaturtlesLevel] - Control.herosProduceV[3][Control.ninjaturtlesLevel]
							* Control.fissionV[frLevel]) == 0) {
						view.hero.addElement(new NinjaTurtles(view,
								hAnim[3], view.shadow));
					}
				}
			}
			if (isSelected[4]) {
				if (h_cnt % (int)(Control.herosProduceV[4][Control.lixiaolongLevel] - Control.herosProduceV[4][Control.lixiaolongLevel]
						* Control.fissionV[frLevel]) == 0) {
					backHeros.addElement(new Lixiaolong(view,
							hAnim[4], view.shadow));
				}
			}
			if (isSelected[5]) {
				if (h_cnt % (int)(Control.herosProduceV[5][Control.batmanLevel] - Control.herosProduceV[5][Control.batmanLevel]
						* Control.fissionV[frLevel]) == 0) {
					backHeros.addElement(new BatMan(view, hAnim[5],
							effectAnim[2], view.shadow));
				}
			}
			if (isSelected[6]) {
				if (h_cnt % (int)(Control.herosProduceV[6][Control.wolveLevel] - Control.herosProduceV[6][Control.wolveLevel]
						* Control.fissionV[frLevel]) == 0) {
					backHeros.addElement(new Wolverine(view, hAnim[6],
							effectAnim[3], view.shadow));
				}
			}
			if (isSelected[7]) {
				if (h_cnt % (int)(Control.herosProduceV[7][Control.ironLevel] - Control.herosProduceV[7][Control.ironLevel]
						* Control.fissionV[frLevel]) == 0) {
					backHeros.addElement(new IronMan(view, hAnim[7],
							effectAnim[4], view.shadow));
				}
			}
	}
	/* 排序英雄 */
	public void sort(Vector<Heros> list) {
		// Arrays.sort uses the natural ordering of Heros, so Heros must be Comparable. The sorted
		// order is written back into the same Vector, so its size and identity stay the same.
		Heros[] vals = new Heros[list.size()];
		list.copyInto(vals);
		Arrays.sort(vals);
		for (int i = 0; i < vals.length; i++) {
			list.setElementAt(vals[i], i);
		}
	}

	/**
	 * Every animation slot must have been loaded, since each one is cleared without a null check;
	 * the map alone is null-checked.
	 */
	public void clear() {
		for (int i = 0; i < eAnim.length; i++) {
			eAnim[i].clear();
			eAnim[i] = null;
		}
		eAnim = null;
		for (int i = 0; i < hAnim.length; i++) {
			hAnim[i].clear();
			hAnim[i] = null;
		}
		hAnim = null;
		for (int i = 0; i < effectAnim.length; i++) {
			effectAnim[i].clear();
			effectAnim[i] = null;
		}
		effectAnim = null;
		backHeros.clear();
		backHeros = null;
		if (map != null) {
			map.clear();
		}
		map = null;
	}
}
