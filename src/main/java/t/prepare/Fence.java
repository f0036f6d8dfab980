/*
 * Runs the fence-upgrade panel of the prepare screen. The constructor builds a per-level table of
 * required material kind and count from Control.fenceMtrl, fills the five info lines in str, and
 * creates the upgrade button plus the yes, cancle and ok buttons handed to Notice dialogs.
 * drawFence paints the doctor, greeting, fence tiles and info each frame. buttons() drives a
 * confirm-then-result dialog flow that spends Control.money and materials and raises
 * Control.fenceLevel. A shortage result acknowledged with ok switches PrepareView.table to the
 * charge or shop panel; paths that open a new notice first close the old one.
 */
package t.prepare;

import android.graphics.Bitmap;

import t.hvsz.Animation;
import t.hvsz.Cartoon;
import t.hvsz.Control;
import t.hvsz.MyButton;
import t.hvsz.Notice;
import t.hvsz.Util;
import t.hvsz.myFont;

public class Fence {
	/* 图片 */
	PrepareView view;
	Bitmap
			introBack, confirm, notEnough, success, // 背景、提示框、提示文本
			dialog,       // 对话框
			fence;

	/* 变量、数据 */
	String str[] = { 
			"栅栏： lv1",
			 "当前生命：1-5",
			 "下级生命：1%-2%",
			 "升级花费：100金",
			 "需求材料：------", }; // 栅栏信息
	/**
	 * mtIndex[level] is the material kind needed to go from that level to the next, and
	 * mtNum[level] is how many; both are indexed by Control.fenceLevel. Entries that
	 * Control.fenceMtrl gives no positive count for keep these defaults.
	 */
	int mtIndex[] = { 0, 1, 2, 0, 0 };
	int mtNum[] = { 1, 2, 3, 4, 0 },// 升级花费的材料数量(一二三四)
			ih, // 图片高
			fw;// 栅栏图宽
	/**
	 * bMoneyNotEnough and bMtrNotEnough remember why the last result notice was shown, so that ok
	 * can redirect to the matching panel.
	 */
	boolean isHide = false, // 控制
			 bMoneyNotEnough=false, 
			bMtrNotEnough=false;
	int  sy1;
	String[]fenceIntro;
	
	/* 按钮 */
	MyButton upLevel_fence, //栅栏升级按钮
			yes, cancle,ok;

	/* 动画 */
	Cartoon doctor;

	/* 对话框 */
	Notice notice;

	Fence(PrepareView view, Animation animation) {
		this.view = view;
		{// 医生动画
			doctor = new Cartoon(animation);
			doctor.setAction(0);
			doctor.setPostion(170, 370);
		}
		{// 图片加载
			// 栅栏介绍背
			introBack = Util.loadImage("/pic/prepare/fissionback.png");
			// 提示框
			dialog = Util.loadImage("/pic/prepare/shop/dialog.png");
			// 提示文本
			confirm = Util.loadImage("/pic/prepare/hero/confirm.png");
			notEnough = Util.loadImage("/pic/prepare/hero/notenough.png");
			success = Util.loadImage("/pic/prepare/hero/success.png");
			// 栅栏图
			fence = Util.loadImage("/pic/fence/f" + Control.fenceLevel
					+ "/0.png");
			fw = fence.getWidth();
			ih = introBack.getHeight();
		}
		{// 按钮创建
			// yes, cancle and ok are created at 0,0 and start hidden; they are passed into Notice
			// instances rather than shown directly here.
			upLevel_fence = new MyButton(view, view.screenW - 80,
					view.screenH - 50, Util
							.loadImage("/pic/button/uplevel_u.png"), Util
							.loadImage("/pic/button/uplevel_d.png"));
			yes = new MyButton(view, 0, 0, Util
					.loadImage("/pic/button/yes_u.png"), Util
					.loadImage("/pic/button/yes_d.png"));
			cancle = new MyButton(view, 0, 0, Util
					.loadImage("/pic/button/cancle.png"));
			ok = new MyButton(view, 0, 0, Util
					.loadImage("/pic/button/yes_u.png"), Util
					.loadImage("/pic/button/yes_d.png"));
			// 按钮添加到按钮列
			view.button.addElement(upLevel_fence);
			view.button.addElement(yes);
			view.button.addElement(cancle);
			view.button.addElement(ok);
			yes.setAlwaysHide();
			cancle.setAlwaysHide();
			ok.setAlwaysHide();
			upLevel_fence.setAlwaysHide();

		}
		{
			// 读取各级升级所需的材料种类和数量
			for(int i=0;i<Control.fenceMtrl.length;i++)
			{
				// fenceMtrl is read as [kind][level]: a positive count marks that kind as required
				// for that level, e.g. fenceMtrl[2][1]=3 gives mtIndex[1]=2 and mtNum[1]=3. If
				// several kinds are positive for one level, the highest kind index wins.
				for(int j=0;j<Control.fenceMtrl[i].length;j++)
				{
					if(Control.fenceMtrl[i][j]>0)
					{
						mtIndex[j]=i;
						mtNum[j]=Control.fenceMtrl[i][j];
					}
				}
			}
			
			
				// fenceLevel counts from 1, so the current HP is fenceHP[level-1], while the next
				// level's HP and cost are read at [level]. At max level str[4] keeps its initial
				// text.
				if(Control.fenceLevel<Control.maxFenceLv)
				{
				// 栅栏信息
					str[0]="栅栏：lv"+Control.fenceLevel+"/5";
					str[1]="当前生命：" + Control.fenceHP[Control.fenceLevel-1] ;
					// 栅栏信息
					str[2]="下级生命：" + Control.fenceHP[Control.fenceLevel];
					// 升级花费
					str[3]="升级花费：" + Control.fenceMoney[Control.fenceLevel];
					// 需求材料
					str[4]="需求材料："+getMt();
				}else
				{
					str[0]="栅栏：lv"+Control.fenceLevel+"/5";
					str[1]="当前生命：" + Control.fenceHP[Control.fenceLevel-1] ;
					str[2]="下级生命：" +"------";
					str[3]="已到最大等级" ;
				}
		}
		
		sy1 = view.screenH /16 * 5 - dialog.getHeight() / 2;
		// 要求对话
		if(Math.random()>0.5)
			fenceIntro = myFont.getMyChinsesStr("我升级栅栏能让防御更坚固，当然，这要花费一些材料和金币。", 8, 20);
		else
			fenceIntro = myFont.getMyChinsesStr("材料不够可以去我的商店逛逛看", 8, 20);
	}

