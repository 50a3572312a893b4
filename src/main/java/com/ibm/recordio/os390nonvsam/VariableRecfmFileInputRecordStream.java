/*
 * Reads variable-length (VB) records one at a time from a sequential dataset through
 * NativeSeqFile, which fills the inherited _buffer a whole block at a time. Both read methods
 * share inherited state: _blockRead says the next call must fetch a new block, _recordIncrementor
 * is the offset of the next RDW (then of the current record's data), and _numberOfRecordsRead
 * holds the current block's length in bytes. Each block begins with a 4-byte BDW and each record
 * with a 4-byte RDW, and getDataSize decodes the length in either one, a length that counts the
 * descriptor itself. A call returns one record's data, or -1 when the native block read returns
 * -1.
 */
package com.ibm.recordio.os390nonvsam;

import com.ibm.recordio.impl.Debug;

@Deprecated
public class VariableRecfmFileInputRecordStream extends FileInputRecordStream
        implements
            IConstants,
            com.ibm.recordio.IFileInputRecordStream {

    /**
     * Class identifier with revision tag, used as the prefix of every trace id built in this
     * class.
     */
    private static final String CID = "com.ibm.recordio.os390nonvsam.VariableRecfmFileInputRecordStream<$Revision: 1.35 $>";

    VariableRecfmFileInputRecordStream(com.ibm.recordio.IRecordFile recordFile) throws java.io.FileNotFoundException {
        super(recordFile);
    } // VariableRecfmFileInputRecordStream

    @Override
    public final int read(byte[] callerBytes) throws java.io.IOException {
        String id;
        if (!Debug.isTracing()) {
            id = null;
        } else {
            id = CID + ".read(byte[])";
        }
        if (Debug.isTracing()) {
            Debug.entry(id, " callerBytes=" + callerBytes);
        }

        if (callerBytes == null) {
            throw new IllegalArgumentException("JRIO parameter [byte[] b] cannot be null. b=" + callerBytes);
        }
        if (callerBytes.length == 0) {
            throw new IllegalArgumentException(
                    "The length of JRIO parameter [byte[] b] must be greater than 0. b.length="
                            + callerBytes.length);
        }

        int callerBytesLength = callerBytes.length;
        int fisReadRc = 0;
        int dataSize = 0;
        int blkSize = 0;
        try {

            // Fetch a new block when the previous record reached the end of the last one.
            if (_blockRead) {
                fisReadRc = NativeSeqFile.readNextBlock(_buffer, _token, _errorObject.getErrorCheckerToken(),
                        _errorObject, Debug.isTracing());
                if (Debug.isTracing()) {
                    Debug.println(id, "new block fisReadRc=" + fisReadRc);
                }

                // On -1 nothing is parsed or copied, and the method returns -1.
                if (fisReadRc != -1) {
                    _recordIncrementor = 0;
                    blkSize = VariableRecfmFileInputRecordStream.getDataSize(_buffer, _recordIncrementor);
                    // The BDW length must equal the count readNextBlock returned, so a short or
                    // corrupt block is rejected before any record is taken from it.
                    if (blkSize != fisReadRc) {
                        com.ibm.recordio.RecordIORuntimeException riore = new com.ibm.recordio.RecordIORuntimeException(
                                "read(byte[]): ", "VB dataset invalid block size on read");
                        if (Debug.isTracing()) {
                            Debug.throwing(id, " riore=" + riore);
                        }
                        throw riore;
                    }
                    // The block length is kept to tell where its last record ends; the first RDW
                    // follows the 4-byte BDW, so reading moves to offset 4.
                    _numberOfRecordsRead = fisReadRc;// but, then we want a
                    // record not the block
                    _recordIncrementor = 4;
                    dataSize = VariableRecfmFileInputRecordStream.getDataSize(_buffer, _recordIncrementor);
                    dataSize = dataSize - 4; // to handle RDW
                    if (Debug.isTracing()) {
                        Debug.println(id, "_numberOfRecordsRead=" + _numberOfRecordsRead);
                    }
                    // _recordIncrementor becomes 8, the first data byte. If the data reaches the
                    // block length, this is the block's last record and the next call fetches a
                    // new block; for example, block length 30 and an RDW of 12 give data at 8..16,
                    // 16 < 30, so _blockRead becomes false and the next call reads the RDW at 16.
                    _recordIncrementor = _recordIncrementor + 4;// skip
                    // the
                    // RDW
                    if (_recordIncrementor + dataSize >= _numberOfRecordsRead) {
                        _blockRead = true;
                    } else {
                        _blockRead = false;
                    }
                    fisReadRc = dataSize;
                    if (Debug.isTracing()) {
                        Debug.println(id, "fisReadRc=" + fisReadRc);
                    }
                }
            } else {
                // Next record of the current block: the previous call left _recordIncrementor on
                // this record's RDW.
                dataSize = VariableRecfmFileInputRecordStream.getDataSize(_buffer, _recordIncrementor);
                dataSize = dataSize - 4; // to handle RDW
                if (Debug.isTracing()) {
                    Debug.println(id, "dataSize=" + dataSize);
                }
                fisReadRc = dataSize;

                // Continuing the example, an RDW of 14 at offset 16 gives 10 data bytes at 20..30,
                // which reaches the block length 30, so the following call reads a new block.
                _recordIncrementor = _recordIncrementor + 4;// skip
                // the
                // RDW

                if (_recordIncrementor + fisReadRc >= _numberOfRecordsRead) {
                    _blockRead = true;
                    if (Debug.isTracing()) {
                        Debug.println(id, "set to get nextblock");
                    }
                }
            }
            // Advancing by the full record length puts _recordIncrementor on the next RDW even
            // when the caller's array is shorter than the record.
            if (fisReadRc != -1) {
                RecordFile.copyRecordBytes(_buffer, _recordIncrementor, fisReadRc, callerBytes, 0, callerBytesLength);
                _recordIncrementor = _recordIncrementor + fisReadRc;// next record
                // is here
                if (Debug.isTracing()) {
                    Debug.println(id, "_recordIncrementor=" + _recordIncrementor);
                }
            }

        } catch (NativeException ne) {
            if (Debug.isTracing()) {
                Debug.println(id, " caught ne=" + ne);
            }
            if (Debug.isTracing()) {
                Debug.throwing(id, " ne=" + ne);
            }
            // Native read failures are passed on through NativeException.rethrow after tracing.
            ne.rethrow();
        }
        if (Debug.isTracing()) {
            Debug.exit(id, " fisReadRc=" + fisReadRc);
        }
        // The count is capped at the array length, so a 100-byte record read into a 40-byte array
        // returns 40.
        if (fisReadRc > callerBytes.length) {
            return callerBytes.length;
        }
        return fisReadRc;
    } // read

    @Override
    public int read(byte[] callerBytes, int callerOffset, int callerLength) throws java.io.IOException {
        String id;
        if (!Debug.isTracing()) {
            id = null;
        } else {
            id = CID + ".read(byte[],int,int)";
        }
        if (Debug.isTracing()) {
            Debug.entry(id, " callerBytes=" + callerBytes + " callerOffset=" + callerOffset + "callerLength="
                    + callerLength);
        }

        if (callerBytes == null) {
            throw new IllegalArgumentException("JRIO parameter [byte[] b] cannot be null. b=" + callerBytes);
        }
        if (callerOffset < 0) {
            throw new IllegalArgumentException(
                    "JRIO parameter [int off] must be greater than or equal to 0. off=" + callerOffset);
        }
        if (callerLength <= 0) {
            throw new IllegalArgumentException("JRIO parameter [int len] must be greater than 0. len=" + callerLength);
        }
        if (callerBytes.length == 0) {
            throw new IllegalArgumentException(
                    "The length of JRIO parameter [byte[] b] must be greater than 0. b.length="
                            + callerBytes.length);
        }
        if (callerOffset >= callerBytes.length) {
            throw new IllegalArgumentException(
                    "JRIO parameter [int off] must be less than the length of b. off=" + callerOffset + ", b.length="
                            + callerBytes.length);
        }

        if (callerLength > callerBytes.length) {
            throw new IllegalArgumentException("JRIO parameter [int len] must be less than or equal to the length of b. len="
                    + callerLength + ", b.length=" + callerBytes.length);
        }
        if (callerOffset + callerLength > callerBytes.length) {
            throw new IllegalArgumentException(
                    "The sum of JRIO parameters [int len, int off] must be less than or equal to the length of b. off="
                            + callerOffset + ", len=" + callerLength + ", b.length=" + callerBytes.length);
        }

        int fisReadRc = 0;
        int dataSize = 0;
        int blkSize = 0;
        try {

            if (_blockRead) {
                fisReadRc = NativeSeqFile.readNextBlock(_buffer, _token, _errorObject.getErrorCheckerToken(),
                        _errorObject, Debug.isTracing());
                if (Debug.isTracing()) {
                    Debug.println(id, "new block fisReadRc=" + fisReadRc);
                }

                if (fisReadRc != -1) {
                    _recordIncrementor = 0;
                    blkSize = VariableRecfmFileInputRecordStream.getDataSize(_buffer, _recordIncrementor);
                    if (blkSize != fisReadRc) {
                        com.ibm.recordio.RecordIORuntimeException riore = new com.ibm.recordio.RecordIORuntimeException(
                                "read(byte[]): ", "VB dataset invalid block size on read");
                        if (Debug.isTracing()) {
                            Debug.throwing(id, " riore=" + riore);
                        }
                        throw riore;
                    }
                    _numberOfRecordsRead = fisReadRc;// but, then we want a
                    // record not the block
                    _recordIncrementor = 4;
                    dataSize = VariableRecfmFileInputRecordStream.getDataSize(_buffer, _recordIncrementor);
                    dataSize = dataSize - 4; // to handle RDW

                    if (Debug.isTracing()) {
                        Debug.println(id, "_numberOfRecordsRead=" + _numberOfRecordsRead);
                    }

                    _recordIncrementor = _recordIncrementor + 4;// skip
                    // the
                    // RDW
                    if (_recordIncrementor + dataSize >= _numberOfRecordsRead) {
                        _blockRead = true;
                    } else {
                        _blockRead = false;
                    }
                    fisReadRc = dataSize;
                    if (Debug.isTracing()) {
                        Debug.println(id, "fisReadRc=" + fisReadRc);
                    }
                }
            } else {
                dataSize = VariableRecfmFileInputRecordStream.getDataSize(_buffer, _recordIncrementor);
                dataSize = dataSize - 4; // to handle RDW
                if (Debug.isTracing()) {
                    Debug.println(id, "dataSize=" + dataSize);
                }
                fisReadRc = dataSize;

                _recordIncrementor = _recordIncrementor + 4;// skip
                // the
                // RDW

                if (_recordIncrementor + fisReadRc >= _numberOfRecordsRead) {
                    _blockRead = true;
                    if (Debug.isTracing()) {
                        Debug.println(id, "set to get nextblock");
                    }
                }
            }

            if (fisReadRc != -1) {
                RecordFile.copyRecordBytes(_buffer, _recordIncrementor, fisReadRc, callerBytes, callerOffset,
                        callerLength);
                // The data bytes requested have been copied from the buffer
                // into the callerBytes array
                // The _recordIncrementor need to be adjusted for future reads
                _recordIncrementor = _recordIncrementor + fisReadRc;// next
                // record
                // is
                // here
                if (Debug.isTracing()) {
                    Debug.println(id, "_recordIncrementor=" + _recordIncrementor);
                }
            }

        } catch (java.lang.ArrayIndexOutOfBoundsException ae) {
            if (Debug.isTracing()) {
                Debug.println(id, "caught ae=" + ae);
            }
            if (Debug.isTracing()) {
                Debug.println(id, " ae=" + ae);
            }
            // Any index error from walking or copying the buffer, such as an RDW length pointing
            // past the block, is traced and rethrown unchanged.
            throw ae;
        } catch (NativeException ne) {
            if (Debug.isTracing()) {
                Debug.println(id, " caught ne=" + ne);
            }
            if (Debug.isTracing()) {
                Debug.throwing(id, " ne=" + ne);
            }
            ne.rethrow();
        }
        if (Debug.isTracing()) {
            Debug.exit(id, " fisReadRc=" + fisReadRc);
        }
        // Capped at callerLength: a 50-byte record read with len 20 returns 20, and the other 30
        // bytes are skipped.
        if (fisReadRc > callerLength) {
            return callerLength;
        }
        return fisReadRc;
    } // read

    /**
     * Returns a length from 0 to 65535 built from the two bytes at arrayOffset; for example 0x01
     * then 0x2C give 1*256 + 44 = 300. It serves both the BDW and the RDW, so both lengths include
     * their own 4 bytes, and an offset within one byte of the array end throws
     * ArrayIndexOutOfBoundsException.
     */
    static final int getDataSize(byte[] variableRecordBytes, int arrayOffset) {
        String id;

        if (!Debug.isTracing()) {
            id = null;
        } else {
            id = CID + ".getDataSize(byte[])";
        }

        byte lowByte;
        byte highByte;
        int high;
        int low;
        int dataSize;

        // the size is held big-endian in the first 2 bytes of the RDW or BDW
        highByte = variableRecordBytes[0 + arrayOffset];
        lowByte = variableRecordBytes[1 + arrayOffset];
        // signed to unsigned conversion
        high = (highByte & 0xff);
        // Without the mask a byte such as 0xC8 would count as -56 instead of 200.
        low = (lowByte & 0xff);
        dataSize = high * 256 + low;
        if (Debug.isTracing()) {
            Debug.exit(id, " high=" + high + " low=" + low + " = dataSize=" + dataSize);
        }

        return dataSize;
    } // getDataSize(byte[])

} // VariableRecfmFileInputRecordStream
