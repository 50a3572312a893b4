/*
 * Represents a sequential non-VSAM data set, or a member of one, by name and manages its
 * lifecycle. Each constructor passes the name to the DataSetName superclass. It then runs
 * checkForExistingFile, which takes the record format, length and block size returned by
 * getDataSetInfo into the inherited fields and corrects block sizes Java could not read.
 * createFileLike and omkfileLike create the data set in one of two ways: by opening and closing it
 * through NativeSeqFile with a mode string, or, for explicit space, through NativeSeqFile.dsalloc.
 * A successful create then runs setupNewFileEnv, which rebinds the name and re-reads the
 * attributes. The attribute fields are shared mutable state: setters, model copying and block size
 * fitting all write them, and later create calls read whatever they hold.
 */
package com.ibm.recordio.os390nonvsam;

import com.ibm.recordio.IRecordFile;
import com.ibm.recordio.RecordIOException;
import com.ibm.recordio.impl.Debug;

/**
 * The mutable attribute fields this class reads and writes, such as _recordFormat, _recordLength,
 * _blockSize and the allocation settings, are inherited rather than declared here.
 */
@Deprecated
public class RecordFile extends DataSetName implements IConstants,
		IDsorgPs, IRecordFile {
	/***************************************************************************
	 * Constant CID
	 **************************************************************************/
	private static final String CID = "com.ibm.recordio.os390nonvsam.RecordFile"
			+ "<$Revision: 1.71 $>";

	/**
	 * In this class only isPdsMemberExisting sets this. It is set once the name has member syntax,
	 * and again when the member is found in the directory. wasPdsMemberFound reports it.
	 */
	protected boolean _pdsMemberFound = false;

	/**
	 * Holds the last base data set check made by isPdsMemberExisting. If listing the directory
	 * later throws, a true value here makes the member count as existing.
	 */
	boolean pdsExists = false;

	/***************************************************************************
	 * Constructor RecordFile
	 **************************************************************************/
	protected RecordFile(String absoluteFileName) {
		// The superclass must run first because checkForExistingFile reads _fullName.
		super(absoluteFileName);
		String id = null;
		// Trace ids are built only while tracing is on, so the string concatenation is skipped
		// otherwise.
		if (Debug.isTracing()) {
			id = CID + ".<init>(String)";
			Debug.entry(id);
		}

		// Loads the attributes of a data set that already exists under this name, or fixes the
		// default FB block size when none is returned.
		checkForExistingFile();

		if (Debug.isTracing()) {
			Debug.exit(id);
		}

	}

	/**
	 * Builds the name from a directory part and a file name, then runs the same attribute lookup
	 * as the single-name constructor.
	 */
	protected RecordFile(String dirName, String fileName) {
		super(dirName, fileName, true);
		String id = null;
		if (Debug.isTracing()) {
			id = CID + ".<init>(String, String)";
			Debug.entry(id);
		}

		checkForExistingFile();

		if (Debug.isTracing()) {
			Debug.exit(id);
		}

	}

	/***************************************************************************
	 * Method checkForExistingFile
	 **************************************************************************/
	private void checkForExistingFile() {
		String id = null;
		if (Debug.isTracing()) {
			id = CID + ".checkForExistingFile()";
			Debug.entry(id);
		}

		// One-element arrays serve as out parameters. getDataSetInfo and adjustDataAttrs write the
		// record length and block size into slot 0.
		int[] recordLen = new int[1];
		int[] blockSize = new int[1];

		// The leading OS390_PREFIX_LENGTH characters are dropped so only the data set name goes to
		// the lookup.
		String nameToCheck = _fullName.substring(OS390_PREFIX_LENGTH);
		String recFormat = getDataSetInfo(nameToCheck, recordLen, blockSize);

		if (Debug.isTracing()) {
			Debug.println(id, "_commCode=" + _commCode + " recFormat="
					+ recFormat);
		}

		// For these two _commCode values the lookup result is replaced by the caller's input
		// attributes. adjustDataAttrs throws if those inputs were never supplied, and its
		// exception message calls this a LOCATE error.
		if (_commCode == -100L || _commCode == -101L) {
			recFormat = adjustDataAttrs(recFormat, recordLen, blockSize);
		}

		if (recFormat != null) {
			if (Debug.isTracing()) {
				Debug.println(id, " existing recFormat=" + recFormat
						+ " recordLen=" + recordLen[0] + " blockSize"
						+ blockSize[0]);
			}
			// After adjustDataAttrs, blockSize[0] is negative here, for example -6100.
			// adjustBlockSize later treats a negative value as already fitted and only flips its
			// sign.
			setInternalRecordInfo(recordLen[0], blockSize[0], recFormat);
		} else {
			if (Debug.isTracing()) {
				Debug.println(id, " recFormat=" + _recordFormat
						+ " recordLen=" + _recordLength + " blockSize"
						+ _blockSize);
			}
			// When the record length is not the default but the block size
			// is, adjust the block size so the 'FB' file will be readable.
			if (_recordFormat.equals("FB") && (_blockSize == 6080)
					&& (_recordLength != 80)) {
				_blockSize = (((_blockSize + _recordLength) / _recordLength) * _recordLength);
				if (Debug.isTracing()) {
					Debug
							.println(
									id,
									"LRECL is not the default but block size is. Need to insure FB block size is divisible by the record length blockSize= "
											+ _blockSize);
				}
			}
		}

		if (Debug.isTracing()) {
			Debug.exit(id);
		}
	}

	/**
	 * For _commCode -100 or -101, builds attributes from the input format and length with a block
	 * size fitted from 6080. It returns the new format for -100 and the unchanged argument for
	 * -101.
	 */
	private String adjustDataAttrs(String recordFormat, int[] recordLen,
			int[] blockSize) {
		String result = recordFormat;
		if (_commCode == -100L || _commCode == -101L) {
			// Without both a known input format and an input length there is nothing to build
			// from. The IllegalArgumentException then leaves the constructor.
			if (_inputRecordFormat.equals("UNKNOWN")
					|| _inputRecordLength == -1)
				throw new IllegalArgumentException(
						"LOCATE error detected. Record format and record length must be supplied as input.");
			// use the user supplied type and length
			// this implies it is a new generation just added.
			_recordFormat = _inputRecordFormat;
			_recordLength = _inputRecordLength;
			// Starting from 6080, adjustBlockSize gives 6100 for FB length 100 and keeps 6080 for
			// VB length 200, since 6080 is at least 204.
			_blockSize = 6080;
			// adjust the blocksize for user's recordLength just in case the
			// user's
			// generation has the default info because it is new and the catalog
			// has not been updated. We cannot just use the default block size
			// as it can be incorrect and this will not be picked up by the
			// native layers as it just checks to see if the block size is
			// divisible by the record length. Block size 6080 would not be
			// picked up if the user's record length was 80 resulting in a file
			// that Java cannot read.
			_blockSize = adjustBlockSize(_recordFormat, _recordLength,
					_blockSize);
			// set the blocksize to match if it needs to be adjusted so we do
			// not create an invalid generation that can be written but not
			// read by Java.
			_blockSize = -1 * _blockSize;
			// The size was negated just above. When it reaches adjustBlockSize again, as in
			// createFileLike, it is only turned positive, not recomputed. Both out slots carry the
			// values back to checkForExistingFile.
			recordLen[0] = _recordLength;
			blockSize[0] = _blockSize;
			if (Debug.isTracing()) {
				Debug.println("adjustDataAttrs: _commCode=" + _commCode
						+ " _recordFormat=" + _recordFormat + " _recordLength="
						+ _recordLength + " _blockSize=" + _blockSize);
			}
			// Only -100 returns the new format, so only then does checkForExistingFile store it
			// through setInternalRecordInfo. For -101 the original, possibly null, format is
			// returned, and the fields written here stay as set.
			if (_commCode == -100L) {
				result = _recordFormat;
			}
		}
		return result;
	}

	// Adjust the block size to suit the record format and length, so that
	// an 'FB' file is readable by Java and a 'VB' block can hold a record.
	private int adjustBlockSize(String recFormat, int rLen, int bSize) {
		int adjustedBSize = bSize;

		// A negative size marks one already fitted by adjustDataAttrs. For example, -6100 comes
		// back as 6100 with no format check.
		if (bSize < 0) {
			adjustedBSize = -1 * bSize;
			if (Debug.isTracing()) {
				Debug.println("convert negative block size to actual block size="
						+ adjustedBSize);
			}
		} else if (recFormat.equals("FB")) {
			// FB blocks must hold a whole number of records, so 6080 with length 80 is kept
			// because 6080 % 80 is 0. A zero record length on this path makes % throw
			// ArithmeticException.
			if ((bSize % rLen) != 0) {
				if (Debug.isTracing()) {
					Debug.println("FB block size " + bSize
							+ " is not a multiple of the record length " + rLen);
				}
				// calculate the next record length size from the bSize so it
				// will
				// be a multiple of the Record Length but possibly less than
				// the
				// original block size if the bSize was 32K
				adjustedBSize = ((bSize + _recordLength) / _recordLength)
						* _recordLength;
				// Rounding up can pass 32760, so the loop steps down one record at a time.
				// Example: block 32760, length 100 rounds to 32800, which is too big. m starts at
				// 327, giving 32700, which fits.
				if (adjustedBSize > 32760) {
					int multiple = (bSize + _recordLength) / _recordLength;
					int m = multiple - 1;
					while (m > 0 && adjustedBSize > 32760) {
						adjustedBSize = m * _recordLength;
						m--;
					}
				}
				if (Debug.isTracing()) {
					Debug.println("adjust FB block Size to " + adjustedBSize);
				}
			}
		} else { // VB
			// A VB block smaller than one record is first raised to the record length, so 100 with
			// length 200 becomes 200.
			if (rLen > bSize) {
				if (Debug.isTracing()) {
					Debug.println("VB block size " + bSize
							+ " is smaller than record length " + rLen
							+ ". Set block size to record length " + rLen);
				}
				// assume the user was proper in supplying the block and record
				// length so
				// changing the blocksize should be just fine because there is
				// only one
				// record.
				adjustedBSize = rLen;
			}
			// The block must also leave 4 bytes beyond the record, so 200 becomes 204. 6080 with
			// length 200 is already large enough and is returned as is.
			if (adjustedBSize < rLen + 4) {
				adjustedBSize = rLen + 4;
				if (Debug.isTracing()) {
					Debug
							.println("VB block size cannot hold BDW. Add 4 bytes. Resulting block size="
									+ adjustedBSize);
				}
			}
		}
		if ((adjustedBSize != bSize) && Debug.isTracing()) {
			Debug.println("block size adjusted=" + adjustedBSize);
		}

		return adjustedBSize;
	}

	/**
	 * Opens a name with requested attributes. If the data set already exists with different
	 * attributes, construction fails.
	 */
	protected RecordFile(String absoluteFileName, int recordLength,
			String recordFormat) throws IllegalArgumentException {
		super(absoluteFileName, recordLength, recordFormat);
		String id = null;
		if (Debug.isTracing()) {
			id = CID + ".<init>(String,int,String)";
			Debug.println(id);
		}

		checkForExistingFile();
		// After checkForExistingFile the fields hold the existing values when the data set exists,
		// so any difference from the request throws. The format message wins when both format and
		// length differ.
		if (!_recordFormat.equals(recordFormat)
				|| _recordLength != recordLength) {
			if (!_recordFormat.equals(recordFormat)) {
				throw new IllegalArgumentException("The specified Record Format "
						+ recordFormat
						+ " does not match the existing Record Format "
						+ _recordFormat + "  of the dataset "
						+ absoluteFileName);
			} else if (_recordLength != recordLength) {
				throw new IllegalArgumentException("The specified  Record Length "
						+ recordLength
						+ " does not evenly divide the existing Record Length "
						+ _recordLength + " of the dataset " + absoluteFileName);
			}
		}

	}

	/**
	 * Package-private variant built from a directory part and a name. It checks the requested
	 * format and length the same way as the three-argument constructor.
	 */
	RecordFile(String dirName, String absoluteFileName, int recordLength,
			String recordFormat) {
		super(dirName, absoluteFileName, recordLength, recordFormat, true);
		String id = null;
		if (Debug.isTracing()) {
			id = CID + ".<init>(String, String, int, String)";
			Debug.println(id);
		}

		checkForExistingFile();
		if (!_recordFormat.equals(recordFormat)
				|| _recordLength != recordLength) {
			if (!_recordFormat.equals(recordFormat)) {
				throw new IllegalArgumentException("The specified Record Format "
						+ recordFormat
						+ " does not match the existing Record Format "
						+ _recordFormat + "  of the dataset "
						+ absoluteFileName);
			} else if (_recordLength != recordLength) {
				throw new IllegalArgumentException("The specified  Record Length "
						+ recordLength
						+ " does not evenly divide the existing Record Length "
						+ _recordLength + " of the dataset " + absoluteFileName);
			}
		}

	}

	/***************************************************************************
	 * Method delete()
	 **************************************************************************/
	@Override
	public final boolean delete() throws SecurityException {
		String id = null;
		if (Debug.isTracing()) {
			id = CID + ".delete()";
			Debug.entry(id);
		}
		checkSecurityList(3); // check that we allow delete
		boolean result = false;
		/*
		 * check that the file exists
		 */
		if (exists()) {
			// The native name goes to NativeSeqFile.delete as bytes built with 44 as the length
			// argument. Only return code 0 counts as deleted, and a NativeException is traced and
			// yields false.
			try {
				byte[] nativeNameBytes = getByteArrayFromName(_nativeName,
						_nativeNameLength, 44);
				int rc = NativeSeqFile.delete(nativeNameBytes, _errorObject,
						Debug.isTracing());
				if (rc == 0) {
					result = true;
				}
			} catch (NativeException ne) {
				if (Debug.isTracing()) {
					Debug.println(id, "caught ne=" + ne);
				}
			}
		}
		if (Debug.isTracing()) {
			Debug.exit(id, "result=" + result);
		}
		return result;
	}

	@Override
	public final boolean equals(Object obj) {
		// Equality holds for any IRecordFile, not just this class, whose absolute path matches.
		// null yields false.
		String id = null;
		if (Debug.isTracing()) {
			id = CID + ".equals(Object)";
			Debug.entry(id);
		}
		boolean equal = false;

		if (obj == null) {
		} else if (obj instanceof IRecordFile) {
			if (((IRecordFile) obj).getAbsolutePath().equals(
					getAbsolutePath())) {
				equal = true;
			}
		}
		if (Debug.isTracing()) {
			Debug.exit(id);
		}
		return equal;
	}

	/***************************************************************************
	 * Method exists()
	 **************************************************************************/
	@Override
	public boolean exists() throws SecurityException {
		String id = null;
		boolean result;
		if (Debug.isTracing()) {
			id = CID + ".exists()";
			Debug.entry(id, " _nativeName=" + _nativeName);
			Debug.entry(id, " _absoluteName=" + _absoluteName);
		}
		checkSecurityList(1);

		result = false;

		// A member name is checked against the directory of its base data set, which also updates
		// _pdsMemberFound. Any other name goes to DataSetName.exists with the prefix stripped.
		if (DataSetName.isPdsMemberName(_absoluteName)) {
			if (isPdsMemberExisting())
				result = true;
		} else {
			result = DataSetName.exists(_absoluteName
					.substring(OS390_PREFIX_LENGTH), -1);
		}
		if (Debug.isTracing()) {
			Debug.exit(id, " result=" + result);
		}

		return result;
	}

	/***************************************************************************
	 * Method length()
	 **************************************************************************/
	@Override
	public final long length() throws SecurityException {
		String id = null;
		if (Debug.isTracing()) {
			id = CID + ".length()";
			Debug.entry(id);
		}
		checkSecurityList(1); // check that we allow access to the file name
		if (Debug.isTracing()) {
			Debug.println(id, "_fileLength=" + _fileLength);
		}
		// Returns the count kept by updateLength. Nothing is read from the data set, so the value
		// is only as current as the calls that fed it.
		return _fileLength;
	}

	/***************************************************************************
	 * Method updateLength()
	 **************************************************************************/
	@Override
	public void updateLength(long num) throws SecurityException {
		String id = null;
		if (Debug.isTracing()) {
			id = CID + ".updateLength()";
			Debug.entry(id);
		}
		// Negative values are refused before the access check. Zero resets the count and a
		// positive value is added: 100 then 50 gives 150, and a later 0 gives 0.
		if (num < 0) {
			throw new IllegalArgumentException(
					"JRIO parameter [long num] must be greater than or equal to 0. num="
							+ num);
		}
		checkSecurityList(2); // check that we allow access to the file name
		if (num == 0) {
			_fileLength = 0;
		} else {
			_fileLength += num;
		}
		if (Debug.isTracing()) {
			Debug.println(id, "_fileLength=" + _fileLength);
		}
		return;
	}

	/***************************************************************************
	 * Method renameTo()
	 **************************************************************************/
	@Override
	public final boolean renameTo(IRecordFile dest) throws SecurityException {
		String id = null;
		if (Debug.isTracing()) {
			id = CID + ".renameTo(IRecordFile)";
			Debug.entry(id);
		}
		// A null destination fails at once with IllegalArgumentException, before the access check.
		if (dest == null) {
			throw new IllegalArgumentException(
					"JRIO parameter [IRecordFile dest] cannot be null. dest="
							+ dest);
		}
		// check that we allow access to the file names
		checkSecurityList(2);

		boolean result = false; // assume failure
		if (!DataSetName.exists(_nativeName, -2)) {
			String destNativeFileName = dest.getAbsolutePath();
			// An unstripped copy of the path is kept for setInternalName, so after a rename this
			// object names the destination.
			String fdestNativeFileName = dest.getAbsolutePath();
			// The destination must start with "//" before the prefix is stripped below; jrioAssert
			// checks this.
			Debug.jrioAssert(destNativeFileName.startsWith("//"));
			destNativeFileName = destNativeFileName
					.substring(OS390_PREFIX_LENGTH);
			int destNativeFileNameLength = destNativeFileName.length();
			try {
				byte[] srcNativeNameBytes = getByteArrayFromName(_nativeName,
						_nativeNameLength, 44);
				byte[] destNativeNameBytes = getByteArrayFromName(
						destNativeFileName, destNativeFileNameLength,
						44);
				// The return value of rename is not read. Only a NativeException, caught below,
				// leaves the result false and the old name in place.
				NativeSeqFile.rename(srcNativeNameBytes,
						destNativeNameBytes, _errorObject, Debug.isTracing());
				if (Debug.isTracing()) {
					Debug.println(id, " fdestNativeFileName="
							+ fdestNativeFileName);
				}

				// The rename worked so reset our absolute name
				setInternalName(fdestNativeFileName);
				result = true;

			} catch (NativeException ne) {
				if (Debug.isTracing()) {
					Debug.println(id, "caught ne=" + ne);
				}
			}
		}
		return result;

	}

	/***************************************************************************
	 * Method getDates()
	 **************************************************************************/
	@Override
	public final byte[] getDates() throws RecordIOException {
		/*
		 * No timestamps are read; a zero-filled buffer of 32 bytes is returned.
		 */
		String id = null;
		if (Debug.isTracing()) {
			id = CID + ".getDates()";
		}
		byte[] timestamps = new byte[32];
		if (Debug.isTracing()) {
			Debug.println(id);
		}
		return timestamps;
	}

	@Override
	public final boolean createFile() {
		String id = null;
		if (Debug.isTracing()) {
			id = CID + ".createFile()";
			Debug.println(id);
		}
		// Passes this object as the model. Its path equals its own, so createFileLike takes the
		// likeSelf path and uses the fields as they stand.
		return createFileLike(this);
	}

	/***************************************************************************
	 * Method createFileLike()
	 **************************************************************************/
	@Override
	public final boolean createFileLike(IRecordFile modelFile) {
		String id = null;
		if (Debug.isTracing()) {
			id = CID + ".createFileLike(IRecordFile)";
			Debug.entry(id, " modelFile=" + modelFile);
		}

		if (modelFile == null) {
			throw new IllegalArgumentException(
					"JRIO parameter [IRecordFile modelFile] cannot be null. modelFile="
							+ modelFile);
		}

		boolean result = false;
		boolean sourceExists = false;
		boolean targetExists = false;
		boolean likeSelf = false;
		boolean modelUsable = false;
		boolean attributesCopied = false;
		boolean modelIsPdsMember = false;

		String ModelName = null;

		// Nothing is created for an existing target. attributesCopied stays false, so the result
		// stays false, though _blockSize still passes through adjustBlockSize below.
		targetExists = exists();
		if (Debug.isTracing()) {
			Debug.println(id, " targetExists=" + targetExists);
		}

		try {

			if (!targetExists) {
				/*
				 * for nested RecordFile, we must unpack the rep;
				 */

				if (modelFile instanceof com.ibm.recordio.RecordFile) {
					// A com.ibm.recordio.RecordFile wrapper is replaced by what its getRep
					// returns, so the equals and instanceof tests below see the underlying file.
					modelFile = ((com.ibm.recordio.RecordFile) modelFile)
							.getRep();
				}

				// Equality is by absolute path, so a different object naming the same data set
				// also takes the likeSelf path.
				if (modelFile.equals(this))
					likeSelf = true;

				if (Debug.isTracing()) {
					Debug.println(id, " likeSelf=" + likeSelf);
				}

				if (!likeSelf) {
					/*
					 * Only an existing non-VSAM record file can serve as the
					 * model.
					 */
					if (modelFile instanceof RecordFile) {
						modelUsable = true;
					}
					sourceExists = modelFile.exists();
					if (Debug.isTracing()) {
						Debug.println(id, " sourceExists=" + sourceExists);
					}
					/*
					 * The model Name is the full name less the
					 * OS390_PREFIX_LENGTH.
					 */
					if (modelUsable && sourceExists) {
						// The model's format, length, block size, allocation, disposition and
						// release settings overwrite this object's fields. No other check is made
						// on them.
						String FullModelName = modelFile.getAbsolutePath();
						ModelName = FullModelName
								.substring(OS390_PREFIX_LENGTH);
						/*
						 * NO OTHER VERIFICATION NEEDED OR DONE !! FOR THIS
						 * CASE!!
						 */
						_recordFormat = modelFile.getRecordFormat();
						_recordLength = modelFile.getRecordLength();
						_blockSize = modelFile.getBlockSize();
						_allocationType = modelFile.getAllocationType();
						_primaryAllocation = modelFile.getPrimaryAllocation();
						_secondaryAllocation = modelFile
								.getSecondaryAllocation();
						_dspType = modelFile.getDspType();
						_rlsSubParm = modelFile.getRlse();

						if (Debug.isTracing()) {
							Debug.entry(id, "copied attributes:"
									+ " _recordFormat=" + _recordFormat
									+ " _recordLength=" + _recordLength
									+ " _blockSize=" + _blockSize
									+ " _allocationType=" + _allocationType
									+ " _primaryAllocation="
									+ _primaryAllocation
									+ " _secondaryAllocation="
									+ _secondaryAllocation + " _dspType="
									+ _dspType + " _rlsSubParm=" + _rlsSubParm);
						}
						attributesCopied = true;
						// check whether the model is a member name
						modelIsPdsMember = DataSetName
								.isPdsMemberName(ModelName);

					} else {
						// Raised when the model is not a RecordFile of this package or does not
						// exist. The catch at the end turns it into a false result rather than
						// passing it to the caller.
						throw new IllegalArgumentException("modelFile="
								+ modelFile);
					}
				}
				else {
					// The data set's own native name serves as the dsalloc model, and the current
					// fields are used unchanged.
					ModelName = _nativeName;
					/*
					 * The model is this file itself, so this object's own
					 * attributes are used.
					 */
					if (Debug.isTracing()) {
						Debug.entry(id, "DO attributes: _recordFormat="
								+ _recordFormat + " _recordLength="
								+ _recordLength + " _allocationType ="
								+ _allocationType + "_blockSize ="
								+ _blockSize + "_primaryAllocation ="
								+ _primaryAllocation + "_secondaryAllocation ="
								+ _secondaryAllocation + " _dspType ="
								+ _dspType + " _rlsSubParm=" + _rlsSubParm);
					}
					attributesCopied = true;
				}
			}

			// Make the block size fit the record format and length.
			_blockSize = adjustBlockSize(_recordFormat, _recordLength,
					_blockSize);
			// Only the DEFAULT allocation type creates through open and close. Every other type
			// goes to dsalloc with explicit space.
			if (attributesCopied) { // copied attributes for CREATE
				if (_allocationType.equals("DEFAULT")) {
					// Example: FB, length 80, blocked, block size 6080 gives
					// "wb,noseek,type=record, lrecl=80, recfm=fb, blksize=6080". Any format other
					// than FB is written as v.
					StringBuffer mode = new StringBuffer("wb,noseek,type=record");
					/*
					 * Build the fopen mode from the dataset attributes.
					 */
					mode.append(", lrecl=").append(_recordLength).append(
							", recfm=");

					if (_recordFormat.equals("FB")) {
						mode.append("f");
					} else {
						mode.append("v");
					}
					if (_isBlocked) {
						mode.append("b");
					}

					if (!_allocationType.equals("DEFAULT")) {
						mode.append(", space=");
						if (_allocationType.equals("BLOCKS")) {
							mode.append("(").append(_blockSize).append(",(")
									.append(_primaryAllocation).append(",")
									.append(_secondaryAllocation).append("))");
						}
						if (_allocationType.equals("CYLINDERS")) {
							mode.append("(CYL,(").append(_primaryAllocation)
									.append(",").append(_secondaryAllocation)
									.append("))");
						}
						if (_allocationType.equals("TRACKS")) {
							mode.append("(TRK,(").append(_primaryAllocation)
									.append(",").append(_secondaryAllocation)
									.append("))");
						}
					} else {
						mode.append(", blksize=").append(_blockSize);
					}
					if (Debug.isTracing()) {
						Debug.exit(id, " mode=" + mode.toString());
					}
					// we do a create here; no recs written
					int token = NativeSeqFile.open(_nativeName,
							mode.toString(), _errorObject, Debug.isTracing());
					if (Debug.isTracing()) {
						Debug.println(id, "token" + token);
					}
					// Closing right after opening leaves an empty data set with the mode's
					// attributes; no records are written.
					NativeSeqFile.close(token, _errorObject, Debug.isTracing());
					result = true;
				} else {
					// allocType != default
					int rc = NativeSeqFile.dsalloc(_nativeName,
							ModelName,
							_allocationType, _primaryAllocation,
							_secondaryAllocation, 0,
							_recordFormat, _blockSize, _recordLength,
							_rlsSubParm, _errorObject, Debug.isTracing());
					if (Debug.isTracing()) {
						Debug.println(id, " rc = " + rc);
					}

					// A nonzero code yields false. Only 60 raises the timeout exception, and the
					// catch below turns that into false too. On 0, the attributes are re-read from
					// the new data set before success is reported.
					if (rc != 0) { // allocation failed
						if (rc == 60) {
							IllegalArgumentException fnfe = new IllegalArgumentException(
									"dynalloc timed out: " + _nativeName);
							if (Debug.isTracing()) {
								Debug.throwing(id, " fnfe=" + fnfe);
							}
							throw fnfe;
						}
					} else {
						// allocation rc == 0
						checkForExistingFile();
						result = true;
					}
				}
			}

		} catch (IllegalArgumentException e) {
			if (Debug.isTracing()) {
				Debug.println(id, " caught e=" + e);
			}

		} catch (NativeException ne) {
			if (Debug.isTracing()) {
				Debug.println(id, " caught ne=" + ne);
			}
		}
		// setupNewFileEnv runs outside the try, so an exception it raises, such as one from
		// checkForExistingFile, reaches the caller.
		if (result) {
			setupNewFileEnv();
		}
		if (Debug.isTracing()) {
			Debug.exit(id, " result=" + result);
		}
		return result;
	}

	/**
	 * Creates an empty data set with only an open and close, with no space parameters and no
	 * dsalloc. An existing model supplies format and length, and also blocking when it is a
	 * RecordFile of this package. A null model throws NullPointerException at the first exists
	 * call.
	 */
	public final boolean omkfileLike(IRecordFile modelFile) {
		String id = null;
		if (Debug.isTracing()) {
			id = CID + ".omkfileLike(IRecordFile)";
		}

		/*
		 * Do NOT allocate space, just create an 'empty' file (one that
		 * contains no records).
		 */
		StringBuffer mode = new StringBuffer("wb,type=record");

		boolean targetDoesNotExist = false;
		boolean modelExists = false;
		boolean result = false;

		if (Debug.isTracing()) {
			Debug.entry(id, " modelFile=" + modelFile);
		}

		modelExists = modelFile.exists();
		// When the model is this file, one lookup answers both questions; otherwise this file's
		// existence is checked separately.
		if (modelFile.equals(this)) {
			targetDoesNotExist = !modelExists;
		} else {
			targetDoesNotExist = !exists();
		}

		if (Debug.isTracing()) {
			Debug.println(id, " modelExists=" + modelExists
					+ "targetDoesNotExist=" + targetDoesNotExist);
		}

		try {
			if (targetDoesNotExist) {

				if (modelExists) {
					/*
					 * Take the record format and length from the model
					 * before we create the new file.
					 */

					_recordFormat = modelFile.getRecordFormat();
					_recordLength = modelFile.getRecordLength();
					if (Debug.isTracing()) {
						Debug.entry(id, " _recordFormat=" + _recordFormat
								+ " _recordLength=" + _recordLength);
					}

					/*
					 * A non-VSAM model also supplies the blocking.
					 */

					if (modelFile instanceof RecordFile) {
						RecordFile rf = (RecordFile) modelFile;

						_isBlocked = rf.isBlocked();

						if (DataSetName.exists(rf._nativeName, -2)) {
							throw new IllegalArgumentException("_nativeName="
									+ _nativeName);
						}
						if (DataSetName.isPdsMemberName(rf
								.getAbsolutePath())) {
						}

					}
				}
				// Example: VB, length 200, not blocked gives "wb,type=record, lrecl=200, recfm=v".
				// Unlike createFileLike, no block size is added.
				mode.append(", lrecl=").append(_recordLength).append(", recfm=");

				if (_recordFormat.equals("FB")) {
					mode.append("f");
				} else {
					mode.append("v");
				}
				if (_isBlocked) {
					mode.append("b");
				}
				if (Debug.isTracing()) {
					Debug.println(id, "mode=" + mode.toString());
				}
				int token = NativeSeqFile.open(_nativeName, mode.toString(),
						_errorObject, Debug.isTracing());
				if (Debug.isTracing()) {
					Debug.println(id, "token" + token);
				}
				NativeSeqFile.close(token, _errorObject, Debug.isTracing());
				result = true;
			}
		} catch (IllegalArgumentException e) {
			if (Debug.isTracing()) {
				Debug.println(id, " caught e=" + e);
			}

		} catch (NativeException ne) {
			if (Debug.isTracing()) {
				Debug.println(id, " caught ne=" + ne);
			}
		}

		// Any caught IllegalArgumentException or NativeException skips the success flag, so the
		// method returns false and no refresh runs.
		if (result) {
			setupNewFileEnv();
		}
		if (Debug.isTracing()) {
			Debug.exit(id);
		}
		return (result);
	}

	/**
	 * Rewrites a relative generation name to generation 0, rebinds this object to it, and re-reads
	 * the attributes. Example: for "(+1)" the '+' is skipped and "1" passes the digit test, so the
	 * original is saved in _inputGDGRelativeFullName and _fullName ends in "(0)". A member name
	 * such as "(MEM)" fails the test and is kept.
	 */
	private void setupNewFileEnv() {
		boolean isGDG = false;
		String newGDGRelativeName = null;
		// see if the input name is a GDG name
		int left = _fullName.indexOf("(");
		// The '(' must come after the first character; a name beginning with it is left alone.
		if (left > 0) { // GDG
			isGDG = true;
			char c = _fullName.charAt(left + 1);
			int index = left;
			if (c == '+' || c == '-') {
				index++;
			}
			int right = _fullName.lastIndexOf(")");
			String numStr = _fullName.substring((index + 1), right);

			// Every character between the sign and the last ')' must be a digit. An empty number,
			// as in "()", passes this loop.
			for (int i = 0; i < numStr.length(); i++) {
				if (numStr.charAt(i) < '0' || numStr.charAt(i) > '9') {
					isGDG = false;
				}
			}
			if (isGDG) { // convert the relative name
				_inputGDGRelativeFullName = new String(_fullName);
				newGDGRelativeName = _fullName.substring(0, left + 1) + "0)";
				_fullName = newGDGRelativeName;
				if (Debug.isTracing()) {
					Debug.println(" createFileLike isGDG set _fullName to level 0=" + _fullName);
				}
			}
		}
		// This also runs for names that are not generations, so every successful create refreshes
		// the name and attributes.
		setInternalName(_fullName);
		checkForExistingFile();
		if (Debug.isTracing()) {
			Debug.println(" reset _commCode to _commCode=" + _commCode);
		}
	}

	/***************************************************************************
	 * Method isPdsMemberExisting()
	 **************************************************************************/
	private boolean isPdsMemberExisting() {
		String id = null;
		boolean result = false;
		if (Debug.isTracing()) {
			id = CID + ".isPdsMemberExisting()";
		}

		// Stays 0 unless the base data set is opened; only a value above 0 counts as a usable
		// token.
		int pdsToken = 0;
		try {
			boolean looksLikeMemberName = DataSetName
					.isPdsMemberName(_absoluteName);
			if (Debug.isTracing()) {
				Debug.println(id, " looksLikeMemberName=" + looksLikeMemberName);
			}
			// The base name is checked first. The directory is searched only when the name has
			// member syntax and the base exists.
			String basePdsName = DataSetName.getBaseName(_absoluteName
					.substring(OS390_PREFIX_LENGTH));
			pdsExists = DataSetName.exists(basePdsName, -2);
			if (Debug.isTracing()) {
				Debug.println(id, " pdsExists=" + pdsExists);
			}
			/*
			 * A name that looks like a PDS member name marks the file as a
			 * PDS member.
			 */
			if (looksLikeMemberName) {
				_pdsMemberFound = true;
				if (Debug.isTracing()) {
					Debug.println(id, "looksLikeMemberName sets _pdsMemberFound");
				}
			}

			if (looksLikeMemberName && pdsExists) {
				String memberName = DataSetName.getMemberName(_absoluteName
						.substring(OS390_PREFIX_LENGTH));
				String pdsBaseName = DataSetName.getBaseName(_absoluteName
						.substring(OS390_PREFIX_LENGTH));
				if (Debug.isTracing()) {
					Debug.println(id, " memberName=" + memberName);
				}
				if (Debug.isTracing()) {
					Debug.println(id, " pdsBaseName=" + pdsBaseName);
				}
				// The base data set is opened for reading so its directory can be listed through
				// the returned token.
				pdsToken = NativeSeqFile.open(pdsBaseName, "rb, type=record",
						_errorObject, Debug.isTracing());
				if (pdsToken > 0) { // OK

					byte[] members = NativePdsDirectory.listMembers(pdsToken,
							_errorObject, Debug.isTracing());
					if (members != null) {
						if (Debug.isTracing()) {
							Debug.println(id, " members.length=" + members.length);
						}
						// each member name is 8 bytes long
						Debug.jrioAssert((members.length % 8) == 0);
						// Entries are fixed 8-byte names, so a 24-byte result holds three names at
						// offsets 0, 8 and 16.
						int maxMembers = members.length / 8;
						if (Debug.isTracing()) {
							Debug.println(id, " maxMembers=" + maxMembers);
						}
						int memberNameLength = 8;
						for (int i = 0; i < maxMembers; i++) {
							// Each entry is decoded with the Cp1047 charset and trimmed before
							// comparison, so padding decoded as spaces does not stop a match.
							String member = new String(members,
									(i * memberNameLength), memberNameLength,
									"Cp1047");
							member = member.trim();
							if (Debug.isTracing()) {
								Debug.println(id, " checking member='" + member
										+ "'");
							}
							if (member.equals(memberName)) {
								if (Debug.isTracing()) {
									Debug.println(id, " i=" + i + " member="
											+ member);
								}

								result = true;
								_pdsMemberFound = true;
								break;
							}
						}
					}
					NativeSeqFile.close(pdsToken, _errorObject, Debug
							.isTracing());
				}
			}
		} catch (Exception ne) {
			if (Debug.isTracing()) {
				Debug.println(id, " caught ne=" + ne);
			}
			// Any failure, including an unsupported charset or a native error, counts as existing
			// when the base data set was found.
			if ((result == false) && (pdsExists)) {
				result = true;
			}
		}
		if (Debug.isTracing()) {
			Debug.println(id, "result=" + result);
		}

		return result;
	}

	/***************************************************************************
	 * Method wasPdsMemberFound()
	 **************************************************************************/
	@Override
	public final boolean wasPdsMemberFound() {
		String id = null;
		if (Debug.isTracing()) {
			id = CID + ".wasPdsMemberFound()";
		}
		boolean result = false;
		try {
			// Only reads the flag, which reflects the last isPdsMemberExisting run inside exists
			// for a member name.
			result = _pdsMemberFound;
		} catch (Exception ne) {
			if (Debug.isTracing()) {
				Debug.println(id, " caught ne=" + ne);
			}
		}
		if (Debug.isTracing()) {
			Debug.println(id, "result=" + result);
		}
		return result;
	}

	/***************************************************************************
	 * Method getBlockSize()
	 **************************************************************************/

	@Override
	public final int getBlockSize() {
		String id = null;
		if (Debug.isTracing()) {
			id = CID + ".getBlockSize()";
			Debug.println(id);
		}
		// This can still hold the negative marker written by adjustDataAttrs.
		return _blockSize;
	}

	@Override
	public final void setBlockSize(int blockSize) {
		String id = null;
		if (Debug.isTracing()) {
			id = CID + ".setBlockSize(int)";
			Debug.entry(id);
		}
		if (Debug.isTracing()) {
			Debug.println(id, " blockSize='" + blockSize + "'");
		}
		// Zero is accepted and only negative sizes are refused, so the negative marker cannot be
		// set through this method.
		if (blockSize < 0) {
			throw new IllegalArgumentException(
					"JRIO parameter [int BlockSize] must be greater than or equal to 0. BlockSize="
							+ blockSize);
		}
		_blockSize = blockSize;
		return;
	}

	/***************************************************************************
	 * Methods getAllocationType(), getPrimaryAllocation(),
	 * getSecondaryAllocation()
	 **************************************************************************/

	@Override
	public final String getAllocationType() {
		String id = null;
		if (Debug.isTracing()) {
			id = CID + ".getAllocationType()";
			Debug.entry(id);
		}
		return _allocationType;
	}

	@Override
	public final int getPrimaryAllocation() {
		String id = null;
		if (Debug.isTracing()) {
			id = CID + ".getPrimaryAllocation()";
			Debug.entry(id);
		}
		return _primaryAllocation;
	}

	@Override
	public final int getSecondaryAllocation() {
		String id = null;
		if (Debug.isTracing()) {
			id = CID + ".getSecondaryAllocation()";
			Debug.entry(id);
		}
		return _secondaryAllocation;
	}

	/***************************************************************************
	 * Methods setAllocationType(), setPrimaryAllocation(),
	 * setSecondaryAllocation()
	 **************************************************************************/

	@Override
	public final void setAllocationType(String allocationType) {
		String id = null;
		if (Debug.isTracing()) {
			id = CID + ".setAllocationType(String)";
			Debug.entry(id);
		}
		if (allocationType == null) {
			throw new IllegalArgumentException(
					"JRIO parameter [String AllocationType] cannot be null. AllocationType="
							+ allocationType);
		}
		if (Debug.isTracing()) {
			Debug.println(id, " allocationType='" + allocationType + "'");
		}
		// Matching ignores case and the stored value is upper case, so "tracks" is kept as
		// "TRACKS". createFileLike compares against the upper-case forms.
		if (allocationType.equalsIgnoreCase("DEFAULT")
				| allocationType.equalsIgnoreCase("BLOCKS")
				| allocationType.equalsIgnoreCase("CYLINDERS")
				| allocationType.equalsIgnoreCase("TRACKS")) {

			_allocationType = allocationType.toUpperCase();
		} else {

			throw new IllegalArgumentException("Invalid allocation type "
					+ allocationType + ". " + "Valid types are "
					+ "TRACKS" + ", "
					+ "BLOCKS" + ", "
					+ "CYLINDERS" + " or "
					+ "DEFAULT" + ".");
		}
		return;
	}

	@Override
	public final void setPrimaryAllocation(int primaryAllocation) {
		String id = null;
		if (Debug.isTracing()) {
			id = CID + ".setPrimaryAllocation(int)";
			Debug.entry(id);
		}
		if (Debug.isTracing()) {
			Debug.println(id, " primaryAllocation='" + primaryAllocation + "'");
		}
		// The primary amount must be at least 1, while the secondary amount may be 0.
		if (primaryAllocation > 0) {
			_primaryAllocation = primaryAllocation;
		} else {
			throw new IllegalArgumentException(
					"JRIO parameter [int PrimaryAllocation] must be greater than 0. PrimaryAllocation="
							+ primaryAllocation);
		}
		return;
	}

	@Override
	public final void setSecondaryAllocation(int secondaryAllocation) {
		String id = null;
		if (Debug.isTracing()) {
			id = CID + ".setSecondaryAllocation(int)";
			Debug.entry(id);
		}
		if (Debug.isTracing()) {
			Debug.println(id, " secondaryAllocation='" + secondaryAllocation + "'");
		}
		if (secondaryAllocation >= 0) {
			_secondaryAllocation = secondaryAllocation;
		} else {
			throw new IllegalArgumentException(
					"JRIO parameter [int SecondaryAllocation] must be greater than or equal to 0. SecondaryAllocation="
							+ secondaryAllocation);
		}
		return;
	}

	/***************************************************************************
	 * Methods getDspType(), setDspType()
	 **************************************************************************/

	@Override
	public final String getDspType() {
		String id = null;
		if (Debug.isTracing()) {
			id = CID + ".getDspType()";
			Debug.entry(id);
		}
		return _dspType;
	}

	@Override
	public final void setDspType(String dspType) {
		String id = null;
		if (Debug.isTracing()) {
			id = CID + ".setDspType(String)";
			Debug.entry(id);
		}
		if (dspType == null) {
			throw new IllegalArgumentException(
					"JRIO parameter [String DspType] cannot be null. DspType="
							+ dspType);
		}
		if (Debug.isTracing()) {
			Debug.println(id, " dspType='" + dspType + "'");
		}
		// Accepts OLD or SHR in any case and stores it in upper case.
		if (dspType.equalsIgnoreCase("OLD")
				|| dspType.equalsIgnoreCase("SHR")) {
			_dspType = dspType.toUpperCase();
		} else {

			throw new IllegalArgumentException("Invalid disposition type "
					+ dspType + ". " + "Valid types are "
					+ "OLD" + " or " + "SHR"
					+ ".");
		}
		return;
	}

	/***************************************************************************
	 * Methods getRlse(), setRlse()
	 **************************************************************************/

	@Override
	public final String getRlse() {
		String id = null;
		if (Debug.isTracing()) {
			id = CID + ".getRlse()";
			Debug.entry(id);
		}
		return _rlsSubParm;
	}

	@Override
	public final void setRlse(String RlseSubParm) {
		String id = null;
		if (Debug.isTracing()) {
			id = CID + ".setDspType(String)";
			Debug.entry(id);
		}
		if (RlseSubParm == null) {
			throw new IllegalArgumentException(
					"JRIO parameter [String RlseSubParm] cannot be null. RlseSubParm="
							+ RlseSubParm);
		}
		if (Debug.isTracing()) {
			Debug.println(id, " RlseSubParm='" + RlseSubParm + "'");
		}
		// Accepts RLSE or NORLSE in any case. The upper-case value is passed to dsalloc in
		// createFileLike.
		if (RlseSubParm.equalsIgnoreCase("NORLSE")
				|| RlseSubParm.equalsIgnoreCase("RLSE")) {
			_rlsSubParm = RlseSubParm.toUpperCase();
		} else {

			throw new IllegalArgumentException("Invalid release subparameter "
					+ RlseSubParm + ". Valid values are "
					+ "RLSE" + " or " + "NORLSE"
					+ ". ");
		}
		return;
	}

	/**
	 * Copies the smaller of the two lengths from the record buffer into the caller's buffer. A
	 * 100-byte record into an 80-byte slot copies 80 bytes and drops the rest. Offsets out of
	 * range make System.arraycopy throw IndexOutOfBoundsException.
	 */
	static final void copyRecordBytes(byte[] recordBytesBuffer,
			int recordOffset, int recordLength, byte[] callerBytesBuffer,
			int callerOffset, int callerLength) {

		int maxLenToCopy = (callerLength < recordLength) ? callerLength
				: recordLength;
		System.arraycopy(recordBytesBuffer, recordOffset, callerBytesBuffer,
				callerOffset, maxLenToCopy);
	}

} // end RecordFile() class

//
////////////////////////////// END OF FILE ///////////////////////////////////
//
