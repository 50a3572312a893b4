package com.ibm.recordio.driver;

import com.ibm.recordio.IDirectory;
import com.ibm.recordio.IFileInputRecordStream;
import com.ibm.recordio.IFileOutputRecordStream;
import com.ibm.recordio.IKeyedAccessRecordFile;
import com.ibm.recordio.INameArrayFilter;
import com.ibm.recordio.IRandomAccessRecordFile;
import com.ibm.recordio.IRecordFile;
import com.ibm.recordio.RecordIORuntimeException;
import com.ibm.recordio.impl.Debug;
import com.ibm.recordio.os390nonvsam.NativeTrkr;

import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

public abstract class Configuration implements IConfiguration, com.ibm.recordio.IConstants, IConstants
{
	 final private static String CID = "com.ibm.recordio.driver.Configuration<$Revision: 1.51 $>";

	 private static String _fileSystemPrefixes[];
	 protected static Vector C_reps = new Vector();

	  // get the IConfiguration class name from the System properties if it can be found;
	  // otherwise use the default configuration class
	  static
	  {
		  classinit();
	  }	  

	  /**
	   * Basic initialization
	   **/
	  private static void classinit()
	  {
		  final String id = (! Debug.isTracing()) ? null : CID + ".classinit()";
          if (Debug.isTracing()) Debug.entry(id);
		  String CONFIG_TOKEN = "com.ibm.recordio.Config";
		  String DEFAULT_CONFIG = "com.ibm.recordio.unicode.Configuration";
		  String PREFIX_TOKEN = "com.ibm.recordio.Prefixes";
	      String configClassName = null;
	      Class configClass = null;
	      try
		  {
	    	  Properties props = new Properties();
	          if (Debug.isTracing()) Debug.println(id, " props=" + props);
              Class propsClass = Configuration.class;
	          if (Debug.isTracing()) Debug.println(id, " propsClass=" + propsClass);
              // The resource is looked up through this Configuration class with an absolute path, so
              // the leading slash is required. If the resource is absent, the stream is null and
              // load() throws, which lands in the catch below.
              InputStream propInputStream = propsClass.getResourceAsStream("/com/ibm/recordio/driver/Configuration.properties");
	          if (Debug.isTracing()) Debug.println(id, " propInputStream=" + propInputStream);
              props.load(propInputStream);
	          // set the system properties from this file
	          Enumeration e = props.propertyNames();
	          while (e.hasMoreElements())
	          {
	        	  String key = (String)e.nextElement();
                  String value = props.getProperty(key);
	        	  // Every entry from the properties file overwrites any same-named system property
	        	  // already set. A file value for com.ibm.recordio.Config therefore beats one
	        	  // given on the command line.
	        	  System.setProperty(key, value);
	          } // while

              if (Debug.isTracing())
              {
	              Debug.println(id, " props.list(System.err):");
	              if (Debug.isTracing())
	              {
	            	  System.out.println("-- listing properties --");
	            	  Enumeration pn = props.propertyNames();
	            	  while(pn.hasMoreElements())
	            	  {
	            		  String key = (String)pn.nextElement();
	            		  String val = props.getProperty(key);
	            		  System.out.println(key + "=" + val);
	            	  }
	              }
           } // if
		  } // try
            catch (Exception ignored)
            {
              if (Debug.isTracing()) Debug.println(id, " caught ignored=" + ignored);
              // but ignore it
	        }

	        try
	        {
                // This is read after the file's entries were copied into the system properties, so
                // a value from the properties file takes effect here.
                configClassName = System.getProperty(CONFIG_TOKEN);

	            if (configClassName == null)
	        	    configClassName = DEFAULT_CONFIG;

	            if (Debug.isTracing()) Debug.println(id, " configClassName=" + configClassName);
                configClass = Class.forName(configClassName);
	            if (Debug.isTracing()) Debug.println(id, " configClass=" + configClass);
                // The instantiated configuration is inserted at index 0. Every static lookup and
                // every instance delegation reads C_reps.firstElement() as the master
                // configuration. If initialization fails before this line, C_reps stays empty and
                // enumerateFactories throws factoryNotInitialized.
                C_reps.insertElementAt(configClass.newInstance(), 0);
	            if (Debug.isTracing()) Debug.println(id, " C_reps=" + C_reps);
	            // now create the list of prefixes
	            String prefixList = System.getProperty(PREFIX_TOKEN);
	            if (prefixList != null)
	            {
	            	// Prefixes are colon-separated, and StringTokenizer drops empty tokens. For
	            	// example, "a::b:" yields the two prefixes "a" and "b". An empty property
	            	// string yields a zero-length array, the same as an unset one.
	            	StringTokenizer tokenizer = new StringTokenizer(prefixList, ":");
	            	int tokens = tokenizer.countTokens();
	            	_fileSystemPrefixes = new String[tokens];
	            	for (int i=0; i<tokens; i++)
	            	{
	            		_fileSystemPrefixes[i] = tokenizer.nextToken();
	            		if (Debug.isTracing()) Debug.println(id, "_fileSystemPrefixes[" + i + "]=" + _fileSystemPrefixes[i]);
	            	} // for
	            } // if
	            else
	            	_fileSystemPrefixes = new String[0]; // the empty list
	        }
	        catch (Exception e)
	        {
	            e.printStackTrace(System.err);
		        if (Debug.isTracing()) Debug.println(id, " e=" + e);
	        	RecordIORuntimeException riore = new RecordIORuntimeException("com.ibm.recordio.driver.MessageBundleForDriver", "Configuration.initFailed");
		        if (Debug.isTracing()) Debug.throwing(id, " riore=" + riore);
	        	throw riore;
	        }
	        finally
	        {
		        if (Debug.isTracing()) Debug.println(id, " finally");
	        }

	    	  // record which application entered JRIO
	    	  JrioUsageTrackingService();
	    	   
	    	  if (Debug.isTracing()) Debug.exit(id);
		  
	  }

