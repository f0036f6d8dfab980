/*
 * Runs one level of the game: init loads the background, images and animations chosen by
 * Control.curCheckpoint, fills the enemy, hero, prop, bullet and cannon collections, builds the
 * fence and asks the factory for the first wave. Each onDraw both paints and advances the game,
 * because the draw helpers call logic(), action() and the factory's produce methods as they go.
 * tick handles the slide-out menu buttons and starts the music. myOnTouch routes input to the
 * enemy card, the win or lose screens, hint dismissal or dragging of heroes and props. The static
 * flags isWin, isLose, isPause and step are shared with other classes and decide which of these
 * paths run.
 */
package t.hvsz;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import java.util.Arrays;
import java.util.Random;
import java.util.Vector;

import t.enemy.Bullet;
import t.enemy.Enemy;
import t.hero.Heros;
import t.hero.Huopao;
import t.prop.IceCream;
import t.prop.Pepper;
import t.prop.Props;
import t.prop.Saw;
import t.prop.Trash;
import t.prop.Viscose;

public class GameView extends MyView {
	static final String FUHUO_PAYCODE = "30000277604001"; // 复活道具支付代码
	/**
	 * Set to System.currentTimeMillis() at the end of init.
	 */
	public static long gameStartTime = 0;	//游戏开始闯关的时间
	public static long gameEndTime = 0;		//游戏结束闯关的时间
	public static long gameTakeTime = 0;	//游戏通关操作时间
	public static Boolean isDapoRecord = false; //大破纪录标识true则大破成功，false则大破失败
	/**
	 * Raised once each by setWin and setLose and reset in init; reborn clears isLose. While either
	 * is true, tick forces isPause on every frame.
	 */
	public static boolean isWin = false, isLose = false;
	/**
	 * Starts true so nothing advances before init clears it. While true, cannon and bullet logic
	 * is skipped and drag input is ignored; the enemy card, the open menu, hints and the end
	 * screens all set it.
	 */
	public static boolean isPause = true;
	/**
	 * Points at the most recently constructed instance so static callers can reach the live view.
	 */
	public static GameView me = null;
	private WinProp winProp;				//游戏胜利物品
	/**
	 * Hint stage read by drawTips for checkpoint 99; init sets 0, drawEnemy sets -2 while the
	 * unbeatable hint shows and -1 after it times out, and both values fall to the default branch,
	 * so no hand is drawn.
	 */
	public static byte step = 0;
	
	/**
	 * Lets showReborn request the purchase only once per defeat; reborn sets it back to true.
	 */
	public static boolean showReborn = true;

	//进入一关后就要初始化的
	public Fence fence;						//栅栏
	public RoleFactory factory;				//角色工厂
	public Vector<Enemy> enemy;				//敌人
	public Vector<Heros> hero;				//英雄
	public Vector<Props> props;				//道具
	public Vector<Bullet> bullet;			//子弹
	public Vector<Huopao> huopaoV;			//火炮
	/**
	 * Slots follow the order used in addProps: ice cream, pepper, saw, trash, viscose.
	 */
	private Animation[] prop_anim = new Animation[5];//道具
	//每关的火炮位置，1表示该位置放置火炮
	int[][] huopao = {{0,0,0,0,0},{0,0,0,0,0},{0,0,0,0,0},{0,0,1,0,0},{0,0,1,0,0},{0,0,1,0,0},{0,1,1,1,0},{0,1,1,1,0},{0,1,1,1,0},
			{1,1,1,1,1},{1,1,1,1,1},{1,1,1,1,1},{1,1,1,1,1},{1,1,1,1,1},{1,1,1,1,1},{1,1,1,1,1},{1,1,1,1,1}};

	private int backW;						//按钮背景图片宽度
	private int btnX, btnY;					//按钮的坐标
	/**
	 * maxX is the closed menu position at the right edge and minX the fully opened one; btnX
	 * slides between them.
	 */
	private int maxX, minX;					//按钮移动时的临界区X的坐标
	private Bitmap backGround;				//背景图片
	private Bitmap propSeat;				//道具背景图片
	public Bitmap shadow;
	private Bitmap frozen_p, tied_p;			//冰冻和被网住的效果图片
	private Bitmap left, right, soundOn, soundOff, 
		btnBack;//菜单按钮图片

