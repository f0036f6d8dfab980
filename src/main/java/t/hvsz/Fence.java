/*
 * The fence enemies attack. It draws four copies of its image across the screen at the fence line,
 * and its picture gets worse in stages as its HP falls. fenceInit reads the level and HP table
 * from Control, turns the percentage thresholds into HP values and loads the stage-0 images. beHit
 * reduces HP, picks the stage from the remaining HP, flags a one-frame hit image, and ends the
 * game through GameView.setLose once HP would reach 0 or below.
 */
package t.hvsz;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class Fence {
    private GameView view;
    private byte level = 0;
    private int hp = 10000;
    private int hp_full = 10000;
    private byte state = 0;
    private float x = 0, y;
    private Bitmap fence;
    private Bitmap fence_hit;
    private boolean beHit = false;
    /**
     * Percentages ordered low to high, turned into HP values by fenceInit. With hp_full 10000 they
     * become 4000, 5500, 7000 and 8500.
     */
    private double[] stateHP = {40, 55, 70, 85};// 分阶四阶段切换HP 百分比
    private int fh = 50;// 防栏图片下方宽出来多少

    /**
     * <p>构建防栏</p>
     */
    Fence(GameView view) {
        this.view = view;
        fenceInit();
    }

    /**
     *
     * <p>初始化防栏血量和图片</p>
     */
    public void fenceInit() {
        level = Control.fenceLevel;
        // fenceLevel must be at least 1, since the HP table is read at level-1.
        hp = Control.fenceHP[level - 1];
        hp_full = hp;
        for (int i = 0; i < stateHP.length; i++) {
            stateHP[i] = stateHP[i] / 100 * hp_full;
        }
        fence = Util.loadImage("/pic/fence/f" + level + "/0.png");
        fence_hit = Util.loadImage("/pic/fence/f" + level + "/h0.png");
        state = 0;
        x = 0;
        y = view.fenceY;//防栏y坐标
    }

    /**
     * <p>画防栏</p>
     */
    public void drawFence(Canvas canvas) {
        if (!beHit) {
            if (fence != null) {
                if (level == Control.maxFenceLv) {
                    for (int i = 0; i < 4; i++) {
                        // Quarter-screen steps place the four copies side by side, drawn fh pixels
                        // below the fence's y.
                        Util.drawImage(view, fence, x + view.screenW / 4 * i, y + fh, 36);
                    }
                } else {
                    for (int i = 0; i < 4; i++) {
                        Util.drawImage(view, fence, x + view.screenW / 4 * i, y + fh, 36);
                    }
                }
            }
        } else {
            if (fence_hit != null) {
                if (level == Control.maxFenceLv) {
                    for (int i = 0; i < 4; i++) {
                        Util.drawImage(view, fence_hit, x + view.screenW / 4 * i, y + fh, 36);
                    }
                } else {
                    for (int i = 0; i < 4; i++) {
                        Util.drawImage(view, fence_hit, x + view.screenW / 4 * i, y + fh, 36);
                    }
                }
            }
            // Cleared right after drawing, so the hit image shows for only one frame per hit.
            beHit = false;// 击中效果
        }
    }

    /**
     * <p>防栏受击. 阶段切换</p>
     */
    public void beHit(int damage) {
        if (GameView.step != 2) {
            GameView.step = 2;
        }
        // The thresholds are checked from highest to lowest on the HP left after the damage. With
        // 10000 HP and 2000 damage, 8000 is above 7000 but not 8500, so stage 1 loads. When the
        // result would be 0 or below, HP is left unchanged and the game is lost.
        if (hp - damage > stateHP[3]) {
            load((byte) 0);
            hp -= damage;
            beHit = true;
        } else if (hp - damage > stateHP[2]) {
            load((byte) 1);
            hp -= damage;
            beHit = true;
        } else if (hp - damage > stateHP[1]) {
            load((byte) 2);
            hp -= damage;
            beHit = true;
        } else if (hp - damage > stateHP[0]) {
            load((byte) 3);
            hp -= damage;
            beHit = true;
        } else if (hp - damage > 0) {
            load((byte) 4);
            hp -= damage;
            beHit = true;
        } else {
            GameView.setLose();
        }
    }

    /**
     * <p>载入防栏</p>
     */
    public void load(byte inputState) {
        // Images are reloaded only when the stage changes, so repeated hits within one stage do
        // not reload them.
        if (state != inputState) {
            state = inputState;
            fence = Util.loadImage("/pic/fence/f" + level + "/" + state + ".png");
            fence_hit = Util.loadImage("/pic/fence/f" + level + "/h" + state + ".png");
        }
    }

    /**
     * <p>防栏重生</p>
     */
    public void reborn() {
        // Refills HP and returns to the stage-0 images. The thresholds stay as they were, so the
        // stages still follow the same HP values.
        hp = hp_full;
        load((byte) 0);
    }
    /**
     * 清除变量
     */
    public void clear() {
    	fence=null;
    	fence_hit=null;
    }
}
