package com.ibm.recordio.unicode;

import com.ibm.recordio.IRecordFile;
import com.ibm.recordio.impl.Debug;

import java.io.FileNotFoundException;
import java.io.IOException;

@Deprecated
public class VariableRecfmFileInputRecordStream extends FileInputRecordStream
		implements IConstants {

	//

	private static final String CID = "com.ibm.recordio.unicode.VariableRecfmFileInputRecordStream<$Revision: 1.3 $>";

	//

	/**
	 *
	 * @throws FileNotFoundException
	 *             if file does not exist.
	 */
	VariableRecfmFileInputRecordStream(IRecordFile recordFile)
			throws FileNotFoundException {
		super(recordFile);
		//
	} // end of constructor

	//

	/**
	 * Reads the next record; at most the length of the caller's buffer is
	 * copied.
	 *
	 * @param callerBytes
	 *            The byte array requesting the bytes.
	 * @return The record's data length, or -1 at end of file.
	 */
	@Override
	public final int read(final byte[] callerBytes) throws IOException {
		final String id = !Debug.isTracing() ? null
				: CID + ".read(byte[])";
		if (Debug.isTracing())
			Debug.entry(id, " callerBytes=" + callerBytes);
		if (callerBytes == null) {
			throw new IllegalArgumentException(
					"JRIO parameter [byte[] b] cannot be null. b="
							+ callerBytes);
		}
		if (callerBytes.length == 0) {
			throw new IllegalArgumentException(
					"The length of JRIO parameter [byte[] b] must be greater than 0. b.length="
							+ callerBytes.length);
		}
		final int callerBytesLength = callerBytes.length;
		//
		int fisReadRc = readNextVariableRecord(_buffer);
		// The returned value is the record's data length, which can exceed the number of bytes
		// placed in callerBytes.
		if (fisReadRc != -1) {
			RecordFile.copyRecordBytes(_buffer, 0, fisReadRc, callerBytes, 0,
					callerBytesLength);
		}
		//
		if (Debug.isTracing())
			Debug.exit(id, " fisReadRc=" + fisReadRc);
		return fisReadRc;
	} // end of read(byte[])

	//

	@Override
	public final int read(final byte[] callerBytes, final int callerOffset,
			final int callerLength) throws IOException {
		final String id = !Debug.isTracing() ? null
				: CID + ".read(byte[],int,int)";
		if (Debug.isTracing())
			Debug.entry(id, " callerBytes=" + callerBytes
					+ " callerOffset=" + callerOffset + " callerLength="
					+ callerLength);
		//
		if (callerBytes == null) {
			throw new IllegalArgumentException(
					"JRIO parameter [byte[] b] cannot be null. b="
							+ callerBytes);
		}
		if (callerOffset < 0) {
			throw new IllegalArgumentException(
					"JRIO parameter [int off] must be greater than or equal to 0. off="
							+ callerOffset);
		}
		if (callerLength <= 0) {
			throw new IllegalArgumentException(
					"JRIO parameter [int len] must be greater than 0. len="
							+ callerLength);
		}
		if (callerBytes.length == 0) {
			throw new IllegalArgumentException(
					"The length of JRIO parameter [byte[] b] must be greater than 0. b.length="
							+ callerBytes.length);
		}
		// These checks reject any offset and length whose span falls outside callerBytes, before
		// anything is read from the file.
		if (callerOffset >= callerBytes.length) {
			throw new IllegalArgumentException(
					"JRIO parameter [int off] must be less than the length of b. off="
							+ callerOffset + ", b.length=" + callerBytes.length);
		}
		if (callerLength > callerBytes.length) {
			throw new IllegalArgumentException(
					"JRIO parameter [int len] must be less than or equal to the length of b. len="
							+ callerLength + ", b.length=" + callerBytes.length);
		}
		if ((callerOffset + callerLength) > callerBytes.length) {
			throw new IllegalArgumentException(
					"The sum of JRIO parameters [int len, int off] must be less than or equal to the length of b. off="
							+ callerOffset
							+ ", len="
							+ callerLength
							+ ", b.length=" + callerBytes.length);
		}
		int fisReadRc = readNextVariableRecord(_buffer);
		if (fisReadRc != -1) {
			// Data is copied from the start of the record, so only its first callerLength bytes
			// reach callerBytes at callerOffset.
			RecordFile.copyRecordBytes(_buffer, 0, fisReadRc, callerBytes,
					callerOffset, callerLength);
			fisReadRc = Math.min(fisReadRc, callerLength);
		}
		//
		if (Debug.isTracing())
			Debug.exit(id, " result=" + fisReadRc);
		return fisReadRc;
	} // end of read(byte[],int,int)

	//

	/**
	 * Read a REC from the file. First, read the header, then the data of the
	 * length given in the header. Returns the number of data bytes read, or -1
	 * at end of file. May throw any IOException.
	 */
	private final int readNextVariableRecord(final byte[] bytes)
			throws IOException {
		// End of file is only recognised at the header read; a header is taken to be the
		// descriptor word that getDataSize decodes.
		int fisReadRc = _fis.read(_header);
		if (fisReadRc != -1) {
			int recordLength = RecordFile.getDataSize(_header);
			// Reads exactly the data length given in the header into the shared buffer; a record
			// larger than that buffer is not checked here.
			fisReadRc = _fis.read(bytes, 0, recordLength);
			RecordFile.checkConsistency(recordLength, fisReadRc);
		}
		//
		return fisReadRc;
	} // end of readNextVariableRecord(byte[])


}