	private MyButton show, sound, retry, menu;	//显示， 声音， 重玩，菜单按钮
	private Animation born_anim;			//出生动画
	public Animation huopao_anim;			//火炮动画
	private Animation hurt_anim;			//受伤动画
	private Animation viscoseAnimation;		//味精砸下的动画
	public Animation zidan_anim, bullet_anim;				//子弹动画
	private Animation unbeatable_anim;		//无敌动画
	private boolean bDrawViscose = false;	//显示味精砸下的效果
	private float viscoseX, viscoseY;		//味精砸下的效果的坐标
	private Cartoon viscoseCartoon;			//味精砸下的播放动画

	/**
	 * One flag per hint stage 0 to 2, so each hint text is queued only on the first frame of its
	 * stage.
	 */
	private boolean[] isShowTips = new boolean[3];
	Notice notice;
	private ShowTips tips;
	private boolean isDrawEnemyCard = false;//画怪兽的介绍
	private Bitmap enemyCard, winBitmap, loseBitmap, hand;

	private Random random;					//创建随机数
	public int fenceY;						//栅栏面板的Y高度

	/**
	 * These three fields time the unbeatable-enemy hint: showUnbTips makes it appear once, tipsCnt
	 * counts paused frames and timeCnt stops the count after it resumes play.
	 */
	private boolean timeCnt = true;
	private boolean showUnbTips = false;
	private int tipsCnt = 0;

	public GameView(Context context, Control control) {
		super(context, control, Control.TYPE_GAME);
		me = this;
	}

	@Override
	public void init(){
		Loading.setProcess(1);
		initButton();
		Loading.setProcess(9);
		
		
		// The fence line sits at three quarters of the screen height, e.g. 600 on an 800 pixel
		// screen; cannons and hints are placed relative to it.
		fenceY = (int) (((float)screenH) / 4 * 3);
		// Checkpoint 99 has its own background; other levels share one background per group of
		// three, e.g. checkpoint 7 falls under 9 and uses bg3, and 15 or higher uses bg6.
		if(Control.curCheckpoint == 99){
			backGround = Util.loadImage("/pic/game/bg0.jpg");
		} else if (Control.curCheckpoint < 3) {
			backGround = Util.loadImage("/pic/game/bg1.jpg");
		} else if (Control.curCheckpoint < 6) {
			backGround = Util.loadImage("/pic/game/bg2.jpg");
		} else if (Control.curCheckpoint < 9) {
			backGround = Util.loadImage("/pic/game/bg3.jpg");
		} else if (Control.curCheckpoint < 12) {
			backGround = Util.loadImage("/pic/game/bg4.jpg");
		} else if (Control.curCheckpoint < 15) {
			backGround = Util.loadImage("/pic/game/bg5.jpg");
		} else {
			backGround = Util.loadImage("/pic/game/bg6.jpg");
		}
		
		propSeat = Util.loadImage("/pic/game/propback.png");
		
		if(Control.curCheckpoint == 99)
			hand = Util.loadImage("/pic/game/hand.png");
		
		
		bullet_anim = Animation.load(context, "animation/can", "f");
		zidan_anim = Animation.load(context, "animation/zidan", "f");
		huopao_anim = Animation.load(context, "animation/huopao", "f");
		
		shadow = Util.loadImage("/pic/shadow.png");
		Loading.setProcess(20);
		
		//创建角色工厂
		factory = new RoleFactory(this);
		Loading.setProcess(45);

		//初始化上方道具信息
		int pw = propSeat.getWidth() / 2;
		props = new Vector<Props>();
		Loading.setProcess(51);

		prop_anim[0] = Animation.load(context, "animation/icecream", "f");
		prop_anim[1] = Animation.load(context, "animation/pepper", "f");
		prop_anim[2] = Animation.load(context, "animation/saw", "f");
		prop_anim[3] = Animation.load(context, "animation/trash", "f");
		prop_anim[4] = Animation.load(context, "animation/viscose", "f");

		// Props must exist before the positioning loop below, and their animations must already be
		// loaded above.
		addProps();

		for (int i = 0; i < props.size(); i++) {
			props.elementAt(i).setPosition(pw + 20 + i * 90, 40);
		}
		Loading.setProcess(56);
		
		frozen_p = Util.loadImage("/pic/enemy/frozen.png");
		tied_p = Util.loadImage("/pic/enemy/net.png");
		
		born_anim = Animation.load(context, "animation/born", "f");
		hurt_anim = Animation.load(context, "animation/hurt", "f");
		unbeatable_anim = Animation.load(context, "animation/unbeatable", "f");
		Loading.setProcess(67);
		
		enemy = new Vector<Enemy>();					//创建敌人
		Loading.setProcess(79);
		hero = new Vector<Heros>();					//创建英雄
		bullet = new Vector<Bullet>();				//创建子弹
		huopaoV = new Vector<Huopao>();
		// Needs huopao_anim and fenceY, both set earlier in init.
		initHuopao();
		Loading.setProcess(85);
		fence = new Fence(this);					//创建栅栏
		Loading.setProcess(92);
		// The first wave is requested only after the fence exists.
		factory.produceEnemy();
		
		// These statics outlive a level, so they are reset here before the new one starts.
		isWin = false;
		isLose = false;
		isPause = false;
		step = 0;
		Heros.isHvOne = false;
		Loading.setProcess(100);
		Control.playShortSound(Control.SCREAM_SOUND);
		
		//初始化游戏开始闯关的时间
		gameStartTime = System.currentTimeMillis();
		
		if(!Control.isActived){
			tips = new ShowTips(screenW, 100, GameConfig.showStr);
		}
		System.out.println("............." + GameConfig.showStr[0]);
		
		
	}

