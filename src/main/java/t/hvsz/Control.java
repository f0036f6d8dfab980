/*
 * Central controller for the game. It holds the shared static game state: progress, currencies,
 * upgrade levels and the balance tables read from asset files. It owns the draw and tick loops and
 * swaps the screen the activity shows. The constructor loads the tables, prepares music and sound
 * effects, and builds both threads; bigen then shows the logo screen and starts them. Screen
 * changes and purchase dialogs are requested by sending message codes to myHandler. While bLoading
 * is set, the tick loop runs curView.init() once and the draw loop shows a loading bar. After
 * that, tick() and the drawing passes run about every 50 ms.
 */
package t.hvsz;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.widget.Toast;

import com.alipay.android.appDemo4.AlixDemo;

import java.util.HashMap;
import java.util.Vector;

import t.hvszjshl.qhshow.R;
import t.prepare.PrepareView;
import t.prepare.SelectView;
import t.prop.IceCream;
import t.prop.Pepper;
import t.prop.Saw;
import t.prop.Trash;
import t.prop.Viscose;

/**
 * A single instance is expected: the constructor publishes itself in the static field me, and the
 * static members below are shared by every screen.
 */
public class Control{

	protected Thread drawThread;	//画图线程
	protected Thread tickThread;	//逻辑线程
	/**
	 * Both loop threads test this flag at the top of each pass, so clearing it ends them after
	 * their current pass.
	 */
	public boolean alive = true;
	
	/** 屏幕类型 */
	public static final byte
	TYPE_LOGO = -1,
	TYPE_LOAD = 0,			//加载
	TYPE_MAINMENU = 1,		//主菜单
	TYPE_OPTION = 2,		//选项
	TYPE_PREPARE = 3,		//准备
	TYPE_SELECT = 4,		//选择关卡
	TYPE_CHECKPOINT = 5,	//关卡地图
	TYPE_GAME = 6,			//游戏
	TYPE_GUOCHANG = 7,		//过场动画
	TYPE_MOREGAMEVIEW = 8;	//更多游戏
	
	//消息参数
	public static final byte
	// 加载界面
	MSG_LOAD = 0,
	
	// 主菜单
	MSG_MAINMENU = 1,
	
	// 选项界面
	MSG_OPTION = 2,
	
	// 准备界面
	MSG_PREPARE = 3,
	
	// 选择章节
	MSG_SELECT = 4,
	
	// 选择关卡
	MSG_CHECKPOINT = 5,
	
	// 游戏界面
	MSG_GAME = 6,
	
	// 过场动画
	MSG_GUOCHANG = 7,
	
	// 退出
	MSG_EXIT = 8,
	//----------------------------------
	// 更多游戏
	
	MSG_MOREGAME = 59,
	//----
	
	//----------------------------------
	// 广告播放
	MSG_GUANGGAO = 34,
	MSG_GUANGGAO_EXIT = 35,
	//----------------------------------

	MSG_NOSEAT = 52,	//已达最大座位数
	MSG_SELECTHERO = 53,//选择出场精灵
	MSG_NOSAVE = 54,    //没有存档
	MSG_FUFEI = 55;     //计费
	
	/**
	 * myHandler maps these codes to dialogs: 57 to showInputDialog, 58 to showXuanZe, 60 to
	 * showGameBuyDialog and 61 to showGameBuyTypeDialog.
	 */
	public static final byte 
	//购买相关消息
	MSG_BUY_TISHI = 56,  //提示购买
	MSG_SHOWINPUT = 57,  //输入框
	MSG_SHOWXUANZE = 58, //支付方式选择
	MSG_GAMEBUY = 60,     //游戏内购买提示
	MSG_GAMEBUYTYPE = 61; //游戏内支付
	
	// 语言
	static final byte Chanise = 0;
	static final byte English = 1;
	
	// 计费代码
	static final String GOLD20_PAYCODE = "YOUR_GOLD20_PAYCODE";
	static final String GOLD45_PAYCODE = "YOUR_GOLD45_PAYCODE";
	static final String GOLD100_PAYCODE = "YOUR_GOLD100_PAYCODE";
	static final String GOLD150_PAYCODE = "YOUR_GOLD150_PAYCODE";
	static final String GOLD400_PAYCODE = "YOUR_GOLD400_PAYCODE";
	static final String GOLD2000_PAYCODE = "YOUR_GOLD2000_PAYCODE";
		
	
	/** 当前游戏场景 */
	private MyView curView;
	/**
	 * Public static flag that other classes can read or write.
	 */
	public static boolean isActived = false;
	
	/************** 与移动代码交流所设东西 ********************/
	
	// 当前已开启关卡地图
	public static int openedCheckpoint = 0;
	
	// 精灵选择结果
	public static byte[] selected = {0,-1,-1,-1,-1,-1}; 
	
	/**
	 * Three prop slots; -1 marks an empty slot, and initGame resets every slot to -1.
	 */
	public static byte[] selectedProps = {-1,-1,-1};
	
	// 当前所闯关卡
	public static int curCheckpoint = 15;
	
	// 是否过关
	public static boolean isPass = false;
	
	// 当前金钱
	public static int money = 0;
	
	// 当前人民币
	public static int rmb = 0;
	
	// 杀敌数奖励
	public static int[][] winMoney;
	
	// 胜利可获得道具
	public static double[][] winPropPb;
	
	// 怪物数据
	public static int[][] enemyData;
	
	// 篱笆等级
	public static byte fenceLevel = 1;
	
	// 裂变反应炉
	public static byte fissionReactorLevel = 1;
	
	// 最大座位数
	public static byte maxSeat = 3;
	
	// 超人等级
	public static byte supermanLevel = 1;
	// 地狱男爵等级
	public static byte hellboyLevel = 0;
	// 蜘蛛侠等级
	public static byte spidermanLevel = 0;
	// 忍者神龟等级
	public static byte ninjaturtlesLevel = 0;
	// 李小龙等级
	public static byte lixiaolongLevel = 0;
	// 蝙蝠侠等级
	public static byte batmanLevel = 0;
	// 金刚狼等级
	public static byte wolveLevel = 0;
	// 钢铁侠等级
	public static byte ironLevel = 0;
	
