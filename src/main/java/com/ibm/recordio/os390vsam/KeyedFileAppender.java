package com.ibm.recordio.os390vsam;

import com.ibm.recordio.impl.Debug;
import com.ibm.recordio.os390nonvsam.NativeSeqFile;

import java.io.IOException;

/**
 * This class is used to append records to keyed VSAM clusters.
*/

 @Deprecated
 class KeyedFileAppender extends KeyedFileBase implements IConstants
{
   /**
    * Prefix of every trace id built in this class.
    */
   private static final String CID = "com.ibm.recordio.os390vsam.KeyedFileAppender<$Revision: 1.3 $>";

   /**
    * Every value is passed straight to KeyedFileBase; _buffer, _clusterToken, _errorObject and
    * _recordLen below are used as they were given.
    */
   KeyedFileAppender(Object connector,
                     byte[] buffer,
                     int clusterToken,
                     com.ibm.recordio.os390nonvsam.NativeException errorObject,
                     int recordLen )
   {
      super(connector, buffer, clusterToken, errorObject, recordLen);
   }

  /**
   * Append a record.
   * @param bytes The record bytes to be written.
   * @throws IOException if there is an I/O error
   */
  public final void write( byte[] bytes) throws IOException {
      String id = (!Debug.isTracing() ? null : CID+".write(byte[])");
      if(Debug.isTracing()) Debug.println(id);

      try {

        // Copies at most one record. Example: with _recordLen 80, a 100-byte array copies 80 bytes
        // and drops the last 20. A 50-byte array copies 50 bytes, and the last 30 bytes of the
        // record are zeros.
        int minBytesToCopy = 0;

        if (bytes.length >= _recordLen)
             { minBytesToCopy = _recordLen; }
        else { minBytesToCopy = bytes.length;}

        java.util.Arrays.fill( _buffer, (byte) 0);
        System.arraycopy( bytes, 0, _buffer, 0, minBytesToCopy);

        if(Debug.isTracing()) Debug.println(id," before write _errorObject="+ _errorObject);
        // The whole _buffer is written, not just the copied bytes. The error object supplies its
        // own checker token and also receives the result of the call.
        NativeSeqFile.write( _buffer, _clusterToken, _errorObject.getErrorCheckerToken(),
                             _errorObject, Debug.isTracing());
        if(Debug.isTracing()) Debug.println(id, " return from write");
        if(Debug.isTracing()) Debug.println(id," after write _errorObject="+ _errorObject);

      } catch(com.ibm.recordio.os390nonvsam.NativeException ne) {
        if(Debug.isTracing()) Debug.println(id," exception in write");
        if(Debug.isTracing()) Debug.println(id," ne="+ne);
        // Native failures come back as NativeException and are passed to rethrow(). The exit trace
        // below is only logged when no exception leaves this method.
        ne.rethrow();
      }
      if(Debug.isTracing()) Debug.exit(id);
    }
}