	  public static final String[] getFileSystemPrefixes()
	  {
		  // The internal array is returned directly, so callers that write into it change the
		  // shared prefix list.
		  return _fileSystemPrefixes;
	  }
	  
	  /** @returns a concrete <code>IRecordFile</code> representation of <code>fileName</code>
	   *  Implemented by delegating to <code>getRecordFile(null, fileName)</code>
	   **/
	  public static IRecordFile getRecordFile(String fileName)
	  {
		  final String id = (! Debug.isTracing()) ? null : CID + ".getRecordfile(String)";
		  if (Debug.isTracing()) Debug.entry(id, " fileName=" + fileName);
		  String dirName = null;
		  IRecordFile recFile = getRecordFile(dirName, fileName);
		  if (Debug.isTracing()) Debug.exit(id, " recFile=" + recFile);
		  return recFile;
	  }

	  /** @returns a concrete <code>IRecordFile</code> representation of <code>fileName</code>
	   *	interpreted relative to <code>dirName</code>'s value
	   * @throws <code>RecordIORuntimeException</code> if no factory supports the file
	   **/
	  public static IRecordFile getRecordFile(String dirName, String fileName)
	  {
		  final String id = (! Debug.isTracing()) ? null : CID + ".getRecordfile(String,String)";
		  if (Debug.isTracing()) Debug.entry(id, " dirName=" + dirName + " fileName=" + fileName);
		  IFileFactory theFileFactory = null;
		  IRecordFile recordFile = null;
		  // Factories are tried in enumeration order, and the first non-null result wins. A
		  // factory signals "not mine" by returning null rather than throwing, so the master
		  // configuration's factory order decides precedence.
		  for (Enumeration e = enumerateFactories(false); e.hasMoreElements();)
		  {
			  theFileFactory = (IFileFactory)e.nextElement(); 
			  if (Debug.isTracing()) Debug.println(id, " theFileFactory=" + theFileFactory);
			  // A null dirName selects the single-argument factory overload instead of passing
			  // null through to the factory.
			  if (dirName != null)
			  {
			  	  recordFile = theFileFactory.getRecordFile(dirName, fileName);
			  }
			  else
			  {
				  recordFile = theFileFactory.getRecordFile(fileName);
			  }
				  if (Debug.isTracing()) Debug.println(id, " recordFile=" + recordFile);
			  if (recordFile != null)
				  break;
		  }
		  if (recordFile == null)
		  {  
				Object[] args = { fileName };
				RecordIORuntimeException riore = new RecordIORuntimeException("com.ibm.recordio.driver.MessageBundleForDriver", "Configuration.fileNotSupported", args);
				throw riore;
		  }
		  else
		  {
			  if (Debug.isTracing()) Debug.exit(id, " recordFile = " + recordFile);
			  return recordFile;
		  }
	  }

	  /** @returns a concrete <code>IRecordFile</code> representation of <code>fileName</code>
	   * 	with the given <code>recordLength</code> and <code>recordFormat</code>
	   *  Implemented by delegating to <code>getRecordFile(null, fileName, recordLength, recordFormat)</code>
	   **/
	  public static IRecordFile getRecordFile(String fileName, int recordLength, String recordFormat)
	  throws IllegalArgumentException
	  {
		  final String id = (! Debug.isTracing()) ? null : CID + ".getRecordfile(String,int,String)";
		  if (Debug.isTracing()) Debug.entry(id, " fileName=" + fileName);
		  String dirName = null;
		  IRecordFile recFile = getRecordFile(dirName, fileName, recordLength, recordFormat);
		  if (Debug.isTracing()) Debug.exit(id, " recFile=" + recFile);
		    return recFile;
	  }

