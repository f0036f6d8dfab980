/*
 * Builds a modal panel drawn onto a MyView's off-screen canvas. The panel has a top edge, a stack
 * of repeated middle strips and a bottom edge, sized to fit either wrapped text or a content
 * bitmap plus a bottom band of bh pixels for buttons. type chooses the button layout: 0 has one
 * button, 1 and -1 add a corner cancel, 2 has two buttons plus cancel, and any other value has
 * three buttons, a select marker and gold and diamond numbers. Constructors and setParam bind the
 * buttons, mark them always-shown and compute the positions through initStr or initBitmap.
 * drawNotice then runs each frame until setHide hides the panel and its buttons.
 */
package t.hvsz;

import android.graphics.Bitmap;

public class Notice {
	private Bitmap middle;
	private Bitmap edge;
	private Bitmap content;
	private String str[];

	private Bitmap select;
	private Bitmap num;

	/**
	 * ty is the top of the strip stack and dy its bottom. th is the edge image height, and w and h
	 * are the size of one middle strip.
	 */
	private int ty;
	private int th;
	private int dy;
	private int w;
	private int h;

	private boolean isDisappeared = false;
	private byte type = 0;
	private String getStr="提示信息";
	private int strSize=25;
	private int mNum = 1;
	/**
	 * Characters per wrapped line, derived from the strip width minus 50 divided by strSize.
	 */
	private int sNum = 10;
	private int bh = 50;
	private int sh = 0;
	private int gold;
	private int diamond;
	private boolean isStr = true;
	private MyView view;
	private MyButton ok1;
	private MyButton ok2;
	private MyButton ok3;
	private MyButton cancle;
	private boolean leftOrright=true;

	public Notice(MyView view, String str, int bottomHeight, byte type,
			MyButton ok1, MyButton cancle, MyButton ok2, MyButton ok3,
			Bitmap select, int gold, int diamond) {
		this.view = view;
		isStr = true;
		if(str!=null)getStr = str;
		if (bottomHeight != -1)
			this.bh = bottomHeight;
		this.type = type;
		// Button arguments change role with type. For type 2 the cancle argument becomes ok2 and
		// the ok2 argument becomes cancel. For type 3 the arguments shift down one slot and ok3
		// becomes cancel.
		if (type==-1) {
			this.ok1 = ok1;
			this.cancle = cancle;
		}else if (type == 0) {
			this.ok1 = ok1;
		} else if (type == 1) {
			this.ok1 = ok1;
			this.cancle = cancle;
		} else if (type == 2) {
			this.ok1 = ok1;
			this.ok2 = cancle;
			this.cancle = ok2;
		} else {
			this.ok1 = ok1;
			this.ok2 = cancle;
			this.ok3 = ok2;
			this.cancle = ok3;
			this.num = Util.loadImage("/pic/num.png");
			this.gold =gold;
			this.diamond = diamond;
		}
		if (select != null) {
			this.select = select;
			sh = this.select.getHeight();
		}
		// Layout calls setXY on each button required by type, so those buttons must be non-null.
		initStr();
		if(this.ok1!=null)this.ok1.setAlwaysShow();
		if(this.ok2!=null)this.ok2.setAlwaysShow();
		if(this.ok3!=null)this.ok3.setAlwaysShow();
		if(this.cancle!=null)this.cancle.setAlwaysShow();
	}

	private void initStr() {
		middle = Util.loadImage("/pic/middle.png");
		edge = Util.loadImage("/pic/edge.png");
		th = edge.getHeight();
		w = middle.getWidth();
		h = middle.getHeight();
		sNum = (w - 50) / strSize;
		str=myFont.getMyChinsesStr(getStr, sNum,strSize);
		// Example: a strip 400 wide with strSize 25 gives 14 characters per line. Three lines with
		// bh 50 and h 40 give (3*35+50)/40+1 = 4 strips, and with screenH 800 the stack spans ty
		// 320 to dy 480.
		mNum = (str.length  * (strSize+10)+ bh) / h + 1;
		ty = view.screenH / 2- h *mNum / 2;
		dy = view.screenH / 2 + h * mNum / 2;
		if (type == 0) {
			// The single button sits in the middle of the bottom band. Two-button layouts use the
			// thirds of the screen, and cancel sits near the top-right corner of the panel.
			ok1.setXY(view.screenW / 2, dy-bh/2);
		} else if (type == 1 || type == -1) {
			this.ok1.setXY(view.screenW / 2, dy + th);
			this.cancle.setXY(view.screenW / 2 + w / 2 - 30, ty);
		} else if (type == 2) {
			this.ok1.setXY(view.screenW / 3, dy - bh/2);
			this.ok2.setXY(view.screenW / 3 * 2, dy - bh/2);
			this.cancle.setXY(view.screenW / 2 + w / 2 - 30, ty);
		} else {
			this.ok1.setXY(view.screenW / 3, dy - bh/2);
			this.ok2.setXY(view.screenW / 3 * 2, dy - bh/2);
			this.ok3.setXY(view.screenW / 2, dy + th);
			this.cancle.setXY(view.screenW / 2 + w / 2 - 30, ty);
		}
	}

