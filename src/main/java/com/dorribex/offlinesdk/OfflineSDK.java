/*
 * Offline carrier payment entry point. init decrypts a bundled XML config into a static map of pay
 * points and a declare text, sets device info and reports an init event. pay and exit show a
 * confirm dialog whose buttons answer through OfflineCallback with a numeric code and the same
 * result as JSON. pay needs init first, since until the map is filled every pay code is unknown. A
 * confirmed pay records the trade in DeviceInfo, charges through BillingCenter, reports a pay
 * event and then answers. pay and exit share the one static dialog field, and onDestroy closes it.
 */
package com.dorribex.offlinesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.util.Xml;

import com.chinaMobile.billing.BillingCenter;
import com.dorribex.offlinesdk.bean.ExitResultBean;
import com.dorribex.offlinesdk.bean.PayResultBean;
import com.dorribex.offlinesdk.callback.OfflineCallback;
import com.dorribex.offlinesdk.util.DesUtils;
import com.google.gson.Gson;

import org.xmlpull.v1.XmlPullParser;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import mm.yp.purchasesdk.PayInfo;
import mm.yp.purchasesdk.analytics.DataAgentHelper;
import mm.yp.purchasesdk.device.DeviceInfo;
import mm.yp.purchasesdk.session.PaymentSession;

public class OfflineSDK {
    private static final String TAG = "OfflineSDK";
    /**
     * Label of the positive button in both dialogs; CANCEL labels the negative one.
     */
    private static final String OK = "\u786e\u5b9a";
    private static final String CANCEL = "\u53d6\u6d88";
    /** The pay points of the payment config by pay code. */
    private static final Map<String, PayInfo> payInfos = new HashMap<String, PayInfo>();
    /**
     * Value of the declare attribute of the payment element; null until init parses it, or when
     * the attribute is absent.
     */
    private static String declareMsg;
    /**
     * Latest dialog shown by pay or exit; a newer one replaces the reference, so onDestroy can
     * close only the most recent.
     */
    private static AlertDialog dialog;

    /**
     * Loads the payment config /Payment.ini (Payment.xml encrypted by DesUtils), fills the device
     * info and reports the init event.
     */
    public static void init(Activity activity) {
        DataAgentHelper.markStartTime();
        String appId = null, channelId = null;
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    OfflineSDK.class.getResourceAsStream("/Payment.ini"), "utf-8"));
            // Only the first line of the resource is read and trimmed, so the whole encrypted
            // config must sit on one line.
            String xml = DesUtils.decrypt(reader.readLine().trim());
            reader.close();
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            // Visits each start tag once: the payment element sets the ids and the declare text,
            // each item adds a pay point, and other tags are ignored.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                if ("payment".equals(parser.getName())) {
                    appId = parser.getAttributeValue(null, "appId");
                    channelId = parser.getAttributeValue(null, "channelId");
                    declareMsg = parser.getAttributeValue(null, "declare");
                } else if ("item".equals(parser.getName())) {
                    // Keyed by pay code, so a repeated code, in the file or from a second init,
                    // replaces the earlier entry. A missing or non-numeric price throws and ends
                    // init in the catch below.
                    payInfos.put(parser.getAttributeValue(null, "paycode"), new PayInfo(
                            parser.getAttributeValue(null, "name"),
                            Integer.parseInt(parser.getAttributeValue(null, "price"))));
                }
            }
        } catch (Exception e) {
            // Any failure, such as a missing resource or bad XML, returns here before
            // DeviceInfo.init and the report, so no init event is sent; pay points parsed before
            // the failure stay in the map.
            Log.e(TAG, "cannot load /Payment.ini", e);
            return;
        }
        DeviceInfo.init(activity, appId, channelId);
        // Event type 1 makes the report an init event, which the tests see logged as _pay_init.
        DataAgentHelper.eventType = 1;
        DataAgentHelper.markLastTime();
        DataAgentHelper.reportEvent();
    }

    /**
     * Asks the user to confirm the pay point, then bills it. The callback gets 9999 when paid,
     * 1000 when not paid or the pay code is unknown, 2000 when the user cancels.
     */
    public static void pay(final String paycode, final String orderId, Activity activity,
                           final OfflineCallback callback) {
        // An unknown pay code answers 1000 at once, inside this call, and shows no dialog.
        if (!payInfos.containsKey(paycode)) {
            payResult(callback, 1000, orderId, "unknown paycode " + paycode);
            return;
        }
        // The session carries the pay point into the listener, which reads its price again when
        // the user confirms.
        final PaymentSession session = new PaymentSession();
        session.setPayCode(paycode);
        session.setPayInfo(payInfos.get(paycode));
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                // Only the positive button bills; the negative one answers 2000 and sends no
                // report.
                if (which != DialogInterface.BUTTON_POSITIVE) {
                    payResult(callback, 2000, orderId, "cancelled");
                    return;
                }
                int price = session.getPayInfo().getPrice();
                // Recorded before charging so that the report below carries this trade's pay code,
                // order id and price.
                DeviceInfo.setTrade(paycode, orderId, price);
                boolean paid = BillingCenter.charge(paycode, orderId, price);
                // The pay event is reported whether or not the charge succeeded; only the callback
                // code differs, 9999 or 1000.
                DataAgentHelper.eventType = 3;
                DataAgentHelper.markLastTime();
                DataAgentHelper.reportEvent();
                payResult(callback, paid ? 9999 : 1000, orderId, paid ? "paid" : "not paid: " + paycode);
            }
        };
        PayInfo info = session.getPayInfo();
        // The price is kept in fen and shown divided by 100 with two decimals, so 200 shows as
        // 2.00. Not cancelable, so back presses and outside touches leave it open; only a button,
        // or onDestroy, closes it.
        dialog = new AlertDialog.Builder(activity)
                .setMessage("\u8d2d\u4e70" + info.getName() + "\uff0c" + String.format("%.2f", info.getPrice() / 100.0) + "\u5143")
                .setPositiveButton(OK, listener)
                .setNegativeButton(CANCEL, listener)
                .setCancelable(false)
                .show();
    }

    /**
     * Serializes code, order id and message with Gson, and passes the code both as the int
     * argument and inside the JSON.
     */
    private static void payResult(OfflineCallback callback, int code, String orderId, String msg) {
        PayResultBean result = new PayResultBean();
        result.code = code;
        result.orderId = orderId;
        result.msg = msg;
        callback.onResponse(code, new Gson().toJson(result));
    }

    /**
     * Null until init has read the config.
     */
    public static String getDeclareMsg() {
        return declareMsg;
    }

    /**
     * Asks whether to leave the game: 5000 to leave, 5001 to go back.
     */
    public static void exit(Activity activity, final OfflineCallback callback) {
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                ExitResultBean result = new ExitResultBean();
                // Any button other than the positive one counts as going back to the game.
                result.code = which == DialogInterface.BUTTON_POSITIVE ? 5000 : 5001;
                callback.onResponse(result.code, new Gson().toJson(result));
            }
        };
        dialog = new AlertDialog.Builder(activity)
                .setMessage("\u662f\u5426\u9000\u51fa\u6e38\u620f\uff1f")
                .setPositiveButton(OK, listener)
                .setNegativeButton(CANCEL, listener)
                .setCancelable(false)
                .show();
    }

    // The SDK starts no activity for a result and keeps nothing per activity but its dialog, so
    // these callbacks have no work.
    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onRestart(Activity activity) {
    }

    public static void onNewIntent(Intent intent) {
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Also clears the static reference, so the class holds no dialog tied to a destroyed activity.
     */
    public static void onDestroy(Activity activity) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
