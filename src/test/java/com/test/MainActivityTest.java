/*
 * Robolectric tests that drive MainActivity through its init, pay, declare and exit buttons. They
 * answer the SDK's dialogs, then check the resulting toasts, the last MobileAgent log line and the
 * encrypted payment config. Each test builds a fresh activity. After every click the main looper
 * is idled, so the dialogs and toasts the click posted exist before the assertions run. Pay tests
 * choose the charge outcome by setting BillingCenter.paid first.
 */
package com.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.Button;

import com.chinaMobile.billing.BillingCenter;
import com.dormevan.yxbz.egame.R;
import com.dorribex.offlinesdk.OfflineSDK;
import com.dorribex.offlinesdk.bean.PayResultBean;
import com.dorribex.offlinesdk.util.DesUtils;
import com.dorribex.offlinesdk.util.Tools;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import mm.yp.purchasesdk.analytics.DataAgentHelper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String DECLARE = "This game is provided by its developer; payments are billed by your mobile carrier.";
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        // The flag is static and a test may set it, so it is reset here to make every test start
        // unpaid.
        BillingCenter.paid = false;
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Runs the work the click posted to the main thread, such as showing a dialog or a toast.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the given button of the SDK's dialog; returns the latest toast. */
    private String answer(int button) {
        // Acts on the most recently shown dialog, which is the SDK's when the preceding click
        // opened one.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Init, then pay, then the given button of the confirm dialog; returns the toast. */
    private String pay(int button) {
        click(R.id.init);
        click(R.id.pay);
        return answer(button);
    }

    private String lastEvent() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("MobileAgent");
        // Expects at least one MobileAgent entry; the latest one is the last report sent.
        return logs.get(logs.size() - 1).msg;
    }

    @Test
    public void startShowsFourButtons() {
        assertEquals("Init", ((Button) activity.findViewById(R.id.init)).getText().toString());
        assertEquals("Pay", ((Button) activity.findViewById(R.id.pay)).getText().toString());
        assertEquals("Declare", ((Button) activity.findViewById(R.id.getDeclare)).getText().toString());
        assertEquals("Exit", ((Button) activity.findViewById(R.id.exit)).getText().toString());
    }

    @Test
    public void initReportsInitEventWithConfig() {
        click(R.id.init);
        String event = lastEvent();
        assertTrue(event, event.startsWith("onEventRT _pay_init "));
        // The values read from the config must appear between the @@ separators of the report.
        assertTrue(event, event.contains("@@300008956321@@3003961500@@"));
    }

    @Test
    public void confirmedUnpaidPayFailsAndIsReported() {
        // With the charge left unpaid, confirming answers failure and still sends a pay event that
        // carries the pay code.
        assertEquals("failed error msg is not paid: 80011001", pay(DialogInterface.BUTTON_POSITIVE));
        String event = lastEvent();
        assertTrue(event, event.startsWith("onEventRT _pay_pay "));
        assertTrue(event, event.contains("@@80011001@@1@@"));
        assertTrue(event, event.contains("@@200@@"));
    }

    @Test
    public void confirmedPaidPaySucceedsWithOrderNumber() {
        BillingCenter.paid = true;
        String toast = pay(DialogInterface.BUTTON_POSITIVE);
        assertTrue(toast, toast.startsWith("successful orderNumber is "));
        String orderNumber = toast.substring("successful orderNumber is ".length());
        // The order number in the toast must have 16 characters and must appear again in the pay
        // event.
        assertEquals(16, orderNumber.length());
        assertTrue(lastEvent().contains("@@80011001@@1@@" + orderNumber + "@@200@@"));
    }

    @Test
    public void cancelledPayIsNotBilled() {
        String toast = pay(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(toast, toast.startsWith("cancer orderNumber is "));
        // The last event is still the init one, which shows that a cancelled pay sends no report.
        assertTrue(lastEvent().contains("_pay_init"));
    }

    @Test
    public void unknownPayCodeAnswersFailure() {
        final int[] code = new int[1];
        final String[] json = new String[1];
        // Calls the SDK directly, without init or clicks. The callback runs inside pay, so the
        // arrays are filled by the time it returns; the arrays let the lambda write back.
        OfflineSDK.pay("80019999", "order-1", activity, (c, result) -> {
            code[0] = c;
            json[0] = result;
        });
        PayResultBean result = (PayResultBean) Tools.ToObject(json[0], PayResultBean.class);
        assertEquals(1000, code[0]);
        assertEquals(1000, result.code);
        assertEquals("order-1", result.orderId);
        assertTrue(result.msg, result.msg.contains("80019999"));
    }

    @Test
    public void declareShowsConfigText() {
        click(R.id.init);
        click(R.id.getDeclare);
        // The toast is a fixed prefix followed by the declare attribute that init read.
        assertEquals("\u514d\u8d23\u58f0\u660e\uff1a" + DECLARE, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exitConfirmedFinishes() {
        click(R.id.exit);
        answer(DialogInterface.BUTTON_POSITIVE);
        // Confirming exit must finish the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exitCancelledGoesBackToGame() {
        click(R.id.exit);
        assertEquals("\u8fd4\u56de\u6e38\u620f", answer(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void destroyDismissesSdkDialog() {
        click(R.id.exit);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Running the activity through destroy must close the SDK dialog that is still open, which
        // OfflineSDK.onDestroy does.
        controller.pause().stop().destroy();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void reportOfUnknownEventTypeIsUnknown() {
        click(R.id.init);
        // init sets device info first; an event type with no known report then builds the literal
        // unknown.
        DataAgentHelper.eventType = 0;
        assertEquals("unknown", DataAgentHelper.buildReport());
    }

    @Test
    public void encryptionDecryptsBack() throws Exception {
        String text = "<item paycode=\"80011001\" />";
        // Round trip with the default key and with an explicit one.
        assertEquals(text, DesUtils.decrypt(DesUtils.encryption(text)));
        assertEquals(text, DesUtils.decrypt("12345678", DesUtils.encryption("12345678", text)));
    }

    @Test
    public void committedConfigIsPaymentXmlEncrypted() throws Exception {
        // Config lines are joined with no separator, to match the single line that init reads. The
        // paths are relative to the working directory the tests run in.
        String xml = String.join("", Files.readAllLines(Paths.get("src/Payment.xml")));
        assertEquals(xml, DesUtils.decrypt(new String(Files.readAllBytes(Paths.get("src/Payment.ini"))).trim()));
    }
}
