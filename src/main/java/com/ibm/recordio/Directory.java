package com.ibm.recordio;

import com.ibm.recordio.driver.Configuration;
import com.ibm.recordio.impl.Debug;

import java.io.IOException;

/**
   The Directory class implements the IDirectory interface by
   delegating every call to a representative IDirectory object
   obtained from the Configuration.

   @see IDirectory
   @see IConstants
*/
@Deprecated
public class Directory implements IConstants, IDirectory {

  /** make class searchable */
    private static final String CID = 
	"com.ibm.recordio.Directory<$Revision: 1.37 $>";

    /** instance data member */
    private IDirectory _rep;

    /* ----------------------------------------------------------------------------- */

    /**
       Get a reference to an instance of a Directory object.
       
       @param dirName
       The name of the directory represented by the Directory object.
       
       @return An instance of IDirectory.
       
       @see Directory
       @see IConstants
    */ 
    public static final IDirectory getInstanceOf(String dirName) {
	// Tracing is tested first so the entry string is only built when tracing is on.
	if (Debug.isTracing()) {
	    Debug.entry (CID+".getInstanceOf(String)");
	}
	
	if(dirName == null) {
	    throw new IllegalArgumentException(
  "JRIO parameter [String dirName] cannot be null. dirName=" + dirName);
	}
	// The concrete directory comes from Configuration; this class only wraps it and forwards
	// calls.
	IDirectory dir = Configuration.getDirectory(dirName);
	
	if (Debug.isTracing()) {
	    Debug.exit (CID+".getInstanceOf(String)");
	}
	return dir;
    }



    public static final IDirectory getInstanceOf(String path, String dirName) {
	if (Debug.isTracing()) {
	    Debug.entry (CID+".getInstanceOf(String,String)");
	}

	// Only dirName is rejected when null; path is passed to Configuration unchecked.
	if(dirName == null) {
	    throw new IllegalArgumentException("JRIO parameter [String dirName] cannot be null. dirName=" + dirName);
	}
	IDirectory dir = Configuration.getDirectory(path,dirName);

	if (Debug.isTracing()) {
	    Debug.exit (CID+".getInstanceOf(String,String)");
	}
        return dir;

    }


    public static final IDirectory getInstanceOf(IDirectory dir, String dirName) {
	if (Debug.isTracing()) {
	    Debug.entry (CID+".getInstanceOf(String)");
	}

	if(dir == null) {
	    throw new IllegalArgumentException("JRIO parameter [IDirectory dir] cannot be null. dir=" + dir);
	}

	if(dirName == null) {
	    throw new IllegalArgumentException("JRIO parameter [String dirName] cannot be null. dirName=" + dirName);
	}
	// The parent is given to Configuration as dir's absolute path. For example, a dir at "/u/app"
	// with dirName "logs" becomes getDirectory("/u/app", "logs").
	String path = dir.getAbsolutePath();
	IDirectory dirObject = Configuration.getDirectory(path,dirName);
	
	if (Debug.isTracing()) {
	    Debug.exit (CID+".getInstanceOf(String)");
	}
        return dirObject;

    }


    /**
       Get a reference to an instance of a directory filter.

       @return the directory filter supplied by the Configuration.
    */
    public static final INameArrayFilter getDirectoryFilter() {
        if (Debug.isTracing()) {
            Debug.entry (CID+".getDirectoryFilter()");
        }
	INameArrayFilter directoryFilter = null;

	// Passing true asks Configuration for the directory filter; getFileFilter passes false for the
	// file filter.
	directoryFilter = Configuration.getNameArrayFilter(true);
	
	if (Debug.isTracing()) {
	    Debug.exit (CID+".getDirectoryFilter()", 
    " directoryFilter=" + directoryFilter);
	}
        return directoryFilter;

    }


    /**
       Get a reference to an instance of a file filter.

       @return the file filter supplied by the Configuration.
    */
    public static final INameArrayFilter getFileFilter() {
        if (Debug.isTracing()) {
            Debug.entry (CID+".getFileFilter()");
        }
	INameArrayFilter fileFilter = null;

	fileFilter = Configuration.getNameArrayFilter(false);
	
	if (Debug.isTracing()) {
	    Debug.exit (CID+".getFileFilter()", 
    " fileFilter=" + fileFilter);
	}
        return fileFilter;
    }


    
    /**
       CONSTRUCTOR

       @param dirName - simple or full path name
    */
    public Directory(String dirName) {
	
	// Every instance method forwards to _rep, so a null name fails here with
	// IllegalArgumentException instead of producing a Directory with no representative.
	_rep = getInstanceOf(dirName);
	
    }


    public Directory(String path, String dirName) {
        _rep = getInstanceOf(path, dirName);
    }


    public Directory(IDirectory dir, String dirName) {
        _rep = getInstanceOf(dir, dirName);
    }


    /**
     * This constructor leaves _rep null. Every method dereferences _rep, so a subclass using this
     * constructor must override each method it relies on.
     */
    protected Directory() {
	// Do nothing here...
    }

    /**
       delete a directory
       
       @return true if the directory was successfully deleted, false otherwise.

       @see IConstants
    */
    public boolean delete() {
        if (Debug.isTracing()) {
            Debug.entry (CID+".delete()");
        }
      
	
	return _rep.delete();
    }
    


