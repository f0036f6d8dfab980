/*
 * Runs the game as a full-screen portrait activity that also drives carrier billing through
 * GameInterface. onCreate builds and starts a Control, prepares a screen wake lock, sets the
 * static app and context, and initialises the billing library. onResume and onPause hold or
 * release the wake lock and start or stop background music according to Control.music. A purchase
 * takes two steps: purchase stores the item in purchaseID and posts message 55 to the control's
 * handler, and order later starts billing for that stored item. The pay callback sends the outcome
 * to purchaseSuccess or purchaseFailed, which read the same purchaseID, so it must not change
 * while a payment is pending.
 */
package t.hvsz;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.Process;
import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;

import t.hvszjshl.qhshow.R;

public class GameApp extends Activity {
	/**
	 * Set to the most recently created activity in onCreate; other classes reach the activity
	 * through it.
	 */
	public static GameApp app;

	public Control control;

	public static Context context;

	PowerManager powerManager = null;

	PowerManager.WakeLock wakeLock = null;

	static boolean isps = false;
	//计费道具编号
	public static final int JIHUO = 0, FUHUO = 1, JINBI_20 = 2,
			JINBI_45 = 3, JINBI_100 = 4, JINBI_150 = 5, JINBI_400 = 6,
			JINBI_2000 = 7;
	/**
	 * Billing codes handed to doBilling, one for each item constant above; order pairs each
	 * constant with its code, e.g. JINBI_100 with "003".
	 */
	private final String JIHUO_PAYCODE = "008",
			FUHUO_PAYCODE = "007",
			JINBI_20_PAYCODE = "001",
			JINBI_45_PAYCODE = "002",
			JINBI_100_PAYCODE = "003",
			JINBI_150_PAYCODE = "004",
			JINBI_400_PAYCODE = "005",
			JINBI_2000_PAYCODE = "006";
	/**
	 * Result code 1 means success and 2 failure, and any other value is treated as a cancel; both
	 * non-success paths call purchaseFailed. The toast uses the static context, so it needs
	 * onCreate to have set it.
	 */
	final GameInterface.IPayCallback payCallback = new GameInterface.IPayCallback() {
		@Override
		public void onResult(int resultCode, String billingIndex, Object obj) {
			String result = "";
			switch (resultCode) {
			case 1:
				result = "购买道具：[" + billingIndex + "] 成功！";
				purchaseSuccess();
				break;
			case 2:
				result = "购买道具：[" + billingIndex + "] 失败！";
				purchaseFailed();
				break;
			default:
				result = "购买道具：[" + billingIndex + "] 取消！";
				purchaseFailed();
				break;
			}

			Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * Price recorded by order for the current item, e.g. 10 for JINBI_400 and 2 for FUHUO.
	 */
	private float cost = 0.0f;//购买所需费用

	//设置购买的内容
	private int purchaseID = -1;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before app and context are set; it stores the carrier code, picks Control.language
		// from a resource, and logs device data.
		info();
		app = this;
		// 隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		control = new Control(this);

		control.bigen();

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// 界面竖屏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// Created here but acquired only in onResume and released in onPause, so the screen stays
		// on only while the game is in front.
		wakeLock = this.powerManager.newWakeLock(
				PowerManager.FULL_WAKE_LOCK, "My Lock");

		System.out.println("****创建activity****");
		// The pay callback's toast depends on this static context.
		context = this;
		GameInterface.initializeApp(this);
		// Runs after initializeApp and copies the library's music setting into Control.isSound.
		soundIsOpen();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handed to the billing library's exit flow; returning false leaves the event
		// unconsumed, and the empty onBackPressed means the default back handling does not finish
		// the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			GameInterface.exit(this);
		}
		return false;
	}