	  /** @returns a concrete <code>IRecordFile</code> representation of <code>fileName</code>
	   * 	interpreted relative to <code>dirName</code>'s value
	   * 	with the given <code>recordLength</code> and <code>recordFormat</code>
	   * @throws <code>RecordIORuntimeException</code> if no factory supports the file
	   **/
	  public static IRecordFile getRecordFile(String dirName, String fileName, int recordLength, String recordFormat)
	  throws IllegalArgumentException
	  {
		  final String id = (! Debug.isTracing()) ? null : CID + ".getRecordfile(String,String,int,String)";
		  if (Debug.isTracing()) Debug.entry(id, " dirName=" + dirName + " fileName=" + fileName);
		  IFileFactory theFileFactory = null;
		  IRecordFile recordFile = null;
		  for (Enumeration e = enumerateFactories(false); e.hasMoreElements();)
		  {
			  theFileFactory = (IFileFactory)e.nextElement(); 
			  if (Debug.isTracing()) Debug.println(id, " theFileFactory=" + theFileFactory);
			  // Same precedence rule as the two-argument lookup: the first factory to return
			  // non-null wins, and a null dirName selects the overload without a directory.
			  if (dirName != null)
			  {
			  	  recordFile = theFileFactory.getRecordFile(dirName, fileName, recordLength, recordFormat);
			  }
			  else
			  {
				  recordFile = theFileFactory.getRecordFile(fileName, recordLength, recordFormat);
			  }
			  if (Debug.isTracing()) Debug.println(id, " recordFile=" + recordFile);
			  if (recordFile != null)
				  break;
		  }
		  if (recordFile == null)
		  {  
				Object[] args = { fileName };
				RecordIORuntimeException riore = new RecordIORuntimeException("com.ibm.recordio.driver.MessageBundleForDriver", "Configuration.fileNotSupported", args);
				throw riore;
		  }
		  else
		  {
			  if (Debug.isTracing()) Debug.exit(id, " recordFile = " + recordFile);
			  return recordFile;
		  }
	  }
	  
	  /** @returns a concrete <code>IDirectory</code> representation of <code>dirName</code>
	   **/
	  public static IDirectory getDirectory(String dirName)
	  {
		  final String id = (! Debug.isTracing()) ? null : CID + ".getDirectory(String)";
		  if (Debug.isTracing()) Debug.entry(id, " dirName=" + dirName);
		  String baseDir = null;
		  IDirectory dir = getDirectory(baseDir, dirName);
		  if (Debug.isTracing()) Debug.exit(id, " dir=" + dir);
		  return dir;
	        
	  }

	  /** @returns a concrete <code>IDirectory</code> representation of <code>dirName</code>
	   * interpreted relative to <code>baseDir</code>
	   * @throws <code>RecordIORuntimeException</code> if no implementation is found 
	   **/
	  public static IDirectory getDirectory(String baseDir, String dirName)
	  {
		  final String id = (! Debug.isTracing()) ? null : CID + ".getDirectory(String)";
		  if (Debug.isTracing()) Debug.entry(id);
		  IDirectoryFactory dirFactory = null;
		  IDirectory dir = null;
		  // Passing true enumerates directory factories. The cast below relies on the master
		  // configuration returning only IDirectoryFactory elements here.
		  for (Enumeration e = enumerateFactories(true); e.hasMoreElements();)
		  {
			  dirFactory = (IDirectoryFactory)e.nextElement(); 
			  if (Debug.isTracing()) Debug.println(id, " dirFactory=" + dirFactory);
			  if (baseDir != null)
			  {
			  	  dir = dirFactory.getDirectory(baseDir, dirName);
			  }
			  else
			  {
				  dir = dirFactory.getDirectory(dirName);
			  }
			  if (Debug.isTracing()) Debug.println(id, " dir=" + dir);
			  if (dir != null)
				  break;
		  }
		  if (dir == null)
		  {  
				Object[] args = { dirName };
				RecordIORuntimeException riore = new RecordIORuntimeException("com.ibm.recordio.driver.MessageBundleForDriver", "Configuration.dirNotSupported", args);
				throw riore;
		  }
		  else
		  {
			  if (Debug.isTracing()) Debug.exit(id, " dir=" + dir);
			  return dir;
		  }

	  }

