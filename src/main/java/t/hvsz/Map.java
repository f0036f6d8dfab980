/*
 * Loads the map for one wave of a checkpoint from an asset file and keeps its header values and
 * layers. init builds the asset path from the checkpoint and the wave counter, then moves the
 * counter on, so each call loads the next wave. If the file cannot be opened, init calls
 * GameView.setWin and returns false. initMap reads the header in a fixed binary order and passes
 * the rest of the stream to each new MapLayer in turn.
 */
package t.hvsz;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class Map {
	/** 定义地图行数 */
	public short mapRows;
	/** 定义地图列数 */
	public short mapCols;

	/** 定义地图块的宽 */
	public short baseW=60;
	/** 定义地图块的高 */
	public short baseH=60;

	/** 定义使用瓦片数 */
	public short tileCount;
	/** 定义使用的大图数 */
	public short bigImgCount;
	/** 定义大图信息 */
	public short[] bigImgInfo;

	public short bigNUM;

	/** 定义大动画的数量 */
	public short bigAniCount;
	/** 定义大动画信息 */
	public short[] bigAniInfo;

	/** 定义层的数量 */
	public short layerCount;

	/** 定义层. */
	public MapLayer[] layer;
	/**
	 * 波索引
	 */
	public int wave = 0;

	GameView view;

	Map(GameView view) {
		this.view = view;
		wave = 0;
		System.out.println("****初始化地图****");
	}

	public boolean init(int checkpoint) {
		System.out.println("****wave****" + wave);
		System.out.println("****view.enemy.size()****" + view.enemy.size());
		String path = "checkpoints/checkpoint"+checkpoint+"/wave" + wave
				+ ".map";
		// The counter moves on before the open, so it advances even when the open fails;
		// checkpoint 3 with wave 0 reads checkpoints/checkpoint3/wave0.map and leaves wave at 1.
		this.wave++;
		DataInputStream dis;
		boolean ok = true;
		try {
			InputStream is = view.context.getAssets().open(path);
			dis = new DataInputStream(is);
			initMap(dis);
		} catch (IOException e1) {
			ok = false;
			GameView.setWin();
			e1.printStackTrace();
		}
		return ok;
	}

	public void initMap(DataInputStream dis) {
		try {
			// The leading string is read only to move past it in the stream.
			dis.readUTF();
			this.mapRows = dis.readShort();
			this.mapCols = dis.readShort();
			this.baseW = dis.readShort();
			this.baseH = dis.readShort();
			this.tileCount = dis.readShort();
			this.bigImgCount = dis.readShort();
			// Each array is sized by the count read just before it, so the read order must match
			// the file layout exactly.
			this.bigImgInfo = new short[this.bigImgCount];

			for (int i = 0; i < this.bigImgCount; i++) {
				this.bigImgInfo[i] = dis.readShort();
			}
			this.bigAniCount = dis.readShort();
			this.bigAniInfo = new short[this.bigAniCount];
			for (int i = 0; i < this.bigAniCount; i++) {
				this.bigAniInfo[i] = dis.readShort();
			}
			this.layerCount = dis.readShort();
			System.out.println("layerCount-------------------" + layerCount);
			this.layer = new MapLayer[this.layerCount];
			for (int i = 0; i < this.layerCount; i++) {
				this.layer[i] = new MapLayer(this.view);
				this.layer[i].loadMapLayer(dis);
			}
			// Parse errors are caught and printed here and not rethrown, so init still returns
			// true when parsing stops partway.
			dis.close();
			System.gc();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void draw(Canvas g, Paint p) {
	}

	/**
	 * 释放所有地图层
	 * 
	 */
	public void clear() {
		// Assumes initMap has already created the layer array; the entries are set to null but the
		// array itself is kept.
		for (int i = 0; i < layer.length; i++) {
			layer[i] = null;
		}
		System.out.println("******Map.clear()******");
	}

}