	/**
	 * Cannons sit at x = screenW / 6 * (i + 1), five evenly spaced columns just below the fence;
	 * with a 480 pixel screen that is 80, 160, 240, 320 and 400. The integer division happens
	 * first, so the step is truncated.
	 */
	private void initHuopao() {
		if(Control.curCheckpoint == 99){
			for(int i=0; i<5; i++){
				huopaoV.add(new Huopao(this, screenW/6*(i+1), fenceY+15, huopao_anim));
			}
		}
		if(Control.curCheckpoint!=99){
			for(int i=0; i<huopao[Control.curCheckpoint].length; i++){					//直接按照真值表取值
				if(huopao[Control.curCheckpoint][i]==1){
					huopaoV.add(new Huopao(this, screenW/6*(i+1), fenceY+15, huopao_anim));
				}
			}
		}
	}

	public Animation getUnbeatableAnimation() {
		return unbeatable_anim;
	}

	public Animation getHurtAnimation() {
		return hurt_anim;
	}

	public Animation getBornAnimation() {
		return born_anim;
	}

	public Bitmap getShadowBitmap() {
		return shadow;
	}

	public Bitmap getFrozenBitmap() {
		return frozen_p;
	}

	public Bitmap getTiedBitmap() {
		return tied_p;
	}

	@Override
	public void onDraw(Canvas g) {
		// Drawing order is also layering order: background and splash first, then enemies,
		// bullets, fence, cannons, heroes, props, the menu, end screens, the enemy card, hints and
		// the wave display on top.
		if (g != null) {
			g.drawBitmap(backGround, 0, screenH - backGround.getHeight(), mPaint);

			drawViscose();
			
			drawHeroLowerEffect();
			
			drawEnemy();

			drawBullet();
			
			//画栅栏
			fence.drawFence(g);
			
			//画火炮
			drawHuopao();
			
			//画英雄
			drawHeros();
			
			//画道具
			drawProps();
			
			//画菜单
			showButton();
			//游戏失败
			drawLose();
			//游戏战胜
			drawWin();
			
			//Show怪物信息
			if(Control.curCheckpoint!=99){
				drawEnemyCard();
			}
			//显示教程
			drawTips();
			
			factory.drawWaves();
		}
	}