	  /** @returns a platform-specific implementation of <code>IFileInputRecordStream</code>
	   *  on <code>recordFile</code>
	   * @throws <code>RecordIORuntimeException</code> if no factory supports
	   * the creation of an <code>IFileInputRecordStream</code> on <code>recordFile</code>
	   **/
	  public static IFileInputRecordStream getFileInputRecordStream(IRecordFile recordFile)
	  throws FileNotFoundException
	  {
		  final String id = (! Debug.isTracing()) ? null : CID + ".getFileInputRecordStream(IRecordFile)";
		  if (Debug.isTracing()) Debug.entry(id);
		  IFileFactory fileFactory = null;
		  IFileInputRecordStream firs = null;
		  for (Enumeration e = enumerateFactories(false); e.hasMoreElements();)
		  {
			  fileFactory = (IFileFactory)e.nextElement(); 
			  if (Debug.isTracing()) Debug.println(id, " fileFactory=" + fileFactory);
			  firs = fileFactory.getFileInputRecordStream(recordFile);
			  if (Debug.isTracing()) Debug.println(id, " firs=" + firs);
			  if (firs != null)
				  break;
		  }
		  if (firs == null)
		  {  
				// Here recordFile must be non-null. With no factory match, getName() is called on
				// it to build the message, so a null argument would throw NullPointerException
				// instead.
				Object[] args = { recordFile.getName() };
				RecordIORuntimeException riore = new RecordIORuntimeException("com.ibm.recordio.driver.MessageBundleForDriver", "Configuration.fileNotSupported", args);
				throw riore;
		  }
		  else
		  {
			  if (Debug.isTracing()) Debug.exit(id, " firs=" + firs);
			  return firs;
		  }
	  }
		
	  /** @returns a platform-specific implementation of <code>IFileOutputRecordStream</code>
	   *  on <code>recordFile</code>
	   * @throws <code>RecordIORuntimeException</code> if no factory supports
	   * the creation of an <code>IFileOutputRecordStream</code> on <code>recordFile</code>
	   * @throws IOException if an error occurs during IO
	   **/
	  public static IFileOutputRecordStream getFileOutputRecordStream(IRecordFile recordFile, boolean append)
	  throws IOException
	  {
		  final String id = (! Debug.isTracing()) ? null : CID + ".getFileOutputRecordStream(IRecordFile)";
		  if (Debug.isTracing()) Debug.entry(id);
		  IFileFactory fileFactory = null;
		  IFileOutputRecordStream fors = null;
		  for (Enumeration e = enumerateFactories(false); e.hasMoreElements();)
		  {
			  fileFactory = (IFileFactory)e.nextElement(); 
			  if (Debug.isTracing()) Debug.println(id, " fileFactory=" + fileFactory);
			  fors = fileFactory.getFileOutputRecordStream(recordFile, append);
			  if (Debug.isTracing()) Debug.println(id, " fors=" + fors);
			  if (fors != null)
				  break;
		  }
		  if (fors == null)
		  {  
				Object[] args = { recordFile.getName() };
				RecordIORuntimeException riore = new RecordIORuntimeException("com.ibm.recordio.driver.MessageBundleForDriver", "Configuration.fileNotSupported", args);
				throw riore;
		  }
		  else
		  {
			  if (Debug.isTracing()) Debug.exit(id, " fors=" + fors);
			  return fors;
		  }
	  }

	  /** @returns a platform-specific implementation of an <code>IRandomAccessRecordFile</code>
	   *  on <code>recordFile</code>
	   * @throws <code>RecordIORuntimeException</code> if no factory supports
	   * the creation of an <code>IRandomAccessRecordFile</code> on <code>recordFile</code>
	   * @throws IOException if an input-output error occurs 
	   **/
	  public static IRandomAccessRecordFile getRandomAccessRecordFile(IRecordFile recordFile, String mode)
	  throws IOException, IllegalArgumentException, SecurityException
	  {
		  final String id = (! Debug.isTracing()) ? null : CID + ".getRandomAccessRecordFile(IRecordFile,String)";
		  if (Debug.isTracing()) Debug.entry(id);
		  IFileFactory fileFactory = null;
		  IRandomAccessRecordFile rarf = null;
		  for (Enumeration e = enumerateFactories(false); e.hasMoreElements();)
		  {
			  fileFactory = (IFileFactory)e.nextElement(); 
			  if (Debug.isTracing()) Debug.println(id, " fileFactory=" + fileFactory);
			  rarf = fileFactory.getRandomAccessRecordFile(recordFile, mode);
			  if (Debug.isTracing()) Debug.println(id, " rarf=" + rarf);
			  if (rarf != null)
				  break;
		  }
		  if (rarf == null)
		  {  
				Object[] args = { recordFile.getName() };
				RecordIORuntimeException riore = new RecordIORuntimeException("com.ibm.recordio.driver.MessageBundleForDriver", "Configuration.fileNotSupported", args);
				throw riore;
		  }
		  else
		  {
			  if (Debug.isTracing()) Debug.exit(id, " rarf=" + rarf);
			  return rarf;
		  }
	  }


