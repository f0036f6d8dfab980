/*
 * Base type for objects on screen: winX and winY mark the object's centre, and getBox turns that
 * into left, top, width and height, e.g. centre (100, 50) with size 40×20 gives {80, 40, 40, 20}.
 * draw does nothing here.
 */
package t.hvsz;

import android.graphics.Canvas;
import android.graphics.Paint;

public class GameObj {
	int objType = -1;
	float speedX = 0, speedY = 0;
	float wid, hei;
	float winX, winY;
	boolean did = false;
	public boolean beDid;

	public float[] getBox() {
		return new float[] { winX - wid / 2, winY - hei / 2, wid, hei };
	}

	public void draw(Canvas g, Paint p) {
	}

	public float getCurMapX() {
		return winX;
	}

	public float getCurMapY() {
		return winY;
	}

	public void setWinX(float x) {
		winX = x;
	}

	public void setWinY(float y) {
		winY = y;
	}

	public void setWinXY(float x, float y) {
		winX = x;
		winY = y;
	}
}
