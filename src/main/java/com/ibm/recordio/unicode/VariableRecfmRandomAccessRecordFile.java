package com.ibm.recordio.unicode;

import com.ibm.recordio.IRandomAccessRecordFile;
import com.ibm.recordio.IRecordFile;
import com.ibm.recordio.impl.Debug;

import java.io.IOException;
import java.util.EmptyStackException;
import java.util.Stack;

/**
 * VariableRecfmRandomAccessRecordFile implements a random access record file
 * that treats the underlying file as Variable format: every record is preceded
 * by a 4 byte RDW holding its data length.
 * <p>
 * The lengths of the records already passed are kept on a stack so that the
 * cursor can be moved back to the previous record.
 **/
@Deprecated
public class VariableRecfmRandomAccessRecordFile extends RandomAccessRecordFile
		implements IConstants, IRandomAccessRecordFile {
	// *******************************************************************
	// * Constants *
	// *******************************************************************
	private static final String CID = "com.ibm.recordio.unicode.VariableRecfmRandomAccessRecordFile<$Revision: 1.5 $>"; //$NON-NLS-1$
	// *******************************************************************
	// * Attributes *
	// *******************************************************************
	private Stack _prevRecLenStack; // <Integer>

	// *******************************************************************
	// * Constructors *
	// *******************************************************************
	VariableRecfmRandomAccessRecordFile(IRecordFile recordFile, String mode)
			throws IOException, IllegalArgumentException,
			SecurityException {
		super(recordFile, mode);
		// The stack holds one entry per record the cursor has passed, so its size is the current
		// record number.
		_prevRecLenStack = new Stack();
	}

	// *******************************************************************
	// * Positioning *
	// *******************************************************************
	/**
	 * Sets cursor for all future seeks and reads, record number = 0
	 * @exception IOException
	 **/
	@Override
	public final void positionFirst() throws IOException {
		String id = null;
		if (Debug.isTracing()) {
			id = CID + ".positionFirst()"; //$NON-NLS-1$
			Debug.entry(id);
		}

		_raf.seek(0l);
		// Clearing the stack here keeps it matching the cursor, so positionPrevious cannot step
		// back past record 0.
		_prevRecLenStack = new Stack();

		if (Debug.isTracing()) {
			Debug.exit(id, " (cursor at pos=0 record=0)"); //$NON-NLS-1$
		}
	}

	/**
	 * Sets cursor for all future seeks and reads after the last record, where a write appends
	 * @exception IOException
	 **/
	@Override
	public final void positionLast() throws IOException {
		// walks the whole file record by record
		String id = null;
		if (Debug.isTracing()) {
			id = CID + ".positionLast()"; //$NON-NLS-1$
			Debug.entry(id);
		}

		// There is no record count to seek to directly, so the cursor is found by stepping forward
		// until positionNext fails at EOF.
		try // positionNext() throws IOException when at EOF
		{
			for (;;) {
				positionNext();
			}

		} catch (IOException ignored) {
			Debug.ignore(id, ignored); // stop the loop
		}

		if (Debug.isTracing()) {
			Debug.exit(id);
		}
		return;
	}

	/**
	 * Sets cursor for all future seeks and reads to the next _recordnumber
	 * @exception IOException
	 */
	@Override
	public final void positionNext() throws IOException {
		String id = null;
		if (Debug.isTracing()) {
			id = CID + ".positionNext()"; //$NON-NLS-1$
			Debug.entry(id);
		}
		// Reading the record is what moves the file pointer past it and pushes its length, and
		// that is the whole purpose of this call.
		readNextVariableRecord(_buffer); // note the data being read into
		// _buffer is ignored
		if (Debug.isTracing()) {
			Debug.println(id, " (ignored) _buffer=" + Debug.dumpBytes(_buffer)); //$NON-NLS-1$
		}
		int recNo = _prevRecLenStack.size();
		long pos = _raf.getFilePointer();
		if (Debug.isTracing()) {
			Debug.println(id, " pos=" + pos + " recNo=" + recNo); //$NON-NLS-1$//$NON-NLS-2$
		}
		long fileLength = _raf.length();
		if (Debug.isTracing()) {
			Debug.println(id, " fileLength=" + fileLength); //$NON-NLS-1$
		}
		// The cursor is left after the record just read, but the call still fails when no record
		// follows, so positionLast, which steps until this fails, ends after the last record.
		if (pos >= fileLength)

		{
			// EOF
			throw new IOException("Invalid cursor pos=" + pos + ", fileLength=" + fileLength); //$NON-NLS-1$ //$NON-NLS-2$
		}
		if (Debug.isTracing()) {
			Debug.exit(id, " (cursor at pos=" + pos + " recNo=" + recNo + ")"); //$NON-NLS-1$ //$NON-NLS-2$//$NON-NLS-3$
		}
	}

	// *******************************************************************
	// * positionPrevious *
	// *******************************************************************
	/**
	 * Sets cursor to the previous _recordnumber
	 * @exception IOException
	 */
	@Override
	public final void positionPrevious() throws IOException {
		String id = null;
		if (Debug.isTracing()) {
			id = CID + ".positionPrevious()"; //$NON-NLS-1$
			Debug.entry(id);
		}
		long pos = 0;
		int recNo = 0;

		try // pop() throws java.util.EmptyStackException when at BOF
		{
			Integer prevRecLen = (Integer) (_prevRecLenStack.pop());
			recNo = _prevRecLenStack.size();
			pos = _raf.getFilePointer();
			if (Debug.isTracing()) {
				Debug.println(id, " prevRecLen=" + prevRecLen + " pos=" + pos); //$NON-NLS-1$//$NON-NLS-2$
			}
			// Each entry is the record's full length with its 4 byte RDW, so subtracting it lands
			// on that record's RDW: at pos 30 after a record with 10 data bytes, the cursor goes
			// back to 16.
			pos = pos - prevRecLen.intValue();
			// The entry has already been popped at this point, so when this check throws, the
			// stack is one entry shorter than the cursor position.
			if (pos < 0) {
				throw new IOException("Invalid cursor"); //$NON-NLS-1$
			}
			if (Debug.isTracing()) {
				Debug.println(id, " pos=" + pos); //$NON-NLS-1$
			}
			_raf.seek(pos);
		}

		catch (EmptyStackException ese) {
			throw new IOException("Invalid cursor"); //$NON-NLS-1$
		}

		if (Debug.isTracing()) {
			Debug.exit(id, " (cursor at pos=" + pos + " recNo=" + recNo + ")"); //$NON-NLS-1$ //$NON-NLS-2$//$NON-NLS-3$
		}
	}

	// *******************************************************************
	// * read(byte[] b) *
	// *******************************************************************
	@Override
	public final int read(byte[] callerBytes) throws IOException {
		String id = null;
		int rafReadRc = -1;
		if (Debug.isTracing()) {
			id = CID + ".read(byte[])"; //$NON-NLS-1$
			Debug.entry(id, " callerBytes=" + callerBytes); //$NON-NLS-1$
		}

		if (callerBytes == null) {
			throw new IllegalArgumentException("JRIO parameter [byte[] b] cannot be null. b=" + callerBytes); //$NON-NLS-1$
		}
		if (callerBytes.length == 0) {
			throw new IllegalArgumentException("The length of JRIO parameter [byte[] b] must be greater than 0. b.length=" //$NON-NLS-1$
					+ callerBytes.length);
		}
		// ********************************************************************
		// * process *
		// *
		// ********************************************************************
		final int callerBytesLength = callerBytes.length;

		// The record's data passes through _buffer first and is then copied into the caller's
		// array, with no more than callerBytesLength bytes going to the caller.
		rafReadRc = readNextVariableRecord(_buffer);
		// -1 means EOF, otherwise the data length of the record read
		if (rafReadRc != -1) {
			RecordFile.copyRecordBytes(_buffer, 0, rafReadRc, // src
					callerBytes, 0, callerBytesLength); // dest
		}

		if (Debug.isTracing()) {
			Debug.exit(id, " rafReadRc=" + rafReadRc);
		}
		return rafReadRc;
	}

	// *******************************************************************
	// * read(byte[] b, int off, int) *
	// *******************************************************************
	@Override
	public final int read(byte[] callerBytes, int callerOffset, int callerLength)
			throws IOException {
		String id = null;
		int rafReadRc = -1;
		if (Debug.isTracing()) {
			id = CID + ".read(byte[], int, int)"; //$NON-NLS-1$
			Debug.entry(id, " callerBytes=" + callerBytes + //$NON-NLS-1$
					" callerOffset=" + callerOffset + " callerLength=" + //$NON-NLS-1$//$NON-NLS-2$
					callerLength);
		}
		if (callerBytes == null) {
			throw new IllegalArgumentException("JRIO parameter [byte[] b] cannot be null. b=" + callerBytes); //$NON-NLS-1$
		}
		if (callerOffset < 0) {
			throw new IllegalArgumentException("JRIO parameter [int off] must be greater than or equal to 0. off=" //$NON-NLS-1$
					+ callerOffset);
		}
		if (callerLength <= 0) {
			throw new IllegalArgumentException("JRIO parameter [int len] must be greater than 0. len=" + callerLength); //$NON-NLS-1$
		}
		if (callerBytes.length == 0) {
			throw new IllegalArgumentException("The length of JRIO parameter [byte[] b] must be greater than 0. b.length=" //$NON-NLS-1$
					+ callerBytes.length);
		}
		// This check and the two that follow keep off and off+len inside b; the last one alone
		// would cover the other two once off is known to be non-negative.
		if (callerOffset >= callerBytes.length) {
			throw new IllegalArgumentException("JRIO parameter [int off] must be less than the length of b. off=" //$NON-NLS-1$
					+ callerOffset + ", b.length=" + callerBytes.length); //$NON-NLS-1$
		}
		if (callerLength > callerBytes.length) {
			throw new IllegalArgumentException("JRIO parameter [int len] must be less than or equal to the length of b. len=" //$NON-NLS-1$
					+ callerLength + ", b.length=" + callerBytes.length); //$NON-NLS-1$
		}
		if ((callerOffset + callerLength) > callerBytes.length) {
			throw new IllegalArgumentException("The sum of JRIO parameters [int len, int off] must be less than or equal to the length of b. off=" //$NON-NLS-1$
					+ callerOffset + ", len=" + callerLength + ", b.length=" + callerBytes.length); //$NON-NLS-1$ //$NON-NLS-2$
		}

		// ********************************************************************
		// * process *
		// *
		// ********************************************************************
		rafReadRc = readNextVariableRecord(_buffer);
		if (rafReadRc != -1) {
			RecordFile.copyRecordBytes(_buffer, 0, // offset
					rafReadRc, // src
					callerBytes, callerOffset, callerLength); // dest
		}

		if (Debug.isTracing()) {
			Debug.exit(id, " rafReadRc=" + rafReadRc);
		}
		return rafReadRc;
	}

	// *******************************************************************
	// * seek(long) *
	// *******************************************************************
	@Override
	public final void seek(long targetRecordNumber) throws IOException {
		String id = null;
		if (Debug.isTracing()) {
			id = CID + ".seek(long)"; //$NON-NLS-1$
			Debug.entry(id, " targetRecordnumber=" + targetRecordNumber); //$NON-NLS-1$
		}
		// ********************************************************************
		// * error *
		// ********************************************************************
		if (targetRecordNumber < 0) {
			throw new IllegalArgumentException("JRIO parameter [long recordNumber] must be greater than or equal to 0. recordNumber=" //$NON-NLS-1$
					+ targetRecordNumber);
		}
		// ********************************************************************
		// * process *
		// *
		// * records have different lengths, so walk from the first one
		// ********************************************************************
		long pos = 0;
		int recNo = 0;
		// Records differ in length, so record N is reached by walking N records from the start; a
		// seek costs time in proportion to the target number.
		positionFirst();
		for (recNo = 0; recNo < targetRecordNumber; recNo++)

		{
			// When the target is past the last record, positionNext throws here and the cursor is
			// left wherever the walk stopped.
			positionNext();
		}

		pos = _raf.getFilePointer();
		recNo = _prevRecLenStack.size();
		if (Debug.isTracing()) {
			Debug.exit(id, " (cursor at pos=" + pos + " recNo=" + recNo + ")"); //$NON-NLS-1$ //$NON-NLS-2$//$NON-NLS-3$
		}
	}

	/**
	 * Writes one variable record holding at most _logicalRecordLength bytes of
	 * <code>bytes</code>.
	 * @exception IOException
	 * @exception IllegalArgumentException if bytes is null or empty
	 */
	@Override
	public final void write(byte[] bytes) throws IOException {
		String id = null;
		if (Debug.isTracing()) {
			id = CID + ".write(byte[])"; //$NON-NLS-1$
			Debug.entry(id, " bytes=" + bytes); //$NON-NLS-1$
		}

		if (bytes == null) {
			throw new IllegalArgumentException("JRIO parameter [byte[] b] cannot be null. b=" + bytes); //$NON-NLS-1$
		}

		if (bytes.length == 0) {
			throw new IllegalArgumentException("The length of JRIO parameter [byte[] b] must be greater than 0. b.length=" //$NON-NLS-1$
					+ bytes.length);
		}
		if (Debug.isTracing()) {
			Debug.println(id, " bytes=" + bytes + " .length=" + bytes.length); //$NON-NLS-1$//$NON-NLS-2$
		}

		int minBytesToCopy = 0;
		final int offset = 0;
		// Data longer than _logicalRecordLength is cut to that length, not spread over several
		// records.
		if (bytes.length >= _logicalRecordLength) {
			minBytesToCopy = _logicalRecordLength;
		} else {
			minBytesToCopy = bytes.length;
		}
		if (Debug.isTracing()) {
			Debug.println(id, " minBytesToCopy=" + minBytesToCopy); //$NON-NLS-1$
		}
		writeNextVariableRecord(minBytesToCopy, offset, bytes);
		if (Debug.isTracing()) {
			Debug.exit(id);
		}

	}

	/**
	 * Writes one variable record holding at most _logicalRecordLength bytes of
	 * <code>bytes</code>, starting at <code>offset</code>.
	 * @exception IOException
	 * @exception IllegalArgumentException if the arguments are out of range
	 */
	@Override
	public final void write(byte[] bytes, int offset, int count)
			throws IOException {
		String id = null;
		if (Debug.isTracing()) {
			id = CID + ".write(byte[], int, int)"; //$NON-NLS-1$
			Debug.entry(id, " bytes=" + bytes + " offset=" + offset + " count=" //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
					+ count + " _logicalRecordLength=" + _logicalRecordLength); //$NON-NLS-1$
		}

		if (bytes == null) {
			throw new IllegalArgumentException("JRIO parameter [byte[] b] cannot be null. b=" + bytes); //$NON-NLS-1$
		}

		if (bytes.length == 0) {
			throw new IllegalArgumentException("The length of JRIO parameter [byte[] b] must be greater than 0. b.length=" //$NON-NLS-1$
					+ bytes.length);
		}

		if (offset < 0) {
			throw new IllegalArgumentException("JRIO parameter [int off] must be greater than or equal to 0. off=" //$NON-NLS-1$
					+ offset);
		}
		if (count <= 0) {
			throw new IllegalArgumentException("JRIO parameter [int len] must be greater than 0. len=" + count); //$NON-NLS-1$
		}
		int minBytesToCopy = 0;
		// The range is checked before writeNextVariableRecord runs, so a rejected call neither
		// reads from nor writes to the file.
		if ((offset + count) <= bytes.length) {
			if (count <= _logicalRecordLength) {
				minBytesToCopy = count;
			} else

			{
				minBytesToCopy = _logicalRecordLength;
			}
			if (Debug.isTracing()) {
				Debug.println(id, " minBytesToCopy=" + minBytesToCopy); //$NON-NLS-1$
			}
			writeNextVariableRecord(minBytesToCopy, offset, bytes);
			if (Debug.isTracing()) {
				final int wroteLen = _logicalRecordLength;
				Debug.exit(id, " copied " + minBytesToCopy + " into buffer and wrote " + wroteLen + //$NON-NLS-1$ //$NON-NLS-2$
						" bytes"); //$NON-NLS-1$

			}
		} else

		{
			throw new IllegalArgumentException("The sum of JRIO parameters [int off, int len] must be less than or equal to the length of b. off=" //$NON-NLS-1$
					+ offset + ", len=" + count + ", b.length=" + bytes.length); //$NON-NLS-1$ //$NON-NLS-2$
		}

	}

	// *******************************************************************
	// * readNextVariableRecord *
	// *******************************************************************
	/**
	 * Reads the RDW and the data of the next record into bytes and pushes the
	 * full record length (RDW included) on the stack.
	 * @return the data length read, or -1 at EOF
	 */
	private final int readNextVariableRecord(byte[] bytes) throws IOException {
		String id = null;
		int rafReadRc = -1;
		if (Debug.isTracing()) {
			id = CID + ".readNextVariableRecord(byte[])"; //$NON-NLS-1$
			Debug.entry(id, " bytes=" + bytes + " .length=" + bytes.length //$NON-NLS-1$//$NON-NLS-2$
					+ ", " + "pos" + "=" + _raf.getFilePointer()); //$NON-NLS-1$//$NON-NLS-2$
		}
		// The RDW goes into _header, and a return of -1 means there is no record at the cursor.
		rafReadRc = _raf.read(_header);
		if (rafReadRc != -1) {
			int recordLength = RecordFile.getDataSize(_header);
			if (Debug.isTracing()) {
				Debug.println(id, " recordLength=" + recordLength); //$NON-NLS-1$
			}
			// 4 = size of the RDW
			_prevRecLenStack.push(new Integer(4 + recordLength));
			int recNo = _prevRecLenStack.size();
			// The data length comes from the file, so _buffer must be at least as large as the
			// longest record, or this read is cut short.
			rafReadRc = _raf.read(bytes, 0, recordLength);
			if (Debug.isTracing()) {
				Debug.println(id, " rafReadRc=" + rafReadRc + " recNo=" + recNo); //$NON-NLS-1$//$NON-NLS-2$
			}
			// A data read shorter than the length in the RDW is handed to checkConsistency before
			// the length is returned.
			RecordFile.checkConsistency(recordLength, rafReadRc);
		}
		if (Debug.isTracing()) {
			Debug.exit(id, " rafReadRc=" + rafReadRc);
		}
		return rafReadRc;
	}

	// *******************************************************************
	// * writeNextVariableRecord *
	// *******************************************************************
	/**
	 * Overwrites the record at the cursor keeping its length, or appends a new
	 * record when the cursor is at EOF.
	 */
	private final void writeNextVariableRecord(int length, int offset,
			byte[] bytes) throws IOException {
		byte[] recordBytes = null;
		String id = null;
		if (Debug.isTracing()) {
			id = CID + ".writeNextVariableRecord(int,int,byte[])"; //$NON-NLS-1$
			Debug.entry(id, " length=" + length + " offset=" + offset + //$NON-NLS-1$//$NON-NLS-2$
					" bytes=" + bytes + " .length=" + bytes.length); //$NON-NLS-1$//$NON-NLS-2$
		}
		// Reading ahead shows whether a record exists at the cursor, and it also moves the cursor
		// and pushes that record's length onto the stack.
		int existingRecordLength = readNextVariableRecord(_buffer);
		if (existingRecordLength != -1) {
			// An existing record keeps its length, so new data is cut to that length, and shorter
			// data leaves the old record's bytes after it in _buffer.
			if (existingRecordLength < length) {
				System.arraycopy(bytes, offset, _buffer, 0,
						existingRecordLength);
			} else

			{
				System.arraycopy(bytes, offset, _buffer, 0, length);
			}
			recordBytes = RecordFile.initBytes(existingRecordLength, 0,
					_buffer); // the data is at _buffer[0]; keeps the existing record length
			if (Debug.isTracing()) {
				Debug
						.println(id, " recordBytes=" + recordBytes + "EXISTING .length=" //$NON-NLS-1$//$NON-NLS-2$
								+ recordBytes.length);
			}
			// The read above moved the cursor past the record, so this pops its length and seeks
			// back so the write lands over the same bytes.
			positionPrevious(); // seeks back to the start of the record just read
		} else

		{
			recordBytes = RecordFile.initBytes(length, offset, bytes); // new record
		}

		_raf.write(recordBytes);
		// The push stands in for the entry that positionPrevious popped, or records the newly
		// added record, so the stack matches the cursor, which now sits after the record written.
		_prevRecLenStack.push(new Integer(4 + (existingRecordLength != -1 ? existingRecordLength : length)));
		if (Debug.isTracing()) {
			Debug.exit(id);
		}

	} // end of method
} // end of class