	private void drawHeroLowerEffect() {
		for(int i=0; i<hero.size(); i++){
			Heros h = hero.elementAt(i);
			if (h.died)
				continue;
			h.drawLowerEffect();
		}
	}
	//帧计数，用于延迟播放背景音乐
	private int tickCnt;
	/*--------------------------------------------------------------------
	 * 方法功能 :绘制提示信息
	 * 参数     :无
	 * 返回值   :无
	 -------------------------------------------------------------------*/
	private void drawTips() {
		// Only checkpoint 99 shows these staged hints, with a hand image animated by hand
		// coordinates that persist between frames.
		if(Control.curCheckpoint==99){
			switch (step) {
			case 0:
				if(!isShowTips[0]){
					isShowTips[0] = true;
					Control.clearTiShi();
					Control.initDrawTiShi(this, "把精灵拖出栅栏来攻击怪物", 20, 5, 0, screenW/2, screenH/2, -1, -1, false);
				}
				if(hero==null || hero.isEmpty())break;
				// Captured once from the first hero and kept even if that hero is later removed.
				if(tutorialHero==null)
					tutorialHero = hero.elementAt(0);
				// The hand climbs 15 pixels per frame from the hero's y and jumps back once it
				// rises above fenceY - 150, giving a repeating drag gesture.
				if(handY<fenceY-150 || handY>tutorialHero.y)
					handY=tutorialHero.y;
				else 
					handY-=15;
				handX=tutorialHero.x;
				Util.drawImage(this, hand, handX, handY, 6);
				break;
			case 1:
				if(!isShowTips[1]){
					isShowTips[1] = true;
					Control.clearTiShi();
					Control.initDrawTiShi(this, "拖动道具到怪物脚下可使用道具攻击怪物", 20, 5, 0, screenW/2, screenH/2, -1, -1, false);
				}
				// The hand moves 15 pixels down and right per frame from (48, 40); after 13 steps
				// it reaches (243, 235), the next step goes past the bounds and it restarts.
				if(handY<40 || handX<48 || handY>240 || handX>248){
					handY=40;handX=48;
				}
				else {
					handX+=15;handY+=15;
				}
				Util.drawImage(this, hand, handX, handY, 6);
				break;
			case 2:
				if(!isShowTips[2]){
					isShowTips[2] = true;
					Control.clearTiShi();
					Control.initDrawTiShi(this, "怪物攻击会使栅栏掉血,栅栏血量是0时游戏失败", 20, 5, 0, screenW/2, fenceY, 100, -1, true);
				}
				break;
				
			default:
				break;
			}
		}
	}

	/*--------------------------------------------------------------------
	 * 方法功能 :绘制火炮类对象
	 * 参数     :无
	 * 返回值   :无
	 -------------------------------------------------------------------*/
	private void drawHuopao(){
		for(int i=0; i<huopaoV.size(); i++){
			Huopao b = huopaoV.elementAt(i);
			if(!isPause)
				b.logic();
			b.draw(canvas, mPaint, isPause);
		}
	}
	/*--------------------------------------------------------------------
	 * 方法功能 :绘制子弹类对象
	 * 参数     :无
	 * 返回值   :无
	 -------------------------------------------------------------------*/
	private void drawBullet(){
		// A removed bullet is not followed by i++ because removeElement shifts the next bullet
		// into slot i; dead bullets are removed even while paused.
		int i=0;
		while(i<bullet.size()) {
			Bullet b = bullet.elementAt(i);
			if(b.isDead){
				bullet.removeElement(b);
				continue;
			}
			if(!isPause)
				b.logic();
			b.drawBullet(canvas, mPaint, isPause);
			i++;
		}
	}

	private void drawEnemyCard() {
		if (isDrawEnemyCard) {
			Util.drawImage(this, enemyCard, screenW / 2, screenH / 2, 3);
		}
	}

	/**
	 * Loads the card image for the given index and pauses play until the next touch, which
	 * myOnTouch uses to hide the card.
	 */
	public void setEnemyCard(int index) {
		enemyCard = Util.loadImage("/pic/enemy/" + index + ".jpg");
		isDrawEnemyCard = true;
		isPause = true;
	}

	/**
	 * The splash animation is loaded lazily and plays action 1 once, then switches to action 2 and
	 * stays there until setViscoseDisappear resets it.
	 */
	private void drawViscose() {
		if (bDrawViscose) {
			if (viscoseAnimation == null) {
				viscoseAnimation = Animation.load(context, "animation/viscose", "f");
			}
			if (viscoseCartoon == null) {
				viscoseCartoon = new Cartoon(viscoseAnimation);
				viscoseCartoon.setAction(1);
			}
			viscoseCartoon.setPostion((int) viscoseX, (int) viscoseY);
			if (viscoseCartoon.isOver()) {
				if(viscoseCartoon.getCurActionID() != 2)
					viscoseCartoon.setAction(2);
			}

			viscoseCartoon.drawAction(canvas, mPaint, false, false);
		}
	}

	public void setViscose(float x, float y) {
		bDrawViscose = true;
		viscoseX = x;
		viscoseY = y;
	}

	public void setViscoseDisappear() {
		bDrawViscose = false;
		// Resetting to action 1 makes the next splash replay its opening action.
		if (viscoseCartoon != null) {
			viscoseCartoon.setAction(1);
		}
	}

	//绘制上方道具
	private void drawProps() {
		// Five seats at 90 pixel spacing, matching the five prop positions computed in init.
		Util.drawImage(this, propSeat, 20.0f, 40.0f, 6);
		Util.drawImage(this, propSeat, 110.0f, 40.0f, 6);
		Util.drawImage(this, propSeat, 200.0f, 40.0f, 6);
		Util.drawImage(this, propSeat, 290.0f, 40.0f, 6);
		Util.drawImage(this, propSeat, 380.0f, 40.0f, 6);

		for (int i = 0; i < props.size(); i++) {
			props.elementAt(i).draw();
		}
	}

