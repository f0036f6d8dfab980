/*
 * Holds one on-screen button placed by its centre point. It is either an image button (one or two
 * bitmaps, or a Cartoon animation) or a text button (a string, optionally framed by cap and tile
 * bitmaps). upDate takes scaled touch events and moves state between UP and DOWN. It records in
 * beDownBy which action pressed the button, so only the matching up action releases it and raises
 * isBeUp. onDraw renders the current state through Util onto the view's canvas. The lock, hide and
 * cantTouch flags all stop upDate from changing state.
 */
package t.hvsz;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

public class MyButton {
    /**
     * UP and DOWN are the only values state takes, and they are also passed to Cartoon.setAction,
     * so the animation action follows the button state.
     */
    static final byte UP = 0;

    static final byte DOWN = 1;

    /**
     * Every constructor sets this to TUPIAN or WENZI, and onDraw picks its drawing branch from it.
     */
    byte type = -1;

    final byte TUPIAN = 0;

    final byte WENZI = 1;
    
    /**
     * Set true in upDate when a press ends with its matching up action; nothing in this class
     * resets it to false.
     */
    public boolean isBeUp = false;
    
    /**
     * Set true on the first accepted press; nothing in this class resets it.
     */
    public boolean isBeTuch = false;

    Bitmap onUP, onDown;
    // 按钮的中心点坐标
    int x, y;

    // draw_w 在图片绘制时的宽度
    // draw_h 在图片绘制时的高度
    // tuch_w 最大触摸包容框
    // tuch_h 最大触摸包容框
    int draw_w, draw_h, tuch_w, tuch_h;

    MyView view;

    int state;

    Cartoon cartoon;
    
    /**
     * At most one of these is true at a time, and either one freezes state and makes upDate ignore
     * touches.
     */
    private boolean isOnlyUp=false, isOnlyDown=false;
    
    private boolean isAlwaysHide=false;
    
    private boolean bHideButton=false;//只屏蔽触摸，依然会绘制
    
    int StrSize = -1;

    /**
     * -1 while not pressed, otherwise the action value (ACTION_DOWN or ACTION_POINTER_2_DOWN) that
     * pressed the button.
     */
    int beDownBy = -1;
    
    private boolean isCanSelected;
    
    boolean cantTouch = false;
    
    public MyButton(MyView view, int x, int y, int w, int h) {
        type = TUPIAN;
        this.x = x;
        this.y = y;
        tuch_w = w;
        tuch_h = h;
        this.view = view;
        init();
    }

    public MyButton(MyView view, int x, int y, int w, int h, Bitmap onUP,
            Bitmap onDown) {
        type = TUPIAN;
        this.x = x;
        this.y = y;
        tuch_w = w;
        tuch_h = h;
        this.onUP = onUP;
        this.onDown = onDown;
        this.view = view;
        init();
    }

    /**
     * The cartoon is moved to the button centre, and setAction runs after init so the animation
     * starts on the UP action.
     */
    public MyButton(MyView view, int x, int y, int w, int h, Cartoon cartoon) {
        type = TUPIAN;
        this.x = x;
        this.y = y;
        tuch_w = w;
        tuch_h = h;
        this.view = view;
        this.cartoon = cartoon;
        this.cartoon.screenX = x;
        this.cartoon.screenY = y;
        init();
        this.cartoon.setAction(state);
    }
    
    public MyButton(MyView view, int x, int y, Bitmap onUP) {
        type = TUPIAN;
        this.x = x;
        this.y = y;
        tuch_w = onUP.getWidth();
        tuch_h =onUP.getHeight();
        this.onUP = onUP;
        this.view = view;
        init();
    }

    /**
     * The touch box takes the larger size of the two images in each dimension, e.g. 80x40 and
     * 90x30 give 90x40.
     */
    public MyButton(MyView view, int x, int y, Bitmap onUP, Bitmap onDown) {
        type = TUPIAN;
        this.x = x;
        this.y = y;
        tuch_w = onUP.getWidth()>onDown.getWidth() ? onUP.getWidth():onDown.getWidth();
        tuch_h = onUP.getHeight()>onDown.getHeight() ? onUP.getHeight():onDown.getHeight();
        this.onUP = onUP;
        this.onDown = onDown;
        this.view = view;
        init();
    }

    /**
     * StrSize is assigned after init, and the sizes are estimated as one StrSize per character.
     * For example, "Start" at size 20 gives draw_w 100, draw_h 20 and a touch height of 40.
     */
    public MyButton(MyView view, String str, int colorUP, int colorDOWN, int x,
            int y, int StrSize) {
        type = WENZI;
        this.str = str;
        this.colorUP = colorUP;
        this.colorDOWN = colorDOWN;
        this.x = x;
        this.y = y;
        this.view = view;
        init();
        this.StrSize = StrSize;
        draw_h = StrSize;
        tuch_h = draw_h * 2;
        draw_w = tuch_w = str.length() * StrSize;
    }

