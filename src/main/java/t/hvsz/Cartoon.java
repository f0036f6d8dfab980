/*
 * Plays one action of an Animation, a sequence of pages, each page mapping through mdat to a frame
 * and through ddat to a delay count, and answers collision queries against that page's boxes. All
 * playback state lives in the actions array, indexed by the constants below. setAction must run
 * before drawing, because drawAction does nothing while ACTIONLENGTH is 0. Each drawAction draws
 * the current frame and then moves to the next page. The box array is shared scratch space: every
 * box lookup overwrites it.
 */
package t.hvsz;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

public class Cartoon {
	public static final int FRAME = 0;
	public static final int ACTION = 1;
	public static final int PAGE = 2;	
	public static final int DELAY = 3;
	public static final int FRAMEINDEX = 4;
	public static final int ACTIONLENGTH = 5;
	public static final int PAGELENGTH = 6;	
	
	/**
	 * Scratch rectangle x, y, w, h filled by getBox/setBox and reused by every collision test.
	 */
	public float[] box=new float[4];
	public int[] actions=new int[7];
	public Animation anim = null;

	public float screenX,screenY;
	public boolean flipX, flipY;
	private boolean isOver;

	private boolean isChange;
	private int curChangeID;
	
	public Cartoon(Context c,String filename)
	{
		anim = Animation.load(c, filename);
	}
    public Cartoon() {}	
	public Cartoon(Animation anim) {
		this.anim = anim;
	}
	
	public void drawAction(Canvas canvas, Paint mPaint, boolean isPause, boolean isUnShow) {
		//一个隐藏，一个暂停
		if( canvas == null || mPaint==null || actions[ACTIONLENGTH]==0)return;
		if (!isUnShow) {
			  Animation.newDrawCartoonEditFrame(canvas,mPaint, anim.tile,anim,  actions[FRAME], screenX, screenY, false, false);
		}
		  if (!isPause) {
			  nextFrame();
		  }
	}
	
	
	
	public void drawAction(Canvas canvas, Paint mPaint, boolean isPause, boolean isUnShow,double digree,float bili, boolean flipX, boolean flipY) {
		//一个隐藏，一个暂停
		if( canvas == null || mPaint==null || actions[ACTIONLENGTH]==0)return;
		if (!isUnShow) {
			  Animation.drawCartoonEditFrame(canvas,mPaint, anim.tile,anim,  actions[FRAME], screenX, screenY,digree,bili, flipX, flipY);
		}
		  if (!isPause) {
			  nextFrame();
		  }
	}
	
	
	/**
	 * Advances exactly one page per call whatever the page's ddat delay is, since DELAY is bumped
	 * and then reset to 0. With 3 pages starting at page 0, the calls give pages 1, 2, 0, and
	 * isOver is true only on the call that wraps to 0.
	 */
	private void nextFrame() {
		actions[DELAY]++;
		actions[FRAMEINDEX]++;
		// go to next frame
		isOver = false;
		actions[PAGE]++;
		if (actions[PAGE] >= actions[PAGELENGTH]) {// reach the end of this action
			actions[PAGE] = 0;
			actions[FRAMEINDEX] = 0;
			isOver = true;
		}
		actions[FRAME] = getFrame(actions[ACTION], actions[PAGE]);
		
		actions[DELAY] = 0;
	}
	
	private int getFrame(int action,int page){
		return anim.mdat[action][page];
	}
	
	public void setAction(int actionID, boolean isSameActionRestart) {
		// the same action is only restarted when forced
		if(actionID!=actions[ACTION]|(isSameActionRestart)){
			actions[ACTION] = actionID;
			actions[PAGE] = actions[FRAMEINDEX] = actions[DELAY] = 0;		
			actions[ACTIONLENGTH]=getActionLength(actions[ACTION]);
			actions[PAGELENGTH]=getPageLength(actions[ACTION]);
		
			// An action with no pages gets frame -1 rather than indexing an empty mdat row.
			actions[FRAME] = actions[PAGELENGTH] == 0 ? -1 : getFrame(actions[ACTION], actions[PAGE]);
			isOver = false;
		}
	}
	

