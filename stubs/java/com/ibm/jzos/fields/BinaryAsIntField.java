/*
 * Stand-in for a binary field of a record-layout toolkit (see AssemblerDatatypeFactory): a
 * big-endian unsigned integer of 1 to 4 bytes at a fixed offset (Format1DSCB makes only unsigned
 * ones).
 */
package com.ibm.jzos.fields;

public class BinaryAsIntField {

    private final int offset;
    private final int length;

    BinaryAsIntField(int offset, int length) {
        this.offset = offset;
        this.length = length;
    }

    public int getInt(byte[] record) {
        int value = 0;
        for (int i = 0; i < length; i++) {
            value = (value << 8) | (record[offset + i] & 0xFF);
        }
        return value;
    }

    public void putInt(int value, byte[] record) {
        for (int i = length - 1; i >= 0; i--) {
            record[offset + i] = (byte) value;
            value >>= 8;
        }
    }
}
