/*
 * Wraps text greedily. Each character is measured with a Paint at ziSize and added to the current
 * row while the row width stays within num times ziSize pixels; otherwise a new row starts. A
 * newline ends the row, and gives an empty row when nothing comes before it. If an exception
 * occurs, the rows filled before it are still returned.
 */
package t.hvsz;

import android.graphics.Paint;

public class myFont {
	public static String[] getMyChinsesStr(String str, int num, int ziSize) {
		int canWidNum = num * ziSize;
		int curWidNum = 0;
		String[] rows = null;
		int RowID = 0;
		try {
			rows = new String[str.length() / num + 50];
			String curStr = "";
			for (int j = 0; j < str.length();) {
				char ch = str.charAt(j);
				Paint p = new Paint();
				p.setTextSize(ziSize);
				// A new Paint is built for every character.
				int cuWiNum = (int) p.measureText(ch + "");
				if (ch == '\n') {
					if (curWidNum == 0) {
						j += 1;
						rows[RowID] = "";
						RowID++;
						curStr = "";
					} else {
						j += 1;
						curWidNum = 0;
						rows[RowID] = curStr;
						RowID++;
						curStr = "";
					}
				} else {
					if (curWidNum + cuWiNum <= canWidNum) {
						curStr += ch;
						curWidNum += cuWiNum;
						j++;
					} else {
						// 开始换行操作
						curWidNum = 0;
						rows[RowID] = curStr;
						RowID++;
						curStr = "";
					}
				}
			}
			if (!curStr.equals("")) {
				rows[RowID] = curStr;
				RowID++;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Trims the oversized buffer down to the rows actually filled.
		String[] result = new String[RowID];
		for (int j = 0; j < RowID; j++) {
			result[j] = rows[j];
		}
		return result;
	}

	/** 返回字符串的绘制宽度 */
	public static int getStringWidth(Paint paint, String str) {
		return (int) paint.measureText(str);
	}
}