	public void setAction(int actionID) {
		setAction(actionID,true);
	}
	
	
	public void setFrame(int page,int delay) {
		if(actions[PAGELENGTH]!=0){
			// The page wraps modulo the page count, and the delay wraps modulo that page's ddat
			// value, or is 0 when the delay is 0, which avoids dividing by zero.
			actions[PAGE] = page%actions[PAGELENGTH];
			actions[DELAY] = anim.ddat[actions[ACTION]][actions[PAGE]]==0 ?0: delay%anim.ddat[actions[ACTION]][actions[PAGE]];
			actions[FRAMEINDEX]=getActionLength(actions[ACTION], page, delay);
			actions[FRAME] = actions[PAGELENGTH] == 0 ? -1: getFrame(actions[ACTION], actions[PAGE]);
			isOver=false;
		}
	}	
	
	/**
	 * Turns a flat frame index back into a page and delay. A counter grows by one per page and by
	 * one per delay step, stopping when it equals frameIndex modulo the action length. With ddat
	 * {2,3,1} and frameIndex 6, it stops at page 1, delay 1. If no step matches, page ends at
	 * PAGELENGTH, which setFrame(page, delay) wraps back to 0.
	 */
	public void setFrame(int frameIndex) {
	      if(actions[PAGELENGTH]!=0){
	    	  int frameIndex1=frameIndex%actions[ACTIONLENGTH];
	    	  int page=0;
	    	  int delay=0;
	    	  int frameIndex2=0;
	    	  boolean quit = false;
	    	  for(;page<actions[PAGELENGTH];page++){
	    		  frameIndex2++;
	    		  for(delay=0;delay<anim.ddat[actions[ACTION]][page];delay++){
	    			  if(frameIndex1==++frameIndex2){quit=true;break;}
	    		  }
	    		  if(quit)break;	    		  
	    	  }
	    	  setFrame(page,delay);
	      }
	}
	
	
	/**
	 * Counts each page as 1 plus its delays. With ddat {2,3,1}, page 1 and delay 2, the result is
	 * 2 (earlier delays) + 1 (realPage) + 1 + 2 = 6.
	 */
	public int getActionLength(int actionID, int page,  int delay) {
		if (anim.mdat[actionID].length == 0) return 0;
		int realPage=page % anim.mdat[actionID].length;
		int realDelay=anim.ddat[actionID][realPage]==0?0: delay % anim.ddat[actionID][realPage];
		int ret = 0;
		for (int i = 0; i < realPage; i++) {
			ret += anim.ddat[actionID][i];
		}
		return ret + realPage + 1 + realDelay;
	}
	
	/**
	 * The total number of pages plus all delays. ddat {2,3,1} over 3 pages gives 6 + 3 = 9.
	 */
	public int getActionLength(int actionID) {
		int ret = 0;
		for (int i = 0; i < anim.ddat[actionID].length; i++) {
			ret += anim.ddat[actionID][i];
		}
		return ret + anim.mdat[actionID].length;
	}
	
	public int getPageLength(int actionID){
		return anim.mdat[actionID].length;
	}
	
	
	public int getCurActionID(){
		return actions[ACTION];
	}
	public int getCurActionLength(){
		return actions[ACTIONLENGTH];
	}	
	public int getCurPageID(){
		return actions[PAGE];
	}
	public int getCurPageLength(){
		return actions[PAGELENGTH];
	}
	public int getCurDelay(){
		return actions[DELAY];
	}
	public int getCurFrameIndex(){
		return actions[FRAMEINDEX];
	}
	
	
	public boolean isOver() {
		return isOver;
	}

	public boolean isChange() {
		return isChange;
	}

		
	
	
	// 获取boxes BOX_collision, BOX_x,BOX_y,BOX_w,BOX_h
	public float[] getBox(int boxID, int boxNum) {
	    Animation.getBox(anim, actions[ACTION], actions[PAGE], boxID, boxNum, screenX,screenY, flipX,flipY, box, 1.0F);
		return box;
	}
	
	public int getBoxNum(int boxID) {
		return Animation.getBoxNum(anim, actions[ACTION], actions[PAGE], boxID);
	}
	
	
	private void setBox(int boxID, int boxNum) {
		Animation.getBox(anim,actions[ACTION],actions[PAGE], boxID, boxNum, screenX,screenY, flipX,flipY, box, 1.0F);
	}
	