	private void addProps() {
		props.addElement(new IceCream(this, prop_anim[0]));
		props.addElement(new Pepper(this, prop_anim[1]));
		props.addElement(new Saw(this, prop_anim[2]));
		props.addElement(new Trash(this, prop_anim[3]));
		props.addElement(new Viscose(this, prop_anim[4]));
	}

	/*--------------------------------------------------------------------
	 * 方法功能 :添加英雄提示
	 * 参数     :无
	 * 返回值   :无
	 -------------------------------------------------------------------*/
	public void addHeroTishi(byte type, String str, int x, int y) {
		// Each hero type's intro is shown at most once, and only when no other hint is queued;
		// play pauses until tiShiOver receives type 8, the type passed here, or a touch clears the
		// hints.
		if ((!Control.isShowHeroIntro[type]) && Control.tisV.isEmpty()) {
			Control.isShowHeroIntro[type] = true;
			isPause = true;
			System.out.println("添加提示提示");
			Control.initDrawTiShi(this, str, 20, 5, 0, x, y, 100, 8, true);
		}
	}

	/*--------------------------------------------------------------------
	 * 方法功能 :绘制游戏中的敌人
	 * 参数     :无
	 * 返回值   :无
	 -------------------------------------------------------------------*/
	private void drawEnemy() {
		// While the unbeatable hint is shown and play is paused, frames are counted; after 50
		// calls play resumes and the hint is cleared, and timeCnt stops this from running again.
		if(!Control.isActived && showUnbTips && isPause && timeCnt){
			tipsCnt++;
			if(tipsCnt >= 50){
				timeCnt = false;
				isPause = false;
				step = -1;
				Control.clearTiShi();
			}
		}
		
		// An empty field refills with a new wave unless the level is already won.
		if (enemy.isEmpty() && !isWin) {
			factory.produceEnemy();					//创建敌人
		}
		// Enemies are sorted each frame by their own ordering, which sets both the order of
		// action() calls and the draw layering.
		sortEnemy();
		int i=0;
		while(i<enemy.size()){
			Enemy e = enemy.elementAt(i);
			// Fires for the first unbeatable enemy that has moved down to at least one fifth of
			// the screen height, e.g. y >= 160 on an 800 pixel screen, and only when not
			// activated.
			if(e.isUnbeatable && !Control.isActived && !showUnbTips && e.y>=screenH/5){
				showUnbTips = true;
				isPause = true;
				System.out.println("*****添加提示*****");
				step = -2;
				Control.clearTiShi();
				Control.initDrawTiShi(this, "怪物在这种状态下不能被攻击", 20, 5, 0, e.x, e.y, 60, -1, true);
			}
			// As in drawBullet, removal skips i++ so the shifted next enemy is not missed.
			if (e.isDead) {
				e.clear();
				enemy.removeElement(e);
				continue;
			}
			e.action();
			i++;
		}
	}

	//重新排序敌人，调整执行和绘制的顺序
	private void sortEnemy() {
		Enemy[] eny = new Enemy[enemy.size()];
		enemy.copyInto(eny);
		Arrays.sort(eny);
		for(int i=0;i<eny.length;i++)
			enemy.setElementAt(eny[i],i);
	}

	private void drawHeros() {
		// The factory is asked for heroes on every frame before the live ones are updated.
		factory.produceHeros();						//创建英雄
		int i=0;
		while(i<hero.size()){
			Heros h = hero.elementAt(i);
			if (h.died) {
				h.clear();
				hero.removeElement(h);
				continue;
			}
			h.action();
			i++;
		}
	}

	//画获胜后界面
	private float scale = 0.1f;
	private boolean drawPrize = false;
	private void drawWin() {
		if (isWin) {
			if(Control.curCheckpoint == 99){
				Control.clearTiShi();
			} else {
				if(winProp == null)
					winProp = new WinProp(this);
			}
			
			if (!drawPrize) {
				//打赢某一关时开启下一关
				int nextCheckpoint = Control.curCheckpoint + 1;
				// Unlocking stops at checkpoint 14: winning 13 opens 14, while winning 14 or 99
				// opens nothing; the comparison makes the repeated per-frame call harmless.
				if ((nextCheckpoint <= 14) && (Control.openedCheckpoint < nextCheckpoint)) {
					Control.openedCheckpoint = Control.curCheckpoint + 1;
				}
				
				if (scale < 1) {
					scale += 0.1;
				} else {
					scale = 1;		
				}
				
				if(winBitmap == null)
				winBitmap = Util.loadImage("/pic/game/win.png");
				Util.drawImage(canvas, mPaint, winBitmap, screenW / 2, screenH / 2, scale, 3);
			} else {
				// After the first tap on the win screen, the prize replaces the win image.
				if(winProp!=null){
					winProp.drawProp();
				}
			}
		}
	}

