/*
 * Stand-in for a binary field of a record-layout toolkit (see AssemblerDatatypeFactory): a
 * big-endian integer of 1 to 4 bytes at a fixed offset, unsigned unless made signed.
 */
package com.ibm.jzos.fields;

public class BinaryAsIntField {

    private final int offset;
    private final int length;
    private final boolean signed;

    BinaryAsIntField(int offset, int length, boolean signed) {
        this.offset = offset;
        this.length = length;
        this.signed = signed;
    }

    public int getInt(byte[] record) {
        int value = 0;
        for (int i = 0; i < length; i++) {
            value = (value << 8) | (record[offset + i] & 0xFF);
        }
        int unused = 32 - 8 * length;
        return signed && unused > 0 ? (value << unused) >> unused : value;
    }

    public void putInt(int value, byte[] record) {
        for (int i = length - 1; i >= 0; i--) {
            record[offset + i] = (byte) value;
            value >>= 8;
        }
    }
}