    String str;
    int colorUP, colorDOWN;

    Bitmap leftUP, midUP, leftDOWN, midDOWN;

    /**
     * The text size is half the cap height. For example, a 20x40 cap with "OK" gives StrSize 20,
     * height 40 and width 2*20 + 2*20 = 80. leftUP must not be null.
     */
    public MyButton(MyView view, String str, Bitmap leftUP, Bitmap midUP,
            Bitmap leftDOWN, Bitmap midDOWN, int colorUP, int colorDOWN,
            int x, int y) {
        type = WENZI;
        this.str = str;
        this.leftUP = leftUP;
        this.midUP = midUP;
        this.leftDOWN = leftDOWN;
        this.midDOWN = midDOWN;
        this.colorUP = colorUP;
        this.colorDOWN = colorDOWN;
        this.x = x;
        this.y = y;
        this.view = view;
        init();
        StrSize = leftUP.getHeight() / 2;
        draw_h = tuch_h = leftUP.getHeight();
        draw_w = tuch_w = str.length() * StrSize + leftUP.getWidth() * 2;
    }
    
    /**
     * Turning selection off goes through toUP, which drops any press in progress without raising
     * isBeUp.
     */
    public void setIsCanSelected(boolean cmd)//设置当前是否可选
    {
        if(isCanSelected != cmd){
            isCanSelected = cmd;
            if(!isCanSelected){
                toUP();
            }
        }
    }
    
    /**
     * Locks the button in UP and clears the opposite lock; toUP runs only when the state actually
     * changes.
     */
    public void setOnlyUp()
    {
        isOnlyUp = true;
        if(isOnlyDown){
            isOnlyDown = false;
        }
        
        if(state != UP){
            toUP();
        }
    }
    
    public void setOnlyDown()
    {
        isOnlyDown = true;
        if(isOnlyUp){
            isOnlyUp = false;
        }
        if(state != DOWN){
            toDOWN();
        }
    }
    
    /**
     * Clears both locks and always forces UP, even if neither lock was set.
     */
    public void clearUP_DOWN_STATE()
    {
        isOnlyUp = false;
        isOnlyDown = false;
        toUP();
    }
    
    public int getDraw_w()
    {
        return draw_w;
    }
    
    public int getDraw_h()
    {
        return draw_h;
    }
    /**
     * Applied by onDraw only on the image path, before drawing; the text path resets the clip to
     * the whole screen.
     */
    int[] clipBox;
    /**  
     * 每个MyButton,绘制可以指定范围
     * box[0]代表 x,box[1]代表y,box[2]代表clip.w,box[3]代表h
     * */
    public void setClipBox( int[] box)
    {
        clipBox = box;
    }
    
    public void clear() {
        onUP = null;
        onDown = null;
        cartoon = null;
    }

    void init() {
        state = UP;
        isCanSelected = true;
    }
    
    /**
     * With no down image, both entries are onUP, so callers always get two non-null slots when
     * onUP is set.
     */
    public Bitmap[] getBitmap(){
    	Bitmap[] bip = new Bitmap[2];
    	if(onDown==null){
    		bip[0] = bip[1] =onUP;
    	}else{
    		bip[0] = onUP;
    		bip[1] = onDown;
    	}
    	
    	return bip;
    }
    
    /**
     * Both images must be non-null. Only the touch box is recomputed; draw_w and draw_h stay as
     * they were.
     */
    public void upDateBitmap(Bitmap upImg,Bitmap dnImg){
    	onUP = upImg;
    	onDown = dnImg;
    	tuch_w = onUP.getWidth()>onDown.getWidth() ? onUP.getWidth():onDown.getWidth();
        tuch_h = onUP.getHeight()>onDown.getHeight() ? onUP.getHeight():onDown.getHeight();
    }
    
    public void upDateBitmap(Bitmap upImg){
    	onUP = upImg;
    	tuch_w = onUP.getWidth();
        tuch_h = onUP.getHeight();
    }
    
    public void setXY(int X, int Y){
    	x = X;
    	y = Y;
    }
    
    public void setAlwaysHide()
    {
        isAlwaysHide = true;
    }
    
    public void setAlwaysShow()
    {
        isAlwaysHide = false;
    }
    
