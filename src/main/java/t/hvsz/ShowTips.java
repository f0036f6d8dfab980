/*
 * Draws one text tip scrolling right to left across a band of the given width, over a translucent
 * black strip. drawTips moves the text by v on every call. Once the text has fully left the
 * screen, the band goes blank for space calls, then pickTips chooses a random tip from the list
 * passed to the constructor and restarts it at the right edge.
 */
package t.hvsz;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

//滚动显示提示文字
public class ShowTips {
	private String[] tips = {"\u5929\u6d25\u697c\u5e02\u7684\u4ef7\u683c\u6765\u770b\u6d12\u6ee1\u8d37\u6b3e\u516c\u53f8\u6253\u5b98\u53f8","sadgas\u5730\u65b9\u6492\u53cd\u5bf9\u6492\u6cd5","ccccc\u65af\u8482\u82ac\u68ee\u7684gas\u5730\u65b9cccccc","\u6492\u65e6\u53d1\u5c04\u7684\u65b9\u5f0f\u6253\u5de5\u6492","eeeeeeeeeeeee"};
	private float x ;
	private float y ;
	private float sw ;
	private float v=2;
	private float size = 25;
	private float w ;
	private int index = 0;
	
	private int space = 0;
	private int cnt = 0;
	
	private Random random;
	
	private Paint paint;
	
	public ShowTips(int width,int top,String[] tipsList){
		sw = width;
		x = sw;
		y = top + size;
		random = new Random();

		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.WHITE);
		paint.setTextSize(size);
		tips = tipsList;
		pickTips();
	}
	
	public void drawTips(Canvas canvas){
		x -= v;
		
		// The text is off screen once its right end plus a margin of one text size is past x = 0;
		// only then does the gap counter advance toward a new tip.
		if(x+w+size<0){
			cnt++;
			if(cnt>space){
				cnt=0;
				pickTips();				
			}
		}else{
			paint.setColor(Color.BLACK);
			paint.setAlpha(60);
			canvas.drawRect(0, y - size-2, sw, 10 + y, paint);
			paint.setColor(Color.WHITE);
			paint.setAlpha(255);
			canvas.drawText(tips[index], x, y, paint);
		}
	}
	
	public void setSpace(int s){
		space=s;
	}
	
	public void setSize(int s){
		// y is the text baseline, so it moves by the size change. The new size reaches the paint
		// only on the next pickTips.
		y+= s - size;
		size = s;
	}
	
	private void pickTips(){
		index = random.nextInt(tips.length);
		paint.setTextSize(size);
		w = paint.measureText(tips[index]);
		// A new tip starts one text size past the right edge, so it slides in from off screen.
		x = sw + size;
	}
	
	
}
