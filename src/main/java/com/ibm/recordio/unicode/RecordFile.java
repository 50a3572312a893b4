/*
 * Pairs a java.io.File with a record length (1 to 32760) and a record format (FB or VB), both
 * checked in the constructor along with the file name. Most file operations pass straight to that
 * File. createFileLike can replace the two attributes with a model file's before it creates an
 * empty file. The static helpers build and parse the 4-byte record descriptor word that starts
 * each variable record. The variable-record input stream reads a header, sizes the data with
 * getDataSize, checks the read with checkConsistency, and copies into the caller's buffer with
 * copyRecordBytes.
 */
package com.ibm.recordio.unicode;

import com.ibm.recordio.IRecordFile;
import com.ibm.recordio.RecordIOException;
import com.ibm.recordio.impl.Debug;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Deprecated
public class RecordFile extends com.ibm.recordio.RecordFile implements
		IConstants, IRecordFile {
	private static final String CID = "com.ibm.recordio.unicode.RecordFile<$Revision: 1.54 $>";

	File _file;

	int _recordLength;

	String _recordFormat;

	/**
	 * Delegates to the three-argument constructor with 80 and FB, so the file name is checked
	 * there; the assignments below only set the same values again.
	 */
	RecordFile(File file) {
		this(file, 80, "FB");
		final String id = !Debug.isTracing() ? null
				: CID + ".<init>(java.io.File)";
		if (Debug.isTracing())
			Debug.entry(id);
		_file = file;
		_recordLength = 80;
		_recordFormat = "FB";
		//
		if (Debug.isTracing())
			Debug.exit(id, " _recordLength=" + _recordLength
					+ " _recordFormat=" + _recordFormat);
	}

	RecordFile(File file, int recordLength, String recordFormat)
			throws IllegalArgumentException {
		final String id = !Debug.isTracing() ? null
				: CID + ".<init>(java.io.File,int,String)";
		if (Debug.isTracing())
			Debug.entry(id);
		// Both ends of the range are accepted: 1 and 32760 pass, while 0 or 32761 throw.
		if (recordLength < 1 || recordLength > 32760) {
			throw new IllegalArgumentException(
					"JRIO parameter [int recordLength] must be greater "
							+ "than or equal to 1 and less than or equal to "
							+ "32760. recordLength="
							+ recordLength);
		}
		// A null recordFormat fails here with NullPointerException from equals, not with the
		// IllegalArgumentException.
		if (!recordFormat.equals("FB") && !recordFormat.equals("VB")) {
			throw new IllegalArgumentException(
					"JRIO parameter [String recordFormat] must be FB or VB. recordFormat="
							+ recordFormat);
		}
		_file = file;
		_recordLength = recordLength;
		_recordFormat = recordFormat;
		String fileName = file.getName();
		final int fileNameLength = fileName.length();
		if (Debug.isTracing())
			Debug.println(id, " filename = " + fileName + "fileNameLength = "
					+ fileNameLength);
		// Only the last path component from getName is checked, for both length and characters;
		// parent directories are not checked.
		if (fileNameLength > 255) {
			throw new IllegalArgumentException(
					"HFS Dataset name cannot exceed  255 characters");
		}
		{
			boolean result = true;

			// each character of the file name is checked on its own
			Pattern pattern = Pattern.compile("[a-zA-Z0-9-._]");
			// Each character is wrapped in its own one-character string, so find succeeds only
			// when that single character is in the class. The first character that fails throws.
			// An empty name passes because the loop never runs.
			for (int i = 0; i < fileNameLength; i++) {
				char[] ca = new char[1];
				ca[0] = fileName.charAt(i);
				String charString = new String(ca);
				Matcher matcher = pattern.matcher(charString);

				result = matcher.find();

				if (result == false) {
					throw new IllegalArgumentException(
							"HFS Dataset name has invalid characters");
				}
			}
		}
		if (Debug.isTracing())
			Debug.exit(id, " _recordLength=" + _recordLength
					+ " _recordFormat=" + _recordFormat);
	}

	@Override
	public final boolean delete() throws SecurityException {
		return _file.delete();
	}

	@Override
	public final boolean equals(final Object obj) {
		final String id = !Debug.isTracing() ? null : CID + ".equals(Object)";
		if (Debug.isTracing())
			Debug.entry(id);
		boolean equal = false;
		// Matches any IRecordFile implementation whose absolute path equals this file's, so two
		// wrappers of the same path are equal whatever their record attributes.
		if (obj != null && obj instanceof IRecordFile) {
			if (((IRecordFile) obj).getAbsolutePath().equals(_file
					.getAbsolutePath()))
				equal = true;
		}
		if (Debug.isTracing())
			Debug.exit(id);
		return equal;
	}

	@Override
	public final boolean exists() {
		final String id = !Debug.isTracing() ? null : CID + ".exists()";
		if (Debug.isTracing())
			Debug.entry(id, " _file.getName()=" + _file.getName());
		//
		boolean result = false;
		//
		boolean fileExists = _file.exists();
		boolean fileIsDir = _file.isDirectory();
		if (Debug.isTracing())
			Debug.println(id, " fileExists=" + fileExists + " fileIsDir="
					+ fileIsDir + " fileLength=" + _file.length());
		// A path that exists but is a directory counts as not existing.
		if (fileExists && !fileIsDir)
			result = true;
		//
		if (Debug.isTracing())
			Debug.exit(id, " result=" + result);
		return result;
	}

	@Override
	public final String getAbsolutePath() {
		return _file.getAbsolutePath();
	}

	@Override
	public final String getCanonicalPath() throws IOException {
		return _file.getCanonicalPath();
	}

	@Override
	public final String getPath() {
		final String id = !Debug.isTracing() ? null : CID + ".getPath()";
		String pathName = _file.getPath();
		if (Debug.isTracing())
			Debug.println(id, " pathName=" + pathName);
		return pathName;
	}

	/**
	 * Returns the name of the underlying file.
	 * 
	 * @return The file name
	 */
	@Override
	public final String getName() {
		final String id = !Debug.isTracing() ? null : CID + ".getName()";
		String fileName = _file.getName();
		if (Debug.isTracing())
			Debug.println(id, " fileName=" + fileName);
		return fileName;
	}

	@Override
	public final String getParent() {
		final String id = !Debug.isTracing() ? null : CID + ".getParent()";
		String parentName = _file.getParent();
		if (Debug.isTracing())
			Debug.println(id, " parentName=" + parentName);
		return parentName;
	}

	@Override
	public final int hashCode() {
		final String id = !Debug.isTracing() ? null : CID + ".hashCode()";
		// Hashes the same absolute path that equals compares, so equal objects get equal hash
		// codes; the XOR changes the value but keeps that property.
		return (_file.getAbsolutePath().hashCode() ^ 0x12d591);
	}

	/**
	 * Move / rename this RecordFile.
	 * 
	 * @param dest
	 *            The new RecordFile
	 * @return false to indicate error.
	 */
	@Override
	public final boolean renameTo(IRecordFile dest) throws SecurityException {
		final String id = !Debug.isTracing() ? null : CID
				+ ".renameTo(IRecordFile)";
		if (Debug.isTracing())
			Debug.entry(id, "dest=" + dest);
		if (dest == null)
			throw new IllegalArgumentException(
					"JRIO parameter [IRecordFile dest] cannot be null. dest="
							+ dest);
		// Only dest's absolute path is used; a fresh File is built from it, and File.renameTo
		// reports failure by returning false.
		String newName = dest.getAbsolutePath();
		File tmpFile = new File(newName);
		return _file.renameTo(tmpFile);
	}

	@Override
	public final String toString() {
		return _file.toString();
	}

	@Override
	public final long length() {
		return _file.length();
	}

	@Override
	public final int getRecordLength() {
		return _recordLength;
	}

	@Override
	public final String getRecordFormat() {
		return _recordFormat;
	}

	@Override
	public final byte[] getDates() throws RecordIOException {
		final String id = !Debug.isTracing() ? null : CID + ".getDates()";
		//
		byte[] dna = new byte[32];
		//
		if (Debug.isTracing())
			Debug.println(id);
		// A new 32-byte array of zeros is returned on each call; nothing is read from the file.
		return dna;
	}

	// RUN-TIME FUNCTIONS
	@Override
	public final boolean createFile() {
		final String id = !Debug.isTracing() ? null : CID + ".createFile()";
		boolean result = false;
		if (Debug.isTracing())
			Debug.entry(id, " _file=" + _file);

		//
		boolean fileExists = _file.exists();
		// An existing file is left untouched and the result is false. Otherwise opening and
		// closing a FileOutputStream creates an empty file, and an IOException turns into false.
		if (fileExists == false) {
			try {
				FileOutputStream fos = new FileOutputStream(_file);
				fos.close();
				result = true;
			} catch (IOException je) {
				result = false;
			}
		} // end-of-if-fileExists==false
		//
		if (Debug.isTracing())
			Debug.exit(id, " result=" + result);
		//
		return result;
	}

	/**
	 * Creates the file with the record attributes of the model file.
	 */
	@Override
	public final boolean createFileLike(IRecordFile modelFile) {
		final String id = !Debug.isTracing() ? null
				: CID + ".createFileLike(IRecordFile)";
		if (Debug.isTracing())
			Debug.entry(id, " modelFile=" + modelFile);
		if (modelFile == null) {
			throw new IllegalArgumentException(
					"JRIO parameter [IRecordFile modelFile] cannot be null. modelFile="
							+ modelFile);
		}
		// write the attributes of the modelFile onto the "me"
		boolean areAttributesCopied = false;
		boolean isLikeSelf = false;
		boolean modelUsable = false;
		boolean result = false;
		boolean sourceExists = false;
		boolean targetExists = false;
		//
		targetExists = exists();
		if (Debug.isTracing())
			Debug.println(id, "targetExists=" + targetExists);
		try {
			if (targetExists == false) {
				//
				if (modelFile instanceof com.ibm.recordio.RecordFile) {
					IRecordFile rep = ((com.ibm.recordio.RecordFile) modelFile)
							.getRep();
					if (rep != null)
						modelFile = rep;
				}
				// A model with the same absolute path as this file keeps this object's own
				// attributes, and the file is still created.
				if (modelFile.equals(this))
					isLikeSelf = true;
				if (Debug.isTracing())
					Debug.println(id, "likeSelf=" + isLikeSelf);
				if (isLikeSelf == false) {
					modelUsable = true;
					sourceExists = modelFile.exists();
					if (Debug.isTracing())
						Debug.println(id, "sourceExists=" + sourceExists);
					// modelUsable is always true at this point, so only a missing model file
					// throws. That exception is caught below and gives false.
					if (modelUsable == false || sourceExists == false) {
						throw new IllegalArgumentException("modelFile="
								+ modelFile);
					}
					//
					_recordFormat = modelFile.getRecordFormat();
					_recordLength = modelFile.getRecordLength();
					//
					if (Debug.isTracing())
						Debug.entry(id, "copied attributes: _recordFormat="
								+ _recordFormat + " _recordLength="
								+ _recordLength);
					//
					areAttributesCopied = true;
					//
				} else {
					if (Debug.isTracing())
						Debug.entry(id, "DO attributes: _recordFormat="
								+ _recordFormat + " _recordLength="
								+ _recordLength);
					areAttributesCopied = true;
				}
			} // end-of-if-NOT-targetExists

			//
			if (areAttributesCopied) {
				//
				FileOutputStream fos = new FileOutputStream(_file);
				fos.close();
				result = true;
			}
		} catch (IllegalArgumentException e) {
			if (Debug.isTracing())
				Debug.println(id, " caught e=" + e);
		} catch (IOException je) {
			if (Debug.isTracing())
				Debug.println(id, " caught je=" + je);

		}
		if (Debug.isTracing())
			Debug.exit(id, " result=" + result);
		return result;
	}

	@Override
	public final boolean canRead() throws SecurityException {
		final String id = !Debug.isTracing() ? null : CID + ".canRead()";
		if (Debug.isTracing())
			Debug.entry(id);
		//
		return _file.canRead();
	}

	@Override
	public final boolean canWrite() throws SecurityException {
		final String id = !Debug.isTracing() ? null : CID + ".canWrite()";
		if (Debug.isTracing())
			Debug.entry(id);
		//
		return _file.canWrite();
	}

	// static utilities for the record streams
	// RDW_SIZE....i.e. 4 bytes
	/**
	 * Builds a record prefixed with its record descriptor word.
	 */
	public static final byte[] initBytes(final int length, final int offset,
			final byte[] data) {
		final String id = !Debug.isTracing() ? null : CID
				+ ".initBytes(int,int,byte[])";
		if (Debug.isTracing())
			Debug.entry(id, " length=" + length + " offset=" + offset
					+ " data=" + data);
		int RDW_SIZE = 4;
		int FILLER = 0;
		// The descriptor length counts its own 4 bytes. For example, length 300 gives
		// physicalLength 304, so high is 1 and low is 48.
		int physicalLength = RDW_SIZE + length + FILLER;
		byte[] variableRecordBytes = new byte[physicalLength];
		//
		final byte reserved = (byte) 0; // reserved bytes
		// The first two descriptor bytes are always zero; only bytes 2 and 3 carry the length.
		variableRecordBytes[0] = reserved; // reserved byte
		variableRecordBytes[1] = reserved; // reserved byte
		//
		final byte high = (byte) (physicalLength / 256); // truncate
		variableRecordBytes[2] = high;
		final byte low = (byte) (physicalLength % 256); // remainder
		variableRecordBytes[3] = low;
		//
		System.arraycopy(data, offset, variableRecordBytes, 4, length);
		//
		if (Debug.isTracing())
			Debug.exit(id, " reserved=0x00" + " high=" + high + " low=" + low
					+ " variableRecordBytes=" + variableRecordBytes
					+ " .length=" + variableRecordBytes.length);
		// The data bytes data[offset..offset+length) follow the 4-byte header in the returned
		// array.
		return variableRecordBytes;
	}

	/**
	 * byte-move from REC length area into CALLER's buffer.
	 */
	static final int extractBytes(final byte[] fromVariableRecordBytes,
			final byte[] toCallerBufferBytes, final int offset, final int length)
			throws IllegalArgumentException {
		final String id = !Debug.isTracing() ? null
				: CID
						+ ".getBytes(byte[],byte[],int,int)";
		if (Debug.isTracing())
			Debug.entry(id, " fromVariableRecordBytes="
					+ fromVariableRecordBytes + " toCallerBufferBytes="
					+ toCallerBufferBytes + " offset=" + offset + " length="
					+ length);
		//
		int callerBufferLength = toCallerBufferBytes.length;
		// The check is made against the full requested length, before the actual record size is
		// known.
		if (callerBufferLength < offset + length) {
			throw new IllegalArgumentException(
					"toCallerBufferBytes.length=" + callerBufferLength + " < "
							+ "(offset=" + offset + " + length=" + length + ")");
		}
		//
		int dataSize = getDataSize(fromVariableRecordBytes);
		// Copies the smaller of the record size and the requested length but returns the full
		// record size, so a caller can detect truncation. For example, dataSize 300 and length 100
		// copy 100 bytes and return 300.
		int bytesToCopySize = dataSize < length ? dataSize : length;
		//
		// copy the data following the record descriptor word
		int RDW_SIZE = 4;
		// The data is read from just after the descriptor word, matching the layout that initBytes
		// writes.
		System.arraycopy(fromVariableRecordBytes, RDW_SIZE, toCallerBufferBytes,
				offset, bytesToCopySize);
		//
		if (Debug.isTracing())
			Debug.exit(id, " dataSize=" + dataSize + " bytesToCopySize="
					+ bytesToCopySize);
		return dataSize;
	}

	/**
	 * Extracts the data length from the record descriptor word.
	 */
	static final int getDataSize(final byte[] variableRecordBytes) {
		final String id = !Debug.isTracing() ? null
				: CID + ".getSize(byte[])";
		if (Debug.isTracing())
			Debug.entry(id, " variableRecordBytes=" + variableRecordBytes);
		int RDW_SIZE = 4;
		// Guards the reads of indexes 2 and 3 below.
		Debug.jrioAssert(variableRecordBytes.length >= RDW_SIZE);
		final byte high = variableRecordBytes[2];
		final byte low = variableRecordBytes[3];
		// Masking with 0xFF treats both bytes as unsigned, then the 4 header bytes are subtracted.
		// For example, high 1 and low 48 give 304 - 4 = 300, reversing initBytes.
		int dataSize = ((high & 0xFF) * 256) + (low & 0xFF) - RDW_SIZE;
		//
		if (Debug.isTracing())
			Debug.exit(id, " high=" + high + " low=" + low
					+ " - RDW_SIZE = dataSize=" + dataSize);
		return dataSize;
	}

	/**
	 * byte move.
	 */
	static final byte[] extractBytesFromLong(final long lval) {
		final int lsize = 8;
		byte[] retval = new byte[8];
		long temp = lval;
		// Fills from the last index backwards, so the result is big-endian. For example, 0x0102
		// gives bytes 1 and 2 in the last two slots and zeros before them; all 8 bytes are written
		// for negative values too.
		for (int i = 0; i < lsize; i++) {
			// byte is 8 bits
			int retbyte = (int) (temp & 0xFF);
			retval[lsize - i - 1] = (byte) retbyte;
			temp >>= 8;
		}
		return retval;
	}

	// The local file behind a record file of this driver, the public RecordFile unwrapped.
	static final File fileOf(final IRecordFile recordFile) {
		IRecordFile rec = recordFile;
		// The public wrapper is unwrapped the same way as in createFileLike. Anything that is not
		// this package's RecordFile after unwrapping throws.
		if (recordFile instanceof com.ibm.recordio.RecordFile) {
			final IRecordFile rep = ((com.ibm.recordio.RecordFile) recordFile).getRep();
			if (rep != null) rec = rep;
		}
		if (!(rec instanceof RecordFile)) {
			throw new IllegalArgumentException("recordFile=" + rec);
		}
		return ((RecordFile) rec)._file;
	}

	// internal methods
	static final void checkConsistency(final int recordLength,
			final int bytesRead) throws IOException {
		// Any short read, including -1 at end of file after a header was read, throws an
		// IOException with no message. A zero-length record reads 0 bytes and passes.
		if (bytesRead != recordLength) {
			throw new IOException();
		}
	}

	/**
	 * byte move.
	 */
	static final void copyRecordBytes(final byte[] recordBytesBuffer,
			final int recordOffset, final int recordLength,
			final byte[] callerBytesBuffer, final int callerOffset,
			final int callerLength) {
		// Copies no more than the caller allows, starting at recordOffset in the record buffer and
		// callerOffset in the caller's buffer. Any extra record bytes are dropped.
		int maxLenToCopy = callerLength < recordLength ? callerLength
				: recordLength;
		System.arraycopy(recordBytesBuffer, recordOffset, callerBytesBuffer,
				callerOffset, maxLenToCopy);
	}
}