	/**
	 * Builds the material line for the next upgrade. The name comes from mtIndex[fenceLevel] and
	 * the count from mtNum, followed by the amount owned; kind 1, count 3 and 5 owned gives
	 * "瘟疫之源X3(现有:5)". At max level it returns only dashes without the owned suffix; a kind outside
	 * 0–2 gives dashes with the suffix.
	 */
	public String getMt() {
		String string="------";
		// 已满级，没有下一级的材料
		if(Control.fenceLevel>=Control.maxFenceLv)
			return string;
		if(Control.fenceLevel<Control.maxFenceLv)
		{
			switch(mtIndex[Control.fenceLevel])
			{
			case 0:
				string="痛苦之源X"+mtNum[Control.fenceLevel];
				break;
			case 1:
				string="瘟疫之源X"+mtNum[Control.fenceLevel];
				break;
			case 2:
				string="祸乱之源X"+mtNum[Control.fenceLevel];
				break;
			}
		}
		return string+"(现有:"+Control.matieralNum[mtIndex[Control.fenceLevel]]+")";
	}

	public void drawFence() {
		if(!isHide)
		{
			// 医生
			doctor.drawAction(view.canvas, view.mPaint, false, false);
			// 对话框
			Util.drawImage(view, dialog, 230, view.screenH/16 * 5,6);
			// 白体
			view.setColor(0xffffff);
			for (int i = 0; i < fenceIntro.length; i++) 
				Util.drawString(view, fenceIntro[i], 290, sy1 + i * 25,
						20, 20);
			// 绘制栅栏
			Util.drawImage(view, introBack, 450, 370, 24);
			// Below max level, three tiles are drawn leftward from x=450, each fw apart; at max
			// level a single tile is drawn at x 0.
			if (Control.fenceLevel < Control.maxFenceLv)
				for (int i = 0; i < 3; i++)
					Util.drawImage(view, fence, (450 - fw * i), ih+370, 10);
			else
				Util.drawImage(view, fence, 0, ih+370, 6);
			// 字颜色,白色
			view.setColor(0xffffff);
			// 栅栏信息文字
			for (int i = 0; i < str.length; i++)
				Util.drawString(view, str[i], 100,  i * 25 + 400, 6, 24);
			// 要求框
			if(notice!=null)
			{
				// While a notice is open the upgrade button is hidden; otherwise it is shown
				// again. This is re-evaluated on every drawn frame.
				notice.drawNotice();
				upLevel_fence.setAlwaysHide();
			}
			else upLevel_fence.setAlwaysShow();
		}
	}

	// 自己隐藏
	public void setHide() {
		if (notice != null) {
			notice.setHide();
			notice = null;
		}
		// Clears the pending redirect flags so a later ok does not switch panels because of a
		// result from before hiding.
		bMoneyNotEnough = bMtrNotEnough = false;
		isHide = true;
		upLevel_fence.setAlwaysHide();
	}

	// 自己显示
	public void setShow() {
		isHide = false;
		upLevel_fence.setAlwaysShow();
		// Rebuilt on show so the owned material count matches Control.matieralNum at that moment.
		str[4]="需求材料："+getMt();
	}