	// 道具数量
	public static int[] propNum = {1,1,1,1,1};
	// 材料数量
	public static int[] matieralNum = {1,2,3};
	// 精灵碎片数量；
	public static boolean[] heroMatierial = new boolean[8];
	// 是否是新出现怪物
	public static boolean[] isNewEnemy = new boolean[10];
	// 是否显示经验栏以及黑挫按钮   true是显示
	public static boolean[] isShowIntroduce = {true,true,true,true,true,true};
	// 精灵性格图是否显示
	public static boolean[] isShowHeroIntro = new boolean[8];
	
	// 裂变获得数量
	public static int[] fissionNum = {2,2,3,4,5};
	// 裂变获得金钱
	public static int[] fissionMoney = {1,2,3,4,5};
	// 裂变transferSpeed
	public static double[] fissionV = {1,2,3,4,5};
	// 裂变keepPercent 
	public static double[] fissionD = {0.11,0.12,0.13,0.14,0.15};
	// 裂变升级所需材料
	public static int[][] fissionMtrl = {
		{0,1,0,0,2},
		{1,0,2,0,0},
		{0,0,0,3,0}
	};
	
	// 篱笆生命值
	public static int[] fenceHP = {40,55,70,85,100};
	// 篱笆升级所需金钱
	public static int[] fenceMoney = {0,5,6,8,5};
	// 篱笆升级所需材料
	public static int[][] fenceMtrl = {
		{0,1,0,0,2},
		{1,0,2,0,0},
		{0,0,0,3,0}
	};
	
	// 道具伤害值
	public static int[] propDamage = {2,2,2,2,2};
	// 道具持续时间(帧数)
	public static int[] propLastTime = {60,60,60,60,60};
	// 道具冷去时间(帧数)
	public static int[] propCooltime = {60,60,60,60,60};
	// 精灵获得材料的概率
	public static double[] heroMtrlPrblty = {0.9,0.9,0.9,0.9,0.9,0.9,0.9,0.9};
	// 商店价格
	public static int[][] shopPrice = {
		{10,11,12,13,14,15,16,17,18,19,20,21,22},
		{20,21,22,23,24,25,26,27,28,29,30,31,32},
	};
	// 商店道具简介
	public static String[] shopIntroduce = {
		"aaaaaa","bbbbbbb","cccccccccc","dddd","eeeee","fffff",
		"ggggggg","hhhhhh","iiiiiiii","jjjjjjj","kkkkkkkkkkk","llllllllll","mmmmmmmmmmmmmmmmm"
	};
	// 精灵特点
	public static int[][] herosDamage = {
		{10, 11, 12, 13, 14, 15, 16,},
		{10, 11, 12, 13, 14, 15, 16,},
		{10, 11, 12, 13, 14, 15, 16,},
		{10, 11, 12, 13, 14, 15, 16,},
		{10, 11, 12, 13, 14, 15, 16,},
		{10, 11, 12, 13, 14, 15, 16,},
		{10, 11, 12, 13, 14, 15, 16,},
		{10, 11, 12, 13, 14, 15, 16,},
	};
	// 精灵生产材料速度
	public static int[][] herosProduceV = {
		{1, 2, 3, 4, 5, 6, 7,},
		{11, 12, 13, 14, 15, 16, 17,},
		{21, 22, 23, 24, 25, 26, 27,},
		{31, 32, 33, 34, 35, 36, 37,},
		{41, 42, 43, 44, 45, 46, 47,},
		{41, 42, 43, 44, 45, 46, 47,},
		{41, 42, 43, 44, 45, 46, 47,},
		{41, 42, 43, 44, 45, 46, 47,},
	};
	// 精灵升级所需要的碎片数
	public static int[][][] herosMoney = {
		{
		{0,1,2,3,4,5,},
		{0,1,2,3,4,5,},
		{0,1,2,3,4,5,},
		{0,1,2,3,4,5,},
		{0,1,2,3,4,5,},
		{0,1,2,3,4,5,},
		{0,1,2,3,4,5,},
		{0,1,2,3,4,5,},
		},
		{
		{0,1,2,3,4,5,},
		{0,1,2,3,4,5,},
		{0,1,2,3,4,5,},
		{0,1,2,3,4,5,},
		{0,1,2,3,4,5,},
		{0,1,2,3,4,5,},
		{0,1,2,3,4,5,},
		{0,1,2,3,4,5,},
		}
	};
	// 道具名称
	public static String[] propName = {
		"冰激淋","辣椒","锯齿","垃圾桶","黏黏胶","痛苦之源","瘟疫之源",
		"祸乱之源","黄金腰带","印记之手","丝质手套","披萨饼","双截棍"
	};
	/********************************************************/
	
	public static int MM = 0;
	public static int DianXin = 1;
	/**
	 * MoShi starts equal to MM, which is 0.
	 */
	public static int MoShi = MM;
	public static int guangGaoTime;
	public static int adPosition = 0;
	static int language = 0;
	/**
	 * JiaoFeiId chooses the purchase() argument in showXuanZe; daojuType indexes priceForRmb and
	 * priceForMoney and picks the prop counter in showGameBuyDialog, so it must be 0 to 4 when
	 * that dialog is confirmed.
	 */
	public static int JiaoFei = -1;
	public static int JiaoFeiId = -1;
	public static int daojuType = -1;
	/**
	 * zhifuType holds the index of the item picked in the payment-choice list: 0 for the first
	 * item, 1 for the second.
	 */
	public static int zhifuType = -1;
	public int FuFeiID = -1;
	/** 附加状态值 */
	static int drawTime = 0;

	/** 音效的音量 */
	public static int volume;
	/** 能否放音乐 */
	public static boolean isSound = true;	//是否播放音乐	
	/** 磁盘上的音效缓存 */
	public static HashMap<Integer,Integer> soundPoolMap = new HashMap<Integer,Integer>();
	/**
	 * soundInit sets this to true only after every effect has been queued, and playShortSound
	 * ignores requests until then.
	 */
	private static boolean finished = false;

