/*
 * Stand-in for the byte utilities of a record-layout toolkit that no registry serves: only
 * toHexString, which Format1DSCB's dump calls.
 */
package com.ibm.jzos;

public class ByteUtil {

    public static String toHexString(byte[] bytes) {
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            hex.append(Character.forDigit((b >> 4) & 0x0F, 16)).append(Character.forDigit(b & 0x0F, 16));
        }
        return hex.toString();
    }
}
