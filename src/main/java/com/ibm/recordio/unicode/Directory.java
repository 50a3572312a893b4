package com.ibm.recordio.unicode;

import com.ibm.recordio.IDirectory;
import com.ibm.recordio.INameArrayFilter;
import com.ibm.recordio.IRecordFile;
import com.ibm.recordio.RecordIOException;
import com.ibm.recordio.impl.Debug;

import java.io.File;
import java.io.IOException;

/**
 * An implementation of the IDirectory interface for the UNICODE/HFS directories.
 * The object wraps a java.io.File naming the directory.
 */
@Deprecated
public final class Directory implements IConstants,
                                        IDirectory
{
private static final String CID =
  "com.ibm.recordio.unicode.Directory<$Revision: 1.46 $>";




/**
 * The wrapped path; it may name something that does not exist or is not a directory. exists()
 * reports which.
 */
private File _dir;




/**
 * @param dir the directory, like: "/install/disk1"
 */
Directory( File dir )
{
  final String id = !Debug.isTracing() ? null : CID +
    ".<init>(String)";
  if( Debug.isTracing() ) Debug.entry( id, " dir="+dir );

  // Only used for tracing; the path is stored as given, not made absolute.
  String absolutePath = dir.getAbsolutePath();
  if( Debug.isTracing() ) Debug.println( id, " absolutePath="+absolutePath );

  _dir = dir;

  if( Debug.isTracing() ) Debug.exit( id );
}




/**
 * Delete the directory.
 * @return true if the directory is deleted, false otherwise
 */
public final boolean delete()
{
  final String id = !Debug.isTracing() ? null : CID +
    ".delete()";
  if( Debug.isTracing() ) Debug.entry( id, " _dir.getAbsolutePath()="+_dir.getAbsolutePath() );

  boolean result = _dir.delete();

  if( Debug.isTracing() ) Debug.exit( id, " result="+result );
  return result;
}




/**
 * Matches any IDirectory, not just this class, by comparing absolute path strings. Paths that
 * differ only through "." or ".." are not equal. A non-IDirectory or null gives false.
 */
public final boolean equals( Object obj )
{
  final String id = !Debug.isTracing() ? null : CID +
    ".equals()";
  if( Debug.isTracing() ) Debug.entry( id );

  boolean result = false;

  if( obj != null
    && obj instanceof IDirectory
   )
  {
    result =(((IDirectory)obj).getAbsolutePath()).equals( _dir.getAbsolutePath());
  }

  if( Debug.isTracing() ) Debug.exit( id );
  return result;
}




/**
 * @return true if the path names an existing directory.
 */
public final boolean exists() throws SecurityException
{
  final String id = !Debug.isTracing() ? null : CID +
    ".exists()";
  if( Debug.isTracing() ) Debug.entry( id , " _dir.getName()="+_dir.getName());

  // isDirectory, not exists, so a plain file at this path reports false.
  boolean result = _dir.isDirectory();

  if( Debug.isTracing() ) Debug.exit( id, " result="+result );
  return result;
}




public final String getAbsolutePath()
{
  final String id = !Debug.isTracing() ? null : CID +
    ".getAbsolutePath()";
  if( Debug.isTracing() ) Debug.println( id );

  return _dir.getAbsolutePath();
}




public final String getCanonicalPath() throws IOException
{
  final String id = !Debug.isTracing() ? null : CID +
    ".getCanonicalPath()";
  if( Debug.isTracing() ) Debug.println( id );

  return _dir.getCanonicalPath();
}




public final String getName()
{
  final String id = !Debug.isTracing() ? null : CID +
    ".getName()";
  if( Debug.isTracing() ) Debug.println( id );

  return _dir.getName();
}




public final String getPath()
{
  final String id = !Debug.isTracing() ? null : CID +
    ".getPath()";
  if( Debug.isTracing() ) Debug.println( id );

  return _dir.getPath();
}




/**
 * <BR><EM><B>hashCode</B></EM>
 * Hash of the absolute path, XOR'd with 0x12d591.
 */
public final int hashCode()
{
  final String id = !Debug.isTracing() ? null : CID +
    ".hashCode()";

  // Uses the same absolute path as equals, so equal directories share a hash code.
  return _dir.getAbsolutePath().hashCode() ^ 0x12d591;
}




public final String getParent()
{
  final String id = !Debug.isTracing() ? null : CID +
    ".getParent()";
  if( Debug.isTracing() ) Debug.entry( id );

  String result = _dir.getParent();

  if( Debug.isTracing() ) Debug.exit( id );
  return result;
}




/**
 * Because the _dir variable is private, this helper method is provided
 * to externally rename the directory.
 *
 * @param dest the record file whose absolute path is the new name.
 * @return the result of the rename.
 */
public final boolean renameTo( IRecordFile dest ) throws SecurityException
{

  // Renames this directory to the record file's absolute path; dest must not be null.
  String newName = dest.getAbsolutePath();

  File tmpFile = new File(newName);

  return _dir.renameTo(tmpFile);

}




public final String toString()
{
   return _dir.toString();
}
// ******************************************************************************************************************** list()
// ******************************************************************************************************************** list()




/**
 <B><EM>list</EM></B><br>
 * List the entries of this directory.
 * For the root directory "/", the file system prefixes are
 * placed in front of the usual entries.<br>
 * The return list is not in any particular order.<br>
 *
 * @return a String[] of the entries in this directory, never null.
 */
public final String[] list()
{
  final String id = !Debug.isTracing() ? null : CID +
    ".list()";
  if( Debug.isTracing() ) Debug.entry( id, " _dir="+_dir );

    // File.list returns null when the path is not a readable directory; that becomes an empty
    // array so callers never get null.
    String[] subordinates = _dir.list();

    if( subordinates == null )
    {
      subordinates = new String[0];
    }

    // Only an exact "/" absolute path gets the prefixes; other roots or spellings do not.
    if (_dir.getAbsolutePath().equals("/"))
    {
      //If we are retrieving the "root" level dir listing,
      //the "volume names" that aren't listed in the usual java.io.File
      //listing are added here.
      String[] fsprefixes = Configuration.getFileSystemPrefixes();
      if (fsprefixes.length > 0)
      {
        //Concatenate the FileSystem prefixes to the
        //"root" dir listing

        String[] oldsubordinates = subordinates;
        // Example: 2 prefixes and 3 entries give a 5-element array, prefixes at 0-1 and entries at
        // 2-4.
        subordinates =
          new String[fsprefixes.length + oldsubordinates.length];

        for (int i = 0; i < fsprefixes.length; i++)
        {
          subordinates[i] = fsprefixes[i];
        }

        for (int i = 0; i < oldsubordinates.length; i++)
        {
          subordinates[i + fsprefixes.length] = oldsubordinates[i];
        }

      }
    }

  if( Debug.isTracing() ) Debug.exit( id
    , " subordinates="+subordinates
    +  " subordinates.length="+subordinates.length
    );
  return subordinates;
}




/**
 <B><EM>list</EM></B><br>
 * List the elements of this directory selected by the
 * <code>INameArrayFilter</code> provided.
 *
 * @param filter the filter that selects the names; must not be null.
 * @return a String[] of the names selected by the filter.
 */
public final String[] list( INameArrayFilter filter )
{
  final String id = !Debug.isTracing() ? null : CID +
    ".list(INameArrayFilter)";
  if( Debug.isTracing() ) Debug.entry( id, " filter="+filter );

  if( filter == null )
  {
    throw new IllegalArgumentException(
      "JRIO parameter [INameArrayFilter filter] cannot be null. filter="+filter );
  }

  // Returns whatever the filter returns, which may be null.
  String[] selectedNames = filter.select( this );
if( Debug.isTracing() ) Debug.exit( id
  , " selectedNames="+selectedNames
  );
  return selectedNames;
}




// ******************************************************************************************************************** listDetailed()
// ******************************************************************************************************************** listDetailed()




/**
 * List the entries of this directory,
 * along with important implementation specific attributes.<br>
 * The order returned is implementation specific.        <br>
 * @return an implementation specific format of the entries.
 */
public byte[][] listDetailed()
{
  final String id = !Debug.isTracing() ? null : CID +
    ".listDetailed()";
  if( Debug.isTracing() ) Debug.entry( id );

  // For "/", the list includes the file system prefixes, so those names also get a record built
  // from a File under "/".
  String[] strList = list();

  byte[][] detailBytes = new byte[strList.length][];

  for(int i=0; i < strList.length; i++) {
    // Create a combined meta data byte array for:
    // 1 byte for existence, 8 bytes for lastModified date,
    // 8 bytes for file length, "strList[i].getBytes().length" bytes for the name,
    // and 16 trailing bytes left zero.
    int nameBytesSize = strList[i].getBytes().length;
    // Example: a 5-character name gives 1 + 8 + 8 + 5 + 16 = 38 bytes. Offsets: flag at 0,
    // lastModified at 1-8, length at 9-16, name from 17.
    int detailBytesSize = 1 + 8 + 8 + nameBytesSize + 16;
if( Debug.isTracing() ) Debug.println( id
  , " detailBytesSize="+detailBytesSize
  );
    // The existence flag is always written as 0, even for entries that exist.
    detailBytes[i] = new byte[detailBytesSize];

    // Existence flag.
    detailBytes[i][0] = (byte) 0x0;

    // Get the file
    File file = new File(_dir, strList[i]);

    // Get last modified time and put into bytes.
    long fileLastModified = file.lastModified();
    // A missing entry has lastModified 0 and length 0, so both fields encode zero.
    byte[] fileLastModifiedBytes =
      RecordFile.extractBytesFromLong(fileLastModified);
    System.arraycopy(fileLastModifiedBytes, 0, detailBytes[i], 1, 8);

    // Get file length and put into bytes.
    long fileLength = file.length();
    byte[] fileLengthBytes = RecordFile.extractBytesFromLong(fileLength);
    // The name is copied at offset 17 = 1 + 8 + 8, right after the two longs.
    System.arraycopy(fileLengthBytes, 0, detailBytes[i], 9, 8);

    // Put the fileName into bytes.
    System.arraycopy(strList[i].getBytes(), 0, detailBytes[i], (1 + 8 + 8),
      nameBytesSize);
  }

  if( Debug.isTracing() ) Debug.exit( id
    , " detailBytes="+detailBytes
    );

  return detailBytes;
}




/**
 * Always 32 zero bytes; no dates are read from the file system.
 */
public byte[] getDates() throws RecordIOException
{
  final String id = !Debug.isTracing() ? null : CID +
    ".getDates()";

// All-zero timestamps.
  byte[] timestamps = new byte[32];

  if( Debug.isTracing() ) Debug.println( id );
  return timestamps;
}




// ******************************************************************************************************************** structural
// ******************************************************************************************************************** structural




public final boolean mkdir()
{
  final String id = !Debug.isTracing() ? null : CID +
    ".mkdir()";

  boolean result = false;

// Create 'this' directory.
  if( Debug.isTracing() ) Debug.entry( id
    , " _dir="+_dir
    );

  result = _dir.mkdir();

  if( Debug.isTracing() ) Debug.exit( id, " result="+result );
  return result;
}




/**
 * Creates this directory; the model directory is only checked for null.
 */
public final boolean mkdirLike( IDirectory modelDirectory )
{
  final String id = !Debug.isTracing() ? null : CID +
    ".mkdirLike(IDirectory)";
  if( Debug.isTracing() ) Debug.println( id
    , " modelDirectory="+modelDirectory
    );

  if( modelDirectory == null )
  {
    throw new IllegalArgumentException(
      "JRIO parameter [IDirectory modelDirectory] cannot be null. modelDirectory="+modelDirectory );
  }

  // Creates only this one level, as mkdir does; the model directory's attributes are not used.
  // Returns false if the parent is missing or the path already exists.
  boolean result = _dir.mkdir();

  if( Debug.isTracing() ) Debug.exit( id, " result="+result );
  return result;
}




/**
 * Can the current process read this directory.
 */
public final boolean canRead() throws SecurityException
{
  final String id = !Debug.isTracing() ? null : CID +
    ".canRead()";
  if( Debug.isTracing() ) Debug.entry( id );

  return _dir.canRead();
}




/**
 * Can the current process write this directory.
 */
public final boolean canWrite() throws SecurityException
{
  final String id = !Debug.isTracing() ? null : CID +
    ".canWrite()";
  if( Debug.isTracing() ) Debug.entry( id );

  return _dir.canWrite();
}




public boolean renameTo( IDirectory dest ) throws SecurityException
{
  final String id = !Debug.isTracing() ? null : CID +
    ".renameTo(IDirectory)";

  boolean result = false;

  if( Debug.isTracing() ) Debug.entry( id );
  if( dest == null )
  {
    throw new IllegalArgumentException(
      "JRIO parameter [IDirectory dest] cannot be null. dest="+dest );
  }
  // Only a Directory of this class can be a target; any other IDirectory gives false without
  // trying a rename.
  if( dest instanceof Directory )
  {
    Directory hfsDir = (Directory) dest;
    result = _dir.renameTo( hfsDir._dir );
  }

  return result;
}




// ******************************************* getBlockSize et al.
// ******************************************* getBlockSize
// ******************************************* getBlockSize




public final int getBlockSize()
{
  final String id = !Debug.isTracing() ? null : CID +
    ".getBlockSize()";
  if( Debug.isTracing() ) Debug.println( id );

  // Fixed at 1; setBlockSize does not change it.
  return 1;
}




public final int getDirectoryBlocks()
{
  final String id = !Debug.isTracing() ? null : CID +
    ".getDirectoryBlocks()";
  if( Debug.isTracing() ) Debug.entry( id );

  // The allocation getters below return fixed placeholder values; their setters store nothing.
  Debug.notYet("");

  return 1;
}




public String getAllocationType()
{
  final String id = !Debug.isTracing() ? null : CID +
    ".getAllocationType()";
  if( Debug.isTracing() ) Debug.entry( id );

  Debug.notYet("");
  return "BLOCKS";
}




public final int getPrimaryAllocation()
{
  final String id = !Debug.isTracing() ? null : CID +
    ".getPrimaryAllocation()";
  if( Debug.isTracing() ) Debug.entry( id );

  Debug.notYet("");

  return 1;
}




public final int getSecondaryAllocation()
{
  final String id = !Debug.isTracing() ? null : CID +
    ".getSecondaryAllocation()";
  if( Debug.isTracing() ) Debug.entry( id );

  Debug.notYet("");

  return 1;
}




public final void setBlockSize( int blockSize )
{
  final String id = !Debug.isTracing() ? null : CID +
    ".setBlockSize(int)";
  if( Debug.isTracing() ) Debug.println( id );

  Debug.notYet("");
}




public final void setDirectoryBlocks( int directoryBlocks )
{
  final String id = !Debug.isTracing() ? null : CID +
    ".setDirectoryBlocks(int)";
  if( Debug.isTracing() ) Debug.entry( id );

  Debug.notYet("");
}




public final void setAllocationType( String allocationType )
{
  final String id = !Debug.isTracing() ? null : CID +
    ".setAllocationType(String)";
  if( Debug.isTracing() ) Debug.entry( id );

  Debug.notYet("");
}




public final void setPrimaryAllocation( int primaryAllocation )
{
  final String id = !Debug.isTracing() ? null : CID +
    ".setPrimaryAllocation(int)";
  if( Debug.isTracing() ) Debug.entry( id );

  Debug.notYet("");
}




public final void setSecondaryAllocation( int secondaryAllocation )
{
  final String id = !Debug.isTracing() ? null : CID +
    ".setSecondaryAllocation(int)";
  if( Debug.isTracing() ) Debug.entry( id );

  Debug.notYet("");
}




// ******************************************* Rlse
// ******************************************* Rlse
// ******************************************* Rlse




public final String getRlse()
{
  final String id = !Debug.isTracing() ? null : CID +
    ".getRlse()";
  if( Debug.isTracing() ) Debug.entry( id );

  Debug.notYet("");
  return "NORLSE";
}




public final void setRlse( String RlseSubParm )
{
  // The trace id names setDspType, not setRlse.
  final String id = !Debug.isTracing() ? null : CID +
    ".setDspType(String)";
  if( Debug.isTracing() ) Debug.entry( id );

  Debug.notYet("");
}




}
