/*
 * Stand-in for the record interface of the record toolkit that record I/O can write from, which
 * no registry serves: only the two members FixedRecfmFileOutputRecordStream.write(IRecord) calls.
 */
package com.ibm.record;

public interface IRecord {

    int getSize();

    byte[] getBytes();
}
