package t.hvsz;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import java.io.InputStream;
import java.net.URL;

/**
 * Pictures for MoreGameView: download, scale, round the corners.
 */
public class PicUtil {

	/** Downloads and decodes a picture; null on any failure (an empty url too). */
	public static Bitmap getbitmap(String url) {
		try {
			InputStream is = new URL(url).openStream();
			Bitmap bmp = BitmapFactory.decodeStream(is);
			is.close();
			return bmp;
		} catch (Exception e) {
			return null;
		}
	}

	public static Bitmap zoomBitmap(Bitmap bmp, int w, int h) {
		return Bitmap.createScaledBitmap(bmp, w, h, true);
	}

	/** The picture clipped to a rectangle whose corners are rounded by radius. */
	public static Bitmap getRoundedCornerBitmap(Bitmap bmp, float radius) {
		Bitmap out = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(out);
		Paint p = new Paint();
		p.setAntiAlias(true);
		c.drawRoundRect(new RectF(0, 0, bmp.getWidth(), bmp.getHeight()),
				radius, radius, p);
		// 只保留圆角矩形内的部分
		p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		c.drawBitmap(bmp, 0, 0, p);
		return out;
	}
}
