/*
 * Main menu screen with buttons for new game, continue, help, exit and sound, a hidden more-games
 * button, and a confirmation box shown before a new game replaces a save. init loads the images
 * and builds the buttons while it reports progress to Loading, then adds each button to the
 * inherited button list. tick polls each button's isBeUp flag, clears it and acts on it. The
 * confirmation box is a mode that is switched on and off by changing which buttons are hidden.
 * Both ways into a new game run Control.initGame and then test(), which fills the shared Control
 * fields and changes to the game view.
 */
package t.hvsz;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import cn.cmgame.billing.api.GameInterface;

public class MainMenuView extends MyView {
	/**
	 * Static reference to the menu, set in the constructor.
	 */
	public static MainMenuView mainmenu = null;
	/**
	 * 开始新游戏按钮
	 */
	MyButton start_b;
	/**
	 * 继续游戏按钮
	 */
	MyButton carryon_b;
	/**
	 * 帮助按钮
	 */
	MyButton help_b;
	/**
	 * 退出游戏按钮
	 */
	MyButton quit_b;
	/**
	 * 声音按钮
	 */
	MyButton sound_b;
	/**
	 * 声音开
	 */
	Bitmap sound_on;
	/**
	 * 声音关
	 */
	Bitmap sound_off;
	/**
	 * 背景
	 */
	Bitmap backGround;
	/**
	 * 背景上
	 */
	Bitmap top;
	/**
	 * 背景下
	 */
	Bitmap bottom;
	
	/**
	 * Confirm and cancel buttons for the overwrite box; they stay hidden until tick finds an
	 * existing save.
	 */
	MyButton ok;
	MyButton cancle;
	
	MyButton moregames_b;

	/**
	 * 是否显示提示存档删除框
	 */
	private boolean isShowNotice = false;
	/**
	 * 提示框
	 */
	Bitmap notice;
	int nh,nw;			//图片宽高
	/**
	 * 记档是否存在
	 */
	public static boolean isSaveExist = false;

	
	public MainMenuView(Context context, Control control) {
		super(context, control, Control.TYPE_MAINMENU);
		Control.adPosition=0;
	  	Control.guangGaoTime=1000;
	  	control.myHandler.sendEmptyMessage(Control.MSG_GUANGGAO);
		mainmenu = this;
	}