	/**
	 * These IDs are keys into soundPoolMap, which maps each one to the sample ID returned by
	 * SoundPool.load.
	 */
	public static final int BUTTON_SOUND = 0;
	public static final int ICE_SOUND = 1;
	public static final int HELLBOY_SOUND = 2;
	public static final int SAW_SOUND = 3;
	public static final int VISCOSE_SOUND = 4;
	public static final int TRASH_SOUND = 5;
	public static final int PEPPER_SOUND = 6;
	public static final int UPLEVEL_SOUND = 7;
	public static final int WIN_SOUND = 8;
	public static final int HURT_SOUND = 9;
	public static final int SCREAM_SOUND = 10;
	public static final int LIXIAOLONG_SOUND = 11;
	public static final int LOSE_SOUND = 12;
	public static final int BOMB_SOUND = 13;

	public static final byte GIRL = 0, BIGBABY = 2,JOINED = 3,WARRIOR = 4,NEWENEMY = 9;
	public static final byte ORDINARY = 1;
	public static final byte PITCHER = 5;
	/**
	 * Prop indices: they match the daojuType cases and index the price arrays, so ICE (0) costs 5
	 * diamonds or 55 gold.
	 */
	public static final byte ICE = 0, PEPPER = 1, SAW = 2, TRASH = 3, VISCOSE = 4;
	/**
	 * Hero indices run 0 to 7, matching heroNum and the eight-entry hero arrays, even though they
	 * are declared out of numeric order.
	 */
	public static final byte NINJATURTLES = 3,SUPERMAN = 0, HELLBOY = 1,SPIDERMAN = 2,
	                  LIXIAOLONG = 4,BATMAN = 5,WOLVERINE = 6, IRONMAN = 7;

	/** 音乐的标志 */
	public static byte music = 0; 
	
	public static final byte EAT = 8,FAT = 7;
	
	/** 当前的界面的标识 */
	private byte oldViewID = -1, curViewID = -1;
	public static MediaPlayer mp_menu;
	public static MediaPlayer mp_game;
	public static MediaPlayer mp_before;
	public static MediaPlayer mp_write;
	/**
	 * setView(MyView) resets this to 1 for each new screen.
	 */
	private long runCiShu = 0;
	// 破坏状态，-1：无状态
	static int destroyedState = -1;
	/**
	 * Reset to 0 every time a new screen is installed.
	 */
	public static long totlTime = 0;
	public static final int heroNum = 8;

	public static final byte maxFenceLv = 5;

	public static final byte maxFissionLv = 5;

	public static final byte maxHeroLv = 6;

	public static final int maxCheckpoint = 15;

	/**
	 * Queue of tip dialogs; only the head element is drawn or removed per draw pass, so later tips
	 * wait their turn.
	 */
	static Vector<TiShiDialog> tisV = new Vector<TiShiDialog>();


	public static Control me;
	/**
	 * Static, yet assigned from the constructor, so the most recently built Control decides which
	 * activity every static helper uses.
	 */
	public static GameApp activity;
	public static SoundPool soundPool;

	public static String[] tips;
	MainMenuView mainmenuView; // 主菜单
	/**
	 * Target length of one pass of each loop, giving about 20 passes per second when a pass
	 * finishes early.
	 */
	public final int MILLIS_PER_TICK = 50; // 逻辑的时间间隔
	/**
	 * While true, the tick loop runs the current view's init() and then clears the flag; meanwhile
	 * the draw loop shows the loading bar instead of the view.
	 */
	public boolean bLoading = false; // 是否在加载界面
	// 底部是否显示进度条
	private boolean isShowLoading = false;
	// 画二维图所需画笔
	DrawToole drawTool;
	DrawToole drawTool1;
	private Loading loading;
	// 挑选花费
	public static int[] seatPrice = { 30, 60, 90, };
	public static boolean canDraw1=false;
	
	// 道具的钻石价格
	int[] priceForRmb = {5, 7, 3, 4, 7};
	// 道具的金币价格
	int[] priceForMoney = {55, 70, 30, 40, 75};
	
	/******************* 与移动代码交流所用方法 ********************/
	
