/*
 * Stand-in for a text field of a record-layout toolkit (see AssemblerDatatypeFactory): text at a
 * fixed offset and length in the record's code page, EBCDIC (Cp1047), padded with blanks.
 */
package com.ibm.jzos.fields;

import java.nio.charset.Charset;
import java.util.Arrays;

public class StringField {

    private static final Charset EBCDIC = Charset.forName("Cp1047");
    private static final byte BLANK = 0x40;

    private final int offset;
    private final int length;
    private final boolean trimTrailingBlanks;

    StringField(int offset, int length, boolean trimTrailingBlanks) {
        this.offset = offset;
        this.length = length;
        this.trimTrailingBlanks = trimTrailingBlanks;
    }

    public String getString(byte[] record) {
        int end = offset + length;
        while (trimTrailingBlanks && end > offset && record[end - 1] == BLANK) {
            end--;
        }
        return new String(record, offset, end - offset, EBCDIC);
    }

    public void putString(String value, byte[] record) {
        byte[] text = value.getBytes(EBCDIC);
        Arrays.fill(record, offset, offset + length, BLANK);
        System.arraycopy(text, 0, record, offset, Math.min(text.length, length));
    }
}