	public Notice(MyView view, Bitmap content, int bottomHeight, byte type,
			MyButton ok1, MyButton cancle, MyButton ok2, MyButton ok3,
			Bitmap select, int gold, int diamond) {
		this.view = view;
		isStr = false;
		if(content!=null)this.content = content;
		if (bottomHeight != -1)
			this.bh = bottomHeight;
		this.type = type;
		if (type == 0) {
			this.ok1 = ok1;
		} else if (type == 1) {
			this.ok1 = ok1;
			this.cancle = cancle;
		} else if (type == 2) {
			this.ok1 = ok1;
			this.ok2 = cancle;
			this.cancle = ok2;
		} else {
			this.ok1 = ok1;
			this.ok2 = cancle;
			this.ok3 = ok2;
			this.cancle = ok3;
			this.num = Util.loadImage("/pic/num.png");
			this.gold =gold;
			this.diamond = diamond;
		}
		if (select != null) {
			this.select = select;
			sh = this.select.getHeight();
		}
		initBitmap();
		if(this.ok1!=null)this.ok1.setAlwaysShow();
		if(this.ok2!=null)this.ok2.setAlwaysShow();
		if(this.ok3!=null)this.ok3.setAlwaysShow();
		if(this.cancle!=null)this.cancle.setAlwaysShow();
		
	}
	

	private void initBitmap() {
		 middle = Util.loadImage("/pic/middle.png");
		 edge = Util.loadImage("/pic/edge.png");
		th = edge.getHeight();
		w = middle.getWidth();
		h = middle.getHeight();
		if (type == 3) {
			// Type 3 reserves half the select marker's height in addition to the content and the
			// bottom band.
			mNum = (content.getHeight() + bh + sh/2) / h + 1;
		} else {
			mNum = (content.getHeight() + bh ) / h + 1;
		}
		ty = view.screenH / 2- h *mNum / 2;
		dy = view.screenH / 2 + h * mNum / 2;
		if (type == 0) {
			this.ok1.setXY(view.screenW / 2, dy + th);
		} else if (type == 1) {
			this.ok1.setXY(view.screenW / 2, dy + th);
			this.cancle.setXY(view.screenW / 2 + w / 2 - 25, ty);
		} else if (type == 2) {
			this.ok1.setXY(view.screenW / 3, dy - bh/2);
			this.ok2.setXY(view.screenW / 3 * 2, dy - bh/2);
			this.cancle.setXY(view.screenW / 2 + w / 2 - 30, ty);
		} else {
			// In bitmap type 3, the two upper buttons sit 30 pixels above the band, which leaves
			// room for the marker and the numbers.
			this.ok1.setXY(view.screenW / 3, dy - bh - 30);
			this.ok2.setXY(view.screenW / 3 * 2, dy - bh - 30);
			this.ok3.setXY(view.screenW / 2, dy + th);
			this.cancle.setXY(view.screenW / 2 + w / 2 - 25, ty);
		}
	}

	public void drawNotice() {
		if (isDisappeared)
			return;
		// 锚点：17 = TOP|HCENTER，33 = BOTTOM|HCENTER
		Util.drawImage(view, edge, view.screenW / 2, ty, 33);
		for (int i = 0; i < mNum; i++) {
			Util.drawImage(view, middle, view.screenW / 2, ty + h * i,
					17);
		}
		Util.drawImage(view.canvas,view.mPaint, edge, view.screenW / 2, dy + th, 17,99);

		if (isStr) {
			for (int i = 0; i < str.length; i++) {
				// Text lines are spaced strSize+10 apart, which matches the per-line height used
				// to compute mNum.
				Util.drawString(view, str[i], view.screenW / 2, 
						ty+(strSize+10) * i, 17,strSize);
			}
		} else {
			Util.drawImage(view, content, view.screenW / 2, ty, 17);
		}

		if (type == 3) {
			// The marker points at the left third when leftOrright is true, otherwise at the right
			// third, above the matching gold or diamond number.
			if(leftOrright){
				Util.drawImage(view, select, view.screenW / 3,  dy - bh/2- 30,
						33);
			}else{
				Util.drawImage(view, select, view.screenW / 3*2, dy - bh/2- 30,
						33);
			}
			Util.drawNumPic(view, num, gold, view.screenW / 3-30, dy - bh/2-20,
					true, 10);
			Util.drawNumPic(view, num, diamond, view.screenW / 3*2-30, dy - bh/2-20,
					true, 10);
		}
	}