	// 按钮处理
	public void buttons() {
		{// 满级后不显示升级按钮
			// Hides the upgrade button at max level each time buttons() runs.
			if (Control.fenceLevel >= Control.maxFenceLv)
				upLevel_fence.setAlwaysHide();
		}
		{// 升级栅栏
			if (upLevel_fence.isBeUp) {
				upLevel_fence.isBeUp = false;
				{Control.playShortSound(Control.BUTTON_SOUND);}
				if (Control.fenceLevel < Control.maxFenceLv) {
					if (notice != null) 
					{
						notice.setHide();
						notice = null;
					}
					// Opens a type-1 confirm dialog with yes and cancle; any earlier notice is
					// closed first, so only one is held.
					notice = new Notice(view, confirm, -1, (byte) 1, yes,
							cancle, null, null, null, 0, 0);
				}
			}
			if (yes.isBeUp) {
				yes.isBeUp = false;
				{Control.playShortSound(Control.BUTTON_SOUND);}
				if (notice != null) {
					notice.setHide();
					notice = null;
				}
				// Money is checked before materials, so when both are short only bMoneyNotEnough
				// is set, and ok later leads to CHARGE. On success, both costs are taken at the
				// current level before fenceLevel is incremented; money 500 against a cost of 300
				// leaves 200.
				if (Control.money >= Control.fenceMoney[Control.fenceLevel]) {
					if (Control.matieralNum[mtIndex[Control.fenceLevel]] >= mtNum[Control.fenceLevel]) {
						Control.money -= Control.fenceMoney[Control.fenceLevel];
						Control.matieralNum[mtIndex[Control.fenceLevel]] -= mtNum[Control.fenceLevel];
						++Control.fenceLevel;
						// After the increment, reaching maxFenceLv switches the lines to the
						// max-level text; below it, the next level's HP, cost and materials are
						// shown.
						if(Control.fenceLevel<Control.maxFenceLv)
						{
						// 栅栏信息
							str[0]="栅栏：lv"+Control.fenceLevel+"/5";
							str[1]="当前生命：" + Control.fenceHP[Control.fenceLevel-1] ;
							// 栅栏信息
							str[2]="下级生命：" + Control.fenceHP[Control.fenceLevel];
							// 升级花费
							str[3]="升级花费：" + Control.fenceMoney[Control.fenceLevel];
							// 需求材料
							str[4]="需求材料："+getMt();
						}else
						{
							// 栅栏信息
							str[0]="栅栏：lv"+Control.fenceLevel+"/5";
							str[1]="当前生命：" + Control.fenceHP[Control.fenceLevel-1] ;
							// 栅栏信息
							str[2]="下级生命：" +"------";
							// 已满级
							str[3]="已到最大等级" ;
							// 需求材料
							str[4]="需求材料："+"------";
						}
						
						// 更换图片
						fence = Util.loadImage("/pic/fence/f" + Control.fenceLevel
								+ "/0.png");
						// 播放升级声音
						Control.playShortSound(Control.UPLEVEL_SOUND);
						// 升级成功
						notice = new Notice(view, success, -1,
								(byte) 0, ok, null, null, null, null, 0, 0);
					} else {
						// 材料不足
						bMtrNotEnough=true;
						// The material-shortage image is chosen by kind, so kind 2 loads m2.png.
						notice = new Notice(view, Util.loadImage("/pic/prepare/hero/m" + mtIndex[Control.fenceLevel] + ".png"), -1,(byte) 0, ok, null, null, null, null, 0, 0);
					}
				} else {
					// 金币不足
					bMoneyNotEnough=true;
					notice = new Notice(view, notEnough, -1, (byte) 0,ok, null, null, null, null, 0, 0);
				}
			}
			if(ok.isBeUp){
				ok.isBeUp=false;
								{Control.playShortSound(Control.BUTTON_SOUND);}
				// Only type-0 result notices redirect. The success notice is also type 0, but both
				// flags are false then, so ok just closes it.
				if(notice.getType()==0)
				{
					if(bMoneyNotEnough)
					{
						bMoneyNotEnough=false;
						PrepareView.table=PrepareView.CHARGE;	
					}else
					if(bMtrNotEnough)
					{
						bMtrNotEnough=false;
						PrepareView.table=PrepareView.SHOP;
					}
				}
				if (notice != null) {
					notice.setHide();
					notice = null;
				}
			}

			// 取消
			if (cancle.isBeUp) {
				// Cancel closes the confirm dialog without playing the button sound and without
				// changing money, materials or level.
				cancle.isBeUp = false;
				if (notice != null) {
					notice.setHide();
					notice = null;
				}
			}
		}
	}


	// 释放内存
	public void clear() {
		// Drops the images and the doctor animation; drawFence must not run after clear, since it
		// uses them.
		introBack = null;
		dialog = null;
		fence = null;
		confirm = null;
		notEnough = null;
		success = null;
		doctor = null;
		if (notice != null) {
			notice.clear();
			notice = null;
		}
	}
}
