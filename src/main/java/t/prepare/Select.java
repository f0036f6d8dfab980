/*
 * Draws and runs the pre-battle loadout screen: a 3x3 grid of seat slots, with heroes in the top
 * two rows and props in the bottom row, reading and changing static state in Control. The
 * constructor lays out the grid, registers the seat buttons and loads images. drawSelect renders
 * each frame, and buttons is polled to react to taps. Seat taps either switch to the selection
 * view or open a Notice offering to buy the next locked seat, and ok_b and cancle_b answer
 * whichever Notice is open. setHide and setShow toggle the grid, and clear drops the bitmaps.
 */
package t.prepare;

import android.graphics.Bitmap;

import t.hvsz.Control;
import t.hvsz.MyButton;
import t.hvsz.Notice;
import t.hvsz.Util;

public class Select
{
	PrepareView view;

	/**
	 * Grid coordinates shared by drawing and buttons: slot i sits at x[i%3], y[i/3], so slot 7 is
	 * the middle column of the bottom row.
	 */
	int[] x = new int[3], y = new int[3];
	Bitmap[] heros, props;
	Bitmap seat,lockedSeat, selectHero, selectProp, name;
	MyButton[] seat_b;
	MyButton ok_b, cancle_b;
	int seatNum = 9;	
	int seatWidth,seatHeight;
	Notice notice;
	
	/**
	 * Static flag set just before changing view to MSG_SELECT: true when a hero seat was tapped,
	 * false for a prop seat.
	 */
	static boolean isHorP = true;
	
	int selectHeroX,selectHeroY,propY;
	
	/**
	 * Remembers that the last purchase failed, so confirming the resulting notice jumps to the
	 * charge table.
	 */
	boolean bMoneyNotEnough = false;
	Select(PrepareView view)
	{
		this.view = view;
		init();
		initHero();
		initProps();
		initNoticeButton();
	}
	
	public void drawSelect()
	{
		if(!isHide)
		{
			view.setColor(0xff0000);
			Util.drawImage(view, selectHero, selectHeroX, selectHeroY, 36);
			drawSeat();
			drawSelected();
			Util.drawImage(view, name, 50.0F, view.screenH/2, 36);
			
			// While a notice is open, the seat buttons are hidden every frame so taps reach only
			// the notice; otherwise they are re-shown each frame.
			if(notice != null)
			{
				notice.drawNotice();
				for(int i=0; i<seat_b.length; i++)
				{
					seat_b[i].setAlwaysHide();
				}
			}
			else
			{
				for(int i=0; i<seat_b.length; i++)
				{
					seat_b[i].setAlwaysShow();
				}
			}
		}
	}
	
	boolean isHide = false;
	public void setHide()
	{
		// Closing the notice and resetting the money flag here means a later setShow starts with
		// no dialog open.
		if(notice != null)
		{
			notice.setHide();
			notice = null;
		}
		
		bMoneyNotEnough = false;
		isHide = true;
		for(int i = 0; i < seat_b.length; i++)
		{
			seat_b[i].setAlwaysHide();
		}
	}
	
	public void setShow()
	{
		isHide = false;
		for(int i = 0; i < seat_b.length; i++)
		{
			seat_b[i].setAlwaysShow();
		}
	}

	private void drawSeat()
	{
		for(int i = 0; i < seatNum; i++)
		{
			Util.drawImage(view, seat, x[i%3], y[i/3], 3);
			// Only slots 0 to 5 are hero seats that can be locked; with maxSeat 4, slots 4 and 5
			// get the lock overlay.
			if(i<6 &&i>=Control.maxSeat)
			{
				Util.drawImage(view, lockedSeat, x[i%3], y[i/3], 3);
			}
		}
	}
	
	private void drawSelected()
	{
		// Heroes are drawn only when the first selected entry is set; null bitmaps for unknown ids
		// are skipped.
		if(Control.selected[0] != -1)
		{
			for(int i = 0; i < heros.length; i++)
			{
				if(heros[i] != null)
				{
					Util.drawImage(view, heros[i], x[i%3], y[i/3], 3);
				}
			}
		}
		for(int i = 0; i < props.length; i++)
		{
			// A prop is drawn in the bottom row only when its slot has a chosen prop and stock of
			// it remains.
			if(Control.selectedProps[i] != -1 && Control.propNum[Control.selectedProps[i]] > 0&&props[i] != null)
			{
				Util.drawImage(view, props[i], x[i%3], y[2], 3);
			}
		}
	}
	
