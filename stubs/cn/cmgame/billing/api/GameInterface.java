/*
 * Stand-in for the China Mobile game-billing SDK (cn.cmgame.billing.api.GameInterface), which
 * cannot be had here. It bills nothing: every purchase answers unpaid through the callback.
 */
package cn.cmgame.billing.api;

import android.app.Activity;
import android.content.Context;

public class GameInterface {

	/** What doBilling answers: 2 is a failed purchase; only code among the tests sets 1 (paid). */
	static int resultCode = 2;

	public interface IPayCallback {
		void onResult(int resultCode, String billingIndex, Object obj);
	}

	public static void initializeApp(Activity activity) {
	}

	public static void doBilling(Context context, boolean useSms, boolean isRepeated, String payCode,
			String cpParam, IPayCallback callback) {
		callback.onResult(resultCode, payCode, null);
	}

	public static boolean isMusicEnabled() {
		return true;
	}

	/** Ends the game's activity. */
	public static void exit(Context context) {
		((Activity) context).finish();
	}
}
