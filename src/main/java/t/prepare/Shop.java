/*
 * Runs the shop screen inside the prepare view. The constructor picks five distinct random item
 * codes for the shelf. It may also offer one special item, and it registers every button in
 * view.button. drawShop is called per frame: it draws the shopkeeper, the shelf, prices and dialog
 * text, and shows or hides buttons depending on whether a Notice is open. buttons() reacts to
 * isBeUp flags. A first tap on a slot selects it, and a second tap, or buy, opens a confirmation
 * Notice. Its ok button charges Control.money or Control.rmb according to the static gord and
 * credits the item.
 */
package t.prepare;

import android.graphics.Bitmap;

import java.util.Random;

import t.hvsz.Animation;
import t.hvsz.Cartoon;
import t.hvsz.Control;
import t.hvsz.MyButton;
import t.hvsz.Notice;
import t.hvsz.Util;
import t.hvsz.myFont;

public class Shop{


	PrepareView view;
	
	/*----商店精灵---*/
	Cartoon doctor;
	
	/*---商店界面道具---*/
	Bitmap propBiggerBack;
	/**
	 * Parallel to code: slot i is drawn at x[i%3], y[i/3], so slots 0-2 form the top row and 3-4
	 * the second; the free cell (x[2], y[1]) holds the special item.
	 */
	Bitmap[] merchandise=new Bitmap[5];
	Bitmap priceBord;
	Bitmap propBack;//道具背板
	/**
	 * Index into Control.heroMatierial; the special item's shop code is
	 * propNum.length+matieralNum.length+specialIndex, placing it after the prop and material
	 * codes.
	 */
	int specialIndex=-1;
	Bitmap confirm;//确认
	/*---对话框---*/
	Bitmap dialog;
	/**
	 * While true, drawShop returns at once without drawing.
	 */
	boolean isHide=false;
	/*---商品种类---*/
	int w=-1;
	int h=-1;
	/**
	 * Shelf item codes in [0, propNum.length+matieralNum.length); they start at -1, which nextInt
	 * can never return, so the duplicate check in randomProps ignores unfilled slots.
	 */
	int[] code={-1,-1,-1,-1,-1};
	Random random=new Random();
	
	/*---选择框---*/
	Bitmap select_p;
	Bitmap selected;
	/*---位置---*/
	int[] x;
	int[] y;
	/*---货架按钮---*/
	MyButton[] md_b;
	
	/*---神秘商品---*/
	MyButton special_b;
	
	/*----确定、取消---*/
	MyButton byGold_b;
	MyButton byDiamond_b;
	MyButton ok_b;
	MyButton cancle_b;
	Notice notice;
	/**
	 * True charges shopPrice[0] against Control.money, false charges shopPrice[1] against
	 * Control.rmb; being static, the choice carries over to later Shop instances.
	 */
	static boolean gord=true;//购买所用货币
	
	/*---购买---*/
	int index=-1;//当前选中的商品Index
	int shopIndex=-1;//选中的商品
	
	/*----介绍---*/
	String[] ss={"道具名称：","道具数量："};
	String[] str={"11","22"};
	String[] shopIntro;
	
	/**
	 * Prices of the selected item, copied from Control.shopPrice on selection and passed to the
	 * Notice.
	 */
	int gold;//shopPrice
	int diamond;
	
	/*---是否金币不够---*/
	boolean isNotEnough=false;
	
