package com.dorribex.offlinesdk.callback;

/**
 * Called from dialog button handlers, or at once for an unknown paycode.
 */
public interface OfflineCallback {
    /**
     * @param code   the result's code
     * @param result the result as JSON
     */
    void onResponse(int code, String result);
}