	/**
	 * Boxes are tried from the last index down, and the method returns on the first overlap. With
	 * no boxes of this ID it returns false.
	 */
	public boolean isWithCollision(int boxID, int colRectX,int colRectY,int colRectW,int colRectH){
		for (int i = getBoxNum(boxID) - 1; i >= 0; i--) {
			setBox(boxID, i);
			if (Util.isWithCollision(box[0], box[1], box[2], box[3], colRectX,colRectY,colRectW, colRectH)) {
				return true;
			}
		}
		return false;
	}

	public boolean isWithCollision(int boxID, float[] rect){
		for (int i = getBoxNum(boxID) - 1; i >= 0; i--) {
			setBox(boxID, i);
			if (Util.isWithCollision(this.box,rect)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Tests every box pair of the two cartoons. This overwrites the box array of both this cartoon
	 * and cartoon2.
	 */
	public boolean isWithCollision(int boxID1,int boxID2,Cartoon cartoon2){
		int i1=getBoxNum(boxID1) - 1;
		int i2 = 0;
		for (; i1 >= 0; i1--) {
			setBox(boxID1, i1);
			i2=cartoon2.getBoxNum(boxID2) - 1;
			for(;i2 >= 0;i2--){
				cartoon2.setBox(boxID2, i2);
				if (Util.isWithCollision(this.box,cartoon2.box)) {
					return true;
				}
			}		
		}	
		return false;
	}
	
	/**
	 * The first call passes only the new ID. Later calls also pass the ID applied before, so
	 * Animation.change can go from the old variant to the new one.
	 */
	public void change(int changeID){
		if(isChange){
		    Animation.change(anim, curChangeID, changeID);
		    curChangeID = changeID;
		}else {
		    Animation.change(anim, changeID);
			curChangeID = changeID;
		}
		isChange = true;
	}

	/**
	 * Restores the variant last applied by change. curChangeID keeps its value, so call this only
	 * after change.
	 */
	public void resetChange(){
        Animation.recover(anim, curChangeID);
		isChange = false;
	}
	
	
	/**
	 * <p>绘画box的信息</p>
	 * @param view
	 * @param actionID
	 * @param pageID
	 * @param boxID
	 */
	public void drawBox(MyView view,int actionID, int pageID, int boxID,int screenX,int screenY,boolean flipX, boolean flipY) {
		// Each boxdat entry is a run of groups of four ints (x, y, w, h). When flipped, an axis is
		// mirrored about the screen position as screen - size - offset. [i+2] reads w (or h)
		// before i++ steps past x (or y).
		final int tempLength = anim.boxdat[actionID][pageID][boxID].length;
		int x, y, w, h;
		for (int i=0; i<tempLength; ) {
			if (flipX) {
				x = screenX - anim.boxdat[actionID][pageID][boxID][i+2] - anim.boxdat[actionID][pageID][boxID][i++];
			} else {
				x = screenX + anim.boxdat[actionID][pageID][boxID][i++];
			}
			if (flipY) {
				y = screenY - anim.boxdat[actionID][pageID][boxID][i+2] - anim.boxdat[actionID][pageID][boxID][i++];
			} else {
				y = screenY + anim.boxdat[actionID][pageID][boxID][i++];
			}
			w = anim.boxdat[actionID][pageID][boxID][i++];
			h = anim.boxdat[actionID][pageID][boxID][i++];
            Util.fillRect(view, x, y, w, h);
		}
	}
	

	public Animation getAnim() {return anim;}
	public void setAnim(Animation anim) {this.anim = anim;}
	

	public void setPostion(int screenX, int screenY) {this.screenX = screenX; this.screenY = screenY;}
	public void setX(float screenX) {this.screenX = screenX;}
	public void setY(float screenY) {this.screenY = screenY;}
	public void moveX(int screenX) {this.screenX += screenX;}
	public void moveY(int screenY) {this.screenY += screenY;}
	
	public float getX() {return screenX;}
	public float getY() {return screenY;}
	
	public void setFlipX(boolean flipX){this.flipX=flipX;}
	public void setFlipY(boolean flipY){this.flipY=flipY;}
	public boolean getFlipX(){return flipX;}
	public boolean getFlipY(){return flipY;}
	
	public void setAnimation(Animation anim){
		this.anim=anim;
	}
	
	
	/**
	 * The Animation is cleared and then dropped, so this Cartoon needs setAnim or setAnimation
	 * before it is used again.
	 */
	public void clear(){
		if(anim!=null){
			anim.clear();
		}
		anim=null;
	}
}
