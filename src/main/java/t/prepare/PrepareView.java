/*
 * Runs the preparation screen shown between levels. It loads the screen's images and builds six
 * pages: select, hero, shop, fence, fission and charge. It shows one page at a time, indexed by
 * the static table. init must run before onDraw or tick, because both use the pages and bitmaps it
 * creates, and clear releases them. Each frame, onDraw paints the shared frame, moves the money
 * and diamond counters toward the Control values, draws the current page and hides the rest, while
 * tick handles the return and start buttons. Vertical flings move between pages up to maxTable,
 * which grows with Control.openedCheckpoint, and finger-up touches step through the one-time
 * introduction of a newly unlocked page.
 */
package t.prepare;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import t.hvsz.Animation;
import t.hvsz.Control;
import t.hvsz.Loading;
import t.hvsz.MyButton;
import t.hvsz.MyMotionEvent;
import t.hvsz.MyView;
import t.hvsz.ShowTips;
import t.hvsz.Util;
import t.hvsz.myFont;

//主城
public class PrepareView extends MyView
{
	/**
	 * Static reference set in the constructor, so other classes can reach the live screen.
	 */
	public static PrepareView prepare=null;//getThis
	Charge charge;//充值
	MyButton start_b,return_b;//开始、返回
	Hero hero;//英雄
	Select select;//首页
	Fission fission;//分裂器升级
	Fence fence;//栅栏升级
	Shop shop;//商店
	Animation anim;//动画
	ShowTips tips;
	Bitmap backColor,bound,top,star,grayStar,money_p, diamond_p,edge,middle,lnum,shopTop,shopBack,newFun;//资源图片
	static final byte HERO=1;
	static final byte SHOP=2;
	static final byte FENCE=3;
	static final byte FISSION=4;
	static final byte CHARGE=5;
	static final byte SELECT=0;
	/**
	 * Static, so the current page outlives an instance; init resets it each time, and its values
	 * match the byte constants above.
	 */
	static byte table=0;//0主界面，1英雄，2商店，3栅栏，4分裂，5充值
	/**
	 * Highest page a fling can reach; while openedCheckpoint is below 6 it equals
	 * openedCheckpoint, so at checkpoint 0 only SELECT is reachable.
	 */
	private byte maxTable=5;//table最大值
	/**
	 * isShowNewFun marks the second step of the introduction: the first finger-up swaps the dialog
	 * for the newfun image, and the second closes it.
	 */
	private boolean isShowIntroduce=false,isShowNewFun=false;//是否显示介绍、是否显示新功能图
	/**
	 * Page seen by the previous tick; when table differs from it, the on-screen hints are cleared.
	 */
	private byte oldTable=0;//旧值
	private boolean isSelected=false;
	/**
	 * money and diamond are the displayed values, moved by addv per frame toward Control.money and
	 * Control.rmb.
	 */
	int money,diamond,addv;
	/**
	 * mn is how many middle strips fit below by; sby is the top of the shop background, 40 below
	 * the shop top bar.
	 */
	int mh,mn,bx,by,mw,sby;//middle和边框
	String[] showIntro;//分行后的介绍
	/**
	 * Indexed by Control.openedCheckpoint; entry 0 is empty because checkpoint 0 never shows an
	 * introduction.
	 */
	String intro[]= {"","疯狂博士约克：嘿，伙计，听说你昨天打跑了几个僵尸？这可真不赖，裂变器现在已经修复了一部分了。你可以试一下。","疯狂博士约克：嘿，我最近经营了一个小店，要不要来光顾一下。 你知道，像我这种天才的科学家也是需要吃饭的。店里的货物会时常更新，需要什么不妨经常过来逛逛。","疯狂博士约克：我最近研究了一套新的加固工程，你只需要花费小小的一点点金钱，就能获得固若金汤的防御。是不是很划算？","疯狂博士约克：哈哈，我就说我是个天才，是不是觉得战斗吃力了？现在裂变器已经完全修复了，我觉得我现在能够用它创造出一支无敌的军队！！","克莱尔：您好，我是战时军需官克莱尔少校。您可以在我这兑换备战物资能量水晶。"};
    Bitmap dialog,doctor;//介绍的图片
	/**
	 * Registers itself as prepare, then sets Control.adPosition and guangGaoTime before sending
	 * MSG_GUANGGAO to the control's handler.
	 */
	public PrepareView(Context context,Control control){
		super(context,control,Control.TYPE_PREPARE);
		prepare=this;
		Control.adPosition=1;//广告
		Control.guangGaoTime=1000;
		control.myHandler.sendEmptyMessage(Control.MSG_GUANGGAO);
	}
	/**
	 * Static, so the first-visit hints are queued only once per process rather than on every init.
	 */
	private static boolean isShowTips=false;
	@Override
	public void init(){
		// Only checkpoints 0 to 5 unlock pages one by one; from 6 on, every page is open and no
		// introduction runs.
		if(Control.openedCheckpoint<6){//介绍
			if(Control.isShowIntroduce[Control.openedCheckpoint]){//需要显示介绍
			if(Control.openedCheckpoint>0){//第一关不显示介绍
					dialog=Util.loadImage("/pic/prepare/fissionback.png");
					if(Control.openedCheckpoint<5)doctor=Util.loadImage("/pic/prepare/doctor.png");//第5关起改为妹子
					else doctor=Util.loadImage("/pic/prepare/girl.png");
					showIntro=myFont.getMyChinsesStr(intro[Control.openedCheckpoint],14,25);//设置介绍
					isShowIntroduce=true;
					isCanUseButton=false;//不能拉动
				}
				else{//第一关不显示介绍
					isShowIntroduce=false;
					isCanUseButton=true;//可以滑动
				}
				// Cleared whether or not a dialog was shown, so each checkpoint's introduction
				// appears at most once.
				Control.isShowIntroduce[Control.openedCheckpoint]=false;//已经显示过介绍
			}else{//显示过不显示
					isShowIntroduce=false;
					isCanUseButton=true;//可以滑动
			}
			//设置maxTable、table
			maxTable=(byte)Control.openedCheckpoint;
			table=maxTable;
		}
		else{//设置maxTable、table
			maxTable=5;
			isShowIntroduce=false;
			isCanUseButton=true;//可以滑动
		}
		if(!isShowIntroduce)table=SELECT;
		// Syncing oldTable here keeps tick from calling clearTiShi on its first run, so hints
		// queued after the introduction stay.
		oldTable=table;//未换页：介绍后的提示不被清除
		Loading.setProcess(1);
		money=Control.money;
		diamond=Control.rmb;
		addv=5;
		newFun=Util.loadImage("/pic/prepare/newfun.png");
		shopBack=Util.loadImage("/pic/prepare/shop/back.jpg");
		shopTop=Util.loadImage("/pic/prepare/shop/top.png");
		sby=shopTop.getHeight()+40;
		lnum=Util.loadImage("/pic/lnum.png");//数字资源
		backColor=Util.loadImage("/pic/backcolor.jpg");//背景色
		bound=Util.loadImage("/pic/bound.png");//边框
		star=Util.loadImage("/pic/prepare/star.png");//星星
		Loading.setProcess(9);
		grayStar=Util.loadImage("/pic/prepare/graystar.png");//灰星星
		money_p=Util.loadImage("/pic/prepare/money.png");//金钱
		diamond_p=Util.loadImage("/pic/prepare/diamond.png");//钻石
		top=Util.loadImage("/pic/prepare/top.png");//顶栏
		tips=new ShowTips(screenW,top.getHeight(),Control.tips);
		Loading.setProcess(15);
		edge=Util.loadImage("/pic/prepare/edge.png");//边框
		middle=Util.loadImage("/pic/prepare/middle.png");//中间替补条
		mh=middle.getHeight();
		mw=middle.getWidth();
		bx=35;
		by=top.getHeight()+10+edge.getHeight();
		// Integer division drops a partial strip; e.g. screenH 480, by 100 and mh 20 give
		// (480-100-10)/20 = 18 strips.
		mn=(screenH-by-10)/mh;//10是边框底部
		// Kept if already loaded, and handed to the fission, fence and shop pages.
		if(anim==null)anim=Animation.load(context,"animation/doctor","f");
		Loading.setProcess(21);
		initButton();//按钮
		Loading.setProcess(33);
		initPage();//初始化界面
		//init步骤提示
		if(!isShowTips){
		   isShowTips=true;
		   Control.initDrawTiShi(this,"点击这里选择出场的精灵。",20,5,0,screenW/8*3,screenH/7*2,40.f,Color.WHITE,true);
		   // The seat hint is skipped once maxSeat reaches 6.
		   if(Control.maxSeat<6)Control.initDrawTiShi(this,"点击这里可以购买座位来增加可出场的精灵的数量。",20,5,0,screenW/8*7,screenH/7*3,40.f,Color.WHITE,true);
		   Control.initDrawTiShi(this,"点这里开始游戏",20,5,0,screenW-51,50,60.f,Color.WHITE,true);
		}
		Loading.setProcess(99);
	}
	/**
	 * The loading bar advances from 44 to 88 as each page is built; every page receives this view.
	 */
	private void initPage(){//初始化界面
	    hero=new Hero(this);
		Loading.setProcess(44);
	    charge=new Charge(this,control);
		Loading.setProcess(55);
	    fission=new Fission(this,anim);
		Loading.setProcess(66);
	    fence=new Fence(this,anim);
		Loading.setProcess(77);
	    select=new Select(this);
		Loading.setProcess(88);
	    shop=new Shop(this,anim);
	}
	//添加按钮
	private void initButton(){
		return_b=new MyButton(this,45,35,Util.loadImage("/pic/button/return_u.png"),Util.loadImage("/pic/button/return_d.png"));
		start_b=new MyButton(this,screenW-55,35,Util.loadImage("/pic/button/GO_u.png"),Util.loadImage("/pic/button/GO_d.png"));
		button.addElement(return_b);
		button.addElement(start_b);
		setColor(0xFFFFFF);
	}
	