	  /** @returns a platform-specific implementation of an <code>IKeyedAccessRecordFile</code>
	   *  	on <code>pathFile</code>
	   * @throws <code>RecordIORuntimeException</code> if no factory supports
	   * the creation of an <code>IKeyedAccessRecordFile</code> on <code>pathFile</code>
	  * @throws IOException if an input-output error occurs
	 	**/ 		
		public static IKeyedAccessRecordFile getKeyedAccessRecordFile(IRecordFile pathFile, String mode)
		throws IOException
		{
			  final String id = (! Debug.isTracing()) ? null : CID + ".getKeyedAccessRecordFile(IRecordFile,String)";
			  if (Debug.isTracing()) Debug.entry(id);
			  IFileFactory fileFactory = null;
			  IKeyedAccessRecordFile karf = null;
			  for (Enumeration e = enumerateFactories(false); e.hasMoreElements();)
			  {
				  fileFactory = (IFileFactory)e.nextElement(); 
				  if (Debug.isTracing()) Debug.println(id, " fileFactory=" + fileFactory);
				  karf = fileFactory.getKeyedAccessRecordFile(pathFile, mode);
				  if (Debug.isTracing()) Debug.println(id, " karf=" + karf);
				  if (karf != null)
					  break;		// done!
			  }
				if (karf == null)
				{ Object[] args = { pathFile };
					RecordIORuntimeException riore = new RecordIORuntimeException("com.ibm.recordio.driver.MessageBundleForDriver", "Configuration.fileNotSupported", args);
					throw riore;
				} // if
				else
				{
					if (Debug.isTracing()) Debug.exit(id, " karf=" + karf);
					return karf;
				}
		}
		
	  /** @pre [[<code>theFactories</code> <code>!= null</code>]]
	   * @post the factories are handed to the master configuration
	   **/
	  @Override
	  public void addFileFactories(Vector theFactories)
	  {
		  final String id = (! Debug.isTracing()) ? null : CID + ".addFileFactories(Vector)";
		  if (Debug.isTracing()) Debug.entry(id, " theFactories=" + theFactories);
		  // Calling this on the master configuration itself would recurse, unless the master's
		  // class overrides this method.
		  IConfiguration masterConfig = (IConfiguration)C_reps.firstElement();
		  masterConfig.addFileFactories(theFactories);
		  if (Debug.isTracing()) Debug.exit(id);
	  }
		

	  /** @pre [[<code>theFactories</code> <code>!= null</code>]]
	   * @post the factories are handed to the master configuration
	   **/
	  @Override
	  public void addDirectoryFactories(Vector theFactories)
	  {
		  final String id = (! Debug.isTracing()) ? null : CID + ".addDirectoryFileFactories()";
		  if (Debug.isTracing()) Debug.entry(id);
		  IConfiguration masterConfig = (IConfiguration)C_reps.firstElement();
		  masterConfig.addDirectoryFactories(theFactories);
		  if (Debug.isTracing()) Debug.exit(id);
	}

	  /** @post enumerates over the file factories of the master configuration
	   **/
	  @Override
	  public Enumeration  /*{elements instanceof IFileFactory}*/getFileFactories()
	  {
		  final String id = (! Debug.isTracing()) ? null : CID + ".getFileFileFactories()";
		  if (Debug.isTracing()) Debug.entry(id);
		  Enumeration e = null;
		  	IConfiguration masterConfig = (IConfiguration)C_reps.firstElement();
		  	e = masterConfig.getFileFactories();
		  if (Debug.isTracing()) Debug.exit(id, " e=" + e);
		  return e;
		}

	  /** @post enumerates over the directory factories of the master configuration
	   **/
	  @Override
	  public Enumeration  /*{elements instanceof IDirectoryfactory}*/getDirectoryFactories()
	  {
		  final String id = (! Debug.isTracing()) ? null : CID + ".getDirectoryFileFactories()";
		  if (Debug.isTracing()) Debug.entry(id);
		  Enumeration e = null;
		  	IConfiguration masterConfig = (IConfiguration)C_reps.firstElement();
		  	e = masterConfig.getDirectoryFactories();
		  if (Debug.isTracing()) Debug.exit(id, " e=" + e);
		  return e;
	  }

