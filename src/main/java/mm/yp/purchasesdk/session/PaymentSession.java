/*
 * Holds the state of one payment: pay code, notify URL, message, token, PayInfo, listener, order
 * id and flags. Apart from getPayInfo, the shown methods only store values.
 */
package mm.yp.purchasesdk.session;

import mm.yp.purchasesdk.PayInfo;

public class PaymentSession {
    @SuppressWarnings("unused")
    private final int version = 1;
    private boolean enabled = true;
    private String payCode;
    private String notifyUrl;
    private String message;
    private String token;
    /**
     * loaded and verified are boxed Boolean, set to false here rather than left null.
     */
    private Boolean loaded = false;
    private Boolean verified = false;
    private PayInfo payInfo;
    private PaymentListener listener;
    private String orderId;
    private boolean closed = false;

    /**
     * token, orderId, notifyUrl and message start as empty strings, while payCode, payInfo and
     * listener stay null until set.
     */
    public PaymentSession() {
        this.token = "";
        this.orderId = "";
        this.notifyUrl = "";
        this.message = "";
    }

    public PayInfo getPayInfo() {
        return this.payInfo;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public void setPayInfo(PayInfo info) {
        this.payInfo = info;
    }

    public void setListener(PaymentListener listener) {
        this.listener = listener;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setPayCode(String payCode) {
        this.payCode = payCode;
    }
}
