/*
 * Builds analytics reports of device and payment details and sends them through MobileAgent. All
 * state is static and shared by every caller. A caller sets eventType (1, 2 or 3) and marks start
 * and last times; reportEvent then picks the event name from eventType and builds the matching
 * "@@"-joined report from DeviceInfo getters and the two timestamps.
 */
package mm.yp.purchasesdk.analytics;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.chinaMobile.udata.charge.mini.MobileAgent;

import java.util.Calendar;

import mm.yp.purchasesdk.device.DeviceInfo;

public class DataAgentHelper {
    /**
     * Timestamps are in whole seconds and stay 0 until marked, so an unmarked time is reported as
     * "0".
     */
    private static long startTime = 0;
    private static long lastTime = 0;
    /**
     * sessionTime is never read or written by the methods here.
     */
    private static long sessionTime = 0;
    // 1 = init, 2 = auth, 3 = pay
    public static int eventType = -1;

    public static long getLastTime() {
        return lastTime;
    }

    private static String getEventSuffix() {
        switch (eventType) {
            case 1:
                return "_pay_init";
            case 2:
                return "_pay_auth";
            case 3:
                return "_pay_pay";
            default:
                // The fallback suffix has no leading underscore, unlike the three known ones.
                return "unknown";
        }
    }

    public static void markStartTime() {
        // Integer division drops the milliseconds: 12345999 ms becomes 12345 s.
        startTime = Calendar.getInstance().getTimeInMillis() / 1000;
    }

    public static void joinDu(Context context, String key, String value) {
        MobileAgent.joinDu(context, key, value);
    }

    // Fields are joined with "@@"; the layout depends on the current event type.
    public static String buildReport() {
        String userId = DeviceInfo.getUserId();
        String payCode = DeviceInfo.getPayCode();
        String tradeId = DeviceInfo.getTradeId();
        String price = String.valueOf(DeviceInfo.getPrice());
        String packageName = DeviceInfo.getPackageName();
        String appId = DeviceInfo.getAppId();
        String channelId = DeviceInfo.getChannelId();
        String sdkVersion = DeviceInfo.getSdkVersion();
        String imei = DeviceInfo.getImei();
        String imsi = DeviceInfo.getImsi();
        String model = Build.MODEL;
        String osVersion = Build.VERSION.RELEASE;
        // The resolution is width times height, for example "1080*1920".
        String resolution = DeviceInfo.getDisplayMetrics().widthPixels + "*" + DeviceInfo.getDisplayMetrics().heightPixels;
        String carrier = DeviceInfo.getCarrier();
        String networkType = DeviceInfo.getNetworkType();
        String sessionId = DeviceInfo.getSessionId();
        String start = String.valueOf(getStartTime());
        String last = String.valueOf(getLastTime());
        // For any eventType other than 1, 2 or 3, the report stays "unknown".
        String report = "unknown";
        switch (eventType) {
            case 1:
                // The init layout has no pay code, trade id or price. "@@@@" leaves an empty field
                // between carrier and sessionId.
                report = userId + "@@" + packageName + "@@" + appId + "@@" + channelId + "@@" + sdkVersion + "@@" + imei
                        + "@@" + imsi + "@@" + model + "@@" + osVersion + "@@" + resolution + "@@" + networkType + "@@"
                        + carrier + "@@@@" + sessionId + "@@" + start + "@@" + last;
                break;
            case 2:
            case 3:
                // Auth and pay share one layout with a fixed "1" after the pay code. Model, OS
                // version and resolution are computed above but used only in the init layout.
                report = userId + "@@" + payCode + "@@1@@" + tradeId + "@@" + price + "@@" + packageName + "@@" + appId
                        + "@@" + channelId + "@@" + sdkVersion + "@@" + imei + "@@" + imsi + "@@" + networkType + "@@"
                        + carrier + "@@@@" + sessionId + "@@" + start + "@@" + last;
                break;
            default:
                break;
        }
        Log.d("DAHelper", report);
        return report;
    }

    public static void markLastTime() {
        lastTime = Calendar.getInstance().getTimeInMillis() / 1000;
    }

    public static void reportEvent() {
        // eventType is read twice, once for the suffix and once for the layout, so it must be set
        // before this call.
        MobileAgent.onEventRT(DeviceInfo.getContext(), getEventSuffix(), buildReport());
    }

    public static long getStartTime() {
        return startTime;
    }
}