	@Override
	public void init() {	
		// The progress values rise from 1 to 99 through init, so the Loading bar moves forward as
		// each group of images loads.
		Loading.setProcess(1);
		backGround = Util.loadImage("/pic/mainmenu/back.png");
		Loading.setProcess(7);
		top = Util.loadImage("/pic/mainmenu/top.png");
		Loading.setProcess(13);
		bottom = Util.loadImage("/pic/mainmenu/bottom.png");
		Loading.setProcess(19);
		sound_on = Util.loadImage("/pic/button/sound_on.png");
		sound_off = Util.loadImage("/pic/button/sound_off.png");
		notice = Util.loadImage("/pic/mainmenu/deletesavedata.png");
		Loading.setProcess(25);
		// The notice size places the ok and cancel buttons on the box, so it must load before
		// those buttons are built.
		nw = notice.getWidth();
		nh = notice.getHeight();
		int x = screenW/2;
		// The four main buttons sit 100 px apart, measured up from the bottom: 390, 290, 190 and
		// 90.
		int y = screenH - 390;
		Bitmap up = Util.loadImage("/pic/mainmenu/newgame_u.png");
		Bitmap down = Util.loadImage("/pic/mainmenu/newgame_d.png");
		start_b = new MyButton(this, x, y, up, down);
		Loading.setProcess(37);
		x = screenW/2;
		y = screenH - 290;
		up = Util.loadImage("/pic/mainmenu/continue_u.png");
		down = Util.loadImage("/pic/mainmenu/continue_d.png");
		carryon_b = new MyButton(this, x, y, up, down);
		Loading.setProcess(49);
		x = screenW/2;
		y = screenH - 190;
		up = Util.loadImage("/pic/mainmenu/help_u.png");
		down = Util.loadImage("/pic/mainmenu/help_d.png");
		help_b = new MyButton(this, x, y, up, down);
		Loading.setProcess(61);
		x = screenW/2;
		y = screenH - 90;
		up = Util.loadImage("/pic/mainmenu/exit_u.png");
		down = Util.loadImage("/pic/mainmenu/exit_d.png");
		quit_b = new MyButton(this, x, y, up, down);
		Loading.setProcess(73);
		///提示确定按钮
		x = screenW/2;
		y = screenH/2 + nh/2;
		up = Util.loadImage("/pic/button/yes_u.png");
		down = Util.loadImage("/pic/button/yes_d.png");
		ok = new MyButton(this, x, y, up, down);
		Loading.setProcess(85);
		//提示取消按钮
		x = screenW/2 + nw/2 - 5;
		y = screenH/2 - nh/2 + 5;
		up = Util.loadImage("/pic/button/cancle.png");
		cancle = new MyButton(this, x, y, up);
		Loading.setProcess(91);
		x = screenW - 26;
		y = screenH - 26;
		// The sound button is only a 52x52 touch area; onDraw paints the on or off icon at the
		// same centre.
		sound_b = new MyButton(this, x, y, 52, 52);
		x = 20;
		y = screenH/2;
		up = Util.loadImage("/pic/button/moreGames_u.png");
		down = Util.loadImage("/pic/button/moreGames_d.png");
		moregames_b = new MyButton(this, x, y, up, down);
		button.addElement(start_b);
		button.addElement(carryon_b);
		button.addElement(help_b);
		button.addElement(quit_b);
		button.addElement(ok);
		button.addElement(cancle);
		button.addElement(sound_b);
		button.addElement(moregames_b);
		// Only the main buttons and the sound button start visible; ok and cancel appear in tick
		// when a save would be replaced.
		moregames_b.setAlwaysHide();
		ok.setAlwaysHide();
		cancle.setAlwaysHide();
		Loading.setProcess(99);
		Control.playMenuBg();
	}

	@Override
	public void clear() {
		backGround = null;
		top = null;
		bottom = null;
		sound_on = null;
		sound_off = null;
		notice = null;
	}

	@Override
	public void onDraw(Canvas g) {
		//画背景
		Util.drawImage(this, backGround, screenW/2, screenH/2, 3);
		//画上下
		Util.drawImage(this, top, screenW/2, 0, 17);
		Util.drawImage(this, bottom, screenW/2, screenH, 33);
		//画提示框或声音按钮
		if(isShowNotice){
			Util.drawImage(this, notice, screenW/2, screenH/2,3);
		}else{
			if (Control.isSound)
				Util.drawImage(this, sound_on, screenW - 26, screenH - 26, 3);
			else
				Util.drawImage(this, sound_off, screenW - 26, screenH - 26, 3);
		}
	}

	@Override
	public void myOnDown(MyMotionEvent e) {

	}

	@Override
	public void myOnFling(MyMotionEvent e1, MyMotionEvent e2, float velocityX, float velocityY) {

	}

	@Override
	public void myOnLongPress(MyMotionEvent e) {

	}

	@Override
	public void myOnScroll(MyMotionEvent e1, MyMotionEvent e2, float distanceX, float distanceY) {

	}

	@Override
	public void myOnShowPress(MyMotionEvent e) {

	}

	@Override
	public void myOnSingleTapUp(MyMotionEvent e) {

	}

