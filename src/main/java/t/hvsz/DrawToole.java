/*
 * An off-screen drawing target of one or two screen-sized RGB_565 bitmaps sharing one Canvas and
 * Paint. init binds the first bitmap. initOtherBufImg creates the second, and after that each
 * changCanvas call clears the other bitmap and points the canvas at it. getCurBufferImage returns
 * the bitmap now being drawn into, and getXIanZhiBufferImage returns the other one.
 */
package t.hvsz;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

public class DrawToole {
	Canvas canvas, canvas1;
	Paint mPaint;
	Bitmap bufferImage, bufferImage1;
	int screenW, screenH;
	int curBufferImgID = 0;
	public Matrix matrix = new Matrix();
	public Matrix matrix0 = new Matrix();

	int curBuffID = 0;

	DrawToole(int screenW, int screenH) {
		this.screenW = screenW;
		this.screenH = screenH;
		init();
	}

	public void init() {
		bufferImage = Bitmap.createBitmap(screenW, screenH,
				Bitmap.Config.RGB_565);
		bufferImage.eraseColor(0);
		canvas = new Canvas();
		canvas.setBitmap(bufferImage);
		curBufferImgID = 0;
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setDither(false);
	}

	public void initOtherBufImg() {
		bufferImage1 = Bitmap.createBitmap(screenW, screenH,
				Bitmap.Config.RGB_565);
		bufferImage1.eraseColor(0);
	}

	public void clearBitmap(Bitmap bp) {
		bp.eraseColor(0);
	}

	/**
	 * Needs initOtherBufImg to have run first, since the swap clears and binds bufferImage1. The
	 * target is cleared to 0 (black in RGB_565) before being bound, so every frame starts blank.
	 */
	public void changCanvas() {
		if (curBufferImgID == 0) {
			clearBitmap(bufferImage1);
			canvas.setBitmap(bufferImage1);
			curBufferImgID = 1;
		} else {
			clearBitmap(bufferImage);
			canvas.setBitmap(bufferImage);
			curBufferImgID = 0;
		}
	}

	public Bitmap getCurBufferImage() {
		return curBufferImgID == 0 ? bufferImage : bufferImage1;
	}

	public Bitmap getXIanZhiBufferImage() {
		System.out.println("curBufferImgID" + curBufferImgID);
		return curBufferImgID == 0 ? bufferImage1 : bufferImage;
	}

	public void setColor(int color) {
		// The OR forces a fully opaque alpha, so 0x123456 becomes 0xff123456 and any alpha passed
		// in is ignored.
		mPaint.setColor(0xff000000 | color);
	}
}