	/*---选择框闪烁计时---*/
	private int selectCnt=0;
	/*---对话框文字y坐标---*/
	float sy1;
	float sy2;
	/*---限时道具---*/
	boolean isSpecial=false;
	/*---购买和比较按钮---*/
	MyButton buy;
	MyButton check;
	Shop(PrepareView view,Animation anim){
		this.view=view;
		doctor=new Cartoon(anim);
		doctor.setAction(0);
		doctor.setPostion(170, 370);
		
		select_p=Util.loadImage("/pic/select.png");
		selected=Util.loadImage("/pic/prepare/shop/selected.jpg");
		propBiggerBack=Util.loadImage("/pic/prepare/shop/biggerback.jpg");
		priceBord=Util.loadImage("/pic/prepare/shop/price.png");
		dialog=Util.loadImage("/pic/prepare/shop/dialog.png");
		propBack=Util.loadImage("/pic/prepare/shop/propback.jpg");
		  //确认
		confirm=Util.loadImage("/pic/prepare/shop/confirm.png");
		x=new int[3];
		y=new int[2];
		x[0]=125;
		x[1]=260;
		x[2]=395;
		y[0]=420;
		y[1]=540;
		// Each slot first gets a fresh code and then loads its image by that code, so images
		// always match code.
		for(int i=0;i<code.length;i++){
			randomProps(i);
			merchandise[i]=Util.loadImage("/pic/prop/"+code[i]+".png");
			if(w==-1){
				w=merchandise[i].getWidth();
			}
			if(h==-1){
				h=merchandise[i].getHeight();
			}
		}
		md_b=new MyButton[5];
		for(int i=0;i<md_b.length;i++){
			md_b[i]=new MyButton(view,x[i%3], y[i/3],w,h);
			view.button.addElement(md_b[i]);
		}
		//神秘道具
		Random random=new Random();
		Bitmap special_p=null;
		// The special item appears only if the chosen heroMatierial entry is not owned yet and a
		// random draw falls below its heroMtrlPrblty; e.g. 0.3 shows it on about three
		// constructions in ten.
		specialIndex=random.nextInt(Control.heroMatierial.length);
		if(!Control.heroMatierial[specialIndex]){
			if(Math.random()<Control.heroMtrlPrblty[specialIndex]){
				special_p=Util.loadImage("/pic/prop/"+(Control.propNum.length+Control.matieralNum.length+specialIndex)+".png");
			}
		}
		if(special_p!=null){
			special_b=new MyButton(view, x[2], y[1], special_p);
			view.button.addElement(special_b);
			// Kept hidden here; drawShop makes it visible.
			special_b.setAlwaysHide();
		}
		
		///购买和比较按钮
		buy=new MyButton(view,330, 345, Util.loadImage("/pic/button/buy.png"));
		check=new MyButton(view,410, 345, Util.loadImage("/pic/button/check.png"));
		view.button.addElement(buy);
		view.button.addElement(check);
		buy.setAlwaysHide();
		check.setAlwaysHide();
		
		initNoticeButton();
		// Dialog is centred at screenH/16*5 with integer division; e.g. screenH 800 gives 250, and
		// a dialog 200 high gives sy1 150 and sy2 200.
		sy1=view.screenH/16*5-dialog.getHeight()/2;
		sy2=view.screenH/16*5-dialog.getHeight()/2+50;
		if(Math.random()>0.5)
			shopIntro=myFont.getMyChinsesStr("来看看，我最近又研究了新的东西。",8,20);
		else
			shopIntro=myFont.getMyChinsesStr("如果没有你想要的货物，那就下次再来看看，我这的东西会定时更新的。",8,20);
	}
	//随即商品
	private void randomProps(int index){
		// Redraws by recursion until the value is not already in code, so the pool
		// propNum.length+matieralNum.length must hold at least five codes.
		int rdm=random.nextInt(Control.propNum.length+Control.matieralNum.length);
		for(int i=0;i<code.length;i++){
			if(rdm==code[i]){
				randomProps(index);
				return;
			}
		}
		code[index]=rdm;
	}
	
