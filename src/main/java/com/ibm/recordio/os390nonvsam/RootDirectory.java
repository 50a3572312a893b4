package com.ibm.recordio.os390nonvsam;

import com.ibm.recordio.IDirectory;
import com.ibm.recordio.RecordIORuntimeException;
import com.ibm.recordio.impl.Debug;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

@Deprecated
public class RootDirectory extends Directory
{
	private static final String
	CID =
"com.ibm.recordio.os390nonvsam.RootDirectory<$Revision: 1.21 $>";

	/**
	 * The root is named "//", the prefix that every data set path starts with.
	 */
	RootDirectory()
	{
		super("//");
	}

	/**
	 * RootDirectory cannot be deleted.
	 * @see IFile
	 */
	@Override
	public final boolean delete()
		throws SecurityException
	{
		final String	  id = (!Debug.isTracing()) ? null : CID +
".delete()";

		if (Debug.isTracing())
		{
			Debug.entry(id, " _nativeName=" + _nativeName);
		}
		// The security check still runs and can throw, even though the delete always returns
		// false.
		checkSecurityList(3);

		if (Debug.isTracing())
		{
			Debug.println(id,  " root directory cannot be deleted");
		}
		final boolean result = false;

		if (Debug.isTracing())
		{
			Debug.exit(id, " result=" + result);
		}
		return result;
	}

	/**
	 * @see IFile
	 */
	@Override
	public final boolean exists()
		throws SecurityException
	{
		final String	  id = (!Debug.isTracing()) ? null : CID +
".exists()";

		if (Debug.isTracing())
		{
			Debug.entry(id, " _nativeName=" + _nativeName);
		}

		// Existence is fixed at true, but the read security check still applies.
		checkSecurityList(1);

		if (Debug.isTracing())
		{
			Debug.println(id,  " by convention root directory always exists");
		}
		final boolean result = true;

		if (Debug.isTracing())
		{
			Debug.exit(id, " result=" + result);
		}
		return result;
	}

	/**
	 * @see IDirectory
	 */
	@Override
	public byte[][] listDetailed()
	{
		final String	id = (!Debug.isTracing()) ? null : CID +
			".listDetailed()";
		if (Debug.isTracing())
			Debug.entry(id);

		final String[] strList = list();
		final byte [][] byteList = new byte[strList.length][];
		// Each detail entry is 25 bytes: one type byte, an 8-byte name, and 16 further bytes left
		// zero.
		final int detailBytesSize =  8 + 1 + 8 + 8;
		if (Debug.isTracing())
			Debug.println(id, " detailBytesSize=" + detailBytesSize);

		for (int i = 0; i < strList.length; i++)
		{
			final String hlq = strList[i];
			int hlqLength = hlq.length();
			// High-level qualifiers are at most 8 characters, so longer names are cut to fit the
			// name field.
			if (hlqLength > 8)
				hlqLength = 8;

			// type byte 1 (directory) followed by the blank padded high level qualifier
			final byte[] detailBytes = new byte[detailBytesSize];
			detailBytes[0] = 1;
			// The name field is blank-filled first, so a shorter name ends up blank-padded to 8
			// bytes. Both strings use the platform default charset.
			System.arraycopy("        ".getBytes(), 0, detailBytes, 1, 8);
			System.arraycopy(hlq.getBytes(), 0, detailBytes, 1, hlqLength);
			byteList[i] = detailBytes;
		}
		if (Debug.isTracing())
			Debug.exit(id);

		return byteList;
	}


