/*
 * Writes variable-length (VB) records by packing them into the inherited _buffer as whole blocks
 * and handing each full block to NativeSeqFile.writeBlockVb. Each write adds one record, a 4-byte
 * RDW holding data length plus 4 followed by the data, with data longer than _logicalRecordLength
 * - 4 cut to that size. A block starts with a 4-byte BDW placeholder that is filled with the
 * block's byte count just before the block is written, which these methods do only when the next
 * record would push it past _logicalBlockSize. _recordIncrementor counts the records in the
 * current block, and the file length grows by data bytes only.
 */
package com.ibm.recordio.os390nonvsam;

import com.ibm.recordio.impl.Debug;

@Deprecated
public class VariableRecfmFileOutputRecordStream extends FileOutputRecordStream
        implements
            IConstants,
            com.ibm.recordio.IFileOutputRecordStream {

    private static final String CID = "com.ibm.recordio.os390nonvsam.VariableRecfmFileOutputRecordStream<$Revision: 1.4 $>";

    VariableRecfmFileOutputRecordStream(com.ibm.recordio.IRecordFile recordFile) throws java.io.IOException {
        // The one-argument form opens without append.
        super(recordFile, false);
    } // VariableRecfmFileOutputRecordStream

    VariableRecfmFileOutputRecordStream(com.ibm.recordio.IRecordFile recordFile, boolean append)
            throws java.io.IOException {
        super(recordFile, append);
    } // VariableRecfmFileOutputRecordStream

    @Override
    public final void write(byte[] bytes) throws java.io.IOException {
        String id;

        if (!Debug.isTracing()) {
            id = null;
        } else {
            id = CID + ".write(byte[])";
        }

        if (Debug.isTracing()) {
            Debug.entry(id);
        }

        if (bytes == null) {
            throw new IllegalArgumentException("JRIO parameter [byte[] bytes] cannot be null. bytes=" + bytes);
        }
        if (bytes.length == 0) {
            throw new IllegalArgumentException(
                    "The length of JRIO parameter [byte[] bytes] must be greater than 0. bytes.length="
                            + bytes.length);
        }

        int minBytesToCopy = 0;
        int bufferSize = 0;

        byte[] rdw = new byte[4];
        byte[] bdw = new byte[4];

        if (Debug.isTracing()) {
            Debug.println(id, "bytes.length=" + bytes.length);
        }

        // the data size can not be bigger than the record maxmum size .
        if (bytes.length >= (_logicalRecordLength - 4)) {
            minBytesToCopy = _logicalRecordLength - 4;
        } else {
            minBytesToCopy = bytes.length;
        }

        bufferSize = _buffer.size();

        // The block is written first when the buffered bytes plus this record's data and RDW would
        // exceed the block size. Example with _logicalBlockSize 200: a 170-byte buffer and 30 data
        // bytes need 204, so the 170-byte block goes out and the record starts a new one.
        if (_logicalBlockSize < (bufferSize + minBytesToCopy + 4)) { // must
            // reserve
            // space
            // for
            // the
            // BDW
            try {
                byte[] buf = _buffer.toByteArray();
                // The buffer size already includes the 4-byte placeholder, so the BDW counts the
                // whole block and overwrites that placeholder in the copied array.
                setDataSize(bdw, bufferSize);
                // put the bdw into the current block buf
                System.arraycopy(bdw, 0, buf, 0, 4);
                // The buffer is emptied before the native write so this record opens a new block,
                // and the per-block record count restarts.
                _buffer.reset();
                _recordIncrementor = 0;
                NativeSeqFile.writeBlockVb(buf, _token, _errorObject.getErrorCheckerToken(), _errorObject,
                        Debug.isTracing());
            } catch (NativeException ne) {
                ne.rethrow();
            }
        }
        // a new block starts with a placeholder for the BDW
        bufferSize = _buffer.size();
        if (Debug.isTracing()) {
            Debug.entry(id, " bufferSize=" + bufferSize);
        }
        if (bufferSize == 0) {
            // The placeholder's contents don't matter (after a flush it still holds the old
            // block's size) because the flush overwrites it.
            _buffer.write(bdw, 0, 4);
        }
        setDataSize(rdw, minBytesToCopy + 4); // the RDW length counts the RDW itself
        _buffer.write(rdw, 0, 4);
        _buffer.write(bytes, 0, minBytesToCopy);

        _recordIncrementor++;
        if (Debug.isTracing()) {
            Debug.println(id, "_recordIncrementor=" + _recordIncrementor);
        }
        // Only data bytes count toward the file length, and only while the error object reports
        // errno 0.
        if (minBytesToCopy != 0 && _errorObject.getErrno() == 0) {
            _recordFile.updateLength(minBytesToCopy);
        }
        if (Debug.isTracing()) {
            Debug.println(id, "_fileLength=" + _recordFile.length());
        }

        if (Debug.isTracing()) {
            Debug.exit(id, " wrote " + minBytesToCopy + "data bytes in a record max size" + _logicalRecordLength + "file");
        }

    } // write(byte[])

    @Override
    public final void write(byte[] bytes, int offset, int count) throws java.io.IOException {
        String id;

        if (!Debug.isTracing()) {
            id = null;
        } else {
            id = CID + ".write(byte[],int,int)";
        }

        if (Debug.isTracing()) {
            Debug.entry(id, " bytes=" + bytes + " offset=" + offset + " count=" + count + " _logicalRecordLength="
                    + _logicalRecordLength);
        }

        if (bytes == null) {
            throw new IllegalArgumentException("JRIO parameter [byte[] bytes] cannot be null. bytes=" + bytes);
        }
        if (bytes.length == 0) {
            throw new IllegalArgumentException(
                    "The length of JRIO parameter [byte[] bytes] must be greater than 0. bytes.length="
                            + bytes.length);
        }
        if (offset < 0) {
            throw new IllegalArgumentException(
                    "JRIO parameter [int offset] must be greater than or equal to 0. offset=" + offset);
        }
        if (count <= 0) {
            throw new IllegalArgumentException("JRIO parameter [int count] must be greater than 0. count=" + count);
        }

        int minBytesToCopy = 0;
        int bufferSize = 0;

        byte[] rdw = new byte[4];
        byte[] bdw = new byte[4];

        // Example: offset 10 and count 20 on a 30-byte array pass (30 <= 30); count 21 throws.
        if (offset + count <= bytes.length) {
            if (count <= (_logicalRecordLength - 4)) {
                minBytesToCopy = count;
            } else {
                minBytesToCopy = _logicalRecordLength - 4;
            }

            bufferSize = _buffer.size();

            if (_logicalBlockSize < (bufferSize + minBytesToCopy + 4)) { // must
                // reserve
                // space
                // for
                // the
                // BDW
                try {
                    byte[] buf = _buffer.toByteArray();
                    // put the bdw into the current block buf. For variable
                    // length
                    // records 4 bytes are needed for the BDW
                    setDataSize(bdw, bufferSize);
                    System.arraycopy(bdw, 0, buf, 0, 4);
                    _buffer.reset();
                    _recordIncrementor = 0;
                    NativeSeqFile.writeBlockVb(buf, _token, _errorObject.getErrorCheckerToken(), _errorObject,
                            Debug.isTracing());
                } catch (NativeException ne) {
                    ne.rethrow();
                }
            }
            // a new block starts with a placeholder for the BDW
            bufferSize = _buffer.size();
            if (Debug.isTracing()) {
                Debug.entry(id, " bufferSize=" + bufferSize);
            }
            if (bufferSize == 0) {
                _buffer.write(bdw, 0, 4);
            }
            setDataSize(rdw, minBytesToCopy + 4); // the RDW length counts the RDW itself
            _buffer.write(rdw, 0, 4);
            // Unlike write(byte[]), the data is taken from offset rather than index 0.
            _buffer.write(bytes, offset, minBytesToCopy);

            // no real native write here. Instead it is buffered in memory
            // until
            // another call is made

            _recordIncrementor++;
            if (Debug.isTracing()) {
                Debug.println(id, "_recordIncrementor=" + _recordIncrementor);
            }
            if (minBytesToCopy != 0 && _errorObject.getErrno() == 0) {
                _recordFile.updateLength(minBytesToCopy);
            }
            if (Debug.isTracing()) {
                Debug.println(id, "_fileLength=" + _recordFile.length());
            }

            if (Debug.isTracing()) {
                Debug.exit(id, " copied " + minBytesToCopy + " into buffer");
            }

        } else {// if the requested data size is greater than the byte
            // array
            // length
            throw new IllegalArgumentException(
                    "The sum of JRIO parameters [int count, int offset] must be less than or equal to the length of bytes. offset="
                            + offset + ", count=" + count + ", bytes.length=" + bytes.length);
        }
    } // write(byte[], int, int)

} // VariableRecfmFileOutputRecordStream
