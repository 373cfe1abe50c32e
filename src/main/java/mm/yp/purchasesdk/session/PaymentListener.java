/*
 * Declares no methods; nothing shown here implements or calls it.
 */
package mm.yp.purchasesdk.session;

public interface PaymentListener {
}