    /**
     * For images, a cartoon takes priority over the bitmaps. Otherwise the bitmap for the current
     * state is drawn, falling back to the other one when it is missing. For text, the frame is
     * drawn first (left cap, whole middle tiles, a partial tile, mirrored right cap), then the
     * string in the state's colour.
     */
    public void onDraw(Canvas canvas, Paint mPaint) {
    	
        if(!isAlwaysHide){
	        if (type == TUPIAN) {
	
	            if (cartoon != null) {
	            	if(clipBox!=null)
	            		Util.setClip(view.canvas,clipBox[0], clipBox[1], clipBox[2], clipBox[3]);
	                cartoon.drawAction(view.canvas, view.mPaint, false, false);
	            } else {
	                // Nothing to draw and no clip is applied when neither bitmap is set.
	                if (onUP == null && onDown == null)
	                    return;
	                if(clipBox!=null)
	                	Util.setClip(view.canvas,clipBox[0], clipBox[1], clipBox[2], clipBox[3]);
	                switch (state) {
	                case UP:
	                    Util.drawImage(view.canvas, view.mPaint,onUP==null ? onDown: onUP, x,
	                            y, 3);
	
	                    break;
	                case DOWN:
	                    Util.drawImage(view.canvas, view.mPaint,onDown==null ? onUP: onDown, x,
	                            y, 3);
	                    break;
	                }
	
	            }
	        } else if (type == WENZI) {
	            switch (state) {
	            case UP:
	                if (leftUP != null && midUP != null) {
	                    // midCount counts the whole middle tiles that fit between the two caps. For
	                    // example, draw_w 160, cap 40 and middle 30 give (160-80)/30 = 2 tiles,
	                    // and drawRegion then draws the remaining 20 px. The middle image must be
	                    // at least 1 px wide.
	                    int midCount = (draw_w - leftUP.getWidth() * 2)
	                            / midUP.getWidth();
	                    Util.drawImage(view, leftUP, x - draw_w / 2, y,
	                            6);
	                    for (int i = 0; i < midCount; i++) {
	                        Util.drawImage(view.canvas, view.mPaint, midUP, x - draw_w / 2
	                                + leftUP.getWidth() + midUP.getWidth() * i,
	                                y, 6);
	                    }
	
	                    Util.drawRegion(view, midUP, 0, 0, draw_w
	                            - leftUP.getWidth() * 2 - midUP.getWidth() * midCount,
	                            midUP.getHeight(),
	                            0, x - draw_w / 2
	                                    + leftUP.getWidth() + midUP.getWidth()
	                                    * midCount, y, 6);
	
	                    // The right cap reuses the left-cap bitmap, drawn with transform 2 and
	                    // anchor 10 at the right edge x + draw_w/2.
	                    Util.drawRegion(view, leftUP, 0, 0, leftUP
	                            .getWidth(), leftUP.getHeight(),
	                            2, x + draw_w / 2, y,
	                            10);
	
	                }
	
	                // The clip is reset to the full screen before the string, so a clip from
	                // earlier drawing cannot cut the text.
	                Util.setClip(view.canvas,0, 0, view.screenW, view.screenH);
	                view.setColor(colorUP);
	                Util.drawString(view, str, x, y, 3,
	                        StrSize);
	
	                break;
	            case DOWN:
	                if (leftDOWN != null && midDOWN != null) {
	                    // Same tile arithmetic as the UP case, using the DOWN bitmaps.
	                    int midCount = (draw_w - leftDOWN.getWidth() * 2)
	                            / midDOWN.getWidth();
	                    Util.drawImage(view, leftDOWN, x - draw_w / 2, y,
	                            6);
	                    for (int i = 0; i < midCount; i++) {
	                        Util.drawImage(view.canvas, view.mPaint, midDOWN, x - draw_w / 2
	                                + leftDOWN.getWidth() + midDOWN.getWidth()
	                                * i, y, 6);
	                    }
	
	                    Util.drawRegion(view, midDOWN, 0, 0, draw_w
	                            - leftDOWN.getWidth() * 2 - midDOWN.getWidth()
	                            * midCount, midDOWN.getHeight(),
	                            0, x - draw_w / 2
	                                    + leftDOWN.getWidth() + midDOWN.getWidth()
	                                    * midCount, y, 6);
	
	                    Util.drawRegion(view, leftDOWN, 0, 0, leftDOWN
	                            .getWidth(), leftDOWN.getHeight(),
	                            2, x + draw_w / 2, y,
	                            10);
	                }
	
	                Util.setClip(view.canvas,0, 0, view.screenW, view.screenH);
	                view.setColor(colorDOWN);
	                Util.drawString(view, str, x, y, 3,
	                        StrSize);
	                break;
	            }
	
	        }
        }
    }
    
    public void setCantTouch()//设置当前按钮不可点击
    {
        cantTouch = true;
    }

    public void setCanTouch() //设置当前按钮可点击
    {
        cantTouch = false;
    }
    
