package t.hvsz;

import android.content.Intent;
import android.net.Uri;

public class Url {

	/** Shows the link in the phone's browser. */
	public static void openURL(String url) {
		try {
			Control.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (Exception e) {
			// 没有能打开该链接的程序(如链接为空)
			e.printStackTrace();
		}
	}
}
