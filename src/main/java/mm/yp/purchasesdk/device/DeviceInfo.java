/*
 * Static holder for the device, app and trade values that the analytics report reads through
 * getters. init fills the device part from system services and starts a new random session id.
 * setTrade overwrites the trade part, so the trade part always holds the values from the latest
 * call. Before init the device getters return null. Until setTrade, the trade getters return null,
 * and getPrice returns 0.
 */
package mm.yp.purchasesdk.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.UUID;

/**
 * The device and the current trade, as the analytics report carries them. Filled on init and on
 * each confirmed payment.
 */
public class DeviceInfo {
    private static final String SDK_VERSION = "1.0.0";
    /**
     * Application context, so this static field does not keep an activity alive.
     */
    private static Context context;
    private static String packageName;
    private static String appId;
    private static String channelId;
    private static String userId;
    private static String imei;
    private static String imsi;
    private static String carrier;
    private static String networkType;
    private static DisplayMetrics displayMetrics;
    private static String sessionId;
    private static String payCode;
    private static String tradeId;
    /**
     * Price of the latest trade in fen, as passed to setTrade.
     */
    private static int price;

    public static void init(Context context, String appId, String channelId) {
        DeviceInfo.context = context.getApplicationContext();
        DeviceInfo.appId = appId;
        DeviceInfo.channelId = channelId;
        packageName = context.getPackageName();
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Read once here; later SIM or network changes are not seen until init runs again.
        imei = telephony.getDeviceId();
        imsi = telephony.getSubscriberId();
        carrier = telephony.getSimOperatorName();
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        // Null when no network is active.
        networkType = network == null ? null : network.getTypeName();
        displayMetrics = context.getResources().getDisplayMetrics();
        // The secure Android ID serves as the user id.
        userId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A fresh random id on each init, so calling init again starts a new session.
        sessionId = UUID.randomUUID().toString();
    }

    /**
     * Overwrites all three values together; callers set them before the report that should carry
     * them.
     */
    public static void setTrade(String payCode, String tradeId, int price) {
        DeviceInfo.payCode = payCode;
        DeviceInfo.tradeId = tradeId;
        DeviceInfo.price = price;
    }

    public static Context getContext() {
        return context;
    }

    public static String getPackageName() {
        return packageName;
    }

    public static String getAppId() {
        return appId;
    }

    public static String getChannelId() {
        return channelId;
    }

    public static String getSdkVersion() {
        return SDK_VERSION;
    }

    public static String getUserId() {
        return userId;
    }

    public static String getImei() {
        return imei;
    }

    public static String getImsi() {
        return imsi;
    }

    public static String getCarrier() {
        return carrier;
    }

    public static String getNetworkType() {
        return networkType;
    }

    public static DisplayMetrics getDisplayMetrics() {
        return displayMetrics;
    }

    public static String getSessionId() {
        return sessionId;
    }

    public static String getPayCode() {
        return payCode;
    }

    public static String getTradeId() {
        return tradeId;
    }

    public static int getPrice() {
        return price;
    }
}
