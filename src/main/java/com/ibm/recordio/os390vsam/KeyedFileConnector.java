package com.ibm.recordio.os390vsam;

import com.ibm.recordio.IRecordFile;
import com.ibm.recordio.impl.Debug;
import com.ibm.recordio.os390nonvsam.NativeException;
import com.ibm.recordio.os390nonvsam.NativeSeqFile;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The KeyedFile Connector analogous to a rep for the ISeqRecordFile.
 */
@Deprecated
class KeyedFileConnector implements IConstants, IKeyedFileConnector {

	private static final String CID = "com.ibm.recordio.os390vsam.KeyedFileConnector<$Revision: 1.5 $>"; //$NON-NLS-1$

	/**
	 * Current buffer the size of a record on the cluster.
	 */
	byte[] _buffer;

	/**
	 * IRecordFile wrapping the primary index.
	 */
	IRecordFile _clusterFile;

	/**
	 * Token for the opened primary index with which we came into existence.
	 */
	int _clusterToken;

	/**
	 * Error object passed to all native operations.
	 */
	NativeException _errorObject;

	/**
	 * Map of index path names (without the // prefix) to native file tokens
	 * for this open session.
	 */
	Hashtable _indexMap;

	/**
	 * Record length of the primary index.
	 */
	int _recordLen;

	/**
	 * Native open mode used by the most recent open (rb+ or rb, with
	 * type=record).
	 */
	String _mode;
	
	/**
	 * The keyed access file whose accessors are created by this connector.
	 */
	KeyedAccessRecordFile _wrapper;


	// constructor

	/**
	 * Constructor.
	 * 
	 * @exception IOException
	 *                Severe I/O error encountered.
	 */
	KeyedFileConnector(IRecordFile clusterFile, String mode,
		KeyedAccessRecordFile wrapper) throws IOException {

		String id = null;
		if (Debug.isTracing()) {
			id = "com.ibm.recordio.os390vsam.KeyedFileConnector<$Revision: 1.5 $>.<init>(IRecordFile,String,KeyedAccessRecordFile)";//$NON-NLS-1$
		}
		if (Debug.isTracing()) {
			Debug.entry(id, " clusterFile="+clusterFile+" mode="+mode+" wrapper="+wrapper);
		}

		// Created before openPath runs below, because every native open and close is given this
		// object.
		_errorObject = new NativeException();

		_wrapper = wrapper;
		
		// A public RecordFile is unwrapped to its rep so the type test below sees the real
		// implementation.
		if (clusterFile instanceof com.ibm.recordio.RecordFile) {
			clusterFile = ((com.ibm.recordio.RecordFile) clusterFile).getRep();
		}
		// Only an os390nonvsam RecordFile is accepted; any other file, or null, is reported as
		// FileNotFoundException before anything is opened.
		if (clusterFile instanceof RecordFile) {
			_clusterFile = (com.ibm.recordio.os390nonvsam.RecordFile) clusterFile;
			if (Debug.isTracing()) {
				Debug.entry(id, " _clusterFile="+_clusterFile);
			}
		}
		else {
			FileNotFoundException fnfe = new FileNotFoundException("clusterFile="+clusterFile); //$NON-NLS-1$
			if (Debug.isTracing()) {
				Debug.throwing(id, " fnfe="+fnfe);
			}
			throw fnfe;
		}

		_indexMap = new Hashtable();

		// The length is read before the buffer is allocated, so the shared buffer holds exactly
		// one record of the primary index.
		_recordLen = clusterFile.getRecordLength();

		_buffer = new byte[_recordLen];

		// strip the // prefix from the path
		String primaryIndexPathName = clusterFile.getAbsolutePath();
		// The path must begin with "//"; the stripped name is the key used in _indexMap, and
		// getIndexFileToken strips the same way so both find the same entry.
		Debug.jrioAssert(primaryIndexPathName.startsWith("//")); //$NON-NLS-1$
		primaryIndexPathName = primaryIndexPathName.substring(OS390_PREFIX_LENGTH);
		// openPath also records this token in _indexMap, so closeAllIndexes closes the primary
		// along with the alternate indexes.
		_clusterToken = openPath(primaryIndexPathName, mode, true);

		// The five accessors are built only after a successful open, so each receives the real
		// cluster token and the same buffer and error object.
		wrapper._appender = new KeyedFileAppender(this, _buffer, _clusterToken,_errorObject, _recordLen);

		wrapper._checker = new KeyedFileChecker(this, _buffer, _clusterToken,_errorObject, _recordLen);

		wrapper._modifier = new KeyedFileModifier(this, _buffer, _clusterToken,_errorObject, _recordLen);

		wrapper._positioner = new KeyedFilePositioner(this, _buffer, _clusterToken,_errorObject, _recordLen);

		wrapper._reader = new KeyedFileReader(this, _buffer, _clusterToken, _errorObject, _recordLen);
	}