	  /** @pre Takes the loadable name of a fileFactory
	   * @post returns a new instance of the named file factory or throws
	   * a <code>RecordIORuntimeException</code>
	   **/
	  protected IFileFactory loadFileFactory(String factoryName)
	  {
		  final String id = (! Debug.isTracing()) ? null : CID + ".loadFileFactory(String)";
		  if (Debug.isTracing()) Debug.entry(id, " factoryName=" + factoryName);
		  IFileFactory factory = null;
		  try
		  {
			  if (Debug.isTracing()) Debug.println(id, " factoryName=" + factoryName);
		      // Class.forName uses the caller's class loader, so factory classes must be visible
		      // to the loader that loaded this class. Any failure is reported as factoryLoadError,
		      // including a missing class, a missing no-arg constructor, or a class that is not an
		      // IFileFactory.
		      Class factoryClass = Class.forName(factoryName);
			  if (Debug.isTracing()) Debug.println(id, " factoryClass=" + factoryClass);
		      factory = (IFileFactory)factoryClass.newInstance();
			  if (Debug.isTracing()) Debug.println(id, " factory=" + factory);
		  }
		  catch (Exception e)
		  {
			  if (Debug.isTracing()) Debug.println(id, " caught e=" + e);
			  Object[] args = { factoryName };
			  RecordIORuntimeException riore = new RecordIORuntimeException("com.ibm.recordio.driver.MessageBundleForDriver", "Configuration.factoryLoadError", args);
				throw riore;
		  }
		  if (Debug.isTracing()) Debug.exit(id, " factory=" + factory);
		  return factory;
	  }

	  /** @pre Takes the loadable name of a directoryFactory
	   * @post returns a new instance of the named directory factory or throws
	   * a <code>RecordIORuntimeException</code> */
	  protected IDirectoryFactory loadDirectoryFactory(String factoryName)
	  {
		  final String id = (! Debug.isTracing()) ? null : CID + ".loadDirectoryFactory(String)";
		  if (Debug.isTracing()) Debug.entry(id, " factoryName" + factoryName);
		  IDirectoryFactory factory = null;
		  
		  try
		  {
			  if (Debug.isTracing()) Debug.println(id, " factoryName=" + factoryName);
		      // The cast failure for a class that does not implement IDirectoryFactory is caught
		      // below and reported as factoryLoadError, the same as a missing class.
		      Class factoryClass = Class.forName(factoryName);
			  if (Debug.isTracing()) Debug.println(id, " factoryClass=" + factoryClass);
		      factory = (IDirectoryFactory)factoryClass.newInstance();
			  if (Debug.isTracing()) Debug.println(id, " factory=" + factory);
		  }
		  catch (Exception e)
		  {
			  if (Debug.isTracing()) Debug.println(id, " caught e=" + e);
			  Object[] args = { factoryName };
			  RecordIORuntimeException riore = new RecordIORuntimeException("com.ibm.recordio.driver.MessageBundleForDriver", "Configuration.factoryLoadError", args);
				throw riore;
		  }
		  if (Debug.isTracing()) Debug.exit(id, " factory=" + factory);
		  return factory;
	  }

	  /** @returns an instance of an <code>INameArrayFilter</code>, specifying
	   * whether only directories should be accepted
	   **/
	  public static INameArrayFilter getNameArrayFilter(boolean isDirectoryOnly)
	   {
		  final String id = (! Debug.isTracing()) ? null : CID + ".getNameArrayFilter(boolean)";
		  if (Debug.isTracing()) Debug.entry(id, " isDirectoryOnly=" + isDirectoryOnly);
		  INameArrayFilter filter = new NameArrayFilter(isDirectoryOnly);
		  if (Debug.isTracing()) Debug.exit(id, " filter=" + filter);
		  	return filter;
	   }

	  /** Notification that a base-class method was invoked on <code>obj</code>;
	   * <code>methodId</code> names the method. Only traces the call.
	  **/
	  public static void baseClassMethodInvoked(Object obj, String methodId)
	  {
		  final String id = (! Debug.isTracing()) ? null : CID + ".baseClassMethodInvoked(Object,String)";
		  if (Debug.isTracing()) Debug.entry(id, " obj=" + obj + " methodId=" + methodId);
		  if (Debug.isTracing()) Debug.exit(id); 
	  }

	  /**
	   * @post enumerates over the required factories.
	   * @param isDir true if a directory factory, false if a file factory.
	   */
	private static Enumeration /*elements instanceof _depends_*/enumerateFactories(boolean isDir) {
		  final String id = (! Debug.isTracing()) ? null : CID + ".enumerateFactories(boolean)";
		  if (Debug.isTracing()) Debug.entry(id, " isDir=" + isDir);
		  Enumeration factories = null;
		  // An empty C_reps means static initialization never installed a configuration. Every
		  // lookup method reaches this check first.
		  if (! C_reps.isEmpty())
		  {
			 IConfiguration masterConfig = (IConfiguration)C_reps.firstElement();
		  	 if (! isDir)
			 {
			  	factories = masterConfig.getFileFactories();
			 }
		     else
		     {
			  	factories = masterConfig.getDirectoryFactories();
		     }
			 if (Debug.isTracing()) Debug.exit(id, " factories=" + factories);
		     return factories;
		  } // if
		  else
		  {
			  // no handlers to enumerate
			  RecordIORuntimeException riore = new RecordIORuntimeException("com.ibm.recordio.driver.MessageBundleForDriver", "Configuration.factoryNotInitialized");
			  throw riore;
		  }
		  
	  }	// enumerateFactories  
    