	/**
	 * @see IDirectory
	 */
	@Override
	public final String[] list()
	{
		final String    id = (!Debug.isTracing()) ? null : CID +
					".list()";

		if (Debug.isTracing())
		{
			Debug.entry(id, " _fullName=" + _fullName);
		}
		long   totalNames = 0L;
		int    currentNames = 0;
		byte[] highLevelQuals = null;
		// Cloned because the arraycopy at the end of each batch overwrites startBytes, and the
		// shared constant must stay blank.
		byte[] startBytes = BLANK_HLQ_BYTES.clone();
		final Vector    byteArrays = new Vector(1);
		try
		{
			while (true)
			{
				if (Debug.isTracing())
				{
					try
					{
						final String str = new String(startBytes, FILE_ENCODING);
						Debug.println(id, "startBytes = '" + str + "'");
						Debug.println(id, "MAX_NAMES_TO_READ=5000");
					}
					catch (UnsupportedEncodingException ignored) {}
				}
				// Asks the catalog for up to 5000 qualifiers after startBytes. The result is 8
				// bytes per name, and null ends the listing.
				highLevelQuals = NativeCatalog.listHighLevelQualifiers(startBytes
														, 5000
														, _errorObject
														, Debug.isTracing());
				if (highLevelQuals == null)
				{
					break;
				}

				// the normal case
				Debug.jrioAssert(highLevelQuals.length % 8 == 0);

				currentNames = highLevelQuals.length / 8;

				totalNames += (long)currentNames;

				if (Debug.isTracing())
				{
					Debug.println(id, "totalNames = " + totalNames +
									" currentNames = " + currentNames);
				}
				Debug.jrioAssert(currentNames <= 5000);

				// The total is later cast to int to size the result, so a count beyond
				// Integer.MAX_VALUE is rejected here.
				if (totalNames > Integer.MAX_VALUE)
				{
					/* An exception means that subsequent behavior
					 * is undefined.
					 */
					throw new RecordIORuntimeException();
				}
				// Empty batches are not stored, so the vector holds only batches that contain
				// names.
				if (currentNames > 0)
				{
					byteArrays.addElement(highLevelQuals);
				}

				// A short batch means the catalog has no more names, and a full batch means
				// another call is needed.
				if (currentNames < 5000)
				{
					break;
				}

				// The last name of a batch becomes the start key for the next call. For a full
				// batch of 40000 bytes, that is bytes 39992 to 39999.
				System.arraycopy(highLevelQuals, highLevelQuals.length - 8, startBytes, 0,
					8);
			}
		}
		catch (NativeException ne)
		{
			ne.rethrowError();
		}

		if (Debug.isTracing())
		{
			Debug.println(id, " highLevelQuals.length=" +
				(highLevelQuals == null ? "null" : String.valueOf(highLevelQuals.length)));
		}

		final String[] result;

		if (totalNames > 0L)
		{
			// Splits the stored batches into totalNames strings of 8 bytes each.
			result = Directory.byteArrayVectorToStringArray(byteArrays, (int)totalNames, 8);
		}
		else
		{
			// With no names returned, the result is an empty array rather than null.
			result = new String[0];
		}

		if (Debug.isTracing())
		{
			Debug.println(id, "totalNames = " + totalNames +
				"result.length = " + result.length);
		}
		Debug.jrioAssert(totalNames == result.length);

		if (Debug.isTracing())
		{
			Debug.exit(id);
		}
		return result;
	}

	/**
	 * Return the (full) names of the elements of this directory which are directories.
	 * This is not necessarily the same as the array returned by list.
	 * @return not null
	 */
	@Override
	public final String[] selectDirectories()
	{
		final String    id = (!Debug.isTracing()) ? null : CID +
".selectDirectories(String[])";

		if (Debug.isTracing())
		{
			Debug.entry(id);
		}

		// Every root entry is a high-level qualifier, which is treated as a directory, so this
		// equals list().
		final String[] result = list();

		if (Debug.isTracing())
		{
			Debug.exit(id, " result=" + result);
		}
		return result;
	}

	/**
	 * Return the (full) names of the elements of this directory which are files.
	 * This is not necessarily the same as the array returned by list.
	 * @return not null
	 */
	@Override
	public final String[] selectFiles()
	{
		final String    id = (!Debug.isTracing()) ? null : CID +
".selectDirectories(String[])";

		if (Debug.isTracing())
		{
			Debug.entry(id);
		}

		// The root holds no files, so this is always an empty array.
		final String[] result = new String[0];

		if (Debug.isTracing())
		{
			Debug.exit(id, " result=" + result);
		}
		return result;
	}

	/**
	 * The root directory cannot be made like a model directory; no action is performed.
	 * @param modelDirectory not null
	 * @return always false
	 */
	@Override
	public final boolean mkdirLike(IDirectory modelDirectory)
	{
		final String    id = (!Debug.isTracing()) ? null : CID +
".mkdirLike(IDirectory)";

		if (Debug.isTracing())
		{
			Debug.entry(id);
	    }

		// A null model is rejected even though the call never creates anything.
		if (modelDirectory == null)
		{
			throw new IllegalArgumentException(
"JRIO parameter " +
"[IDirectory modelDirectory] " +
"cannot be null. " +
"modelDirectory=" + modelDirectory);
		}

		final boolean success = false;

		if (Debug.isTracing())
		{
			Debug.exit(id);
		}
		return success;
	}


	/**
	 * The root directory cannot be renamed.
	 *
	 * @param     dest       the new name, not null.
	 * @return    always <code>false</code>
	 * @exception SecurityException if the security check fails
	 */
	@Override
	public final boolean renameTo(final IDirectory dest)
		throws SecurityException
	{
		final String    id = (!Debug.isTracing()) ? null : CID +
".renameTo(IDirectory)";

		if (Debug.isTracing())
		{
			Debug.entry(id);
		}

		if (dest == null)
		{
			throw new IllegalArgumentException(
"JRIO parameter " +
"[IDirectory dest] " +
"cannot be null. " +
"dest=" + dest);
		}
		// The null check and the security check both run before the fixed false result.
		checkSecurityList(2);

		final boolean result = false;
		if (Debug.isTracing())
		{
			Debug.exit(id, " result=" + result);
		}
		return result;
	}
}