	// public

	/**
	 * Close.
	 * 
	 * @exception IOException
	 *                Severe I/O error encountered.
	 */
	@Override
	public final void close() throws IOException {

		String id = null;
		if (Debug.isTracing()) {
			id = "com.ibm.recordio.os390vsam.KeyedFileConnector<$Revision: 1.5 $>.close()";//$NON-NLS-1$
		}
		if (Debug.isTracing()) {
			Debug.entry(id);
		}
		
		// The token is zeroed before closing, so a second close does nothing.
		if (_clusterToken != 0) {
			int token = _clusterToken;
			_clusterToken = 0;
			closeAllIndexes();
		}

		if (Debug.isTracing()) {
			Debug.exit(id);
		}
	}

	/**
	 * Getter.
	 */
	@Override
	public final byte[] getBuffer() {
		return _buffer;
	}

	/**
	 * Getter.
	 */
	@Override
	public final int getClusterToken() {
		return _clusterToken;
	}

	/**
	 * Getter.
	 */
	@Override
	public final NativeException getErrorObject() {
		return _errorObject;
	}

	/**
	 * Getter.
	 */
	@Override
	public final int getRecordLength() {
		return _recordLen;
	}
	
	/**
	 * Get the primary index IRecordFile.
	 */
	@Override
	public final IRecordFile getPrimaryIndex() throws IOException {

		String id = null;
		if (Debug.isTracing()) {
			id = "com.ibm.recordio.os390vsam.KeyedFileConnector<$Revision: 1.5 $>.getPrimaryIndex()";//$NON-NLS-1$
		}
		if (Debug.isTracing()) {
			Debug.entry(id);
		}
		
		IRecordFile primaryIndex = _clusterFile;
		
		if (Debug.isTracing()) {
			Debug.exit(id, " primaryIndex="+primaryIndex);
		}
		return primaryIndex;
	}
	
	/**
	 * Get an alternate index IRecordFile
	 * 
	 * @exception IOException
	 *                Severe I/O error encountered.
	 */
	@Override
	public final IRecordFile getAlternateIndex(String indexPathName, String mode) throws IOException {
		
		String id = null;
		if (Debug.isTracing()) {
			id = "com.ibm.recordio.os390vsam.KeyedFileConnector<$Revision: 1.5 $>.getAlternateIndex(String,String)";//$NON-NLS-1$
		}
		if (Debug.isTracing()) {
			Debug.entry(id, " indexPathName="+indexPathName+" mode="+mode);
		}
		
		IRecordFile alternateIndex = new RecordFile(indexPathName);

		int alternateIndexFileToken = getIndexFileToken(alternateIndex, mode);
		if (Debug.isTracing()) {
			Debug.println(id, " alternateIndexFileToken="+alternateIndexFileToken);
		}

		if (Debug.isTracing()) {
			Debug.exit(id, " alternateIndex="+alternateIndex);
		}
		return alternateIndex;
	}