	private static String completeTrackingInfo = null;
	private static String consoleTrackingInfo = null;

	private static StackTraceElement[] stacktrace = null;
	/**
	 * These statics are written once, during class initialization, and read by the tracking
	 * helpers. They are shared across all threads.
	 */
	private static StackTraceElement entryAppCall = null; // bottom-most frame of the call stack
	private static StackTraceElement immediateCall = null; // frame just below the outermost jrio frame
	private static StackTraceElement jrioCall = null; // outermost jrio frame

	/**
	 * -1 is kept if no library frame is found on the stack.
	 */
	private static int numberOfCalls = -1; // number of frames below the outermost jrio frame

	/**
	 * Collects the call stack at class initialization, locates the outermost
	 * com.ibm.recordio frame and passes the tracking information on.
	 */
	private static void JrioUsageTrackingService() {

		// The stack is captured while the static initializer runs. It therefore reflects whichever
		// caller first triggered loading of Configuration, not later callers.
		stacktrace = Thread.currentThread().getStackTrace();
		if (stacktrace.length >= 1)
			entryAppCall = stacktrace[stacktrace.length - 1];

		// This scans from the bottom of the stack (application entry) upward, and the loop stops
		// at the first frame whose text contains "com.ibm.recordio". So jrioCall is the outermost
		// library frame, and immediateCall is the caller just outside it. Example: a stack of
		// length 10 with the match at index 6 gives immediateCall = stacktrace[7] and
		// numberOfCalls = 10 - 7 = 3.
		for (int i = stacktrace.length - 1; i >= 0 && jrioCall == null; i--) {
			// The match is on the frame's whole toString(), not only its class name. A file or
			// method text containing the package string would also match.
			int indx = stacktrace[i].toString().indexOf("com.ibm.recordio");
			if (indx != -1) {
				jrioCall = stacktrace[i];
				// If the bottom-most frame itself contains "com.ibm.recordio", there is no frame
				// below it and immediateCall stays null.
				if (i + 1 < stacktrace.length)
					immediateCall = stacktrace[i + 1];
				numberOfCalls = stacktrace.length - (i + 1);
			}
		}

		try {
			invokeTrackingMacro();
		} catch (Exception e) {
			if (Debug.isTracing())
				Debug.println("JRIO Tracking Macro: invokeTrackingMacro ", "Exception:" + e.getMessage());
			System.err.println("JRIO Tracking Macro: invokeTrackingMacro Exception: " + e.getMessage());
		} finally {
			if (Debug.isTracing())
				Debug.println("JRIO Tracking Macro: invokeTrackingMacro completed.");
		}

		// optionally log tracking event

		if (Debug.isTrackMacro()) {
			writeTrackingLog();
		}

	} // JrioUsageTrackingService

	private static void invokeTrackingMacro() {

		// remove file extension
		String appName = removeFileExtension(entryAppCall.getFileName());
		String immediaetName = removeFileExtension(immediateCall.getFileName());

		// generate non-truncated string that can be written to file
		completeTrackingInfo = "J:" + numberOfCalls + " " + appName + ":" + entryAppCall.getLineNumber() + " "
				+ immediaetName + ":" + immediateCall.getLineNumber();

		// truncate the string for console display
		consoleTrackingInfo = completeTrackingInfo;
		// The console copy is capped at 28 characters: the first 27 characters plus "*" as a
		// truncation marker. For example, a 35-character string becomes 27 characters followed by
		// "*".
		if (consoleTrackingInfo.length() > 28) {
			consoleTrackingInfo = consoleTrackingInfo.substring(0, 27) + "*";
		}

		if (Debug.isTracing())
			Debug.println("JRIO Tracking Macro: TRACKING INFORMATION (console display)=" + consoleTrackingInfo);
		if (Debug.isTracing())
			Debug.println("JRIO Tracking Macro: TRACKING INFORMATION (complete)=" + completeTrackingInfo);

		// hand the tracking string to the native tracker
		String consoleTrackingData = ""; // trailing component of the tracking string, currently empty
		try {
			NativeTrkr.trackApp(consoleTrackingInfo, consoleTrackingData, Debug.isTracing());
		} catch (Exception e) {
			if (Debug.isTracing())
				Debug.println("JRIO Tracking Macro: com.ibm.recordio.os390nonvsam.NativeTrkr.trackApp Exception: "
						+ e.getMessage());
			System.err.println("JRIO Tracking Macro: com.ibm.recordio.os390nonvsam.NativeTrkr.trackApp Exception: "
					+ e.getMessage());
			// A native failure is reported and swallowed. The complete and console strings are
			// already set, so the optional log can still be written.
			return;
		} finally {
			if (Debug.isTracing())
				Debug.println("JRIO Tracking Macro: com.ibm.recordio.os390nonvsam.NativeTrkr.trackApp completed.");
		}

	} // invokeTrackingMacro