	public void drawShop(){
		if(isHide){
			return;
		}
		doctor.drawAction(view.canvas, view.mPaint, false, false);
		Util.drawImage(view, propBiggerBack,view.screenW-25,360,24);
		
		Util.drawImage(view, dialog,230,view.screenH/16*5,6);
		getStr();
		view.setColor(0xffffff);
		// Six backing cells and price boards are drawn, including the special cell even when no
		// special item exists.
		for(int i=0;i<6;i++){
			Util.drawImage(view,propBack, x[i%3], y[i/3],3);
			Util.drawImage(view,priceBord, x[i%3],y[i/3]+40,17);
		}
		if(shopIndex!=-1){
			Util.drawString(view, ss[0], 290, sy1, 20, 20);
			Util.drawString(view, ss[1], 290, sy1+25,20, 20);
			for(int i=0;i<str.length;i++){
				Util.drawString(view, str[i], 290, sy2+i*25,20, 20);
			}
		
			// Blink: the selected frame is drawn while selectCnt%4 is nonzero; counts 1, 2, 3 draw
			// it, 4 skips it and resets to 0, so it shows three frames in four.
			selectCnt++;
			if(selectCnt%4!=0&&index!=-1){
				Util.drawImage(view, selected, x[index%3], y[index/3], 3);
			}else{
				selectCnt=0;
			}
		}else{
			for(int i=0;i<shopIntro.length;i++){
				Util.drawString(view,shopIntro[i], 290, sy1+i*25, 20, 20);
			}
		}
		for(int i=0;i<code.length;i++){
			Util.drawImage(view, merchandise[i], x[i%3],y[i/3],3);
			
			// Gold price sits 40 pixels below the slot, the second price 58 below.
			Util.drawNumPic(view, view.lnum, Control.shopPrice[0][code[i]],x[i%3]-15, y[i/3]+40,true, 10);
			Util.drawNumPic(view, view.lnum, Control.shopPrice[1][code[i]], x[i%3]-15, y[i/3]+58,true, 10);
		}
		if(special_b!=null){
			// Shown on every frame; the block below then blocks touches on it while a notice is
			// open.
			special_b.setAlwaysShow();
			Util.drawNumPic(view, view.lnum, Control.shopPrice[0][Control.propNum.length+Control.matieralNum.length+specialIndex],x[2]-15, y[1]+40,true, 10);
			Util.drawNumPic(view, view.lnum, Control.shopPrice[1][Control.propNum.length+Control.matieralNum.length+specialIndex], x[2]-15, y[1]+58,true, 10);
		}
		
		//根据通知中的按钮是否存在，来确定商店中的按钮是否可点击
		if(notice!=null){
			for(int i=0;i<md_b.length;i++){
				md_b[i].setAlwaysHide();
			}
			if(special_b!=null){
				special_b.setCantTouch();
			}
			notice.drawNotice();
			buy.setAlwaysHide();
			check.setAlwaysHide();
		}else{
			for(int i=0;i<md_b.length;i++){
				md_b[i].setAlwaysShow();
			}
			if(special_b!=null){
				special_b.setCanTouch();
			}
			buy.setAlwaysShow();
			check.setAlwaysShow();
		}
	}
	private void getStr(){
		if(shopIndex!=-1){
			ss[0]="名称："+Control.propName[shopIndex];
			// Count comes from propNum or matieralNum by code range; codes in the heroMatierial
			// range show dashes.
			if(shopIndex<Control.propNum.length){
				ss[1]="数量："+Control.propNum[shopIndex];
			}else if(shopIndex<(Control.propNum.length+Control.matieralNum.length)){
				ss[1]="数量："+Control.matieralNum[shopIndex-Control.propNum.length];
			}else if(shopIndex<(Control.propNum.length+Control.matieralNum.length+Control.heroMatierial.length)){
				ss[1]="数量："+"------";
			}
			// Intro text is wrapped into lines, drawn 25 pixels apart from sy2.
			str=myFont.getMyChinsesStr("介绍："+Control.shopIntroduce[shopIndex],8,20);
		}
	}
	/**
	 * Discards any open notice and clears isNotEnough, so showing the shop again starts with no
	 * dialog.
	 */
	public void setHide(){
		if(notice!=null){
			notice.setHide();
			notice=null;
		}
		
		isNotEnough=false;
		isHide=true;
		for(int i=0;i<md_b.length;i++){
			md_b[i].setAlwaysHide();
		}
		if(special_b!=null)
			special_b.setAlwaysHide();
		buy.setAlwaysHide();
		check.setAlwaysHide();
	}
	public void setShow(){
		isHide=false;
		for(int i=0;i<md_b.length;i++){
			md_b[i].setAlwaysShow();
		}
		if(special_b!=null)
			special_b.setAlwaysShow();
		buy.setAlwaysShow();
		check.setAlwaysShow();
	}