	@Override
	public void onBackPressed() {
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	public static boolean readySound = false;

	@Override
	protected void onResume() {
		// Must stay paired with the release in onPause; each acquire here is balanced by one
		// release there.
		wakeLock.acquire();
		if (!isScreenLocked(this)) {
			// Music values 0 and 1 are handled by onPause as the intro and menu tracks, so only
			// other values restart the game track here. If the keyguard is up, playback is put off
			// by setting readySound instead.
			if (Control.music != 0
					&& Control.music != 1) {
				Control.playGameBg();
			}
		} else {
			readySound = true;
		}
		super.onResume();
	}

	public static final boolean isScreenLocked(Context c) {

		// Returns true while the keyguard is showing and restricts input, which is how onResume
		// tells whether the screen is locked.
		return ((KeyguardManager) c.getSystemService(Context.KEYGUARD_SERVICE))
				.inKeyguardRestrictedInputMode();

	}

	@Override
	protected void onPause() {
		wakeLock.release();
		// Value 0 stops the intro music and the typing sound, 1 stops the menu track, and any
		// other value stops the game track.
		if (Control.music == 0) {
			Control.stopBefore();
			Control.stopWrite();
		} else if (Control.music == 1) {
			Control.stopMenuBg();
		} else {
			Control.stopGameBg();
		}

		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Kills the whole process on destroy, so all static state in Control and GameConfig is
		// dropped along with it.
		Process.killProcess(Process.myPid());
		super.onDestroy();
	}

	public void openWeb() {
		Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("http://wapgame.189.cn"));
		// Names the stock browser's activity explicitly; if that component is absent,
		// startActivity throws ActivityNotFoundException.
		intent.setClassName("com.android.browser",
				"com.android.browser.BrowserActivity");
		startActivity(intent);
	}

	public void info() {
		// Leaves the carrier code (CM, CU, CT or UNKNOWN) in GameConfig.imsi.
		GameConfig.getImsi(this);
		String laType = getString(R.string.lanType);
		// The lanType resource is parsed as an integer: 0 and 1 both give language 0, 2 gives
		// language 1, any other number leaves Control.language as it was, and non-numeric text
		// throws NumberFormatException.
		if(Integer.valueOf(laType) == 0){
			Control.language = 0;
		} else if (Integer.valueOf(laType) == 1){
			Control.language = 0;
		} else if (Integer.valueOf(laType) == 2){
			Control.language = 1;
		}
		// What follows only builds one string for System.out; none of the values are stored.
		TelephonyManager barCodeTm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String DeviceSoftwareVersion = "\nDeviceSoftwareVersion = "
				+ barCodeTm.getDeviceSoftwareVersion();
		String NetworkCountryIso = "\nNetworkCountryIso = "
				+ barCodeTm.getNetworkCountryIso();
		String NetworkOperator = "\nNetworkOperator = "
				+ barCodeTm.getNetworkOperator();
		String NetworkOperatorName = "\nNetworkOperatorName = "
				+ barCodeTm.getNetworkOperatorName();
		String NetworkType = "\nNetworkType = " + barCodeTm.getNetworkType();
		String PhoneType = "\nPhoneType = " + barCodeTm.getPhoneType();
		String SimCountryIso = "\nSimCountryIso = " + barCodeTm.getSimCountryIso();
		String SimOperator = "\nSimOperator = " + barCodeTm.getSimOperator();
		String SimOperatorName = "\nSimOperatorName = "
				+ barCodeTm.getSimOperatorName();
		String SimState = "\nSimState = " + barCodeTm.getSimState();
		String VoiceMailNumber = "\nVoiceMailNumber = "
				+ barCodeTm.getVoiceMailNumber();
		new Build();
		String build = "\n手机型号：= " + Build.MODEL;
		// Built with the no-argument constructor, so the logged values are not read from the
		// radio.
		NeighboringCellInfo neighboringCellInfo = new NeighboringCellInfo();
		String neighboringCellInfos = "\ninfo：getCid()= "
			+ neighboringCellInfo.getCid();
		String neighboringCellInfosgetNetworkType = "\ninfo.getNetworkType()= "
			+ neighboringCellInfo.getNetworkType();
		String neighboringCellInfosgetPsc = "\ninfo.getPsc()= "
			+ neighboringCellInfo.getPsc();
		String neighboringCellInfosgetLac = "\ninfo.getLac()= "
			+ neighboringCellInfo.getLac();
		System.out.println("info"
				+ (DeviceSoftwareVersion
						+ NetworkCountryIso + NetworkOperator
						+ NetworkOperatorName + NetworkType + PhoneType
						+ SimCountryIso + SimOperator + SimOperatorName
						+ SimState
						+ VoiceMailNumber + build + neighboringCellInfos
						+ neighboringCellInfosgetNetworkType
						+ neighboringCellInfosgetPsc + neighboringCellInfosgetLac));

	}