	@Override
	public void tiShiOver(int tishi) {
		
	}
	//画
	@Override
	public void onDraw(Canvas g) {
		//背景色
		Util.drawImage(this,backColor,screenW/2,screenH/2,3);
		//边框
		Util.drawImage(this,bound,0, 0,20);
	    Util.drawImage(canvas, mPaint,bound,0, screenH,20,99);
		//顶栏
		if(table==SHOP||table==CHARGE)Util.drawImage(this,shopTop,0,0,20);
		else Util.drawImage(this,top,0,0,20);
		Util.drawImage(this,money_p,screenW/2,20,3);// 金钱图标
		Util.drawImage(this,diamond_p,screenW/2,50,3);// 钻石图标
		// Counter eases toward its target: money 100, target 112 and step 5 show 105, then 110,
		// then snap to 112, because 115 would overshoot.
		if (money - addv > Control.money)money -= addv;
		else if (money + addv < Control.money)money += addv;
		else money = Control.money;
		if (diamond - addv > Control.rmb)diamond -= addv;
		else if (diamond + addv < Control.rmb)diamond += addv;
		else diamond = Control.rmb;
		Util.drawNumPic(this,lnum, money,screenW/2- 30, 8,true,10);//金钱数量
		Util.drawNumPic(this,lnum, diamond,screenW/2- 30, 38,true,10);//钻石数量
		// 画一颗星
		int i;
		// Six gray stars, one per page, at y 195 to 395; the lit star covers the slot of table,
		// e.g. table 2 at y 275.
		for (i = 0; i < 6; i++) {
			Util.drawImage(this,grayStar,15,i * 40 + 195,3);
		}
		Util.drawImage(this,star,15,table * 40 + 195,3);
		// 画矩形
		if(table==SHOP||table==CHARGE)Util.drawImage(this,shopBack,screenW,sby,24);
		else{
			Util.drawImage(this,edge,bx,by,36);
			for (i = 0; i < mn; i++) Util.drawImage(this,middle,bx,by + mh * i,20);
		    Util.drawImage(g, mPaint,edge,bx+3,by + mh * mn, 20,3);
		}
		// The current page is shown again if hidden, then drawn, then its buttons handled;
		// setOtherHide then hides every other page.
		switch (table) {
		case SELECT://首页
			if (select.isHide) select.setShow();
			select.drawSelect();
			select.buttons();
			break;
		case HERO://英雄
			if (hero.isHide) hero.setShow();
			hero.drawHero();
			hero.buttons();
			break;
		case SHOP://商店
			if (shop.isHide) shop.setShow();
			shop.drawShop();
			shop.buttons();
			break;
		case FENCE://栅栏
			if (fence.isHide) fence.setShow();
			fence.drawFence();
			fence.buttons();
			break;
		case FISSION://裂变器
			if (fission.isHide) fission.setShow();
			fission.drawFission();
			fission.buttons();
			break;
		case CHARGE://充值
			if (charge.isHide) charge.setShow();
			charge.drawCharge();
			charge.buttons();
			break;
		default:
			break;
		}
		tips.drawTips(canvas);
	    setOtherHide();
	    //显示新功能介绍
		if(isShowIntroduce&&Control.openedCheckpoint!=0){
	    		if(isShowNewFun)Util.drawImage(this,newFun, screenW/2,screenH/2,3);
	    		else{
	    			g.drawColor(Color.BLACK);
	    			//画介绍的妹子或博士
	    			Util.drawImage(this,doctor,0.f, screenH/2+20,36);
	    			//画介绍
	    			Util.drawImage(this,dialog,screenW/2-dialog.getWidth()/2, screenH/2,20);
	    			setColor(0xFFFFFF);
	    			//介绍文字
	    			for(int n=0;n<showIntro.length;n++)
	    				Util.drawString(this,showIntro[n], screenW/2-dialog.getWidth()/2+10,screenH/2+10+n*25,20,25.f);
	    		}
		}
	}
	//其他的hide
	private void setOtherHide(){
		if (table != HERO)hero.setHide();
		if (table != FISSION)fission.setHide();
		if (table != FENCE)fence.setHide();
		if (table != SELECT)select.setHide();
		if (table != SHOP)shop.setHide();
		if (table != CHARGE)charge.setHide();
	}
	//tick
	@Override
	public void tick() {
		// While the introduction is up, both buttons and the hint clearing on page change are
		// ignored.
		if(!isShowIntroduce){
			//返回
	    	if(return_b.isBeUp){
	    		return_b.isBeUp=false;
	         	Control.playShortSound(Control.BUTTON_SOUND);
	    		// Data is saved before switching to the main menu.
	    		Util.saveData();
	         	changView(Control.MSG_MAINMENU);//改变View
	    	}
	    	if(start_b.isBeUp){//开始
				start_b.isBeUp=false;
				Control.playShortSound(Control.BUTTON_SOUND);
				if(table==SELECT){//首页面
					int selectNum=0;
					// Slots holding -1 are empty.
					for(int i=0;i<Control.selected.length;i++)if(Control.selected[i]!=-1)selectNum++; //已经选择的精灵数量
					//选择栏没装满
					if(selectNum!=Control.maxSeat&&(selectNum!=cntHeros()||cntHeros()>Control.maxSeat))
						if(selectNum==0)control.myHandler.sendEmptyMessage(Control.MSG_SELECTHERO);  //未选择角色
						else Control.initDrawTiShi(this,"你还有英雄可以选择，请点击此处添加英雄",20,5,0,screenW/8*7,screenH/7*2,100.f,8,true);
					else changView(Control.MSG_CHECKPOINT);//改变View
				}
				else table = SELECT;
			}
			if(oldTable!=table){
				oldTable=table;//是否更改过
				Control.clearTiShi();
			}
		}
	}
	//已拥有英雄数
	private int cntHeros(){
		// Counts the eight heroes whose level is above zero, the most that can ever be selected.
		int hrcnt=0; 
		if(Control.supermanLevel>0)hrcnt++;
		if(Control.hellboyLevel>0)hrcnt++;
		if(Control.spidermanLevel>0)hrcnt++;
		if(Control.ninjaturtlesLevel>0)hrcnt++;
		if(Control.lixiaolongLevel>0)hrcnt++;
		if(Control.batmanLevel>0)hrcnt++;
		if(Control.wolveLevel>0)hrcnt++;
		if(Control.ironLevel>0)hrcnt++;
		return hrcnt;
	}
	@Override
	public void myOnDown(MyMotionEvent e) {
		
	}
	@Override
	public void myOnFling(MyMotionEvent e1, MyMotionEvent e2,final float velocityX, final float velocityY) {
		if(control.bLoading||isShowIntroduce)return;//loading中或显示介绍
		// Requires more than 100 px of vertical travel in either direction.
		if (!(e2.getY() - e1.getY() > 100 || e1.getY() - e2.getY() > 100))return;
		// A downward fling goes to the previous page, wrapping from 0 to maxTable; an upward fling
		// goes to the next page, wrapping from maxTable to 0.
		if (velocityY > 100) {
			if (table > 0)table--;
			else table = maxTable;
		}
		if (velocityY < -100) {
			if (table < maxTable)table++;
			else table = 0;
		}
		// Keeps table in range if it was above maxTable before the fling.
		if (table > maxTable)table = maxTable;
	}
	@Override
	public void myOnScroll(MyMotionEvent e1, MyMotionEvent e2,float distanceX, float distanceY) {

	}
	@Override
	public void myOnShowPress(MyMotionEvent e) {

	}
	@Override
	public void myOnLongPress(MyMotionEvent e) {

	}
	@Override
	public void myOnSingleTapUp(MyMotionEvent e) {

	}
	
