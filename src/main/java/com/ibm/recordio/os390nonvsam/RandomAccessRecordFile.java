package com.ibm.recordio.os390nonvsam;

import com.ibm.recordio.IFileInputRecordStream;
import com.ibm.recordio.IRandomAccessRecordFile;
import com.ibm.recordio.IRecordFile;
import com.ibm.recordio.impl.Debug;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;

/** core functionality for both InputRandomAccessRecordFile and OutputRandomAccessRecordFile
 */
@Deprecated
public abstract class RandomAccessRecordFile implements IConstants, IRandomAccessRecordFile
{
	private static final String
	CID =
"com.ibm.recordio.os390nonvsam.RandomAccessRecordFile<$Revision: 1.48 $>";

/** _errorObject: not null Error object for any system issues.
 */
	protected INativeException _errorObject = null;

/** _mode: not null native open mode string built from the requested mode.
 */
	protected String _mode = null;

/** _recordFile: not null constructor parameter; Object describing filename and other attributes
 */
	protected IRecordFile _recordFile = null;

/** _token: 0  Token that allows access to native library.
 */
	protected int _token = 0;

/** _accessType: type of access used for enqueue and dequeue, 2 for "rw" and "a", 1 for "r"
 */
	protected int _accessType = 2;

/** _recordFileDDN: not null resultant internal Data Definition Name (DD name).
 */
	protected String _recordFileDDN = "DD:SYSxxxxx";

/** _logicalRecordLength: length of record for external representation (on file).
 */
	protected int _logicalRecordLength;

/** _logicalBlockSize: size of block for external representation (on file).
 */
	protected int _logicalBlockSize;

/** _recordFormat: not null record format of the file.
 */
	protected String _recordFormat;

/** _buffer: not null A buffer to use for internal representation.
 */
	protected byte[] _buffer = null;

/**
 * constructor for RandomAccessRecordFile
 * @param recordFile not null
 * @param mode "r", "rw" or "a"
 * @exception IOException
 * @exception FileNotFoundException If the file cannot be opened
 */
protected RandomAccessRecordFile(IRecordFile recordFile, String mode) throws IOException, SecurityException
{
	// Holds copies of an existing PDS member's records when it is opened for "rw" or "a". They are
	// written back after the open.
	byte[][] save_buff = (byte[][])null;
	final String	id = (!Debug.isTracing()) ? null : CID +
".<init>(IRecordFile, String)";
	long totalBytesRead = 0L;
	int i = 0;

	if (Debug.isTracing())
	{
		Debug.entry(id);
	}
	boolean dequeue_needed = false;

	_recordFile = recordFile;

	if (Debug.isTracing())
	{
		Debug.entry(id, " _recordFile=" + _recordFile);
	}

	_errorObject = new NativeException();
	String nativeName = recordFile.getAbsolutePath();
	Debug.jrioAssert(nativeName.startsWith("//"));
	// The path must start with "//". Stripping that prefix leaves the data set name that is passed
	// to the native open.
	nativeName = nativeName.substring(OS390_PREFIX_LENGTH);

	_logicalRecordLength = recordFile.getRecordLength();

    _logicalBlockSize = _recordFile.getBlockSize();

    _recordFormat = recordFile.getRecordFormat();

	// Working buffer sized to exactly one logical record.
	_buffer = new byte[_logicalRecordLength];
	// Builds the native mode string. For example, "rw" on an FB PDS member with lrecl 80 gives
	// "wb,type=record,lrecl=80,recfm=fb".
	StringBuffer sb = new StringBuffer("type=record,lrecl=");
	sb.append(_logicalRecordLength);

	if (mode.equals("rw") || mode.equals("a"))
	{
		long length = _recordFile.length();

		if (Debug.isTracing())
			Debug.println(id, "length= " + length);

		// Resets the recorded length before the file is opened for writing.
		_recordFile.updateLength(0L);

		// A PDS member is opened with "wb", which starts it empty. To keep its contents for "rw"
		// or "a", any existing records are read here and rewritten once the open succeeds.
		if (DataSetName.isPdsMemberName(nativeName))
		{
			if (Debug.isTracing())
				Debug.println(id, "PDS member not appendable");

			sb.insert(0, "wb,");

			if (length > 0L)
			{
				byte[] buffer2 = new byte[_logicalRecordLength];
				IFileInputRecordStream firs = null;

				if (Debug.isTracing())
					Debug.println(id, "appending PDS member");

				try
				{
					firs = com.ibm.recordio.FileInputRecordStream.getInstanceOf(_recordFile);
				}
				catch (FileNotFoundException ne)
				{
					if (Debug.isTracing())
						 Debug.println(id, "no file,  caught ne=" + ne);
				}

				if (firs != null)
				{
					totalBytesRead = 0L;
					i = 0;

					// First pass only counts the records and bytes, so the save array can be sized
					// before the second read.
					while (true)
					{
						int bytesRead = firs.read(buffer2);

						if (bytesRead < 0)
						{
							if (Debug.isTracing())
							{
								Debug.println(id, " number of records="+i);
							}
							break;
						}

						if (Debug.isTracing())
						{
							Debug.println(id, " bytesRead=" + bytesRead);
						}

						totalBytesRead += bytesRead;
						i++;
					}
				}

				if (Debug.isTracing())
					Debug.println(id, " totalBytesRead=" + totalBytesRead);


				if (firs != null)
				{
					firs.close();
				}

				if (totalBytesRead > 0L)
				{
					// One row per record plus spare rows. The final read that returns end of file
					// still uses row i. Example: 3 records with lrecl 80 give a 5 x 80 array.
					byte[][] save_buffer = new byte[i+2][_logicalRecordLength];
					save_buff = save_buffer;


					// open file and read from it up to end
					IFileInputRecordStream firs1 = com.ibm.recordio.FileInputRecordStream.getInstanceOf(_recordFile);
					i = 0;

					// Second pass copies each record into its own row. On exit, i holds the record
					// count that the rewrite loop uses.
					while (true)
					{
						int bytesRead = firs1.read(save_buffer[i]);

						if (Debug.isTracing())
							Debug.println(id, " save_buffer[i]=" + save_buffer[i]);

						if (Debug.isTracing())
							Debug.println(id, " bytesRead=" + bytesRead);

						if (Debug.isTracing())
							Debug.println(id, " records number=" + i);

						if (bytesRead  < 0)
						{
							firs1.close();

							if (Debug.isTracing())
								Debug.println(id, " input file closed ok");
							break;
						}
						// Only the bytes read are kept, so a shorter variable-length record is
						// written back at its own length.
						save_buffer[i] = Arrays.copyOf(save_buffer[i], bytesRead);
						i++;
					}

				}
			}
		}
		else
		{
			if (Debug.isTracing())
				Debug.println(id, "PS dataset appendable");

			// A sequential data set is opened with "ab+" rather than through the save-and-rewrite
			// path.
			sb.insert(0, "ab+,");
		}

		_recordFile.canWrite();
      	if (_recordFormat.equals("FB"))
    	{
        	sb.append(",recfm=fb");
      	}
      	else
      	{
        	sb.append(",recfm=vb");
      	}
	}
	else if (mode.equals("r"))
	{
		// Read mode accepts whatever record format the file has and uses the shared access type 1
		// for the enqueue.
		sb.insert(0, "rb, ");
		sb.append(",recfm=*");
		_recordFile.canRead();
		_accessType = 1;
	}
	else
	{
		IllegalArgumentException iae = new IllegalArgumentException(
"JRIO parameter [String mode] must be " +
"rw, " +
"r, " +
"or a. " +
"mode=" + mode);
		if (Debug.isTracing())
		{
			Debug.throwing(id , " iae=" + iae);
		}
		throw iae;
	}
	_mode = sb.toString();

	if (Debug.isTracing())
		Debug.println(id, " _mode=" + _mode);

	try
	{
			// The enqueue comes before the native open. A DD name it returns replaces the data set
			// name as the open target.
			_recordFileDDN = FileEnqDeq.Enqueue(_recordFile, mode.toString(), _errorObject, Debug.isTracing());

			if (Debug.isTracing())
			{
				Debug.println(id, " _token = " + _token);
				Debug.println(id, " nativeName = " + nativeName);
				Debug.println(id, " _recordFileDDN = " + _recordFileDDN);
				Debug.println(id, " _mode = " + _mode);
			}

			if (_recordFileDDN != null)
			{
				nativeName = _recordFileDDN;
			}

			// Set only after the enqueue has succeeded, so the catch block dequeues only what was
			// actually enqueued.
			dequeue_needed = true;

			if (Debug.isTracing())
				Debug.println(id, " nativeName = " + nativeName);

		_token = NativeSeqFile.open(nativeName
		                            , _mode
		                            , _errorObject
		                            , Debug.isTracing());

				Debug.println(id, " totalBytesRead = " + totalBytesRead);

				// Rewrites only the first i saved rows, in their original order, through this
				// object's write on the newly opened file.
				if (totalBytesRead  > 0L)
				{
					if (Debug.isTracing())
						Debug.println(id, "writting saved PDS records");

					// write the saved records of the PDS member back
					for (int j = 0; j < i; j++)
					{
						if (Debug.isTracing())
							Debug.println(id, " j=" + j);
						write(save_buff[j]);
					}
				}
	}
	catch (NativeException ne)
	{
				if (Debug.isTracing())
					Debug.println(id, " caught ne=" + ne);

				// Releases the enqueue before reporting the failure. A failure of the dequeue
				// itself is rethrown instead of the original exception.
				if (dequeue_needed)
				{
					if (Debug.isTracing())
						Debug.println(id, "dequeue needed");

					try
					{
						int rc = 0;
						rc=FileEnqDeq.Dequeue(_recordFile,_recordFileDDN,_accessType, _errorObject,Debug.isTracing());
						if (Debug.isTracing())
							Debug.println(id, "rc="+rc);
					}
					catch (NativeException ne1)
					{
						if (Debug.isTracing())
							Debug.println(id, " caught ne1=" + ne1);
					ne1.rethrow();
					}
				}

				// Internal or non-I/O native failures are rethrown as errors. Any other I/O
				// failure is reported as FileNotFoundException naming the absolute path.
				if (ne.isInternalError() || !ne.isIOException())
				{
					if (Debug.isTracing())
					{
						Debug.throwing(id , " ne=" + ne);
					}
					ne.rethrowError();
				}
				else
				{
				FileNotFoundException fnfe = new FileNotFoundException(
					_recordFile.getAbsolutePath());

				if (Debug.isTracing())
				{
					Debug.throwing(id , " fnfe=" + fnfe);
				}
				throw fnfe;
				}
	}

	if (Debug.isTracing())
	{
		Debug.exit(id, " _token=" + _token);
	}
}

