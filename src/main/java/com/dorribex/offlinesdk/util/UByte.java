/*
 * Widens a byte to its unsigned value, so -1 becomes 255.
 */
package com.dorribex.offlinesdk.util;

public class UByte {
    /**
     * byte的无符号值，0到255
     */
    public static short byteToShort(byte b) {
        return (short) (b & 0xFF);
    }
}