	public void buttons(){
		//------比较和购买按钮------
		if(index==-1)buy.isBeUp=false;//未选商品，不结算
		if(buy.isBeUp){
			buy.isBeUp=false;
			Control.playShortSound(Control.BUTTON_SOUND);
			if(notice==null){
				// Type 3 confirmation with currency, ok and cancel buttons; an existing Notice is
				// reused through setParam.
				notice=new Notice(view,confirm,-1,(byte)3,byGold_b,byDiamond_b,ok_b,cancle_b,select_p,gold,diamond);
			}else{
				notice.setParam(confirm,-1,(byte)3,byGold_b,byDiamond_b,ok_b,cancle_b,select_p,gold,diamond);
			}
			buy.setAlwaysHide();
			check.setAlwaysHide();	
		}
		if(check.isBeUp){
			check.isBeUp=false;
			Control.playShortSound(Control.BUTTON_SOUND);
			// Check leaves the shop for the select view with Select.isHorP false.
			Select.isHorP=false;
			view.changView(Control.MSG_SELECT);
		}
		
		//------货物按钮------
		for(int i=0;i<md_b.length;i++){
			if(md_b[i].isBeUp){
				md_b[i].isBeUp=false;
				Control.playShortSound(Control.BUTTON_SOUND);
				// A tap on the already selected slot opens the confirmation; a tap on any other
				// slot only selects it and loads its prices and text.
				if(index==i){//结算
					if(notice==null){
						notice=new Notice(view,confirm,-1,(byte)3,byGold_b,byDiamond_b,ok_b,cancle_b,select_p,gold,diamond);
					}else{
						notice.setParam(confirm,-1,(byte)3,byGold_b,byDiamond_b,ok_b,cancle_b,select_p,gold,diamond);
					}
					buy.setAlwaysHide();
					check.setAlwaysHide();	
					
				}else{
					isSpecial=false;
					index=i;
					shopIndex=code[i];
					gold=Control.shopPrice[0][shopIndex];
					diamond=Control.shopPrice[1][shopIndex];
					getStr();
				}
			}
		}
		//------神秘道具按钮------
		if(special_b!=null){
			if(special_b.isBeUp){
				special_b.isBeUp=false;
				Control.playShortSound(Control.BUTTON_SOUND);
				// Index 5 stands for the special item, so the same two-tap rule applies to it.
				if(index==5){
					//结算
					if(notice==null){
						notice=new Notice(view,confirm,-1,(byte)3,byGold_b,byDiamond_b,ok_b,cancle_b,select_p,gold,diamond);
					}else{
						notice.setParam(confirm,-1,(byte)3,byGold_b,byDiamond_b,ok_b,cancle_b,select_p,gold,diamond);
					}
					buy.setAlwaysHide();
					check.setAlwaysHide();	
				}else{
					isSpecial=true;
					index=5;
					shopIndex=Control.propNum.length+Control.matieralNum.length+specialIndex;
					gold=Control.shopPrice[0][shopIndex];
					diamond=Control.shopPrice[1][shopIndex];
					getStr();
				}
			}
		}
		//------购买方式按钮------
		if(byGold_b.isBeUp){
			byGold_b.isBeUp=false;
			Control.playShortSound(Control.BUTTON_SOUND);
			gord=true;
		}
		if(byDiamond_b.isBeUp){
			byDiamond_b.isBeUp=false;
			Control.playShortSound(Control.BUTTON_SOUND);
			gord=false;
		}
		//------确认购买------
		if(ok_b.isBeUp){
			ok_b.isBeUp=false;
			Control.playShortSound(Control.BUTTON_SOUND);
			// Type 3 is the confirmation; any other type is a one-button result message, and ok
			// only closes it.
			if(notice.getType()==3){
				if(isSpecial){
					//购买神秘道具
					if(gord){
						if(Control.money>=Control.shopPrice[0][shopIndex]){
							Control.money-=Control.shopPrice[0][shopIndex];
							// Marks the item owned and removes its button, so it cannot be bought
							// twice in this shop, and clears the selection.
							Control.heroMatierial[specialIndex]=true;
							special_b.setAlwaysHide();
							special_b=null;
							index=shopIndex=-1;//已售出，取消选中
							notice.setParam(Util.loadImage("/pic/prepare/shop/buyed.png"), -1, (byte)0, ok_b,null,null,null,null,0,0);
						}else{
							notice.setParam(Util.loadImage("/pic/prepare/shop/notenough.png"), -1, (byte)0, ok_b,null,null,null,null,0,0);
							isNotEnough=true;
						}
					}else{
						if(Control.rmb>=Control.shopPrice[1][shopIndex]){
							Control.rmb-=Control.shopPrice[1][shopIndex];
							Control.heroMatierial[specialIndex]=true;
							special_b.setAlwaysHide();
							special_b=null;
							index=shopIndex=-1;//已售出，取消选中
							notice.setParam(Util.loadImage("/pic/prepare/shop/buyed.png"), -1, (byte)0, ok_b,null,null,null,null,0,0);
						}else{
							
							notice.setParam(Util.loadImage("/pic/prepare/shop/notenoughdiamond.png"), -1, (byte)0, ok_b,null,null,null,null,0,0);
							isNotEnough=true;
						}
					}
				}else{
					//购买普通道具
					if(gord){
						if(Control.money>=Control.shopPrice[0][shopIndex]){
							Control.money-=Control.shopPrice[0][shopIndex];
							//保存道具
							if(shopIndex<Control.propNum.length){
								Control.propNum[shopIndex]++;
							}else if(shopIndex<(Control.propNum.length+Control.matieralNum.length)){
								Control.matieralNum[shopIndex-Control.propNum.length]++;
							}
							if(notice!=null)
								notice.setParam(Util.loadImage("/pic/prepare/shop/buyed.png"), -1, (byte)0, ok_b,null,null,null,null,0,0);
						}else{
							notice.setParam(Util.loadImage("/pic/prepare/shop/notenough.png"), -1, (byte)0, ok_b,null,null,null,null,0,0);
							isNotEnough=true;
						}
					}else{
						if(Control.rmb>=Control.shopPrice[1][shopIndex]){
							Control.rmb-=Control.shopPrice[1][shopIndex];
							//保存道具
							if(shopIndex<Control.propNum.length){
								Control.propNum[shopIndex]++;
							}else if(shopIndex<(Control.propNum.length+Control.matieralNum.length)){
								Control.matieralNum[shopIndex-Control.propNum.length]++;
							}
							if(notice!=null)
								notice.setParam(Util.loadImage("/pic/prepare/shop/buyed.png"), -1, (byte)0, ok_b,null,null,null,null,0,0);
						}else{
							notice.setParam(Util.loadImage("/pic/prepare/shop/notenoughdiamond.png"), -1, (byte)0, ok_b,null,null,null,null,0,0);
							isNotEnough=true;
						}
					}
				}
			}else{
				// After a failed purchase, ok closes the message and moves to the charge table.
				if(isNotEnough){
					isNotEnough=false;
					if(notice!=null){
						notice.setHide();
						notice=null;
					}
					PrepareView.table=PrepareView.CHARGE;
				}else{	
					if(notice!=null){
						notice.setHide();
						notice=null;
					}
				}
			}
		}
		//------取消按钮------
		if(cancle_b.isBeUp){
			cancle_b.isBeUp=false;
			Control.playShortSound(Control.BUTTON_SOUND);
			if(notice!=null){
				notice.setHide();
				notice=null;
			}
		}
		// Keeps the notice's currency display in step with gord after every input pass.
		if(notice!=null)
		notice.setLeftOrRight(gord);
	}
	private void initNoticeButton(){
		// Created hidden at 0,0 and handed to each Notice built in buttons().
		byGold_b=new MyButton(view, 0, 0, Util.loadImage("/pic/gold.png"));
		byDiamond_b=new MyButton(view, 0, 0, Util.loadImage("/pic/diamond.png"));
		ok_b=new MyButton(view, 0, 0,  Util.loadImage("/pic/button/yes_u.png"), Util.loadImage("/pic/button/yes_d.png"));
		cancle_b=new MyButton(view, 0, 0,   Util.loadImage("/pic/button/cancle.png"));
		view.button.addElement(byGold_b);
		view.button.addElement(byDiamond_b);
		view.button.addElement(ok_b);
		view.button.addElement(cancle_b);
		byGold_b.setAlwaysHide();
		byDiamond_b.setAlwaysHide();
		ok_b.setAlwaysHide();
		cancle_b.setAlwaysHide();
	}
	/**
	 * Drops bitmap and animation references; buttons stay registered in view.button.
	 */
	public void clear(){
		doctor=null;
		dialog=null;
		priceBord=null;
		propBack=null;
		confirm=null;
		select_p=null;
		propBiggerBack=null;
		for(int i=0;i<merchandise.length;i++){
			merchandise[i]=null;
		}
		merchandise=null;
		
	}
}
