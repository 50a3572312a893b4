package com.ibm.recordio.os390vsam;

import com.ibm.recordio.IKey;
import com.ibm.recordio.IRecordFile;
import com.ibm.recordio.KeyNotFoundException;
import com.ibm.recordio.impl.Debug;
import com.ibm.recordio.os390nonvsam.NativeException;

import java.io.IOException;

/**
 * VSAM, Keyed, Positioner
 */
@Deprecated
class KeyedFilePositioner extends KeyedFileBase implements IConstants {
	
	private static final String CID = "com.ibm.recordio.os390vsam.KeyedFilePositioner<$Revision: 1.5 $>"; //$NON-NLS-1$
	
	// constants
	/**
	 * Synonym for record not found
	 */
	private static final int EOF = -1;

	// constructor

	/**
	 * Constructor
	 */
	KeyedFilePositioner(Object connector, byte[] buffer, int clusterToken, NativeException errorObject, int recordLen) {

		super(connector, buffer, clusterToken, errorObject, recordLen);
	}

	// public

	/**
	 * Position cursor at first record
	 */
	public void positionFirst(IRecordFile indexFile) throws IOException
	{
		String id = null;
		if (Debug.isTracing()) {
			id = "com.ibm.recordio.os390vsam.KeyedFilePositioner<$Revision: 1.5 $>.positionFirst(IRecordFile)"; //$NON-NLS-1$
		}
		if (Debug.isTracing()) {
			Debug.println(id);
		}
	
		// Opens the index read-only if it is not yet open; a token cached from an earlier
		// read-write open is reused as is.
		int indexFileToken = _connector.getIndexFileToken(indexFile, "r"); //$NON-NLS-1$
		try {
			// Places the cursor before the first key, so the next forward read returns the first
			// record.
			NativeKeyFile.positionCursorBeforeFirstKey(indexFileToken										// index file token
							, _errorObject.getErrorCheckerToken()	// error string
							, _errorObject										// error string or returned
							, Debug.isTracing());
		}
		catch (NativeException ne) {
			ne.rethrow();
		}
		if (Debug.isTracing()) {
			Debug.exit(id);
		}
	}

	/**
	 * Position cursor at last record
	 */
	public void positionLast(IRecordFile indexFile) throws IOException
	{
		String id = null;
		if (Debug.isTracing()) {
			id = "com.ibm.recordio.os390vsam.KeyedFilePositioner<$Revision: 1.5 $>.positionLast(IRecordFile)"; //$NON-NLS-1$
		}
		if (Debug.isTracing()) {
			Debug.println(id);
		}
	
		int indexFileToken = _connector.getIndexFileToken(indexFile, "r"); //$NON-NLS-1$
		try {
			// Places the cursor after the last key, past the final record.
			NativeKeyFile.positionCursorAfterLastKey(indexFileToken // index file token
							, _errorObject.getErrorCheckerToken()	// error string
							, _errorObject										// error string or returned
							, Debug.isTracing());
		}
		catch (NativeException ne) {
			ne.rethrow();
		}
		if (Debug.isTracing()) {
			Debug.exit(id);
		}
	}

	/**
	 * Position cursor at the record whose key equals the key supplied
	 * in the IKey.<p>
	 * KeyNotFoundException signaled if no record found.
	 */
	public void positionForward(IRecordFile indexFile, IKey matchingKey) throws IOException {
		
		String id = null;
		if (Debug.isTracing()) {
			id = "com.ibm.recordio.os390vsam.KeyedFilePositioner<$Revision: 1.5 $>.positionForward(IRecordFile,IKey)"; //$NON-NLS-1$
		}
		if (Debug.isTracing()) {
			Debug.entry(id);
		}
		
		int indexFileToken = _connector.getIndexFileToken(indexFile, "r"); //$NON-NLS-1$

		// The key bytes are passed to the native call exactly as the IKey returns them.
		byte[] keyRecordBytes = matchingKey.getBytes();

		int locateRc = 0;
		try {
			locateRc = NativeKeyFile.positionCursorEquKeyForward(indexFileToken, 
									 keyRecordBytes, 
									 _errorObject.getErrorCheckerToken(),
									 _errorObject,
									 Debug.isTracing());
			// 0 means found; EOF becomes KeyNotFoundException; any other return code becomes a
			// RuntimeException with no message.
			if (locateRc != 0) {
				if (locateRc == EOF) {
					throw new KeyNotFoundException();
				}
				else {
					throw new RuntimeException();
				}
			}
		} 
		catch (NativeException ne) {
			
			ne.rethrow();
		}
		if (Debug.isTracing()) {
			Debug.exit(id);
		}
	}

	/**
	 * Position cursor at the first record whose key is greater than or
	 * equal to the key supplied in the IKey.<p>
	 * KeyNotFoundException signaled if no record found.
	 */
	public void positionForwardGE(IRecordFile indexFile, IKey matchingKey) throws IOException {
		
		String id = null;
		if (Debug.isTracing()) {
			id = "com.ibm.recordio.os390vsam.KeyedFilePositioner<$Revision: 1.5 $>.positionForward(IRecordFile,IKey)"; //$NON-NLS-1$
		}
		if (Debug.isTracing()) {
			Debug.entry(id);
		}
		
		int indexFileToken = _connector.getIndexFileToken(indexFile, "r"); //$NON-NLS-1$

		byte[] keyRecordBytes = matchingKey.getBytes();

		int locateRc = 0;
		try {
			// Matches the first key greater than or equal to the given one, so a key between two
			// stored keys positions at the larger one.
			locateRc = NativeKeyFile.positionCursorGeEquKey(indexFileToken, 
									 keyRecordBytes, 
									 _errorObject.getErrorCheckerToken(),
									 _errorObject,
									 Debug.isTracing());
			// Return codes are handled as in positionForward: 0 found, EOF KeyNotFoundException,
			// anything else RuntimeException.
			if (locateRc != 0) {
				if (locateRc == EOF) {
					throw new KeyNotFoundException();
				}
				else {
					throw new RuntimeException();
				}
			}
		} 
		catch (NativeException ne) {
			
			ne.rethrow();
		}
		if (Debug.isTracing()) {
			Debug.exit(id);
		}
	}
}
