package com.dorribex.offlinesdk.bean;

/**
 * Gson turns this into the JSON OfflineSDK.exit passes to the callback.
 */
public class ExitResultBean {
    // 5000 exit, 5001 back to the game
    public int code;
}