	/**
	 * Get a file token for a given index, opening the index if it is not yet
	 * open.
	 */
	@Override
	public int getIndexFileToken(IRecordFile indexFile, String mode) {

		String id = null;
		if (Debug.isTracing()) {
			id = "com.ibm.recordio.os390vsam.KeyedFileConnector<$Revision: 1.5 $>.getIndexFileToken(IRecordFile,String)";//$NON-NLS-1$
		}
		if (Debug.isTracing()) {
			Debug.entry(id, " indexFile="+indexFile+" mode="+mode);
		}

		int indexFileToken = 0;

		// strip the // prefix from the path
		String indexPathName = indexFile.getAbsolutePath();
		Debug.jrioAssert(indexPathName.startsWith("//")); //$NON-NLS-1$
		indexPathName = indexPathName.substring(OS390_PREFIX_LENGTH);

		if (Debug.isTracing()) {
			Debug.println(id, " _indexMap="+_indexMap);
		}
		// A cached token is reused whatever mode is asked for now; an index first opened with "r"
		// stays opened with "r".
		Object objRef = _indexMap.get(indexPathName);

		if (Debug.isTracing()) {
			Debug.println(id, " got objRef="+objRef);
		}
		if (objRef != null) {
			Integer fileToken = (Integer) objRef;

			if (Debug.isTracing()) {
				Debug.println(id, " fileToken="+fileToken);
			}
			indexFileToken = fileToken.intValue();
		}
		else {
			try {
				indexFileToken = 0;

				if (Debug.isTracing()) {
					Debug.println(id, " indexPathName="+indexPathName);
				}
				
				// openPath already stores a nonzero token in the map; the put below stores the
				// same value again.
				indexFileToken = openPath(indexPathName, mode, false);

				if (Debug.isTracing()) {
					Debug.println(id, " indexFileToken="+indexFileToken);
				}
				
				if (indexFileToken != 0) {
					putIndexFileToken(indexPathName, indexFileToken);
				}
			}
			catch (Exception e) {
				// Any open failure, including FileNotFoundException and an illegal mode, is
				// printed and 0 is returned instead of thrown; callers receive 0 as the token.
				e.printStackTrace(System.err);
			}
		}

		if (Debug.isTracing()) {
			Debug.exit(id, " indexFileToken="+indexFileToken);
		}
		return indexFileToken;
	}

	/**
	 * Remove all index file tokens from the map.
	 * @return the indexFileTokens as an array
	 */
	private int[] removeIndexFileTokens() {

		String id = null;
		if (Debug.isTracing()) {
			id = "com.ibm.recordio.os390vsam.KeyedFileConnector<$Revision: 1.5 $>.removeIndexFileTokens()";//$NON-NLS-1$
		}
		if (Debug.isTracing()) {
			Debug.entry(id);
		}

		// Values are copied out before the map is replaced, so the map ends up empty even if a
		// later close fails.
		Enumeration tokensEnum = _indexMap.elements();
		Vector tokensVector = new Vector();
		while (tokensEnum.hasMoreElements()) {
			Object objRef = tokensEnum.nextElement();
			tokensVector.addElement(objRef);
		}
		int[] tokensArray = new int[tokensVector.size()];
		for (int i = 0; i < tokensArray.length; i += 1) {
			Object objRef = tokensVector.elementAt(i);
			Integer token = (Integer) objRef;
			tokensArray[i] = token.intValue();
		}
		_indexMap = new Hashtable();

		if (Debug.isTracing()) {
			Debug.println(id, " _indexMap="+_indexMap);
		}

		if (Debug.isTracing()) {
			Debug.exit(id, " tokensArray="+tokensArray);
		}
		return tokensArray;
	}

	/**
	 * Close all of the open index files, including the primary index.
	 */
	private void closeAllIndexes() {

		String id = null;
		if (Debug.isTracing()) {
			id = "com.ibm.recordio.os390vsam.KeyedFileConnector<$Revision: 1.5 $>.closeAllIndexes()";//$NON-NLS-1$
		}
		if (Debug.isTracing()) {
			Debug.entry(id);
		}

		int[] indexFileTokens = removeIndexFileTokens();

		for (int i = 0; i < indexFileTokens.length; i += 1) {
			// Zero tokens are skipped, and each close failure is ignored so the remaining indexes
			// are still closed.
			if (indexFileTokens[i] != 0) {
				try {
					NativeSeqFile.close(indexFileTokens[i],	_errorObject,Debug.isTracing());
				}
				catch (Exception e) {
				}
			}
		}

		if (Debug.isTracing()) {
			Debug.exit(id);
		}
	}

	/**
	 * Put a file token for a given fileName.
	 */
	private void putIndexFileToken(String indexPathName,
		int indexFileToken) {

		String id = null;
		if (Debug.isTracing()) {
			id = "com.ibm.recordio.os390vsam.KeyedFileConnector<$Revision: 1.5 $>.putIndexFileToken(String,int)";//$NON-NLS-1$
		}
		if (Debug.isTracing()) {
			Debug.entry(id, " indexPathName="+indexPathName+" indexFileToken="+indexFileToken);
		}

		if (Debug.isTracing()) {
			Debug.println(id, " _indexMap="+_indexMap);
		}

		// An existing entry for the same name is replaced; the token it held is not closed here.
		Object oldObjRef = _indexMap.put(indexPathName, new Integer(indexFileToken));

		if (Debug.isTracing()) {
			Debug.println(id, " put replaced oldObjRef="+oldObjRef);
		}

		if (Debug.isTracing()) {
			Debug.exit(id, " _indexMap="+_indexMap);
		}
	}