	//游戏失败界面
	private void drawLose() {
		// Once the image is full size, saveData and showReborn run on every frame for normal
		// levels; the showReborn flag limits the purchase request to one.
		if (isLose) {
			if (scale < 1) {
				scale += 0.1;
			} else {
				scale = 1;
				System.out.println("+++++++++++++++++"+Control.curCheckpoint);
				if(Control.curCheckpoint != 99){
					Util.saveData();
					showReborn();
				}
			}
			if(loseBitmap == null)
			loseBitmap = Util.loadImage("/pic/game/lose.png");
			Util.drawImage(canvas, mPaint, loseBitmap, screenW / 2, screenH / 2, scale, 3);
			
			if(Control.curCheckpoint == 99){
				Control.clearTiShi();
			}
		}
	}
	
	/**
	 * Sets Control.JiaoFei to 1 and asks GameApp.app for purchase 1; reborn later restores play
	 * and re-arms the flag.
	 */
	private void showReborn() {
		if(showReborn){
			showReborn = false;
			Control.JiaoFei = 1;
			GameApp.app.purchase(1);
		}
		
	}

	@Override
	public void tick() {
		// Background music starts once, on the 30th tick.
		tickCnt++;
		if(tickCnt==30){
			Control.playGameBg();
		}
		if(isWin || isLose)
			isPause = true;
		// The show button toggles the menu and pause together; showButton also keeps play paused
		// while the menu is open.
		if (show.isBeUp) {
			show.isBeUp = false;
			Control.playShortSound(Control.BUTTON_SOUND);
			isShowBtn = !isShowBtn;
			if (isShowBtn) {
				isPause = true;
			} else {
				isPause = false;
			}
		}
		if (sound.isBeUp) {
			sound.isBeUp = false;
			Control.playShortSound(Control.BUTTON_SOUND);
			if (Control.isSound) {
				Control.isSound = false;
				Control.stopGameBg();
			} else {
				Control.isSound = true;
				Control.playGameBg();
			}
		}
		if (retry.isBeUp) {
			retry.isBeUp = false;
			Control.playShortSound(Control.BUTTON_SOUND);
			
			changView(Control.MSG_GAME);
		}
		// Normal levels save and return to the level preparation screen; checkpoint 99 goes to the
		// main menu without saving.
		if (menu.isBeUp) {
			menu.isBeUp = false;
			Control.playShortSound(Control.BUTTON_SOUND);
			if(Control.curCheckpoint==99){
				Control.clearTiShi();
			}
			Control.stopGameBg();
			if(Control.curCheckpoint!=99){
				Util.saveData();
				changView(Control.MSG_PREPARE);
			}
			else 
				changView(Control.MSG_MAINMENU);
		}
	}

	/**
	 * Repeated calls are ignored, so the win sound plays once.
	 */
	public static void setWin() {
		if (!isWin) {
			isWin = true;
			Control.stopGameBg();
			Control.playShortSound(Control.WIN_SOUND);
		}
	}

	public static void setLose() {
		if (!isLose) {
			isLose = true;
			Control.stopGameBg();
			Control.playShortSound(Control.LOSE_SOUND);
		}
	}

	public void addEnemy(int x, int y) {
		if (random == null) {
			random = new Random();
		}
		
		// Draws a type from 1 to 10, but a 4 is redrawn from 6 to 10, so 4 never occurs: types 1,
		// 2, 3 and 5 each have 10 percent and types 6 to 10 each have 12 percent.
		int info = random.nextInt(10) + 1;
		if (info == 4) {
			info = random.nextInt(5) + 6;
		}
		factory.addEnemy(info, x, y);
	}

	@Override
	public void myOnDown(MyMotionEvent event) {

	}

	@Override
	public void myOnFling(MyMotionEvent event, MyMotionEvent endEvent, float velocityX, float velocityY) {

	}

	@Override
	public void myOnLongPress(MyMotionEvent event) {

	}