	public void buttons()
	{
		for(int i=0; i<seat_b.length; i++)
		{
			if(seat_b[i].isBeUp)
			{
				seat_b[i].isBeUp = false;
				Control.playShortSound(Control.BUTTON_SOUND);
				// Three cases: i below maxSeat is an unlocked hero seat, maxSeat to 5 is a locked
				// seat, and 6 to 8 are prop seats.
				if(i<Control.maxSeat)	//	已解锁
				{
					isHorP = true;
					view.changView(Control.MSG_SELECT);
				}
				else if(i < 6)	//	未解锁
				{
					// Buying a seat is offered only when more heroes are unlocked than seats;
					// otherwise the handler gets MSG_NOSEAT.
					if(cntHeros() > Control.maxSeat)
					{
						if(notice != null)
						{
							notice.setHide();
							notice = null;
						}
						
						if(notice == null)
						{
							// The image and the price at 174 share the index maxSeat-3, so maxSeat
							// 4 shows seat1.png and costs seatPrice[1]; type 1 marks this as the
							// purchase prompt.
							notice = new Notice(view, Util.loadImage("/pic/prepare/select/seat"+(Control.maxSeat-3)+".png"), -1, (byte) 1, ok_b, cancle_b, null, null, null, 0, 0);
						}
					}
					else
					{
						view.control.myHandler.sendEmptyMessage(Control.MSG_NOSEAT);
					}
				}
				else
				{
					isHorP = false;
					view.changView(Control.MSG_SELECT);
				}
			}
		}
		
		if(ok_b.isBeUp)
		{
			ok_b.isBeUp = false;
			Control.playShortSound(Control.BUTTON_SOUND);
			// Type 1 is the purchase prompt; type 0 is a result message that only needs
			// dismissing.
			if(notice.getType() == 1)
			{
				if(notice != null)	{notice.setHide();notice = null;}
				
				if(Control.rmb >= Control.seatPrice[Control.maxSeat-3])
				{
					Control.rmb -= Control.seatPrice[Control.maxSeat-3];
					Control.maxSeat++;
					notice = new Notice(view, Util.loadImage("/pic/prepare/shop/buyed.png"), -1, (byte) 0, ok_b, null, null, null, null, 0, 0);
				}
				else
				{
					bMoneyNotEnough = true;
					notice = new Notice(view, Util.loadImage("/pic/prepare/shop/notenoughdiamond.png"), -1, (byte) 0, ok_b, null, null, null, null, 0, 0);
				}
			}
			else if(notice.getType() == 0)
			{
				if(bMoneyNotEnough)
				{
					bMoneyNotEnough = false;
					PrepareView.table = PrepareView.CHARGE;
				}
				if(notice != null)	{notice.setHide();	notice = null;}
			}
		}
		
		if(cancle_b.isBeUp)
		{
			cancle_b.isBeUp = false;
			Control.playShortSound(Control.BUTTON_SOUND);
			if(notice != null)	{notice.setHide();	notice = null;}
		}
	}
	
	/**
	 * Counts heroes whose level is above zero, giving a result from 0 to 8.
	 */
	private int cntHeros()
	{
		int hrcnt = 0;
		if(Control.supermanLevel > 0)				hrcnt++;
		if(Control.hellboyLevel > 0)				hrcnt++;
		if(Control.spidermanLevel > 0)				hrcnt++;
		if(Control.ninjaturtlesLevel > 0)			hrcnt++;
		if(Control.lixiaolongLevel > 0)				hrcnt++;
		if(Control.batmanLevel > 0)					hrcnt++;
		if(Control.wolveLevel > 0)					hrcnt++;
		if(Control.ironLevel > 0)					hrcnt++;
		return hrcnt;
	}
	