    /**
    * closes and releases any system resources associated with this file.
    */
	@Override
	public final void close()
	 	throws IOException
	{
		final String    id = (!Debug.isTracing()) ? null : CID +
".close()";

		if (Debug.isTracing())
		{
			Debug.entry(id);
		}

	if (_token != 0)
	{
		// The token is cleared before the native close, so a second close skips the native call.
		final int token = _token;
		_token = 0;
			try
			{
		NativeSeqFile.close(token, _errorObject, Debug.isTracing());
			}
			catch (NativeException ne)
			{
				try
				{
					int rc = 0;
					rc = FileEnqDeq.Dequeue(_recordFile,_recordFileDDN,_accessType, _errorObject,Debug.isTracing());
					if (Debug.isTracing())
						Debug.println(id, "rc="+rc);
				}
				catch (NativeException ne1)
				{
					if (Debug.isTracing())
						Debug.println(id, " caught ne1=" + ne1);
					ne1.rethrow();
				}
				ne.rethrow();
			}
    }
	// The dequeue runs on every close, including when the token was already 0.
	try
	{
		int rc = 0;
		rc = FileEnqDeq.Dequeue(_recordFile,_recordFileDDN,_accessType, _errorObject,Debug.isTracing());
		if (Debug.isTracing())
		Debug.println(id, "rc="+rc);
	}
	catch (NativeException ne1)
	{
		if (Debug.isTracing())
		Debug.println(id, " caught ne1=" + ne1);
		ne1.rethrow();
	}

		if (Debug.isTracing())
		{
			Debug.exit(id);
		}
    }

    /**
     * @return the record length
     */
    @Override
    public final int getRecordLength()
    {
    	return _logicalRecordLength;
    }

    /**
     * @return the record format
     */
    @Override
    public final String getRecordFormat()
    {
    	return _recordFormat;
    }

}