	@Override
	public void myOnScroll(MyMotionEvent startEvent, MyMotionEvent endEvent, float distanceX, float distanceY) {

	}

	@Override
	public void myOnShowPress(MyMotionEvent event) {

	}

	@Override
	public void myOnSingleTapUp(MyMotionEvent event) {

	}

	private Heros tutorialHero;
	private float handX, handY;
	
	@Override
	public void myOnTouch(View v, MyMotionEvent event) {
		// Touch handling has a fixed priority: hide the enemy card, then the lose screen, then the
		// win screen, then hint dismissal, and only then dragging.
		if (isDrawEnemyCard) {
			isDrawEnemyCard = false;
			isPause = false;
		} else {
			if (isLose) {
				if (event.getEvent().getAction() == MotionEvent.ACTION_DOWN) {
					if (Control.curCheckpoint != 99) {
						Util.saveData();
						changView(Control.MSG_PREPARE);		//游戏失败则返回选择关卡界面
					} else
						changView(Control.MSG_MAINMENU);
					
				}
			} else if (isWin) {
				if (event.getEvent().getAction() == MotionEvent.ACTION_DOWN) {
					System.out.println("Control.isActived"+Control.isActived);
					if (Control.curCheckpoint != 99) {
						// On a normal level the first tap shows the prize and the second collects
						// it and leaves.
						if (drawPrize) {
							if(winProp!=null){
								winProp.getProp();
							}
							changView(Control.MSG_PREPARE);		//游戏胜利则返回选择关卡界面
						} else {
							drawPrize = true;
						}
					} else {
						Control.initGame();
						Control.stopGameBg();
						changView(Control.MSG_PREPARE);		//游戏胜利则返回选择关卡界面
					}
				}
			} else {
				boolean isActived = Control.isActived;
				int i=0;
				// While paused with hints queued, a finger-down clears every hint and resumes
				// play.
				if (isPause && (!Control.tisV.isEmpty())) {
					if (event.getEvent().getAction() == MotionEvent.ACTION_DOWN) {
						isPause = false;
						
						Control.tisV.removeAllElements();
					}
				} else {

					// Every event goes to each hero and each prop, and only while play runs.
					if (!isPause) {
						for (i = 0; i < hero.size(); i++) {
							hero.elementAt(i).dragHero(event);
						}
					}


					if (!isPause) {
						for (i = 0; i < props.size(); i++) {
							props.elementAt(i).drag(event);
						}
					}
				}
			}
		}
	}

	private boolean isShowBtn = false;	//菜单显示的标志
	
	//菜单的显示效果
	private void showButton() {

		// The menu slides 20 pixels per frame toward minX when open and toward maxX when closed,
		// moving the four buttons with it: sound at 4/5 of the background width, retry at 1/3 and
		// menu at 2/3.
		if (isShowBtn) {
			isPause = true;
			if (btnX > minX) {
				btnX -= 20;
				
				show.setXY(btnX, btnY);
				sound.setXY(btnX + backW / 5 * 4, btnY +45);
				retry.setXY(btnX + backW / 3, btnY - 30);
				menu.setXY(btnX + backW / 3 * 2, btnY - 30);
				
			}
		} else {
			if (btnX < maxX) {
				btnX += 20;
				
				show.setXY(btnX, btnY);
				sound.setXY(btnX + backW / 5 * 4, btnY +45);
				retry.setXY(btnX + backW / 3, btnY - 30);
				menu.setXY(btnX + backW / 3 * 2, btnY - 30);
				
			}
		}
		// Fully closed, only the left arrow is drawn; otherwise the panel, the sound state and the
		// right arrow.
		if (btnX < maxX) {
			Util.drawImage(this, btnBack, btnX, btnY, 6);
			
			if (Control.isSound) {

				Util.drawImage(this, soundOn, btnX + backW / 5 * 4, btnY + 45, 3);

			} else {
				Util.drawImage(this, soundOff, btnX + backW / 5 * 4, btnY + 45, 3);

			}
			
			Util.drawImage(this, right, btnX, btnY, 3);
		} else {
			Util.drawImage(this, left, btnX, btnY, 3);
		}

	}