	/**
	 * Open an index path -- open a native index file.
	 * @return token for the opened path
	 * @exception IOException
	 *                Severe I/O error encountered.
	 */
	private int openPath(String indexPathName, String mode, boolean isPrimary) throws IOException {

		String id = null;
		if (Debug.isTracing()) {
			id = "com.ibm.recordio.os390vsam.KeyedFileConnector<$Revision: 1.5 $>.openPath(String,String,boolean)";//$NON-NLS-1$
		}
		if (Debug.isTracing()) {
			Debug.entry(id, " indexPathName="+indexPathName+" mode="+mode+" isPrimary="+isPrimary);
		}

		// Map the jrio mode (rw or r) to the native open mode (rb+ or rb).
		int indexFileToken = 0;

		StringBuffer sb = new StringBuffer("");//$NON-NLS-1$

		// Mode is case sensitive: "rw" gives "rb+,type=record", "r" gives "rb,type=record"; any
		// other value throws, and a null mode throws NullPointerException.
		if (mode.equals("rw")) { //$NON-NLS-1$
			sb.insert(0, "rb+"); //$NON-NLS-1$
		}
		else if (mode.equals("r")) { //$NON-NLS-1$
			sb.insert(0, "rb"); //$NON-NLS-1$
		}
		else {
			IllegalArgumentException iae = new IllegalArgumentException("JRIO parameter [String mode] must be rw or r. mode="+mode);//$NON-NLS-1$
			if (Debug.isTracing()) {
				Debug.throwing(id, " iae="+iae);
			}
			throw iae;
		}
		sb.append(",type=record"); //$NON-NLS-1$
		// Overwritten on every open, so it holds only the mode of the most recent call.
		_mode = sb.toString();

		if (Debug.isTracing()) {
			Debug.println(id, " _mode="+_mode);
		}

		try {
			if (Debug.isTracing()) {
				Debug.entry(id, " opening indexPathName="+indexPathName+" _mode="+_mode+" _errorObjectr="+_errorObject);
			}
			
			indexFileToken = NativeSeqFile.open(indexPathName
							, _mode
							, _errorObject, Debug.isTracing());
			
			if (Debug.isTracing()) {
				Debug.entry(id, " opened indexPathName="+indexPathName+" indexFileToken="+indexFileToken);
			}
			putIndexFileToken(indexPathName, indexFileToken);
		}
		catch (NativeException ne) {
			if (Debug.isTracing()) {
				Debug.println(id, " open caught ne="+ne);
			}
			// A non-internal I/O error becomes FileNotFoundException naming the stripped path;
			// every other native error goes through rethrowError.
			if ((ne.isInternalError() == false) && (ne.isIOException())) {
				FileNotFoundException fnfe = new FileNotFoundException( indexPathName);
				if (Debug.isTracing()) {
					Debug.throwing(id, " fnfe="+fnfe);
				}
				throw fnfe;
			}
			else {
				if (Debug.isTracing()) {
					Debug.throwing(id, " ne="+ne);
				}
				ne.rethrowError();
			}
		}

		if (Debug.isTracing()) {
			Debug.exit(id, " indexFileToken="+indexFileToken);
		}
		return indexFileToken;
	}

	/**
	 * Remove a file token for a given fileName.
	 */
	private void removeIndexFileToken(String indexPathName, int indexFileToken) {

		String id = null;
		if (Debug.isTracing()) {
			id = "com.ibm.recordio.os390vsam.KeyedFileConnector<$Revision: 1.5 $>.removeIndexFileToken(String,int)";//$NON-NLS-1$
		}
		if (Debug.isTracing()) {
			Debug.entry(id, " indexPathName="+indexPathName+" indexFileToken="+indexFileToken);
		}
		
		if (Debug.isTracing()) {
			Debug.println(id, " _indexMap="+_indexMap);
		}

		Object oldObjRef = _indexMap.remove(indexPathName);

		if (Debug.isTracing()) {
			Debug.println(id, " removed oldObjRef="+oldObjRef);
		}

		if (Debug.isTracing()) {
			Debug.exit(id, " _indexMap="+_indexMap);
		}
	}
}