	public void purchase(int purchsID) {

		// Only records the choice and posts message 55; no billing happens in this call.
		purchaseID = purchsID;
		control.myHandler.sendEmptyMessage(55);
	}

	//购买过程
	public void order() {
		try {
			// IDs that match no case do nothing and leave cost unchanged. Example: JINBI_150 sets
			// cost 5 and bills code "004".
			switch (purchaseID) {
			case JIHUO:
				cost = 5;
				GameInterface.doBilling(context, true, true, JIHUO_PAYCODE,
						null, payCallback);
				break;
			case FUHUO:
				cost = 2;
				GameInterface.doBilling(context, true, true, FUHUO_PAYCODE,
						null, payCallback);
				break;
			case JINBI_20:
				cost = 1;
				GameInterface.doBilling(context, true, true, JINBI_20_PAYCODE,
						null, payCallback);
				break;
			case JINBI_45:
				cost = 2;
				GameInterface.doBilling(context, true, true, JINBI_45_PAYCODE,
						null, payCallback);
				break;
			case JINBI_100:
				cost = 3;
				GameInterface.doBilling(context, true, true, JINBI_100_PAYCODE,
						null, payCallback);
				break;
			case JINBI_150:
				cost = 5;
				GameInterface.doBilling(context, true, true, JINBI_150_PAYCODE,
						null, payCallback);
				break;
			case JINBI_400:
				cost = 10;
				GameInterface.doBilling(context, true, true, JINBI_400_PAYCODE,
						null, payCallback);
				break;
			case JINBI_2000:
				cost = 5;
				GameInterface.doBilling(context, true, true, JINBI_2000_PAYCODE,
						null, payCallback);
				break;

			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	//购买成功
	public void purchaseSuccess() {
		// JIHUO sets the activated flag and saves it, FUHUO revives through GameView.me, and the
		// JINBI items add their amount to Control.rmb, except JINBI_2000, which adds 2000 to
		// Control.money. JINBI_45 also unpauses the game.
		switch (purchaseID) {
		case JIHUO:
			Control.isActived = true;
			Util.saveData();
			break;
		case FUHUO:
			GameView.me.reborn();
			break;
		case JINBI_20:
			Control.rmb += 20;
			break;
		case JINBI_45:
			GameView.isPause = false;
			Control.rmb += 45;
			break;
		case JINBI_100:
			Control.rmb += 100;
			break;
		case JINBI_150:
			Control.rmb += 150;
			break;
		case JINBI_400:
			Control.rmb += 400;
			break;
		case JINBI_2000:
			Control.money += 2000;
			break;
		}
	}

	//购买失败
	public void purchaseFailed() {
		// Only two items react: FUHUO posts message 3, and JINBI_45 unpauses just as on success,
		// so that game resumes whatever the outcome.
		switch (purchaseID) {
		case FUHUO:
			control.myHandler.sendEmptyMessage(3);
			break;
		case JINBI_45:
			GameView.isPause = false;
			break;
		}
	}

	//获取游戏声音信息
	public void soundIsOpen() {
        if (GameInterface.isMusicEnabled()) {
        	Control.isSound=true;
        } else {
        	Control.isSound=false;

        }
	}

}