	/** 消息句柄 */
	public Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Codes 1 to 7 equal the TYPE_ values they open. Codes with no case here, such as
			// MSG_GUANGGAO_EXIT sent by the draw loop, pass through the switch with no effect.
			switch(msg.what)
			{
			case Control.MSG_MAINMENU  :setView(Control.TYPE_MAINMENU);   break;
			case Control.MSG_OPTION : setView(Control.TYPE_OPTION);       break;
			case Control.MSG_PREPARE   : setView(Control.TYPE_PREPARE);   break;
			case Control.MSG_SELECT   : setView(Control.TYPE_SELECT);   break;
			case Control.MSG_CHECKPOINT   : setView(Control.TYPE_CHECKPOINT);   break;
			case Control.MSG_GAME   : setView(Control.TYPE_GAME);   break;
			case Control.MSG_GUOCHANG   : setView(Control.TYPE_GUOCHANG);   break;
			// Asks for confirmation. Confirming does not end the process; it opens the more-games
			// screen, and process exit goes through exit() instead.
			case Control.MSG_EXIT      : String title="是否退出游戏?" ;
			                             String message="游戏将要退出！" ;			
										 AlertDialog.Builder Notice =new   
										 AlertDialog.Builder(activity) ;   
										 Notice.setTitle(title)
										     .setMessage(message)   
										     .setPositiveButton("确定" ,    
										         new DialogInterface.OnClickListener() {    									  
										            public void onClick(DialogInterface dialog,        
										                    int id){                   	  
											                    	// Switch screens first, then dismiss the dialog.
											                    	setView(Control.TYPE_MOREGAMEVIEW);
											                	    dialog.cancel();          	  
										                       }       
										      })             				
										     .setNeutralButton("取消" , new DialogInterface.OnClickListener() {

												@Override
												public void onClick(DialogInterface dialog, int which) {
													dialog.cancel();  									
												}
										     }).create() ;   
										    Notice.show() ;  break ;
										    
			case  Control.MSG_MOREGAME :  setView(Control.TYPE_MOREGAMEVIEW);  break;
	//-----------------------------------------------------------------------------------------------------
			case Control.MSG_NOSEAT :Toast.makeText(activity, "最大座位数比目前能选的精灵数量大,不用购买座位", Toast.LENGTH_SHORT).show();
			                         break ;
			case Control.MSG_SELECTHERO :Toast.makeText(GameApp.app, "先选择出场精灵", Toast.LENGTH_SHORT).show(); 
                                         break ;
			case Control.MSG_NOSAVE :Toast.makeText(GameApp.app, "没有存档", Toast.LENGTH_SHORT).show();
	                                     break ;	
			// Billing is handed to GameApp.app.order().
			case Control.MSG_FUFEI :	GameApp.app.order();
		                                  break;
	//------------------------------------------------------------------------------------------------------
		    case Control.MSG_SHOWINPUT :   showInputDialog();
                                     break ;          			    
			case Control.MSG_SHOWXUANZE :   showXuanZe();
			                       break ;			
			case Control.MSG_GAMEBUY :   showGameBuyDialog();
			                   break ;			
			case Control.MSG_GAMEBUYTYPE :   showGameBuyTypeDialog();
            	                    break ;	 
		}
	}};
	
    /**
     * Confirming buys one unit of the prop in daojuType, paying with rmb if it covers the diamond
     * price and otherwise with money. For example, for PEPPER with rmb 10, rmb drops by 7 to 3 and
     * Pepper.me.number rises by 1. With rmb 2 and money 80, money drops by 70 to 10. If neither
     * balance covers the price, a second dialog offers a top-up.
     */
    public void showGameBuyDialog(){ 
    	 AlertDialog.Builder b = new AlertDialog.Builder(activity);

         b.setIcon(R.drawable.icon)
             .setTitle("温馨提示")
             .setMessage("该道具不足，是否购买？");
         
         b.setPositiveButton("确定", new DialogInterface.OnClickListener() {
             @Override
             public void onClick(DialogInterface dialog, int which) {	 
            	 // Diamonds are checked first, so gold is spent only when rmb is below the diamond
            	 // price.
            	 if(rmb >= priceForRmb[daojuType]){//判断是否足够当前道具的钻石数    	   
			              	  // Clearing GameView.isPause resumes play after each successful
			              	  // purchase.
			              	  GameView.isPause = false;
			              	System.out.println("1Control.daojuType-----"+daojuType+"---"+rmb) ;
			              	 rmb -= priceForRmb[daojuType];
			              	 switch(daojuType)
			              	 {
			              	 case ICE  :IceCream.me.number++;break;
			              	 case PEPPER  :Pepper.me.number++;break;
			              	 case SAW  :Saw.me.number++;break;
			              	 case TRASH  :Trash.me.number++;break;
			              	 case VISCOSE  :Viscose.me.number++;break;
			              	 }
			                  }
			              	else
			              	  {//判断是否足够当前道具的金币数
			              	   // Gold fallback: a price equal to the balance is accepted, so money
			              	   // can reach exactly 0.
			              	   if(money>= priceForMoney[daojuType])
			              	   {
			              		GameView.isPause = false;
			              		System.out.println("2Control.daojuType-----"+daojuType+"---"+rmb) ;
			                    money -= priceForMoney[daojuType];
			                    switch(daojuType)
			                    {
			                    case ICE  :IceCream.me.number++;break;
			                    case PEPPER  :Pepper.me.number++;break;
			                    case SAW  :Saw.me.number++;break;
			                    case TRASH  :Trash.me.number++;break;
			                    case VISCOSE  :Viscose.me.number++;break;
			                     }
			                   }else
			              	  {//金币与智石不足时，提示购买
			              		  
			                // Top-up offer. Its confirm button starts a purchase but leaves
			                // GameView.isPause as it is; only cancelling clears it.
			                AlertDialog.Builder b = new AlertDialog.Builder(activity);

			                b.setIcon(R.drawable.icon)
			                    .setTitle("温馨提示")
			                    .setMessage("钻石(金币)不足，您可以花费1元购买45个钻石。");
			                b.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			                    @Override
			                    public void onClick(DialogInterface dialog, int which) {		
			                    	// Uses the same purchase argument that showXuanZe sends for
			                    	// JiaoFeiId 1.
			                    	GameApp.app.purchase(3);
			                    }
			                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			                        @Override
			                        public void onClick(DialogInterface dialog, int which) {
			                        	GameView.isPause = false;
			                        	dialog.cancel();
			                    }
			                }).create().show();
			                  }
			             }
                 }
         }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                 @Override
                 public void onClick(DialogInterface dialog, int which) {
                	 // Declining the purchase also resumes play.
                	 GameView.isPause = false;
                     dialog.cancel();
                 }
             }).create().show();
  }
    
    public void showGameBuyTypeDialog()
    {
    	// Reset so the stored choice matches the preselected item 0 if the user confirms without
    	// tapping a row.
    	zhifuType = 0;
    	  AlertDialog.Builder b = new AlertDialog.Builder(GameApp.app);  	
          b.setIcon(R.drawable.icon).setTitle("温馨提示：请选择支付方式");   	
         b.setSingleChoiceItems(
        		 new String[]{"短信支付","支付宝支付(9折优惠)"}, 
        		   0, 
        		   
        		   new DialogInterface.OnClickListener() { 
        		     public void onClick(DialogInterface arg0, int arg1) { 
        		    	 // arg1 is the tapped row index: 0 for the first item, 1 for the second.
        		    	 zhifuType = arg1;}
        		 	}
        		   );
         b.setPositiveButton("确定", new DialogInterface.OnClickListener() {
             @Override
             public void onClick(DialogInterface dialog, int which) {	 
            	 	  // Calls purchase(3) whatever was picked in the list above.
            	 	  GameApp.app.purchase(3);
             }
         }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                 @Override
                 public void onClick(DialogInterface dialog, int which) {
              	   GameView.isPause = false;
                 	dialog.cancel();
             }
         }).create().show();
    }           

    /** 支付方式选择 */
    public void showXuanZe()
    {
    	// Reset to match the preselected item 0, so confirming without tapping follows the first
    	// branch below.
    	zhifuType = 0;
    	  AlertDialog.Builder b = new AlertDialog.Builder(GameApp.app);  	
          b.setIcon(R.drawable.icon).setTitle("温馨提示：请选择支付方式");   	
         b.setSingleChoiceItems(
        		 new String[]{"短信支付","支付宝支付(9折优惠)"}, 
        		   0, 
        		   new DialogInterface.OnClickListener() { 
        		     public void onClick(DialogInterface arg0, int arg1) { 
        		    	 zhifuType = arg1;}
        		 	}
        		   );
         b.setPositiveButton("确定", new DialogInterface.OnClickListener() {
             @Override
             public void onClick(DialogInterface dialog, int which) {
            	 // Choice 1 opens the AlixDemo activity. Choice 0 maps JiaoFeiId to a purchase
            	 // argument: 0 to 5 become 2 to 7, 6 becomes 1 and 7 becomes 0, so JiaoFeiId 3
            	 // calls purchase(5). Any other JiaoFeiId does nothing.
            	 if(zhifuType == 1){
            		 activity.startActivity(new Intent(activity, AlixDemo.class));
            	 }else if(zhifuType == 0){
            		 switch(JiaoFeiId)
            		 {
            		 case 0 : GameApp.app.purchase(2); break;
            		 case 1 : GameApp.app.purchase(3); break;
            		 case 2 : GameApp.app.purchase(4); break;
            		 case 3 : GameApp.app.purchase(5); break;
            		 case 4 : GameApp.app.purchase(6); break;
            		 case 5 : GameApp.app.purchase(7); break;
            		 case 6 : GameApp.app.purchase(1); break;
            		 case 7 : GameApp.app.purchase(0); break;
            		 }
            	 }
             }
         }).create().show();
    }

    /** 打破记录时的输入框 */
    private void showInputDialog()
    {
    	// Shows the input layout with a confirm button whose null listener only dismisses the
    	// dialog; nothing entered is read back here.
    	AlertDialog.Builder b = new AlertDialog.Builder(activity);
    	b.setIcon(R.drawable.icon).setTitle("恭喜你，你打破了该关的记录！");
    	b.setView(LayoutInflater.from(activity).inflate(R.layout.input, null));
    	b.setPositiveButton("确定", null);
    	b.create().show();
    }
 //-------------------------------------------------------------------------------- 
       /**
         * 全局初始化
         */
 public static void initGame() {
	    		
	    		// 当前已开启关卡地图
	    		openedCheckpoint = 0;
	    		
	    		//当前金钱[计费时钻石]
	    		money = 0;
	    		
	    		//当前人民币[计费时金币]
	    		rmb = 0;
	    		
	    		//篱笆等级
	    		fenceLevel = 1;
	    		
	    		//裂变反应炉
	    		fissionReactorLevel = 1;
	    		
	    		//最大座位数
	    		maxSeat = 3;
	    		
	    		//超人等级
	    		supermanLevel = 1;
	    		// 地狱男爵等级
	    		hellboyLevel = 0;
	    		// 蜘蛛侠等级
	    		spidermanLevel = 0;
	    		// 忍者神龟等级
	    		ninjaturtlesLevel = 0;
	    		// 李小龙等级
	    		lixiaolongLevel = 0;
	    		// 蝙蝠侠等级
	    		batmanLevel = 0;
	    		// 金刚狼等级
	    		wolveLevel = 0;
	    		// 钢铁侠等级
	    		ironLevel = 0;
	    		
	    		// The loops below put the collections back to new-game values: one of each prop,
	    		// no materials or hero fragments, only hero 0 in slot 0, empty prop slots, no
	    		// new-enemy marks and all introductions shown. The tables loaded by initData are
	    		// left untouched.
	    		int i;
	    		// 道具数量
	    		for(i = 0; i < propNum.length; i++){
	    			propNum[i] = 1;
	    		}
	    		// 材料数量
	    		for(i = 0; i < matieralNum.length; i++){
	    			matieralNum[i] = 0;
	    		}
	    		// 精灵碎片
	    		for(i = 0; i < heroMatierial.length; i++){
	    			heroMatierial[i] = false;
	    		}
	    		// 精灵选择结果
	    		for(i = 0; i < selected.length; i++){
	    			// Slot 0 keeps hero 0 (SUPERMAN), matching supermanLevel starting at 1 while
	    			// the other heroes start at 0.
	    			if(i == 0){
	    				selected[i] = 0;
	    			}else{
	    				selected[i] = -1;
	    			}
	    		}
	    		// 道具选择的结果
	    		for(i = 0; i < selectedProps.length; i++){
	    			selectedProps[i] = -1;
	    		}
	    		// 是否是新出现怪物
	    		for(i = 0; i < isNewEnemy.length; i++){
	    			isNewEnemy[i] = false;
	    		}
	    		// 是否显示经验栏以及黑挫按钮
	    		for(i = 0; i < isShowIntroduce.length; i++){
	    			isShowIntroduce[i] = true;
	    		}
 }
 
 /** 构造函数 */
	public Control(GameApp activity) {
		// The activity and me must be set before initData and soundInit, because both read assets
		// through the activity.
		this.activity = activity;
		Control.me = this;
		initData();
		// 初始声音
		soundInit();
		// 初始线程
		initThread();
	}// Control

	/**
	 * 切换到指定类型的界面
	 */
	public void setView(byte viewType) {
		// setLoadView calls curView.clear(), so a view must already be installed; bigen installs
		// the logo screen first. Each case then sets isShowLoading, which is true only for the
		// prepare and game screens, and installs a fresh view. An unlisted type leaves the
		// LoadView on screen with curView null.
		setLoadView();
		switch (viewType) {
		case TYPE_MAINMENU:
			isShowLoading = false;
			setView(new MainMenuView(activity, this));
			break;
		case TYPE_OPTION:
			isShowLoading = false;
			setView(new OptionView(activity, this));
			break;
		case TYPE_PREPARE:
			isShowLoading = true;
			setView(new PrepareView(activity, this));
			break;
		case TYPE_SELECT:
			isShowLoading = false;
			setView(new SelectView(activity, this));
			break;
		case TYPE_CHECKPOINT:
			isShowLoading = false;
			setView(new SelectCheckpointView(activity, this));
			break;
		case TYPE_GAME:
			isShowLoading = true;
			setView(new GameView(activity, this));
			break;
		case TYPE_GUOCHANG:
			isShowLoading = false;
			setView(new GuoChangView(activity, this));
			break;
		case TYPE_MOREGAMEVIEW:
			isShowLoading = false;
			setView(new MoreGameView(activity, this));
			break;
		}
	}


	/** 初始声音 */
	public void soundInit() {
		
		//设置音量
		volume = 1;
		
		//1.磁盘上载入音乐
		mp_menu = MediaPlayer.create(activity, R.raw.menubg);
		// MediaPlayer.create returns null when the player cannot be built, so each track is
		// configured only if it exists.
		if(mp_menu != null){
			mp_menu.setLooping(true);
			mp_menu.setVolume(volume, volume);
		}
		mp_game = MediaPlayer.create(activity, R.raw.gamebg);
		if(mp_game != null){
			mp_game.setLooping(true);
			mp_game.setVolume(volume, volume);
		}
		
		mp_before = MediaPlayer.create(activity, R.raw.beforemenubg);
		if(mp_before != null){
			mp_before.setLooping(true);
			mp_before.setVolume(volume, volume);
		}
		
		mp_write = MediaPlayer.create(activity, R.raw.write);
		if(mp_write != null){
			mp_write.setLooping(true);
			mp_write.setVolume(volume, volume);
		}
		//2.加载音效：磁盘上接放置至缓存
		soundPool = new SoundPool(20,AudioManager.STREAM_MUSIC,100);
		// SoundPool.load is asynchronous, so an effect played before its sample finishes decoding
		// may be silent.
		soundPoolMap.put(BUTTON_SOUND , soundPool.load(activity, R.raw.button,1));
		soundPoolMap.put(ICE_SOUND , soundPool.load(activity, R.raw.icecream,1));
		soundPoolMap.put(HELLBOY_SOUND , soundPool.load(activity, R.raw.hellboy,1));
		soundPoolMap.put(SAW_SOUND , soundPool.load(activity, R.raw.saw,1));
		soundPoolMap.put(VISCOSE_SOUND , soundPool.load(activity, R.raw.viscose,1));
		soundPoolMap.put(TRASH_SOUND , soundPool.load(activity, R.raw.trash,1));
		soundPoolMap.put(PEPPER_SOUND , soundPool.load(activity, R.raw.pepper,1));
		soundPoolMap.put(UPLEVEL_SOUND , soundPool.load(activity, R.raw.uplevel,1));
		soundPoolMap.put(WIN_SOUND , soundPool.load(activity, R.raw.win,1));
		soundPoolMap.put(HURT_SOUND , soundPool.load(activity, R.raw.hurt,1));
		soundPoolMap.put(SCREAM_SOUND , soundPool.load(activity, R.raw.beforgamebg,1));
		soundPoolMap.put(LIXIAOLONG_SOUND , soundPool.load(activity, R.raw.lixiaolong,1));
		soundPoolMap.put(LOSE_SOUND , soundPool.load(activity, R.raw.lose,1));
		soundPoolMap.put(BOMB_SOUND , soundPool.load(activity, R.raw.bomb,1));
		// Every effect has been queued, so playShortSound may now use the map.
		finished = true;
}

	/** 作用于更换场景 */
	public static void playWrite(){

		// The track starts only when sound is enabled and it is not already playing, so repeated
		// calls do not restart it.
		if(isSound){
			if(!mp_write.isPlaying())
				mp_write.start();
		}
	}

	/** 作用于更换场景 */
	public static void stopWrite(){
		// pause() rather than stop() keeps the player prepared, so a later start() resumes it
		// without preparing again.
		if(mp_write.isPlaying())
			mp_write.pause();
	}
	
	/** 作用于更换场景 */
	public static void playBefore(){
		// music records track 0 even while isSound is false.
		music = 0;
		if(isSound){
			if(!mp_before.isPlaying())
				mp_before.start();
		}
	}

	/** 作用于更换场景 */
	public static void stopBefore(){
		if(mp_before.isPlaying())
			mp_before.pause();
	}
	
	/** 作用于更换场景 */
	public static void playMenuBg(){
		// The track number is recorded before the isSound check, so openSound and the tick loop
		// can resume this track later.
		music = 1;
		if(isSound){
			if(mp_menu != null){
				if(!mp_menu.isPlaying())
					mp_menu.start();
			}
		}
	}

	/** 作用于更换场景 */
	public static void stopMenuBg(){
		if(mp_menu != null){
			if(mp_menu.isPlaying())
				mp_menu.pause();
		}
	}

	/** 作用于游戏中 */
	public static void playGameBg(){
		// Track 2 means game music; openSound and the tick loop treat any value other than 0 or 1
		// the same way.
		music = 2;
		if(isSound){
			if(mp_game != null){
				if(!mp_game.isPlaying())
					mp_game.start();
			}
		}
	}

	/** 作用于游戏中 */
	public static void stopGameBg(){
		if(mp_game != null){
			if(mp_game.isPlaying())
				mp_game.pause();
		}
	}
	/** 播放短音效
	 * @param soundID 音效ID */
	public static void playShortSound(int soundID){
		// soundID must be one of the *_SOUND keys loaded in soundInit, because the map value is
		// unboxed to an int.
		if(isSound && finished){
			soundPool.play(soundPoolMap.get(soundID), volume, volume, 1, 0, 1f);
		}
	}
	
	/** 设置音乐（外部调用）**/
	public void offSound(){
		// offSound pauses every track; openSound resumes the one recorded in music.
		isSound = false;
		// Pauses the before-menu, menu and game tracks but leaves music unchanged, so openSound
		// can resume the same one.
		stopBefore();
		stopMenuBg();
		if(mp_game != null){
			if(mp_game.isPlaying())
				mp_game.pause();
		}
	}
	/** 设置音乐（外部关闭音乐后，点开要自动播放音乐）*/
	public void openSound(){
		isSound = true;
		// Track 0 resumes the before-menu music, 1 the menu music and any other value the game
		// music.
		if(music == 0){
			playBefore();
		}else if(music == 1){
			playMenuBg();
		}else{
			playGameBg();
		}
	}
	/**
	 * Each table is read through ReadData, which returns rows. The fission, fence and prop files
	 * are read again for every field, and each field takes one row, so fission.data row 2 becomes
	 * fissionV through the double reader.
	 */
	private void initData() {
		
		// 提示初始化
		String readName = "data/tips.data";
		// Only the first row of each string table is used.
		tips =  ReadData.readData_string(activity, readName)[0];
		
		// 杀敌数所得奖励初始化
		readName = "data/winMoney.data";
		winMoney = ReadData.readData_int(activity, readName);
		
		// 杀敌所掉道具概率初始化
		readName = "data/winPropPb.data";
		winPropPb = ReadData.readData_double(activity, readName);

		// 怪物数据
		readName = "data/enemyData.data";
		enemyData = ReadData.readData_int(activity, readName);
		
		// 裂变反应炉信息
		readName = "data/fission.data";
		//裂变获得数量
	    fissionNum = ReadData.readData_int(activity, readName)[0];
	   // 裂变获得金钱
	    fissionMoney = ReadData.readData_int(activity, readName)[1];
	   // 裂变transferSpeed
	    fissionV = ReadData.readData_double(activity, readName)[2];
	   // 裂变keepPercent
	    fissionD = ReadData.readData_double(activity, readName)[3];
	   // 裂变升级所需材料
	   
	    fissionMtrl[0] = ReadData.readData_int(activity, readName)[4];
		// Rows are replaced inside the existing three-row fissionMtrl array, so its outer length
		// stays 3.
		fissionMtrl[1] = ReadData.readData_int(activity, readName)[5];
		fissionMtrl[2] = ReadData.readData_int(activity, readName)[6];
		
		// 篱笆信息
		readName = "data/fence.data";
	   // 篱笆生命值
	    fenceHP= ReadData.readData_int(activity, readName)[0];
	   // 篱笆升级所需金钱
	    fenceMoney= ReadData.readData_int(activity, readName)[1];
	   // 篱笆升级所需材料
	    
	    fenceMtrl[0] = ReadData.readData_int(activity, readName)[2];
	    fenceMtrl[1] = ReadData.readData_int(activity, readName)[3];
	    fenceMtrl[2] = ReadData.readData_int(activity, readName)[4];
		
		// 道具信息
		readName = "data/prop.data";
	   // 道具伤害值
	    propDamage = ReadData.readData_int(activity, readName)[0];
	   // 道具持续时间(帧数)
	    propLastTime = ReadData.readData_int(activity, readName)[1];
	   // 道具冷去时间(帧数)
	    propCooltime = ReadData.readData_int(activity, readName)[2];
	    
	    // 商店商品价格
	    readName = "data/shopPrice.data";
	    shopPrice = ReadData.readData_int(activity, readName);
	    
	    // 商店道具简介(石)
	    readName = "data/shopIntroduce.data";
	    shopIntroduce= ReadData.readData_string(activity, readName)[0];
	    
	    // 精灵获得材料概率
	    readName = "data/heroMtrlPrblty.data";
	    heroMtrlPrblty= ReadData.readData_double(activity, readName)[0];
	    
	    // 精灵性格
	    readName = "data/herosDamage.data";
	    herosDamage= ReadData.readData_int(activity, readName);
	    
	    // 精灵生产材料速度
	    readName = "data/herosProduceV.data";
	    herosProduceV= ReadData.readData_int(activity, readName);
	    
	    // 精灵升级所需碎片数
	    
	    readName = "data/herosMoney0.data";
	    // The two files fill the two outer slots of herosMoney, keeping its outer length at 2.
	    herosMoney[0]= ReadData.readData_int(activity, readName);
	    
	    readName = "data/herosMoney1.data";
	    herosMoney[1]= ReadData.readData_int(activity, readName);
	}

	/**
	 * 进入游戏
	 */
	void bigen() {

		// 切换到LOGO界面
		setView(new LogoView(activity, this));


		// The logo view is installed before anything else, so curView is non-null when initTest
		// reads its screen size and when the next setView(byte) clears it.
		mainmenuView= new MainMenuView(activity, this);
		oldViewID = -1;
		curViewID = -1;
		
		//测试用的
		initTest();
		
		
		// Builds new thread objects (the constructor built a first pair) and starts both loops.
		initThread();

		drawThread.start();
		tickThread.start();
	}

	/**
	 * ---测试--- 画曲线图所需要的画笔
	 */
	public void initTest() {
		// Needs curView set, because both drawing tools take their size from its screenW and
		// screenH.
		drawTool = new DrawToole(curView.screenW,curView.screenH);
		drawTool1 = new DrawToole(curView.screenW,curView.screenH);
		drawTool1.initOtherBufImg();
	}

	/**
	 * 更换界面
	 * 
	 */
	private void setView(MyView view) {

		// Per-screen counters and the destroyed state are reset, and queued tips are marked done
		// so the new screen does not inherit them.
		totlTime = 0;
		runCiShu = 1;		
		destroyedState = -1;
		this.curView = view;
		clearTiShi();
		activity.setContentView(view);
	}

	/**
	 * 设置载入界面
	 */
	private void setLoadView() {
		// The old view is cleared and its reference dropped before System.gc(), so its resources
		// can be reclaimed while the LoadView is shown.
		curView.clear();
		curView = null;
		System.gc();
		LoadView loadView = new LoadView(activity, this);
		activity.setContentView(loadView);

		clearTiShi();
		// Starts only the loops that are not already running.
		start();
	}

	/**
	 * 退出
	 */
	public void exit() {
		activity.onDestroy();
		System.exit(0);
	}

	/**
	 * 开始
	 */
	public void start() {
		// Sets alive again so a restarted loop does not exit on its first check.
		alive = true;
		if (!drawThread.isAlive()) {
			drawThread.start();
		}
		if (!tickThread.isAlive()) {
			tickThread.start();
		}
	}

	/**
	 * 停止
	 */
	public void stop() {
		// Clearing alive lets each loop finish its current pass and exit; dropping the references
		// leaves the stopped threads unreachable from here.
		alive = false;
		if (drawThread != null) {
			drawThread = null;
		}
		if (tickThread != null) {
			tickThread = null;
		}
	}

	/**
	 * 初始化线程
	 */
	public void initThread() {
		//绘图线程
		drawThread = new Thread() {
			@Override
			public void run() {
				while (alive) {
					try {
						// Countdown per draw pass. A positive drawTime such as 3 reaches 0 on the
						// third pass and sends MSG_GUANGGAO_EXIT once; a value of 0 or less is
						// left alone.
						if(drawTime > 0){
							drawTime--;
							if(drawTime <= 0){
								myHandler.sendEmptyMessage(Control.MSG_GUANGGAO_EXIT);
							}
						}

						long startTime = System.currentTimeMillis();
						if (curView != null) {
							// 加载内容
							if (bLoading) {
								// The first loading pass only creates the Loading object and later
								// passes draw it. Once bLoading clears, one pass disposes of it
								// before normal drawing resumes.
								if (isShowLoading) {
									if (loading == null) {
										loading = new Loading();
									} else {
										loading.draw(curView);
									}
								}
							} else {
								if (loading != null) {
									loading.clear();
									loading = null;
								} else {
									// 画出主界面
									curView.onDraw();
									// 画出按键
									curView.onDrawButton();
									// 画出弹出提示框
									drawTiShi(curView);
								}// else
							}// else
								// 防止闪屏，黑屏等问题
							curView.drawFullGameScreenG_Plus();
						}// if--curView != null
						// Paces the loop at MILLIS_PER_TICK. A pass taking 12 ms waits 38 ms; a
						// pass taking 50 ms or more only yields. wait() needs the thread's own
						// monitor, and with no notify on it, wait acts as a timed sleep.
						long timeTaken = System.currentTimeMillis() - startTime;
						if (timeTaken < MILLIS_PER_TICK) {
							synchronized (this) {
								this.wait(MILLIS_PER_TICK - timeTaken);
							}
						} else {
							// 进入就绪状态
							Thread.yield();
						}
					} catch (Exception ex) {
						// Any exception ends only the current pass; the loop keeps running while
						// alive is true.
						ex.printStackTrace();
					}
				}// while--alive
			}// run
		};
		// 逻辑线程
		tickThread = new Thread() {
			@Override
			public void run() {
				while (alive) {
					try {
						long startTime = System.currentTimeMillis();
						// Music is resumed once each time GameApp.readySound is raised, and only
						// while the screen is not locked; the flag is cleared first so later
						// passes skip this step.
						if ((GameApp.readySound)
								&& (!GameApp.isScreenLocked(activity))) {
							GameApp.readySound = false;
							if (isSound) {
								if(music == 0){
									playBefore();
								}else{
									if(music == 1){
										playMenuBg();
									}else{
										playGameBg();
									}
								}
							}
						}
						// init() runs on this thread exactly once per loading phase. Clearing
						// bLoading afterwards tells the draw loop to leave the loading bar.
						if (curView != null) {
							if (bLoading) {
								curView.init();
								bLoading = false;
							} else {
								curView.tick();
								//长按按键
								curView.thicInTo();
							}
						}
						// Same 50 ms pacing as the draw loop, using this thread's own monitor for
						// the timed wait.
						long timeTaken = System.currentTimeMillis() - startTime;
						if (timeTaken < MILLIS_PER_TICK) {
							synchronized (this) {
								this.wait(MILLIS_PER_TICK - timeTaken);
							}
						} else {
							// 进入就绪状态
							Thread.yield();
						}
					} catch (Exception ex) {
						// Exceptions from init() or tick() are printed and the loop carries on.
						ex.printStackTrace();
					}
				}// while--alive
			}// run
		};
	}
	/**
	 * 清除提示框
	 */
	public static void clearTiShi(){
		// Marks every tip done without removing any; drawTiShi removes them one per draw pass and
		// reports each through tiShiOver.
		if(!tisV.isEmpty()){
			for(int i = 0;i < tisV.size();i++){
				tisV.elementAt(i).did = true;
			}
		}
	}
	
	   /**
	    * The tip artwork is loaded on first use and shared by every TiShiDialog after that.
	    */
	   static Bitmap dialogLeft;
	   static Bitmap dialogMid;
	   static Bitmap dialogJianTou;
	  
	/**
	 * 初始化提示框
	 * 
	 * @param ziSize
	 *            字体大小
	 * @param bianJu
	 *            边距
	 * @param color
	 *            颜色
	 * @param type
	 *            类型
	 */
	public static void initDrawTiShi(MyView view,String str,int ziSize,int bianJu,int color,int x,int y,float life,int type,boolean drawJianTou) {
		//failedDialog left
		if(dialogLeft == null)
			dialogLeft = Util.loadImage(
					"/pic/tishileft.png"); 
		//failedDialog mid
		if(dialogMid == null){
		   dialogMid = Util.loadImage(
				"/pic/tishimid.png");  
		}  
		//failedDialog jiantou
		if(dialogJianTou == null){
		  dialogJianTou = Util.loadImage(
				"/pic/tishitou.png"); 
		}

		Paint paint = new Paint();
		paint.setTextSize(ziSize);
		
	    // Line height is 1.5 times the font size. Example: ziSize 20 gives 10 + 20 = 30.
	    int hangju = (ziSize /2)  + ziSize;
		// 获取字宽
		int strWid = myFont.getStringWidth(paint, str);
	               //最大框高度的文字行数
		int hang = (dialogMid.getHeight() - bianJu*2) / hangju;               
		    
		// hang is the number of text lines that fit inside the box. With a box height of 120,
		// bianJu 10 and ziSize 20, hang is (120 - 20) / 30 = 3, so a text width of 300 gives a box
		// width of 300 / 3 + 30 = 130. The box height minus twice bianJu must be at least one line
		// height, or hang would be 0.
		int wid = (strWid / hang)  + 30;   
		
		// A narrow text still gets a box at least 50 wide.
		if(wid < 50){
			wid = 50;
		}
		// life is truncated to an int for the dialog, so 2.9 becomes 2.
		tisV.add(new TiShiDialog(view,wid, str, dialogLeft, dialogMid,dialogJianTou, ziSize, bianJu,x,y,color,type,(int)life,drawJianTou));
	}
	public void drawTiShi(MyView view) {
		if ((tisV == null) || (tisV.size() == 0)) {
			return;
		}
		// A finished head tip is reported to the view with its type and then removed, so the next
		// tip appears on the following pass.
		if (tisV.elementAt(0).did) {
			view.tiShiOver(tisV.elementAt(0).getType());
			tisV.removeElement(tisV.elementAt(0));
		} else {
			tisV.elementAt(0).draw(view);
		}
	}
}
