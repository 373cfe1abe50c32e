/*
 * Payment result that OfflineSDK serializes to JSON for its callback.
 */
package com.dorribex.offlinesdk.bean;

public class PayResultBean {
    // 9999 success, 1000 failure, 2000 cancel
    public int code;
    public String orderId;
    public String msg;
}
