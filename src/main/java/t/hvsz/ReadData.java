package t.hvsz;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

/**
 * Tables in the assets (data/*.data): UTF-8 text, one row per line, cells separated by ',' and
 * trimmed, blank lines skipped. Rows may differ in length.
 */
public class ReadData {

	public static String[][] readData_string(Context context, String name) {
		Vector<String[]> rows = new Vector<String[]>();
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(
					context.getAssets().open(name), "UTF-8"));
			String line;
			while ((line = br.readLine()) != null) {
				if (line.trim().length() == 0)
					continue;
				String[] cell = line.split(",");
				for (int i = 0; i < cell.length; i++) {
					cell[i] = cell[i].trim();
				}
				rows.add(cell);
			}
			br.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return rows.toArray(new String[rows.size()][]);
	}

	/** A decimal cell gives its integer part, so rows of decimals can be read here too. */
	public static int[][] readData_int(Context context, String name) {
		String[][] s = readData_string(context, name);
		int[][] data = new int[s.length][];
		for (int i = 0; i < s.length; i++) {
			data[i] = new int[s[i].length];
			for (int j = 0; j < s[i].length; j++) {
				data[i][j] = (int) Double.parseDouble(s[i][j]);
			}
		}
		return data;
	}

	public static double[][] readData_double(Context context, String name) {
		String[][] s = readData_string(context, name);
		double[][] data = new double[s.length][];
		for (int i = 0; i < s.length; i++) {
			data[i] = new double[s[i].length];
			for (int j = 0; j < s[i].length; j++) {
				data[i][j] = Double.parseDouble(s[i][j]);
			}
		}
		return data;
	}
}