    /**
     * Equality comes from _rep, and so does hashCode. That keeps the two consistent with each
     * other.
     */
    public boolean equals(Object obj) {
        if (Debug.isTracing()) {
            Debug.entry (CID+".delete()");
        }

	return _rep.equals(obj instanceof Directory ? ((Directory) obj)._rep : obj);
    }


    /**
       determine if the directory specified by this object exists.
       
       @return true if the directory exists, false otherwise.
       
       @exception SecurityException - if a security manager exists and denies read access to the directory.
    */
	public boolean exists() throws SecurityException {
        if (Debug.isTracing()) {
            Debug.println (CID+".exists()");
        }

	return _rep.exists();
    }
    

    /**
       returns the absolute pathname.
       
       @return the absolute path, if already absolute, returns the path to the directory. 

       @see java.io.File#getAbsolutePath()
    */
	public String getAbsolutePath() {
        if (Debug.isTracing()) {
            Debug.entry (CID+".getAbsolutePath()");
        }

	return _rep.getAbsolutePath();
    }
    

    /**
       returns the canonical pathname of this directory.

       @return the canonical form of the pathname.

       @exception IOException - If an I/O error occurs, which is possible because the construction of the canonical pathname may require filesystem queries. 

       @see java.io.File#getCanonicalPath()
    */
	public String getCanonicalPath() throws IOException {
        if (Debug.isTracing()) {
            Debug.entry (CID+".getCanonicalPath()");
        }

        return _rep.getCanonicalPath();
    }


    /**
       returns the name of the directory denoted by this path name.
       
       @return the name of the directory. 
       
       @see java.io.File#getName()
    */
	public String getName() {
        if (Debug.isTracing()) {
            Debug.println (CID+".getName()");
        }
	
	return _rep.getName();
    }


    /**
       returns the path name string of this name.
       
       @return the path name. 
       
       @see java.io.File#getPath()
    */
	public String getPath() {
        if (Debug.isTracing()) {
            Debug.println (CID+".getPath()");
        }

	return _rep.getPath();
    }


    public int hashCode() {
        return _rep.hashCode();
    }


    /**
       rename the directory denoted by this pathname.
       
       @return true if the directory was successfully renamed, false otherwise.
       
       @exception SecurityException - if a security manager exists and denies write permissions to both the original and new pathnames. 
       
       @see java.io.File#renameTo(java.io.File)
    */
    public boolean renameTo (IDirectory dest) throws SecurityException {
    	return _rep.renameTo(dest instanceof Directory ? ((Directory) dest)._rep : dest);
    }


    public String toString() {
	return _rep.toString();
    }
        
  


    /**
       returns the pathname string of this directory's parent.

       @return the parent directory name.
    */
    public String getParent() {
        if (Debug.isTracing()) {
            Debug.entry (CID+".getParent()");
        }
	String parent = null;
	
	parent = _rep.getParent();

	if (Debug.isTracing()) {
	    Debug.exit (CID+".getParent()");
	}
        return parent;
    }

    public String[] list() {
        if (Debug.isTracing()) {
            Debug.entry (CID+".list()");
        }
	String[] array = null;

	array = _rep.list();
	
	if (Debug.isTracing()) {
	    Debug.exit (CID+".list()");
	}
        return array;
    }


    public byte[][] listDetailed() {
	return _rep.listDetailed();
    }
    

    public String[] list(INameArrayFilter filter) {
        if (Debug.isTracing()) {
            Debug.println (CID+".list(INameArrayFilter)");
        }

	return _rep.list(filter);
    }


    public byte[] getDates() throws RecordIOException {
	return _rep.getDates();
    }




    public boolean mkdir() {
	return _rep.mkdir();
    }
    

    public boolean mkdirLike(IDirectory modelDirectory) {
	return _rep.mkdirLike(modelDirectory);
    }


    public boolean canRead() throws SecurityException {
	return _rep.canRead();
    }


    public boolean canWrite() throws SecurityException {
	return _rep.canWrite();
    }


    /**
       Getter for replaceable representative object

       @return the representative object
    */ 
    public IDirectory getRep() {
	// This returns the held object itself, not a copy, so changes made through it show in this
	// Directory.
	return _rep;
    }
  
    public int getBlockSize() {
		return _rep.getBlockSize();
	}
	
	public int getDirectoryBlocks() {
		return _rep.getDirectoryBlocks();
	}
	public String getAllocationType() {
		return _rep.getAllocationType();
	}
	public String getRlse() {
		return _rep.getRlse();
	}
	public int getPrimaryAllocation() {
		return _rep.getPrimaryAllocation();
	}
	public int getSecondaryAllocation() {
		return _rep.getSecondaryAllocation();
	}
	/**
	 * Space attributes are handed straight to _rep with no range checks here. Primary and
	 * secondary amounts count in units of the allocation type.
	 */
	public void setBlockSize(int BlockSize) {
		_rep.setBlockSize(BlockSize);
	}
	
	public void setDirectoryBlocks(int DirectoryBlocks) {
		_rep.setDirectoryBlocks(DirectoryBlocks);
	}
	public void setAllocationType(String AllocationType) {
		_rep.setAllocationType(AllocationType);
	}
	public void setRlse(String RlseSubParm) {
		_rep.setRlse(RlseSubParm);
	}
	public void setPrimaryAllocation(int PrimaryAllocation) {
		_rep.setPrimaryAllocation(PrimaryAllocation);
	}
	public void setSecondaryAllocation(int SecondaryAllocation) {
		_rep.setSecondaryAllocation(SecondaryAllocation);
	}

}