	@Override
	public void myOnTouch(View v, MyMotionEvent event) {

	}
	@Override
	public void tick() {
		// Each flag is cleared before it is acted on, so one release is handled only once.
		if(start_b.isBeUp){
			start_b.isBeUp = false;
			Control.playShortSound(Control.BUTTON_SOUND);
			//如果存在则询问是否要覆盖现有游戏
			Util.readData();
			if(isSaveExist&&Control.curCheckpoint!=99){
				isShowNotice = true;
				//进行活动内容变更
				start_b.setAlwaysHide();
				carryon_b.setAlwaysHide();
				help_b.setAlwaysHide();
				sound_b.setAlwaysHide();
				quit_b.setAlwaysHide();
				ok.setAlwaysShow();
				cancle.setAlwaysShow();
			}else{
				Control.initGame();
				test();
			}
		}
		if(carryon_b.isBeUp){
			carryon_b.isBeUp = false;
			Control.playShortSound(Control.BUTTON_SOUND);
			Util.readData();
			if(isSaveExist&&Control.curCheckpoint!=99){
				changView(Control.MSG_PREPARE);
			}else{
				// With no usable save, a message is posted to the handler and the view does not
				// change.
				control.myHandler.sendEmptyMessage(Control.MSG_NOSAVE);
			}
		}
		if(help_b.isBeUp){
			help_b.isBeUp = false;
			Control.playShortSound(Control.BUTTON_SOUND);
			changView(Control.MSG_OPTION);
		}
		if(quit_b.isBeUp){
			quit_b.isBeUp = false;
			Control.playShortSound(Control.BUTTON_SOUND);
			// Saving is skipped while curCheckpoint is 99.
			if(Control.curCheckpoint!=99){
				Util.saveData();
			}
			GameInterface.exit(GameApp.context);
		}
		if(ok.isBeUp){
			ok.isBeUp = false;
			Control.playShortSound(Control.BUTTON_SOUND);
			// Confirming the overwrite starts a game the same way as the no-save branch above.
			Control.initGame();
			test();
		}
		if(cancle.isBeUp){
			cancle.isBeUp = false;
			Control.playShortSound(Control.BUTTON_SOUND);
			// Undoes the box mode: hides ok and cancel and shows the five menu buttons again.
			ok.setAlwaysHide();
			cancle.setAlwaysHide();
			start_b.setAlwaysShow();
			carryon_b.setAlwaysShow();
			help_b.setAlwaysShow();
			sound_b.setAlwaysShow();
			quit_b.setAlwaysShow();
			isShowNotice = false;
		}
		if(sound_b.isBeUp){
			sound_b.isBeUp = false;
			Control.playShortSound(Control.BUTTON_SOUND);
			// Flips the global sound flag and stops or starts the menu music to match.
			if(Control.isSound){
				Control.isSound = false;
				Control.stopMenuBg();
			}else{
				Control.isSound = true;
				Control.playMenuBg();
			}
		}
		if(moregames_b.isBeUp){
			moregames_b.isBeUp = false;
			GameApp.app.openWeb();
		}
		
	}

	/**
	 * Sets each listed level to 5 and each prop count to 99, fills the first three selected slots
	 * with 0, 1 and 2 and the rest with -1, sets selectedProps[i] = i and clears every new-enemy
	 * flag. It then sets curCheckpoint to 99, stops the menu music and changes to the game view.
	 * Both callers run it after Control.initGame, so these values replace whatever initGame left
	 * in these fields.
	 */
	private void test(){
		Control.fenceLevel = 5;
		Control.fissionReactorLevel= 5;
		Control.supermanLevel= 5;
		Control.hellboyLevel= 5;
		Control.spidermanLevel= 5;
		Control.ninjaturtlesLevel= 5;
		Control.lixiaolongLevel= 5;
		Control.batmanLevel= 5;
		Control.wolveLevel= 5;
		Control.ironLevel= 5;
		for (int i = 0; i < Control.propNum.length; i++) {
			Control.propNum[i]= 99;
		}
		for (int i = 0; i < Control.selected.length; i++) {
			if(i<3)Control.selected[i] = (byte) i;
			else Control.selected[i] = -1;
		}
		for (int i = 0; i < Control.selectedProps.length; i++) {
			Control.selectedProps[i] = (byte) i;
		}
		for (int i = 0; i < Control.isNewEnemy.length; i++) {
			Control.isNewEnemy[i] = false;
		}
		Control.curCheckpoint = 99;
		Control.stopMenuBg();
		changView(Control.MSG_GAME);
		
	}

	@Override
	public void tiShiOver(int tiShiType) {
		
	}
}