	@Override
	public void myOnTouch(View v, MyMotionEvent event) {
		// Only the finger-up of a touch advances the introduction, one step per touch.
		if(event.getEvent().getAction()==MotionEvent.ACTION_UP)//触摸屏幕结束事件
			if(isShowIntroduce){//显示介绍
				if(!isShowNewFun)isShowNewFun=true;
				else{
					isShowIntroduce=false;
					isCanUseButton=true;
					// After the introduction closes, a hint for the page just unlocked is queued;
					// checkpoint 5 has none.
					switch(Control.openedCheckpoint){
					case 1:
						Control.initDrawTiShi(this,"可以给产出的精灵升级。升级可以让产出的精灵更加强力，还能够激活更多种类的精灵。",20,5,0,130,(int)(screenH*0.1875f),100.f, Color.WHITE,true);
						break;
					case 2:
						Control.initDrawTiShi(this,"一次性的道具通常都具有特别的破坏力。买一个道具尝试一下吧。",20,5,0,330,345,100.f,Color.WHITE,true);
						break;
					case 3:
						Control.initDrawTiShi(this,"升级栅栏能够获得更多的生命值。",20,5,0,screenW-80,screenH-50,100.f,Color.WHITE,true);
						break;
					case 4:
						Control.initDrawTiShi(this,"升级裂变器可以加速精灵的产出速度，甚至能够增加战斗中精灵可容纳的最大人数。",20,5,0,screenW-80,screenH-50,100.f,Color.WHITE,true);
					    break;
					default:break;
					}
			    }
		    }
	}

	@Override
	public void clear() {
		// Each page is cleared if present, then its reference is dropped regardless, so a second
		// call finds nulls and skips every clear call.
		if(hero!=null)hero.clear();hero=null;
		if(fission!=null)fission.clear();fission=null;
		if(fence!=null)fence.clear();fence=null;
		if(select!=null)select.clear();select=null;
		if(shop!=null)shop.clear();shop=null;
		if(charge!=null)charge.clear();charge=null;
		if(anim!=null)anim.clear();anim=null;
		backColor=null;bound=null;star=null;grayStar=null;money_p=null;diamond_p=null;top=null;
		edge=null;middle=null;lnum=null;shopTop=null;shopBack=null;doctor=null;dialog=null;newFun=null;
		tips=null;
	}
}