	/*--------------------------------------------------------------------
	 * 方法功能 : 初始化按钮图片及坐标
	 * 参数     : 无
	 * 返回值   : 无
	 -------------------------------------------------------------------*/
	private void initButton() {
		left = Util.loadImage("/pic/button/left.png");
		right = Util.loadImage("/pic/button/right.png");
		Loading.setProcess(17);
		soundOn = Util.loadImage("/pic/button/sound_on.png");
		soundOff = Util.loadImage("/pic/button/sound_off.png");
		btnBack = Util.loadImage("/pic/game/buttonback.png");
		Loading.setProcess(21);
		backW = btnBack.getWidth();
		// With an 800 pixel screen, a 500 pixel panel and a 60 pixel arrow, minX is 330 and maxX
		// is 770, so the arrow stays half visible when closed.
		minX = screenW - btnBack.getWidth() + left.getWidth() / 2;
		maxX = screenW - left.getWidth() / 2;
		btnX = maxX;
		btnY = screenH / 2;
		Loading.setProcess(25);
		show = new MyButton(this, btnX, btnY, left.getWidth(), left.getHeight());
		button.addElement(show);
		
		Loading.setProcess(28);
		// These starting offsets are used until showButton first moves btnX and calls setXY.
		sound = new MyButton(this, btnX + 400, btnY + 45, soundOn.getWidth(), soundOn.getHeight());
		button.addElement(sound);
		
		Loading.setProcess(30);
		retry = new MyButton(this, btnX + 250, btnY - 30, Util.loadImage("/pic/button/restart_u.png"), Util.loadImage("/pic/button/restart_d.png"));
		button.addElement(retry);
		Loading.setProcess(33);
		menu = new MyButton(this, btnX + 480, btnY - 30, Util.loadImage("/pic/button/menu_u.png"), Util.loadImage("/pic/button/menu_d.png"));
		Loading.setProcess(36);
		button.addElement(menu);
		Loading.setProcess(41);
	}

	@Override
	public void clear(){

		// Releases resources and nulls the collections, so onDraw and tick must not run
		// afterwards; init must have run first, because prop_anim entries and the vectors are used
		// without null checks.
		if(viscoseAnimation!=null){
			viscoseAnimation.clear();
		}
		viscoseAnimation = null;
		viscoseCartoon = null;
		
		
		if (winProp != null) {
			winProp.clear();
			winProp = null;
		}		
		
		if(factory!=null){
			factory.clear();
			factory = null;
		}
		
		if(fence!=null){
			fence.clear();
			fence = null;
		}
		
		backGround = null;
		propSeat = null;
		enemyCard = null;
		winBitmap = null;
		loseBitmap = null;
		hand = null;
		frozen_p = null;
		tied_p = null;
		shadow  = null;
		
		if(unbeatable_anim!=null){
			unbeatable_anim.clear();
			unbeatable_anim = null;
		}
		if(born_anim!=null){
			born_anim.clear();
			born_anim = null;
		}
		if(hurt_anim!=null){
			hurt_anim.clear();
			hurt_anim = null;
		}
		if(bullet_anim!=null){
			bullet_anim.clear();
			bullet_anim = null;
		}
		if(zidan_anim!=null){
			zidan_anim.clear();
			zidan_anim = null;
		}
		if(huopao_anim!=null){
			huopao_anim.clear();
			huopao_anim = null;
		}
		
		for(int i=0;i<prop_anim.length;i++){
			prop_anim[i].clear();
			prop_anim[i] = null;
		}
		prop_anim = null;
		
		for(int i=0;i<enemy.size();i++){
			enemy.elementAt(i).clear();
		}
		enemy.clear();
		enemy = null;
		
		for(int i=0;i<hero.size();i++){
			hero.elementAt(i).clear();
		}
		hero.clear();
		hero = null;
		
		for(int i=0;i<props.size();i++){
			props.elementAt(i).clear(); 
		}
		props.clear();
		props = null;
		
		for(int i=0;i<bullet.size();i++){
			bullet.clear(); 
		}
		bullet.clear();
		bullet = null;
		
		for(int i=0;i<huopaoV.size();i++){
			huopaoV.clear(); 
		}
		huopaoV.clear();
		huopaoV = null;
		
	}

	@Override
	public void tiShiOver(int tiShiType) {
		// Type 8 matches the hero intro hints from addHeroTishi; play stays paused if the menu is
		// open.
		if(tiShiType == 8 && !isShowBtn){
			isPause = false;
		}
	}

	public void reborn() {
		// The fence is rebuilt if clear has already dropped it, then revived.
		if(fence == null) {
			fence = new Fence(this);
			fence.reborn();
		} else {
			fence.reborn();
		}
		// Leaving the lose state and re-arming showReborn lets a later defeat request a revival
		// again.
		isLose = false;
		isPause = false;
		showReborn = true;
	}
	
}