	/**
	 * remove the ".java" extension from a file name
	 */

	private static String removeFileExtension(String fileName) {

		String appName = fileName;

		// lastIndexOf cuts at the last ".java" occurrence, even if it is not at the end. A null
		// file name throws here.
		int indx = fileName.lastIndexOf(".java");
		if (indx != -1)
			appName = fileName.substring(0, indx);

		return appName;
	} // removeFileExtension

	private static void writeTrackingLog() {

		BufferedWriter bufferedWriter = null;
		Date eventDate = new Date();

//get File Name to write tracking log: either use the configured file or else
		// write tracking data to generic log w/ date appended
		String logFile = Debug.getTrackMacroFile();

		// Without a configured file, each event gets its own timestamped name down to
		// milliseconds. Near-simultaneous starts could still share a name, but the append mode
		// keeps both entries.
		if (logFile == null || logFile.length() == 0) // no tracking file configured
		{
			logFile = "/tmp/jrio.track";
			SimpleDateFormat fileExtFormat = new SimpleDateFormat("yyyy-MM-dd'.'HH:mm:ss.SSS");
			String fileExt = fileExtFormat.format(eventDate);
			logFile = logFile + "." + fileExt;
		}
		if (Debug.isTracing())
			Debug.println("JRIO Tracking Macro: writeTrackingLog logFile=" + logFile);

//write tracking data to the log file name without overwriting any existing file
		try {
			// The true flag opens the file in append mode, so existing content is preserved across
			// runs.
			bufferedWriter = new BufferedWriter(new FileWriter(logFile, true)); // open a BufferedWriter for append; if
																				// the file does not exist create it

//write header info: time stamp, entry file name, class path
			SimpleDateFormat eventTimeStamp = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss");
			bufferedWriter.write("Event Date/Time: " + eventTimeStamp.format(eventDate));
			bufferedWriter.newLine();
			bufferedWriter.write("Entry File Name: " + entryAppCall.getFileName());
			bufferedWriter.newLine();
			bufferedWriter.write("Class Path     : " + System.getProperty("java.class.path"));
			bufferedWriter.newLine();
			bufferedWriter.newLine();

//write tracking data
			bufferedWriter.write("TRACKING INFORMATION (console display): " + consoleTrackingInfo);
			bufferedWriter.newLine();
			bufferedWriter.write("TRACKING INFORMATION (complete)       : " + completeTrackingInfo);
			bufferedWriter.newLine();
			bufferedWriter.newLine();

			bufferedWriter.write("No. of Calls prior to JRIO Class: " + numberOfCalls);
			bufferedWriter.newLine();
			bufferedWriter.write("Call Stack Entry                : " + entryAppCall);
			bufferedWriter.newLine();
			bufferedWriter.write("Immediate Call to JRIO          : " + immediateCall);
			bufferedWriter.newLine();
			bufferedWriter.write("JRIO Class                      : " + jrioCall);
			bufferedWriter.newLine();
			bufferedWriter.newLine();

			bufferedWriter.write("Call Stack: ");
			bufferedWriter.newLine();
			// The stack is written from the bottom (entry point) to the top, matching the
			// direction of the scan that located jrioCall.
			for (int i = stacktrace.length - 1; i >= 0; i--) {
				String steString = stacktrace[i].toString();
				bufferedWriter.write("     " + steString);
				bufferedWriter.newLine();
			}
			bufferedWriter.newLine();

		} catch (FileNotFoundException ex) {
			if (Debug.isTracing())
				Debug.println("JRIO Tracking Macro: writeTrackingLog ", "FileNotFoundException: " + ex.getMessage());
			System.err.println("JRIO Tracking Macro: writeTrackingLog Exception: " + ex.getMessage());
			return;
		} catch (Exception ex) {
			if (Debug.isTracing())
				Debug.println("JRIO Tracking Macro: writeTrackingLog ", "Exception: " + ex.getMessage());
			System.err.println("JRIO Tracking Macro: writeTrackingLog Exception: " + ex.getMessage());
			return;
		} finally {
			// Flush and close run on every path. Their own failures are only reported, so a
			// logging problem never escapes into class initialization.
			try {
				if (bufferedWriter != null) {
					bufferedWriter.flush();
					bufferedWriter.close(); // close the BufferedWriter
				}
			} catch (Exception ex) {
				if (Debug.isTracing())
					Debug.println("JRIO Tracking Macro: writeTrackingLog flush/close log ",
							"Exception: " + ex.getMessage());
				System.err.println("JRIO Tracking Macro: writeTrackingLog Exception: " + ex.getMessage());
			}

			if (Debug.isTracing())
				Debug.println("JRIO Tracking Macro: writeTrackingLog completed.");
		}
	}

}
