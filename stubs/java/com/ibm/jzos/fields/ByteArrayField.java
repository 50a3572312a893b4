/*
 * Stand-in for a byte-array field of a record-layout toolkit (see AssemblerDatatypeFactory): the
 * raw bytes at a fixed offset and length.
 */
package com.ibm.jzos.fields;

import java.util.Arrays;

public class ByteArrayField {

    private final int offset;
    private final int length;

    ByteArrayField(int offset, int length) {
        this.offset = offset;
        this.length = length;
    }

    public byte[] getByteArray(byte[] record) {
        return Arrays.copyOfRange(record, offset, offset + length);
    }

    public void putByteArray(byte[] value, byte[] record) {
        System.arraycopy(value, 0, record, offset, Math.min(value.length, length));
    }
}