	/**
	 * Hides the buttons as well, because they were forced always-shown and would otherwise keep
	 * drawing after the panel stops.
	 */
	public void setHide() {
		isDisappeared = true;
		if(ok1!=null)ok1.setAlwaysHide();
		if(ok2!=null)ok2.setAlwaysHide();
		if(ok3!=null)ok3.setAlwaysHide();
		if(cancle!=null)cancle.setAlwaysHide();
	}
	
	/**
	 * Re-wraps the text and re-places the buttons. It always runs the text layout, even if the
	 * notice shows a bitmap.
	 */
	public void setStrSize(int strSize){
		this.strSize=strSize;
		initStr();
	}

	public void setParam(String str, int bottomHeight, byte type,
			MyButton ok1, MyButton cancle, MyButton ok2, MyButton ok3,
			Bitmap select, int gold, int diamond) {
		
		isStr = true;
		// The previous buttons are hidden first, so any button not rebound for the new type does
		// not stay visible.
		if(this.ok1!=null)this.ok1.setAlwaysHide();
		if(this.ok2!=null)this.ok2.setAlwaysHide();
		if(this.ok3!=null)this.ok3.setAlwaysHide();
		if(this.cancle!=null)this.cancle.setAlwaysHide();
		if(str!=null)getStr = str;
		if (bottomHeight != -1)
			this.bh = bottomHeight;
		this.type = type;
		
		// Unlike the constructors, this calls setAlwaysShow directly, so every button required by
		// the type must be non-null.
		if (type == 0) {
			this.ok1 = ok1;
			this.ok1.setAlwaysShow();
		} else if (type == 1) {
			this.ok1 = ok1;
			this.cancle = cancle;
			this.ok1.setAlwaysShow();
			this.cancle.setAlwaysShow();
		} else if (type == 2) {
			this.ok1 = ok1;
			this.ok2 = cancle;
			this.cancle = ok2;
			this.ok1.setAlwaysShow();
			this.ok2.setAlwaysShow();
			this.cancle.setAlwaysShow();
			
		} else{
			this.ok1 = ok1;
			this.ok2 = cancle;
			this.ok3 = ok2;
			this.cancle = ok3;
			this.ok1.setAlwaysShow();
			this.ok2.setAlwaysShow();
			this.ok3.setAlwaysShow();
			this.cancle.setAlwaysShow();
			this.gold =gold;
			this.diamond = diamond;

			// The number strip is loaded only on first need and then reused across calls.
			if(num==null)this.num = Util.loadImage("/pic/num.png");
		}
		if (select != null) {
			this.select = select;
			sh = this.select.getHeight();
          
			this.gold =gold;
			this.diamond = diamond;

			if(num==null)this.num = Util.loadImage("/pic/num.png");
		}
		
		
		initStr();
		
	}

	/**
	 * Bitmap counterpart of the text setParam. It keeps the previous content when null is passed,
	 * and it lays out with the content height instead of wrapped text.
	 */
	public void setParam(Bitmap content, int bottomHeight, byte type,
			MyButton ok1, MyButton cancle, MyButton ok2, MyButton ok3,
			Bitmap select, int gold, int diamond) {
		
		isStr = false;
		if(this.ok1!=null)this.ok1.setAlwaysHide();
		if(this.ok2!=null)this.ok2.setAlwaysHide();
		if(this.ok3!=null)this.ok3.setAlwaysHide();
		if(this.cancle!=null)this.cancle.setAlwaysHide();
		if(content!=null)this.content = content;
		if (bottomHeight != -1)
			this.bh = bottomHeight;
		this.type = type;
		if (type == 0) {
			this.ok1 = ok1;
			this.ok1.setAlwaysShow();
		} else if (type == 1) {
			this.ok1 = ok1;
			this.cancle = cancle;
			this.ok1.setAlwaysShow();
			this.cancle.setAlwaysShow();
		} else if (type == 2) {
			this.ok1 = ok1;
			this.ok2 = cancle;
			this.cancle = ok2;
			this.ok1.setAlwaysShow();
			this.ok2.setAlwaysShow();
			this.cancle.setAlwaysShow();
			
		} else {
			this.ok1 = ok1;
			this.ok2 = cancle;
			this.ok3 = ok2;
			this.cancle = ok3;
			this.ok1.setAlwaysShow();
			this.ok2.setAlwaysShow();
			this.ok3.setAlwaysShow();
			this.cancle.setAlwaysShow();
			this.gold =gold;
			this.diamond = diamond;

			if(num==null)this.num = Util.loadImage("/pic/num.png");
		}
		if (select != null) {
			this.select = select;
			sh = this.select.getHeight();
		}
		
		initBitmap();
		
	}

	public byte getType() {
		return type;
	}
	public void setLeftOrRight(boolean leftOrright){
		this.leftOrright=leftOrright;
	}

	/**
	 * Drops the bitmap references. setParam reloads the middle and edge images through its layout
	 * step, but content, select and num are reloaded only when passed or needed.
	 */
	public void clear() {
		middle = null;
		edge = null;
		content = null;
		select = null;
		num = null;
	}

}
