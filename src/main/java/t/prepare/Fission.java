/*
 * Runs the fission reactor upgrade screen inside the prepare view. The constructor loads images,
 * adds four buttons to the view's shared button list and fills the info lines for the current
 * level. drawFission paints the doctor, the dialog, the intro text and the info panel, and shows
 * the upgrade button only while no notice is open. buttons polls each button's released flag: the
 * upgrade button opens a confirmation notice, and yes checks money and material in Control, then
 * either upgrades or opens a shortage notice. Pressing ok on a shortage notice switches the
 * prepare view to the charge or shop tab. setHide and setShow toggle the screen, and clear drops
 * the loaded images.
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

public class Fission {
	
	
	/**
	 * Host view that supplies the screen size, canvas, paint and shared button list.
	 */
	PrepareView view;
	
	/**
	 * While true, drawFission draws nothing; setHide sets it and setShow clears it.
	 */
	boolean isHide = false;
	Cartoon doctor;
	
	Bitmap introBack;
	Bitmap dialog;
	
	MyButton upLevel_fission;
	Bitmap confirm;
	Bitmap notEnough;
	Bitmap success;
	Bitmap fission;
	
	/**
	 * These start hidden and are shown only through a Notice built in buttons.
	 */
	MyButton yes, cancle, ok;
	Notice notice;
	
	int textStartY;
	String[] fissionIntro;
	
	/**
	 * Six lines drawn in order at y = 400 + i*25; the constructor replaces this placeholder text
	 * below the maximum level, and drawFission replaces it at the maximum.
	 */
	String[] infos = {
			"裂变器： lv1",
			"待选精灵数量：1-5",
			"速度加成：1%-2%",
			"攻击加成： ",
			"升级花费：100金",
			"需求材料："+"------",
	};
	
	/**
	 * Both arrays are indexed by reactor level and give the material type and count needed to
	 * upgrade from that level; the constructor overwrites entries from Control.fissionMtrl.
	 */
	int[] mtIndex = {0,1,2,0,0};
	int[] mtNum = {1,2,3,4,0};
	
	/**
	 * These are set by a failed yes press so that the following ok press knows whether to open the
	 * charge tab or the shop tab.
	 */
	boolean bMoneyNotEnough = false;
	boolean bMtrNotEnough = false;
	
	
	
	Fission(PrepareView view, Animation anim){
		this.view = view;
		
		doctor = new Cartoon(anim);
		doctor.setAction(0);
		doctor.setPostion(170, 370);
		
		introBack = Util.loadImage("/pic/prepare/fissionback.png");
		dialog = Util.loadImage("/pic/prepare/shop/dialog.png");
		confirm = Util.loadImage("/pic/prepare/hero/confirm.png");
		notEnough = Util.loadImage("/pic/prepare/hero/notenough.png");
		success = Util.loadImage("/pic/prepare/hero/success.png");
		fission = Util.loadImage("/pic/3.png");
		
		upLevel_fission = new MyButton(view, view.screenW-80, view.screenH - 50, Util.loadImage("/pic/button/uplevel_u.png"), Util.loadImage("/pic/button/uplevel_d.png"));
		yes = new MyButton(view,0,0,Util.loadImage("/pic/button/yes_u.png"), Util.loadImage("/pic/button/yes_d.png"));
		cancle = new MyButton(view,0,0,Util.loadImage("/pic/button/cancle.png"));
		ok = new MyButton(view,0,0,Util.loadImage("/pic/button/yes_u.png"), Util.loadImage("/pic/button/yes_d.png"));
		
		// Added to the view's shared list; all four are hidden until drawFission or a Notice shows
		// them.
		view.button.addElement(upLevel_fission);
		view.button.addElement(yes);
		view.button.addElement(cancle);
		view.button.addElement(ok);
		
		yes.setAlwaysHide();
		cancle.setAlwaysHide();
		ok.setAlwaysHide();
		upLevel_fission.setAlwaysHide();
		
		
		// Each row i of fissionMtrl is a material type and each column j a level, so
		// fissionMtrl[2][1]=5 gives mtIndex[1]=2 and mtNum[1]=5. If several rows are positive in
		// one column, the last row wins, and columns with no positive cell keep their defaults.
		for(int i = 0;i<Control.fissionMtrl.length;i++){
			for(int j = 0;j<Control.fissionMtrl[i].length;j++){
				if(Control.fissionMtrl[i][j]>0){
					mtIndex[j] = i;
					mtNum[j] = Control.fissionMtrl[i][j];
				}
			}
		}
		
		//图文
		if(Control.fissionReactorLevel<Control.maxFissionLv){
			infos[0] = "裂变器：" + "lv" + Control.fissionReactorLevel + "/5";
			// Each line shows the current value and the next one, so level L reads the arrays at
			// L-1 and L; a fissionV of 0.05 prints as "5.0%".
			infos[1] = "待选精灵数量：" + Control.fissionNum[Control.fissionReactorLevel-1] + "--" + Control.fissionNum[Control.fissionReactorLevel];
			infos[2] = "产生速度加成：" + Control.fissionV[Control.fissionReactorLevel-1] * 100.0 + "%--" + Control.fissionV[Control.fissionReactorLevel] * 100.0 + "%";
			infos[3] = "攻击加成：" + Control.fissionD[Control.fissionReactorLevel-1] * 100.0 + "%--" + Control.fissionD[Control.fissionReactorLevel] * 100.0 + "%";
			infos[4] = "升级花费：" + Control.fissionMoney[Control.fissionReactorLevel];
			infos[5] = "需求材料："+ getMt();
		}
		
		
		
		// Top of the intro text, half the dialog height above the dialog's y of screenH/16*5; with
		// screenH 800 and a 120 px dialog this gives 250 - 60 = 190.
		textStartY = view.screenH/16*5 - dialog.getHeight()/2;
		
		// One of two hints is picked at random on each construction, then split into lines by
		// myFont.
		if(Math.random() > 0.5){
			fissionIntro = myFont.getMyChinsesStr("升级裂变器能让战斗变得简单，当然，这要花费一些材料和金币。", 8, 20);
		}else{
			fissionIntro = myFont.getMyChinsesStr("材料不够可以去我的商店逛逛看", 8, 20);
		}
		
		
	}
	
	public void drawFission(){
		if(!isHide){
			Util.drawImage(view, fission, view.screenW/2+17, 90, 17);
			
			doctor.drawAction(view.canvas, view.mPaint, false, false);
			Util.drawImage(view, dialog, 230, view.screenH/16*5, 6);
			view.setColor(0xffffff);
			for(int i = 0; i< fissionIntro.length; i++){
				Util.drawString(view, fissionIntro[i], 290, textStartY + i * 25, 20, 20);
			}
			Util.drawImage(view, introBack, 450, 370, 24);
			view.setColor(0xffffff);
			if(Control.fissionReactorLevel<Control.maxFissionLv){
				for(int i = 0;i<infos.length;i++){
					Util.drawString(view, infos[i], 100, 400+i * 25, 6, 24);
				}
			}else{
				// At the maximum level the panel is rebuilt on every frame, showing only the
				// current values and no cost.
				infos[0] = "裂变器："+ "lv" + Control.fissionReactorLevel + "/5";
				infos[1] = "待选精灵数量：" + Control.fissionNum[Control.fissionReactorLevel-1];
				infos[2] = "产生速度加成：" + Control.fissionV[Control.fissionReactorLevel-1] * 100.0 + "%";
				infos[3] = "攻击加成：" + Control.fissionD[Control.fissionReactorLevel-1] * 100.0 + "%";
				infos[4] = "已满级";
				infos[5] = "需求材料："+ "------";
				
				for(int i = 0;i<infos.length;i++){
					Util.drawString(view, infos[i], 100, 400+i * 25, 6, 24);
				}
			}
			// The upgrade button is hidden while a notice is open and shown again once notice is
			// null.
			if(notice != null){
				notice.drawNotice();
				upLevel_fission.setAlwaysHide();
			}else{
				upLevel_fission.setAlwaysShow();
			}
		}
	}
	
	/**
	 * Closes any open notice and clears both shortage flags, so a later ok press does not
	 * redirect.
	 */
	public void setHide(){
		if(notice != null){
			notice.setHide();
			notice = null;
		}
		bMoneyNotEnough = bMtrNotEnough = false;
		isHide = true;
		upLevel_fission.setAlwaysHide();
	}
	
	public void setShow(){
		isHide = false;
		upLevel_fission.setAlwaysShow();
		// Rebuilt on show so that the owned count matches Control.matieralNum at that moment.
		infos[5] = "需求材料："+ getMt();
	}
	
	public void buttons(){
		// At the maximum level this hides the button on each call, overriding the show in
		// drawFission.
		if(Control.fissionReactorLevel>=Control.maxFissionLv){
			upLevel_fission.setAlwaysHide();
		}
		// Each flag is cleared once it is consumed, so a single release acts only once.
		if(upLevel_fission.isBeUp){
			upLevel_fission.isBeUp = false;
			Control.playShortSound(Control.BUTTON_SOUND);
			if(Control.fissionReactorLevel<Control.maxFissionLv){
				if(notice != null){
					notice.setHide();
					notice = null;
				}
				// A type 1 confirmation notice that carries the yes and cancle buttons.
				notice = new Notice(view, confirm,-1,(byte)1,yes, cancle,null, null,null, 0, 0);
			}
		}
		
		if(yes.isBeUp){
			yes.isBeUp = false;
			Control.playShortSound(Control.BUTTON_SOUND);
			if(notice != null){
				notice.setHide();
				notice = null;
			}
			// Money is checked before material, and both are deducted only when both are
			// sufficient; the level then rises and the info lines are rebuilt for the new level.
			if(Control.money>=Control.fissionMoney[Control.fissionReactorLevel]){
				if(Control.matieralNum[mtIndex[Control.fissionReactorLevel]] >= mtNum[Control.fissionReactorLevel]){
					Control.money -= Control.fissionMoney[Control.fissionReactorLevel];
					Control.matieralNum[mtIndex[Control.fissionReactorLevel]] -= mtNum[Control.fissionReactorLevel];
					Control.fissionReactorLevel++;
					
					infos[0] = "裂变器：" + "lv" + Control.fissionReactorLevel + "/5";
					infos[1] = "待选精灵数量：" + Control.fissionNum[Control.fissionReactorLevel-1] + "--" + Control.fissionNum[Control.fissionReactorLevel];
					infos[2] = "产生速度加成：" + Control.fissionV[Control.fissionReactorLevel-1] * 100.0 + "%--" + Control.fissionV[Control.fissionReactorLevel]  * 100.0+ "%";
					infos[3] = "攻击加成：" + Control.fissionD[Control.fissionReactorLevel-1] * 100.0 + "%--" + Control.fissionD[Control.fissionReactorLevel] * 100.0 + "%";
					infos[4] = "升级花费：" + Control.fissionMoney[Control.fissionReactorLevel];
					infos[5] = "需求材料："+ getMt();
					
					Control.playShortSound(Control.UPLEVEL_SOUND);
					notice = new Notice(view, success,-1,(byte)0,ok, null,null, null,null, 0, 0);
				}else{
					bMtrNotEnough = true;
					// The image path depends on the material type, so type 2 loads m2.png.
					notice = new Notice(view, Util.loadImage("/pic/prepare/hero/m"+mtIndex[Control.fissionReactorLevel]+".png"),-1,(byte)0,ok, null,null, null,null, 0, 0);
				}
				
			}else{
				bMoneyNotEnough = true;
				notice = new Notice(view, notEnough,-1,(byte)0,ok, null,null, null,null, 0, 0);
			}
		}
		
		if(ok.isBeUp){
			ok.isBeUp = false;
			Control.playShortSound(Control.BUTTON_SOUND);
			// Only type 0 notices, success or shortage, can redirect; after a success both flags
			// are false, so ok just closes the notice.
			if(notice.getType() == 0){
				if(bMoneyNotEnough){
					bMoneyNotEnough = false;
					PrepareView.table = PrepareView.CHARGE;
				}else if(bMtrNotEnough){
					bMtrNotEnough = false;
					PrepareView.table = PrepareView.SHOP;
				}
			}
			if(notice != null){
				notice.setHide();
				notice = null;
			}
		}
		
		if(cancle.isBeUp){
			cancle.isBeUp = false;
			if(notice != null){
				notice.setHide();
				notice = null;
			}
		}
		
	}
	
	/**
	 * Returns the material name for mtIndex at the current level with its count and the owned
	 * amount, or dashes alone once the level reaches mtIndex.length. A type outside 0-2 keeps the
	 * dashes but still gets the owned count appended.
	 */
	public String getMt(){
		String m = "------";
		// at the maximum level there is no further material requirement
		if(Control.fissionReactorLevel >= mtIndex.length){
			return m;
		}
		switch(mtIndex[Control.fissionReactorLevel]){
		case 0:
			m = "痛苦之源X" +mtNum[Control.fissionReactorLevel];
			break;
		case 1:
			m ="瘟疫之源X" + mtNum[Control.fissionReactorLevel];
			break;
		case 2:
			m = "祸乱之源X" + mtNum[Control.fissionReactorLevel];
			break;
		}
		return  m+ "(现有:"+Control.matieralNum[mtIndex[Control.fissionReactorLevel]]+")";
	}
	
	/**
	 * Releases the image references and the notice; the buttons stay in the view's list.
	 */
	public void clear(){
		introBack = null;
		dialog = null;
		confirm = null;
		notEnough = null;
		success = null;
		fission = null;
		doctor = null;
		if(notice != null){
			notice.clear();
			notice = null;
		}
	}
}
