/*
 * Reads one map layer from a stream, and its first byte picks the format. Type 0 is a grid with a
 * short tile index and a flip byte for each cell. Type 2 also reads a tile width and height and
 * stores each cell as an int. Any other type reads nothing more.
 */
package t.hvsz;

import java.io.DataInputStream;
import java.io.IOException;
import java.lang.reflect.Array;

public class MapLayer {
	/** 层的类型. * */
	public byte layerType = 0;

	/** 层的水平定位点. * */
	public short pyHang = 0;

	/** 层的垂直定位点. * */
	public short pyLie = 0;

	/** 定义层的行数. * */
	public short layerHang = 0;

	/** 定义层的列数. * */
	public short layerLie = 0;

	/** 地图层的2维数据. * */
	public short[][] mapData = null;

	/** 翻转信息. * */
	public byte[][] flipData;

	public int[][] data;

	public short tileW;

	public short tileH;

	GameView view;

	public MapLayer(GameView view) {
		this.view = view;
	}

	public void loadMapLayer(DataInputStream dis) throws IOException {
		this.layerType = dis.readByte();
		System.out.println("layerType---" + layerType);

		switch (layerType) {
		case 0: {
			this.layerHang = dis.readShort();
			this.layerLie = dis.readShort();
			this.pyHang = dis.readShort();
			this.pyLie = dis.readShort();
			// Array.newInstance with two dimensions builds the same rectangular array as new
			// short[layerHang][layerLie].
			this.mapData = (short[][]) Array.newInstance(short.class, new int[] {this.layerHang, this.layerLie});
			this.flipData = (byte[][]) Array.newInstance(byte.class, new int[] {this.layerHang, this.layerLie});
			for (int i = 0; i < this.layerHang; i++) {
				for (int i2 = 0; i2 < this.layerLie; i2++) {
					// Cells are read row by row, with a short and then a byte for each cell.
					this.mapData[i][i2] = dis.readShort();
					this.flipData[i][i2] = dis.readByte();
				}
			}
		}
			break;

		case 2: {
			this.layerHang = dis.readShort();
			this.layerLie = dis.readShort();
			this.pyHang = dis.readShort();
			this.pyLie = dis.readShort();
			this.tileW = dis.readShort();
			this.tileH = dis.readShort();
			System.out.println("初始化了------");
			data = (int[][]) Array.newInstance(int.class, new int[] {this.layerHang, this.layerLie});
			for (int i = 0; i < this.layerHang; i++) {
				for (int i2 = 0; i2 < this.layerLie; i2++) {
					// The stored value minus one is narrowed to a byte: 0 becomes -1 and 5 becomes
					// 4, while 129 becomes 128 and wraps to -128.
					data[i][i2] = (byte) (dis.readShort() - 1);
				}
			}
		}
			break;
		}
	}
}
