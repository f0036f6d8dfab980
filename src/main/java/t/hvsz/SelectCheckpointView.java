/*
 * Lets the player drag a row of checkpoint images, which eases into place so that one image sits
 * under the selection frame, then go back or start that checkpoint. myOnScroll moves the offset
 * lastX, and myOnTouch ends the drag on release. Each tick, setPosition eases lastX into range and
 * onto an image boundary, then Control.curCheckpoint is recomputed from lastX. init must run
 * first, because it sizes the strip from Control.openedCheckpoint and sets the width w that the
 * tick maths divides by.
 */
package t.hvsz;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

public class SelectCheckpointView extends MyView {
    public static SelectCheckpointView selectCheckpoint = null;

    Bitmap backColor;
    // 关卡图片，最后一张为灰色
    Bitmap[] cp;
    int lastX ;
    boolean isMove = false;
    MyButton return_b;
    MyButton start_b;
    Bitmap selected;
    int cpSize;
    int minX;
    int maxX;
    int w;
    private int delt = 0;
    public SelectCheckpointView(Context context, Control myControl) {
        super(context, myControl, Control.TYPE_CHECKPOINT);
        selectCheckpoint = this;
    }

    @Override
    public void init() {
        Loading.setProcess(1);
        return_b = new MyButton(this, 50, 30, Util.loadImage("/pic/button/return_u.png"), Util.loadImage("/pic/button/return_d.png"));
        Loading.setProcess(9);
        start_b = new MyButton(this, screenW - 50, screenH - 30, Util.loadImage("/pic/button/GO_u.png"), Util.loadImage("/pic/button/GO_d.png"));
        button.addElement(return_b);
        button.addElement(start_b);
        Loading.setProcess(21);
        // One image for each opened checkpoint from 0 to openedCheckpoint, plus a final grey
        // image, hence openedCheckpoint + 2.
        cp = new Bitmap[Control.openedCheckpoint + 2];
        cpSize = cp.length;
        w = screenW / 3 * 2;
        minX = screenW / 2;
        maxX = minX + w * (cp.length - 2);
        // maxX - w * openedCheckpoint equals minX, so the strip opens centred on the highest
        // opened checkpoint.
        lastX = maxX - w * Control.openedCheckpoint;

        Loading.setProcess(25);
        for (int i = 0; i < cp.length - 1; i++) {
            cp[i] = Util.loadImage("/pic/checkpoint/" + i + ".jpg");
        }
        Loading.setProcess(55);
        cp[cp.length - 1] = Util.loadImage("/pic/checkpoint/gray.jpg");
        Loading.setProcess(61);

        selected = Util.loadImage("/pic/checkpoint/selected.png");
        Loading.setProcess(81);

        backColor = Util.loadImage("/pic/backcolor.jpg");
        Loading.setProcess(99);
    }

    @Override
    public void onDraw(Canvas g) {
        Util.drawImage(this, backColor, screenW / 2, screenH / 2, 3);
        for (int i = 0; i < cp.length; i++) {
            // Image i is drawn at lastX - maxX + minX + w * i. lastX = maxX centres image 0, and
            // lastX = minX centres image openedCheckpoint.
            Util.drawImage(this, cp[i], lastX - maxX + minX + w * i, screenH / 2, 3);
        }
        Util.drawImage(this, selected, screenW / 2, screenH / 2, 3);
    }

    @Override
    public void tick() {
        if (return_b.isBeUp) {
            return_b.isBeUp = false;
            changView(Control.MSG_PREPARE);
        }
        if (start_b.isBeUp) {
            start_b.isBeUp = false;
            // Starting resets Control.isPass, increments Control.curCheckpoint and sets
            // GameView.showReborn before switching views.
            Control.isPass = false;
            Control.curCheckpoint++;
            GameView.showReborn = true;
            System.out.print(Control.curCheckpoint);
            // If the incremented checkpoint is 11 or more and Control.isActived is false,
            // GameApp.app.purchase(0) is called instead of entering the game.
            if (Control.curCheckpoint >= 11 && !Control.isActived) {
                GameApp.app.purchase(0);
            } else {
                changView(Control.MSG_GAME);
                Control.stopMenuBg();
            }

        }
        setPosition();
        // This gives the index of the centred image, rounded to the nearest one. With screenW =
        // 480 (so w = 320, minX = 240) and openedCheckpoint = 2 (so maxX = 880), lastX = 240 gives
        // (880 + 160 - 240) / 320 = 2.
        Control.curCheckpoint = (maxX + w / 2 - lastX) / w;
        System.out.println("4597846456451"+Control.curCheckpoint);
        // The grey image after the last opened checkpoint can be centred during a drag, but it is
        // never selected.
        if (Control.curCheckpoint > Control.openedCheckpoint) {
            Control.curCheckpoint = Control.openedCheckpoint;
        }
    }

    @Override
    public void tiShiOver(int tiShiType) {
    }

    @Override
    public void myOnTouch(View v, MyMotionEvent event) {
        if (event.getEvent().getAction() == MotionEvent.ACTION_UP) {
            isMove = false;
        }
    }

    @Override
    public void myOnDown(MyMotionEvent e) {

    }

    @Override
    public void myOnShowPress(MyMotionEvent e) {

    }

    @Override
    public void myOnSingleTapUp(MyMotionEvent e) {

    }

    @Override
    public void myOnFling(MyMotionEvent e1, MyMotionEvent e2, float velocityX,
                          float velocityY) {

    }

    //动画效果
    private void setPosition() {
        if (!isMove) {
            if (lastX < minX) {
                lastX += (minX - lastX) / 2;
            } else if (lastX > maxX) {
                lastX -= (lastX - maxX) / 2;
            } else {
                // delt is measured from minX, and half of its remainder to the nearest boundary is
                // removed each tick. With w = 320, lastX = 340 gives delt = 100; since 100 is
                // under 160, delt becomes 50 and lastX becomes 290, then 265, closing on 240.
                delt = lastX - minX;
                if (delt % w != 0) {
                    if (delt % w < w / 2) {
                        delt -= delt % w / 2;
                    } else {
                        delt += (w - delt % w) / 2;
                    }
                }
                lastX = delt + minX;
            }
        }
    }


    @Override
    public void myOnScroll(MyMotionEvent e1, MyMotionEvent e2,
                           float distanceX, float distanceY) {
        isMove = true;
        // Subtracting the scroll distance makes the strip follow the finger; setPosition leaves
        // lastX alone while isMove is true.
        lastX = (int) (lastX - distanceX);
    }

    @Override
    public void myOnLongPress(MyMotionEvent e) {

    }

    @Override
    public void clear() {
        if (cp != null) {
            for (int i = 0; i < cp.length; i++) {
                cp[i] = null;
            }
        }
        cp = null;
        selected = null;
        backColor = null;
    }
}
