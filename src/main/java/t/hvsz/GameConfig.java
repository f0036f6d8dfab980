/*
 * Holds configuration shared through static fields and works out which mobile carrier the device
 * uses. startWeb makes a blocking HTTP GET carrying gameID and chongzhiMoney, decodes the body as
 * GB2312 and splits it on commas. The static fields are overwritten only when the reply has at
 * least 16 fields, field 0 equals a fixed marker and field 1 equals gameID; otherwise the earlier
 * values stay. getImsi stores the result of getSP, which maps the subscriber ID prefix to the CM,
 * CU or CT code. Because startWeb waits on the network, it has to run off the UI thread.
 */
package t.hvsz;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class GameConfig {
	/**
	 * Positions of fields in the comma-separated server reply. startWeb indexes with literals that
	 * match these, e.g. field 7 (addMoney_URL) feeds chongzhiMoney and field 15 feeds showStr.
	 */
	static final byte yanzheng_URL = 0;
	static final byte gameID_URL = 1;
	static final byte isOverMoreGame_URL = 3;
	static final byte moregameCMUrl_URL = 4;
	static final byte moregameTuCMUrl_URL = 5;

	static final byte isShowAdom_URL = 6;
	static final byte addMoney_URL = 7;
	static final byte moregameCUUrl_URL = 8;
	static final byte moregameCTUrl_URL = 9;
	static final byte moregameNUUrl_URL = 10;
	static final byte moregameTuCUUrl_URL = 11;
	static final byte moregameTuCTUrl_URL = 12;
	static final byte moregameTuUNUrl_URL = 13;
	static final byte isZhiFuBao_URL = 14;
	static final byte showStr_URL =15;
	static final byte curGuanRecord_URL = 16;//关卡记录
	static final byte curGuanRecorder_URL = 17;//记录者
	static String gameID = "129";
	static boolean isOverMoreGame = false;
	public static boolean isZhiFuBao = false;
	public static int curGuanRecord = 0;
	public static String curGuanRecorder = "";
	static String moregameCM_Url = "";
	static String moregameCU_Url = "";
	static String moregameCT_Url = "";
	static String moregameUN_Url = "";
	static String moregameTuCMUrl = "";
	static String moregameTuCUUrl = "";
	static String moregameTuCTUrl = "";
	static String moregameTuUNUrl = "";
    public static boolean isShowAdom = false;
    public static float chongzhiMoney = 0;
    /**
     * Default text, replaced by field 15 of a valid reply.
     */
    static String[] showStr = {"您现在正在体验的是燃烧的蔬菜精灵。在体验结束之后可以开始正式版游戏。正式版将开放军需官，精灵升级，裂变器和商店等功能。"};
    public static int CM = 46002;//中国移动imsi eg:46002
	public static int CU = 46001;//中国联通imsi eg:46001
	public static int CT = 46003;//中国电信imsi eg:46003
	public static int UNKNOWN = 0;//未知imsi
    /**
     * Holds one of the carrier codes above, not the raw subscriber ID; it stays 0 (UNKNOWN) when
     * no prefix matches.
     */
    public static int imsi = 0;
	public static void startWeb() {
		 // Sends the current chongzhiMoney, so a value parsed from an earlier reply goes back to
		 // the server on the next call.
		 String url =
		 "https://config.example/game1.0.asp?ID="+gameID+"&addMoney="+chongzhiMoney;
		
		try {
			System.out.println("AAAAAAAAAA===" + url);
			HttpGet httpRequest = new HttpGet(url);
			// 取得HttpClient 对象
			System.out.println("BBBBBBBB");
			HttpClient httpClient = new DefaultHttpClient();
			System.out.println("---------");
			System.out.println("++++++++");
			// 请求httpClient ，取得HttpResponse
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			System.out.println("cccc=="
					+ httpResponse.getStatusLine().getStatusCode());
			// 请求成功
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				System.out.println("gggggggg");
				// 取出字符串
				String strResult = EntityUtils.toString(
						httpResponse.getEntity(), "GB2312");
				if (strResult == null) {
					System.out.println("kkkkkkkkkkkkkkk");
				}
				System.out.println("11111strResult==" + strResult);
				if (strResult != null) {
					// 返回内容为逗号分隔的配置字段
					String[] webReturn_str = strResult.split(",");
					// A length above 15 makes index 15 the highest one read, so it is safe to
					// read. Flags count as true only on an exact "True".
					if (webReturn_str.length > 15
							&& webReturn_str[0].equals("[2579~")
							&& webReturn_str[1].equals(gameID)) {
						isOverMoreGame = webReturn_str[3].equals("True");
						moregameCM_Url = webReturn_str[4];
						moregameCU_Url = webReturn_str[8];
						moregameCT_Url = webReturn_str[9];
						moregameUN_Url = webReturn_str[10];
						moregameTuCMUrl = webReturn_str[5];
						moregameTuCUUrl = webReturn_str[11];
						moregameTuCTUrl = webReturn_str[12];
						moregameTuUNUrl = webReturn_str[13];
                        isShowAdom = webReturn_str[6].equals("True");
                        isZhiFuBao = webReturn_str[14].equals("True");
                        try {
                            // A malformed amount keeps the previous chongzhiMoney, and parsing
                            // still goes on to set showStr.
                            chongzhiMoney = Float.valueOf(webReturn_str[7].trim());
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        showStr[0] = webReturn_str[15];
					}
				}
			}
			httpClient.getConnectionManager().shutdown();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void getImsi(Activity context) {
		imsi = getSP(context);
	}
	/**
	 * 根据imsi前缀（46002、46001、46003）返回运营商代码
	 * @param context 用于获取TelephonyManager
	 * @return CM、CU、CT，无法识别时返回UNKNOWN
	 */
	public static int getSP(Activity context) {
		TelephonyManager telManager = (TelephonyManager) context.getSystemService
		(Context.TELEPHONY_SERVICE);
		// getSubscriberId returns null when no SIM is available, and that case falls through to
		// UNKNOWN.
		String imsi = telManager.getSubscriberId();
		if (imsi != null) {
			// 获取手机sim卡信息，判断是否是中国移动的号码
			if (imsi.startsWith("46002")) {
				return CM;
			} else if (imsi.startsWith("46001")) {// 判断是否是中国联通的号码
				return CU;
			} else if (imsi.startsWith("46003")) {// 判断是否是中国电信的号码
				return CT;
			}
		}
		return UNKNOWN;

	}
}