	private void init()
	{
		x[0] = (view.screenW/8)*3;
		x[1] = (view.screenW/8)*5;
		x[2] = (view.screenW/8)*7;
		
		y[0] = (view.screenH/7)*2;
		y[1] = (view.screenH/7)*3;
		y[2] = (view.screenH/7)*5;
		
		selectHero = Util.loadImage("/pic/prepare/select/selecthero.png");
		selectProp = Util.loadImage("/pic/prepare/select/selectprop.png");
		
		name = Util.loadImage("/pic/prepare/select.png");
		
		seat = Util.loadImage("/pic/prepare/unlocked.png");	
		seatWidth = seat.getWidth();
		seatHeight = seat.getHeight();
		// The title image is anchored left of the first column and one seat height above the top
		// row.
		selectHeroX = x[0]-seatWidth/2; 
		selectHeroY = y[0]-seatHeight;
		propY = y[2]-seatHeight;
		
		// The overlay is loaded only when some seat is locked, which is also the only case in
		// which drawSeat uses it.
		if(Control.maxSeat < 6)
			lockedSeat = Util.loadImage("/pic/prepare/locked.png");
		
		seat_b = new MyButton[seatNum];
		for(int i=0; i<seat_b.length; i++)
		{
			seat_b[i] = new MyButton(view, x[i%3], y[i/3], seatWidth, seatHeight);
			
			// Registering in view.button lets the view raise isBeUp, which buttons() polls and
			// resets.
			view.button.addElement(seat_b[i]);
		}	
	}
	private void initHero()
	{
		// One bitmap per unlocked seat; ids outside 0 to 7 leave the entry null, so drawSelected
		// skips it.
		heros = new Bitmap[Control.maxSeat];
		for(int i = 0; i < Control.maxSeat; i++)
		{
			switch(Control.selected[i])
			{
				case 0://	超人
					heros[i] = Util.loadImage("/pic/prepare/hero/superman.png");
					break;
				
				case 1://	地狱男孩
					heros[i] = Util.loadImage("/pic/prepare/hero/hellboy.png");
					break;
					
				case 2://	蜘蛛侠
					heros[i] = Util.loadImage("/pic/prepare/hero/spiderman.png");
					break;
					
				case 3://	忍者神龟
					heros[i] = Util.loadImage("/pic/prepare/hero/turtles.png");
					break;
					
				case 4:	//	李小龙
					heros[i] = Util.loadImage("/pic/prepare/hero/lixiaolong.png");
					break;
					
				case 5://	蝙蝠侠
					heros[i] = Util.loadImage("/pic/prepare/hero/batman.png");
					break;
					
				case 6:	//	金刚狼
					heros[i] = Util.loadImage("/pic/prepare/hero/wolverine.png");
					break;
					
				case 7:	//	钢铁侠				
					heros[i] = Util.loadImage("/pic/prepare/hero/ironman.png");
					break;
				default:
					break;
			}
		}
	}
	private void initProps()
	{
		props = new Bitmap[3];
		for(int i = 0; i < Control.selectedProps.length; i++)
		{
			// Images are loaded by prop id; drawSelected reads props[i] only while
			// selectedProps[i] is not -1.
			props[i] = Util.loadImage("/pic/prop/" + Control.selectedProps[i] +".png");
		}
	}
	
	private void initNoticeButton()
	{
		ok_b = new MyButton(view, 0, 0, Util.loadImage("/pic/button/yes_u.png"), Util.loadImage("/pic/button/yes_d.png"));
		cancle_b = new MyButton(view, 0, 0, Util.loadImage("/pic/button/cancle.png"));
		view.button.addElement(ok_b);
		view.button.addElement(cancle_b);
		// Both start hidden at 0,0 because they are handed to each Notice rather than laid out
		// here.
		ok_b.setAlwaysHide();
		cancle_b.setAlwaysHide();
	}
	
	public void clear(){
		// Releases the open notice and drops bitmap references; the seat buttons stay registered
		// with the view.
		if(notice!=null){
			notice.clear();
			notice=null;
		}
		name=null;
		seat=null;
		lockedSeat=null;
		for(int i=0;i<heros.length;i++){
			heros[i]=null;
		}heros=null;
		for(int i=0;i<props.length;i++){
			props[i]=null;
		}props=null;
		selectHero=null;
		selectProp=null;
	}

}