    /**
     * Touches are ignored while the button is untouchable, hidden, unselectable or locked. A press
     * needs a pointer inside the touch box and no press already in progress, so a second finger
     * cannot press it again.
     */
    public void upDate(  MyMotionEvent event) {

        if (!cantTouch && !bHideButton  && !isAlwaysHide && isCanSelected && !isOnlyUp && !isOnlyDown ) {// 如果当前点击不可接受，或者不可触碰，则返回
            switch (event.getEvent().getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_2_DOWN:
                if (isCollision(event) && beDownBy == -1) {
                    beDownBy = event.getEvent().getAction();
                    if (state != DOWN) {
                        state = DOWN;
                        if(!isBeTuch)
                        {
                            isBeTuch = true;
                        }
                        if (cartoon != null) {
                            cartoon.setAction(state);
                        }
                    }
                }
                break;
            // ACTION_UP ends the whole gesture, so it releases a press whichever down action
            // started it. It raises isBeUp only if the state really changed.
            case MotionEvent.ACTION_UP:
                if (beDownBy != -1) {
                    beDownBy = -1;

                    if (state != UP) {
                        isBeUp = true;
                        if (cartoon != null) {
                            cartoon.setAction(UP);
                        }
                        state = UP;
                    }
                }
                break;
            // Releases only a press started by ACTION_DOWN; unlike ACTION_UP, it raises isBeUp
            // even when the state was already UP.
            case MotionEvent.ACTION_POINTER_UP:
                if(beDownBy==MotionEvent.ACTION_DOWN)
                {
                    beDownBy = -1;
                       
                    if(state!=UP)
                    {
                       if (cartoon != null) 
                       {
                           cartoon.setAction(UP);
                       }   
                       state = UP;
                    }
                    isBeUp = true;
                  
                }
                break;
            // Releases only a press started by ACTION_POINTER_2_DOWN, with the same isBeUp rule as
            // ACTION_POINTER_UP.
            case MotionEvent.ACTION_POINTER_2_UP:
                if(beDownBy==MotionEvent.ACTION_POINTER_2_DOWN)
                {
                    beDownBy = -1;
                       
                    if(state!=UP)
                    {
                       if (cartoon != null) 
                       {
                           cartoon.setAction(UP);
                       }   
                       state = UP;
                    }
                    isBeUp = true;
                }
                break;
            }
        }
    }
    
    public int getState() {
        return state;
    }
    
    /**
     * Clearing beDownBy means a later up action finds no press to release, so isBeUp is not
     * raised.
     */
    private void toUP(){
        beDownBy = -1;
        state = UP;
        if (cartoon != null) {
            cartoon.setAction(state);
        }
    }
    
    private void toDOWN(){
        beDownBy = -1;
        state = DOWN;
        if (cartoon != null) {
            cartoon.setAction(state);
        }
    }
    
    /**
     * Checks every pointer and uses strict bounds with integer halves. For example, x 100 and
     * tuch_w 41 give a half of 20, accepting 80 < touchX < 120.
     */
    public boolean isCollision( MyMotionEvent event) {
    	
        for(int i=0; i<event.getEvent().getPointerCount(); i++ ){
            float touchX = event.getX(i);
            float touchY = event.getY(i);
            if (touchX > x - tuch_w / 2 && touchX < x + tuch_w / 2
                    && touchY > y - tuch_h / 2 && touchY < y + tuch_h / 2) {
                return true;
            }
        }

        return false;
    }

    /**
     * Applies only to plain text buttons (no leftUP) and recomputes sizes the same way the plain
     * text constructor does.
     */
    public void setStrSize(int StrSize) {
        if (leftUP == null) {
            this.StrSize = StrSize;
            draw_h = StrSize;
            tuch_h = draw_h * 2;
            draw_w = tuch_w = str.length() * StrSize;
        }
    }

    /**
     * Only the width is recomputed from the new length; StrSize and the heights are kept.
     */
    public void setStr(String string, int upColor, int downColor) {
        str = string;
        colorUP = upColor;
        colorDOWN = downColor;
        if (leftUP != null) {
            draw_w = tuch_w = str.length() * StrSize + leftUP.getWidth() * 2;
        } else {
            draw_w = tuch_w = str.length() * StrSize;
        }
    }
    
    public int getX(){
    	return x;
    }
    
    public int getY(){
    	return y;
    }
    
    /**
     * Blocks touches in upDate while onDraw still draws the button.
     */
    public void setButtonHideOnly()
    {
		bHideButton = true;
	}
    
    public void setButtonShowOnly()
    {
		bHideButton = false;
	}
    
    /**
     * Only the touch box grows; the draw sizes are untouched. Because isCollision halves the
     * sizes, each side grows by about add/2.
     */
    public void addTouchRange(int add) //扩展触摸范围,因为不能修改原为draw尺寸
    {
		tuch_w += add;
		tuch_h += add;
	}
    
}
