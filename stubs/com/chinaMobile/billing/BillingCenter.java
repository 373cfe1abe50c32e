/*
 * Stand-in for the carrier's billing center, which is not rebuilt: it bills nothing and answers
 * unpaid. Only a test sets {@link #paid} to make it answer paid.
 */
package com.chinaMobile.billing;

public class BillingCenter {
    public static boolean paid = false;

    /**
     * @return whether the trade was paid
     */
    public static boolean charge(String payCode, String tradeId, int price) {
        return paid;
    }
}
