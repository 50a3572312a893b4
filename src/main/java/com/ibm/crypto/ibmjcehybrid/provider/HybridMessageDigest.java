package com.ibm.crypto.ibmjcehybrid.provider;

import com.ibm.misc.Debug;

import java.security.DigestException;
import java.security.MessageDigest;
import java.security.MessageDigestSpi;

abstract class HybridMessageDigest extends MessageDigestSpi implements Cloneable
{
    //____________________________The object variables_______________________
    private java.security.MessageDigest theDigest;
    private String theProvider=null;
    private int blockSize=-2;
    private boolean blocking_active=false;
    private boolean blocking_limited=true;
    private int data_bytes_saved=0;
    private java.util.Vector dataSegList;
    private boolean failoverPossible=true;
    private boolean tableObjectReset=false;
    private java.util.Vector ExceptionHistory=new java.util.Vector();
    private static final String serviceType="MessageDigest";
    private String algorithm;
    //____________________________diagnostic debug facility__________________
    static Debug debug=Debug.getInstance("ibmjcehybrid");
    private static final String hybridClassName="com.ibm.crypto.ibmjcehybrid.provider.HybridMessageDigest";
    //_____________________________Constructor-1_____________________________
    //  block_size controls data blocking (capture of update data for
    //  replay upon failover).  A value of -2 or less, or zero, turns
    //  data blocking off.  A value of -1 turns data blocking on with no
    //  limit; the methods using this blocking feature could fail and
    //  try to replay data forever.  A positive value specifies the limit
    //  of data processed by the digest that will be replayed upon
    //  failover.
    //____________________________________________________________________
    public HybridMessageDigest(String algorithm, int block_size)
    {

        //---------------------------------------------------------------|
        //  Display debug entry message if in debug mode                 |
        //---------------------------------------------------------------|
        if(debug != null)
        {
            debug.entry(16384L,
                         hybridClassName,
                         "HybridMessageDigest",
                         algorithm,
                         new Integer(block_size));
        }//end If

        this.algorithm = algorithm;
        blockSize = block_size;
        // Values of -2 and below are treated as zero, so from here on blockSize is -1, 0 or
        // positive. For example, -5 becomes 0 and blocking is off.
        if (-2 >= blockSize)
        {   // Data blocking is turned off.
            blockSize = 0;
        }//end If

        //---------------------------------------------------------------|
        //  IF blockSize = 0 THEN blocking_active will be set to false   |
        //  AND blocking_limited will be set to true.  This is not an    |
        //  anomaly so this statement results in no action being taken.  |
        //  IF blockSize = -1 THEN blocking_active will be set to true   |
        //  AND blocking_limited will be set to false.  This invokes the |
        //  turn_on_data_blocking method which clears the dataSegList    |
        //  Vector from last use and nulls the data_bytes_saved int.     |
        //                                                               |
        //  IF blockSize > 0 THEN blocking_active will be set to true    |
        //  AND blocking_limited will be set to true.  This invokes the  |
        //  turn_on_data_blocking method which clears the dataSegList    |
        //  Vector from last use and nulls the data_bytes_saved int.     |
        //---------------------------------------------------------------|
        if(0 == blockSize)
        {   // No need to use cpu overhead and initialize objects when
            // data blocking is turned off by setting blockSize to zero.
            blocking_active=false;
        }
        else
        {   // Data blocking is required to facilitate failover replay.
            blocking_active=true;
            if(-1 == blockSize)
            {   // Data blocking is turned on but there is no limit to
                // the number of data bytes analyzed.  May cause memory
                // resources to be exhausted.  However, may be needed.
                blocking_limited=false;
            }
            else
            {   // Data blocking is turned on and limited to blockSize
                // bytes analyzed.
                blocking_limited=true;
            }//end Else
            // The list exists only when blocking is enabled. The calls to turn_on_data_blocking
            // elsewhere are guarded by blockSize being non-zero, because with blockSize 0
            // dataSegList stays null.
            dataSegList = new java.util.Vector();
            turn_on_data_blocking();
        }//end Else

        //---------------------------------------------------------------|
        //  Initialize the global variables for this update cycle        |
        //---------------------------------------------------------------|
        tableObjectReset=false;

        //---------------------------------------------------------------|
        //  Create an instance of the AlgorithmTable class.              |
        //---------------------------------------------------------------|
        AlgorithmTable algTbl = new AlgorithmTable();

        if (null == algTbl)
        {   //------------------|
            //  Should NEVER get this message.
            //--------------------|
            String rteMessage = new String("Internal error in AlgorithmTable class.");
            RuntimeException rte = new RuntimeException(rteMessage);
            //----------------------------|
            //  Display diag info if in debug mode
            //----------------------------|
            if(debug != null)
            {
                debug.text(
                    16384L,
                    hybridClassName,
                    "HybridMessageDigest",
                    rteMessage);

                debug.exception(
                    16384L,
                    hybridClassName,
                    "HybridMessageDigest",
                    rte);

                debug.exit(16384L,
                    hybridClassName,
                    "HybridMessageDigest");
            }//end If
            //------------------------|
            //  Throw the thought to be never seen exception
            //------------------------|
            throw new RuntimeException(rte);
        }

        //-----------------------------------------------------|
        //  Find a provider for this Message Digest algorithm
        //  and get an instance for it.
        //-----------------------------------------------------|
        try
        {
            // The first lookup runs with theDigest null, so no provider is invalidated; a failure
            // here becomes a RuntimeException and the object cannot be built.
            getDigest();     //  'getBestInstance' never returns null
        }
        catch (Exception ex)
        {
            //---------------------------|
            //  Display debug info if in debug mode
            //---------------------------|
            if(debug != null)
            {
                debug.text(
                    16384L,
                    hybridClassName,
                    "HybridMessageDigest",
                    ex.getMessage());

                debug.exception(
                    16384L,
                    hybridClassName,
                    "HybridMessageDigest",
                    ex);
            }//end If

            IBMJCEHybridException ijhe;

            // An IBMJCEHybridException already carries the exception history and is reused; any
            // other exception is added to the history and wrapped.
            if(ex instanceof IBMJCEHybridException)
            {
                ijhe = (IBMJCEHybridException)ex;
            }
            else
            {
                ExceptionHistory.addElement(ex);
                ijhe = new IBMJCEHybridException(
                    null, ExceptionHistory);
            }//end Else

            String rteMessage = new String("No provider found for MessageDigest "+
                this.algorithm);
            RuntimeException rte = new RuntimeException(rteMessage, ijhe);

            //----------------------------|
            //  Display diag info if in debug mode
            //----------------------------|
            if(debug != null)
            {
                debug.text(
                    16384L,
                    hybridClassName,
                    "HybridMessageDigest",
                    rteMessage);

                debug.exception(
                    16384L,
                    hybridClassName,
                    "HybridMessageDigest",
                    rte);

                debug.exit(16384L,
                    hybridClassName,
                    "HybridMessageDigest");
            }//end If
            //------------------------|
            //  Throw the exception
            //------------------------|
            throw new RuntimeException(rte);
        }//end Catch
        //---------------------------------------|
        //  Display debug info if in debug mode
        //---------------------------------------|
        if(debug != null)
        {
            debug.exit (16384L,
                        hybridClassName,
                        "HybridMessageDigest");
        }//end If
    }
    //______________________________Clone method_____________________________
    public Object clone()
    {
        // public method clone()
        HybridMessageDigest that=null;
        //--------------------------------------------------------|
        //  Display debug entry message if in debug mode          |
        //--------------------------------------------------------|
        if(debug != null)
        {
            debug.entry(16384L,
                hybridClassName, "clone");
        }//end If

        try
        {
            that = (HybridMessageDigest)super.clone();
            // The wrapped digest is cloned so the two objects go on hashing independently; this
            // throws if the provider's digest does not support clone, and the catch below turns
            // that into a RuntimeException.
            that.theDigest = (java.security.MessageDigest)theDigest.clone();
            that.ExceptionHistory =
                (java.util.Vector)ExceptionHistory.clone();

            //--------------------------------------------------------|
            //  the dataSegList object has to be copied as well since
            //  it may contain data blocks saved by the data blocking
            //  system that the cloned message digest needs for replay.
            //--------------------------------------------------------|
            if(null == dataSegList)
            {
                //-----|
                // Data blocking is not in use
                //-----|
                that.dataSegList = null;
            }
            else
            {
                //-----|
                // Give the clone its own list of the captured segments
                //-----|
                that.dataSegList = new java.util.Vector();

                int data_seg_count = dataSegList.size();
                //-----------------|
                //  Debug info local
                //-----------------|
                if(debug != null)
                {
                    debug.text(16384L,
                        hybridClassName, "clone",
                        "Copying "+data_seg_count+
                        " data segments from this.dataSegList to that.dataSegList. ");
                }//end If

                byte[] seg = null;

                //----------------------------------|
                //  Copy all the data capture
                //  segments (byte[]) to that.dataSegList
                //----------------------------------|
                for(int idx=0; idx<data_seg_count; idx++)
                {   seg = (byte[])dataSegList.get(idx);
                    that.dataSegList.addElement(seg);
                }//end For
            }//end Else

            //--------------------------------------------------------|
            //  Clear out that.ExceptionHistory if the clone() has
            //  been called successfully.
            //---------------------------------------------------------|
            that.ExceptionHistory = new java.util.Vector();

            //---------------|
            //  Debug info local
            //---------------|
            if(debug != null)
            {
                debug.text(16384L,
                            hybridClassName, "clone",
                            "Successful call to clone() in provider: "+theProvider);
            }//end If

            //--------------------------------------------------------|
            //  Clear out this.ExceptionHistory if the clone() has
            //  been called successfully.
            //--------------------------------------------------------|
            ExceptionHistory = new java.util.Vector();
        }
        catch (Exception e)
        {
            //---------------|
            //  Debug info local
            //---------------|
            if(debug != null)
            {
                debug.text(16384L,
                    hybridClassName, "clone",
                    e.getMessage());

                debug.exception(
                        16384L,
                        hybridClassName, "clone", e);
                debug.exit(16384L,
                    hybridClassName, "clone", that);
            }
            throw new RuntimeException(e);
        }//end Catch
        //----------------------|
        //  Debug info
        //----------------------|
        if(debug != null)
        {
            debug.exit(16384L,
                hybridClassName, "clone", that);
        }//end If

        return that;
    }
    //______________________engineReset method___________________________ 
    protected void engineReset()
    {
        //---------------------------------------------------------|
        //  Display debug entry message if in debug mode           |
        //---------------------------------------------------------|
        if(debug != null)
        {
            debug.entry (16384L,
                         hybridClassName,
                         "engineReset");
        }//end If

        // After a reset no data has passed since the new start, so a failover is possible again.
        failoverPossible = true;

        //--------------------------------------------------------|
        //  A reset starts data capture over from the beginning
        //--------------------------------------------------------|
        if(0 != blockSize)
        {
            // This discards the captured segments, which belong to the data before the reset, and
            // resets the byte count to zero.
            turn_on_data_blocking();
        }//end If
        //--------------------|
        //  Invoke the reset on digest object actually running
        //--------------------|
        try
        {
            theDigest.reset();
            //----------------|
            //  Debug info local
            //----------------|
            if(debug != null)
            {
                debug.text(16384L,
                            hybridClassName, "engineReset",
                            "Successful call to reset() in provider: "+theProvider);
            }//end If

            //--------------------------------------------------------|
            //  Clear out this.ExceptionHistory if the engineReset() has
            //  been called successfully.
            //--------------------------------------------------------|
            ExceptionHistory = new java.util.Vector();
        }
        catch (IBMJCEHybridException ijhe)
        {
            throw ijhe;
        }
        catch (Exception ex)
        {
            //----------------|
            //  Debug info local
            //----------------|
            if(debug != null)
            {
                debug.text(16384L,
                    hybridClassName, "engineReset",
                    ex.getMessage());

                debug.exception(
                        16384L,
                        hybridClassName, "engineReset", ex);
            }
            ExceptionHistory.addElement(ex);
            //-----------------------------|
            //  Force a getBest Instance to occur
            //-----------------------------|
            getDigest();
        }//end Catch

        //----------------------|
        //  Debug info
        //----------------------|
        if(debug != null)
        {
            debug.exit(16384L,
                hybridClassName, "engineReset");
        }//end If
    }
    //______________________engineGetDigestLength method__________________ 
    protected int engineGetDigestLength()
    {
        //---------------------------------------------------------|
        //  Display debug entry message if in debug mode           |
        //---------------------------------------------------------|
        if(debug != null)
        {
            debug.entry (16384L,
                         hybridClassName,
                         "engineGetDigestLength");
        }//end If
        //----------------------------|
        //  Ask the running digest for its length
        //----------------------------|
        int result = theDigest.getDigestLength();
        //---------------------|
        //  Debug info local
        //---------------------|
        if(debug != null)
        {
            debug.text(16384L,
                        hybridClassName, "engineGetDigestLength",
                        "Successful call to getDigestLength() in provider: "+theProvider);
        }//end If
        //--------------------------------------------------------|
        //  Clear out this.ExceptionHistory if the getDigestLength()
        //  has been called successfully.
        //--------------------------------------------------------|
        ExceptionHistory = new java.util.Vector();
        //----------------------|
        //  Debug info
        //----------------------|
        if(debug != null)
        {
            debug.exit(16384L,
                hybridClassName,
                "engineGetDigestLength", result);
        }//end If

        return result;
    }
    //______________________engineUpdate methods_________________________
    //______________________(byte)_______________________________________
    protected synchronized void engineUpdate(byte b)
    {
        //---------------------------------------------------------|
        //  Display debug entry message if in debug mode           |
        //---------------------------------------------------------|
        if(debug != null)
        {
            //----------------------|
            //  Display debug info
            //----------------------|
            debug.entry (16384L,
                         hybridClassName,
                         "engineUpdate",
                         new Byte(b));
        }//end If

        // A single byte is wrapped in a one-element array so it follows the same capture and
        // failover path as array updates.
        byte[] input = new byte[1];
        input[0] = b;
        engineUpdate(input, 0, 1);
        //----------------------|
        //  Debug info
        //----------------------|
        if(debug != null)
        {
            debug.exit(16384L,
                       hybridClassName,
                       "engineUpdate");
        }//end If
    }
    //______________________(byte[])_____________________________________
    protected synchronized void engineUpdate(byte [] input)
    {
        //---------------------------------------------------------|
        //  Display debug entry message if in debug mode           |
        //---------------------------------------------------------|
        if(debug != null)
        {
            //----------------------|
            //  Display debug info
            //----------------------|
            debug.entry (16384L,
                         hybridClassName,
                         "engineUpdate");
        }

        // A null input throws NullPointerException here, before anything is captured.
        engineUpdate(input, 0, input.length);
        //----------------------|
        //  Debug info
        //----------------------|
        if(debug != null)
        {
            debug.exit (16384L,
                hybridClassName,
                "engineUpdate");
        }//end If
    }
    //______________________(byte[], int, int)___________________________
    protected synchronized void engineUpdate(byte[] input, int offset, int len)
    {
        //---------------------------------------------------------|
        //  Display debug entry message if in debug mode           |
        //---------------------------------------------------------|
        if(debug != null)
        {
            //----------------------|
            //  Display debug info
            //----------------------|
            Object[] parms = {input, new Integer(offset),
                            new Integer(len)};
            debug.entry(16384L,
                        hybridClassName, "engineUpdate", parms);
        }//end If

        //----------------------------------|
        //  Delegate to update() as an
        //  external call.  It collects the
        //  update data bytes if necessary.
        //----------------------------------|
        update(input,offset,len,true);

        //----------------------|
        //  Debug info
        //----------------------|
        if(debug != null)
        {
            debug.exit(16384L,
                hybridClassName, "engineUpdate");
        }//end If
    }

    private synchronized void update(byte[] input, int offset, int len, boolean isExternalCall)
    {
        //----------------------------------------------------------------------|
        //  if isExternalCall is true, then this method was called from the     |
        //  engineUpdate() method.                                              |
        //----------------------------------------------------------------------|
        //---------------------------------------------------------|
        //  Display debug entry message if in debug mode           |
        //---------------------------------------------------------|
        if(debug != null)
        {
            //----------------------|
            //  Display debug info
            //----------------------|
            Object[] parms = {input, new Integer(offset),
                            new Integer(len), new Boolean(isExternalCall)};
            debug.entry(16384L,
                        hybridClassName, "update", parms);
        }//end If

        // Replayed segments come back in with isExternalCall false, so they are neither captured a
        // second time nor counted toward the limit again.
        if(true == isExternalCall)
        {
            //----------------------------------|
            //  Set the tableObjectReset to false because this is the
            //  beginning of an outside update() cycle
            //----------------------------------|
            tableObjectReset=false;

            //-----------------------------|
            //  Clear out the local ExceptionHistory object data so we don't
            //  duplicate history.
            //-----------------------------|
            ExceptionHistory = new java.util.Vector();
            //--------------------------------------------------|
            //  The byte[] passed in may be a reference to an
            //  array or vector of bytes from the calling
            //  method which may not be in existence when the
            //  failover action is needed so the data[] input
            //  byte array must be saved on the replay list
            //  in the event a failover is necessary.
            //--------------------------------------------------|
            if(true == blocking_active)
            {
                // The segment is copied because the caller may change or reuse its array after
                // this call returns, and the replay must see the bytes exactly as they were.
                byte[] data_seg = new byte[len];
                // The copy is made before the digest update, so a segment whose update fails is
                // already in the list and is replayed with everything else.
                System.arraycopy(input, offset, data_seg, 0, len);
                dataSegList.addElement(data_seg);
                data_bytes_saved += len;
            }//end If
        }//end If

        //--------------------------------------------------|
        //  Update the running digest with the
        //  (possibly!) failed-over update request.
        //--------------------------------------------------|
        try
        {
            theDigest.update(input, offset, len);
            //---------------|
            //  Debug info local
            //---------------|
            if(debug != null)
            {
                String msg=null;
                if(true == blocking_active)
                {
                    if(true == blocking_limited)
                    {
                        msg= new String( "Successful call to update() in provider: "+theProvider+"\n"+
                                         "\tBlocking is active.  Data caching is limited.  "+
                                         "blocksize = "+blockSize+".  "+
                                         "Bytes passed since last reset = "+data_bytes_saved );
                    }
                    else
                    {
                        msg= new String("Successful call to update() in provider: "+theProvider+"\n"+
                                        "\tBlocking is active.  Data caching is not limited.  "+
                                        "blocksize = "+blockSize+".  "+
                                        "Bytes passed since last reset = "+data_bytes_saved );
                    }//end Else
                }
                else
                {   // blocking_active is false
                    msg= new String("Successful call to update() in provider: "+theProvider+"\n"+
                                    "\tBlocking is not active.");
                }//end Else
                debug.text(16384L,
                            hybridClassName, "update", msg);
            }//end If
            //-----------------------------|
            //  Clear out the local ExceptionHistory object data so we don't
            //  duplicate history.
            //-----------------------------|
            ExceptionHistory = new java.util.Vector();
            //-------------------------------------------|
            //  If the current update amount has put us at the
            //  data replay limit then turn data capture off
            //  so we don't over-load the system's memory if
            //  the system has no digest failures.
            //-------------------------------------------|
            if(true == blocking_active)
            {

                // Capture stops only after a successful external update has brought the saved
                // total to blockSize or more. For example, with blockSize 100, updates of 60 and
                // then 50 bytes save 110 bytes, so capture stops after the second update and any
                // later failure cannot be replayed.
                if((true == blocking_limited) &&
                   (blockSize<=data_bytes_saved) &&
                   (true == isExternalCall))
                {   // The data blocking size has been reached, so
                    // stop capturing data; failover is no longer
                    // possible until the next reset.
                    turn_off_data_blocking();
                    // Once capture stops, the saved segments no longer cover the whole input, so a
                    // replay onto a new provider would give a wrong digest; failures then raise an
                    // exception until the next reset or completed digest.
                    failoverPossible = false;
                }//end If
            }
            else
            {   // We will never again be able to have data for a
                // replay because blocking is permanently off until,
                // if ever, a reset occurs.
                failoverPossible = false;
            }//end Else
        }//end Try
        catch (IBMJCEHybridException ijhe)
        {
            throw ijhe;
        }
        catch (Exception ex)
        {
            //----------------------------------|
            //  Display debug info if in debug mode
            //----------------------------------|
            if(debug != null)
            {
                debug.text(16384L,
                    hybridClassName, "update", ex.getMessage());
                debug.exception(16384L,
                    hybridClassName, "update", ex);
            }//end If

            ExceptionHistory.addElement(ex);

            // failoverPossible is true on entry only while every byte since the last reset or
            // digest is still held in dataSegList.
            if(true != failoverPossible)
            {   // failover is impossible.

                //-------------------------------------------|
                //  Their is too much data processed into the
                //  digest to be replayed consistently during
                //  a failover to a different digest system.
                //  The blocking could be on, but the block
                //  of data size has been passed. Failover is
                //  not possible, so the digest run has to be
                //  terminated with an exception.
                //-------------------------------------------|
                String ijheMsg="Object state does not permit failover.";
                IBMJCEHybridException ijhe =
                  new IBMJCEHybridException(ijheMsg, ExceptionHistory );

                //---------------|
                //  Debug info local
                //---------------|
                if(debug != null)
                {
                    debug.text(16384L,
                        hybridClassName, "update", ijheMsg);
                    debug.exception(16384L,
                        hybridClassName, "update", ijhe);
                    debug.exit(16384L,
                        hybridClassName, "update");
                }//end If
                throw ijhe;
            }//end IF

            //---------------------------------------|
            //  Call getDigest again in order to get
            //  a pointer to a different digest, if
            //  one exists.
            //---------------------------------------|

            //---------------|
            //  Debug info local
            //---------------|
            if(debug != null)
            {
                debug.text(16384L,
                    hybridClassName, "update",
                    "Attempting failover to another provider for "+algorithm);
            }//end If

            // getDigest invalidates the failed provider and installs a fresh digest with empty
            // state, which is why all captured data has to be fed to it again.
            getDigest();    //  'getBestInstance' never returns null

            // The list already holds the current input, captured above, so replaying the whole
            // list also covers the update that failed; the current input is not applied a second
            // time.
            if(true == blocking_active)
            {
                int data_seg_count = dataSegList.size();
                //-----------------|
                //  Debug info local
                //-----------------|
                if(debug != null)
                {
                    debug.text(16384L,
                        hybridClassName, "update",
                        "Beginning replay of "+data_seg_count+" data[] segments.");
                }//end If

                //----------------------------------|
                //  'retry' the entire data analysis
                //  on the new digest.
                //----------------------------------|
                byte[] seg = null;
                java.security.MessageDigest replayDigest = theDigest;
                for(int idx=0; idx<data_seg_count; idx++)
                {
                    seg = (byte[])dataSegList.get(idx);
                    // Each replayed segment is a nested internal update; if it fails, that nested
                    // call fails over again, so successive failovers can nest.
                    update ( seg, 0, seg.length, false);
                    if(replayDigest != theDigest)
                    {   // A nested failover has already replayed every segment.
                        break;
                    }//end If
                }//end For
            //-----------------|
            //  Debug info local
            //-----------------|
                if(debug != null)
                {
                    debug.text(16384L,
                        hybridClassName, "update",
                        "Completed replay of "+data_seg_count+" data[] segments.");
                }//end If

            }
            else
            {   // data blocking is not active so replay just
                // the data that was used to fail the method.
                update( input, offset, len, false);
            }//end Else

        }//end Catch

        //----------------------|
        //  Debug info
        //----------------------|
        if(debug != null)
        {
            debug.exit(16384L,
                hybridClassName, "update");
        }//end If
    }
    //______________________engineDigest_________________________________
    protected byte[] engineDigest()
    {
        //---------------------------------------------------------|
        //  Display debug entry message if in debug mode           |
        //---------------------------------------------------------|
        if(debug != null)
        {
            debug.entry (   16384L,
                            hybridClassName,
                            "engineDigest");
        }//end If

        byte[] result = digest(true);
        //----------------------|
        //  Debug info
        //----------------------|
        if(debug != null)
        {
            debug.exit  (   16384L,
                            hybridClassName,
                            "engineDigest",
                            result );
        }//end If
        return result;
    }
    //______________________digest_____________________________________
    //______________________simple method______________________________
    private byte[] digest(boolean isExternalCall)
    {   //-------------------------------------------------------------|
        //  Display debug entry message if in debug mode               |
        //-------------------------------------------------------------|
        if(debug != null)
        {
            Object[] parms = {new Boolean(isExternalCall)};

            debug.entry (   16384L,
                            hybridClassName,
                            "digest",
                            parms);
        }//end If

        byte[] result=null;
        if(true == isExternalCall)
        {
            //-------------------------------------|
            //  Set the tableObjectReset flag false
            //-------------------------------------|
            tableObjectReset=false;
            //--------------------------------------------------------|
            //  Clear out the local ExceptionHistory object data so we don't
            //  duplicate history.
            //--------------------------------------------------------|
            ExceptionHistory = new java.util.Vector();
        }//end If
        try
        {   //----------------------------------------------------|
            //  Call the method
            //----------------------------------------------------|
            result = theDigest.digest();
            //-----------------|
            //  Debug info local
            //-----------------|
            if(debug != null)
            {
                debug.text (    16384L,
                                hybridClassName, "digest",
                                "Successful call to digest(buf,offset,len) in provider: "+theProvider);
            }//end If
            //-----------------------------|
            // Clear out the local exception
            // object data
            //-----------------------------|
            ExceptionHistory = new java.util.Vector();
            // A completed digest resets the underlying digest, so capture starts over and failover
            // becomes possible again for the next message.
            failoverPossible=true;
            if(0 != blockSize)
            {
                turn_on_data_blocking();
            }//end If
        }//end Try
        catch (IBMJCEHybridException ijhe)
        {
            throw ijhe;
        }
        catch ( Exception ex)
        {
            //----------------|
            //  Debug info local
            //----------------|
            if(debug != null)
            {   debug.text(16384L,
                    hybridClassName, "digest",
                    ex.getMessage());
                debug.exception(
                    16384L,
                    hybridClassName, "digest", ex);
            }//end If

            ExceptionHistory.addElement(ex);
            //----------------------------|
            //  Get a new digest if
            //  failover is still possible.
            //----------------------------|
            if(true == failoverPossible)
            {   // Data blocking has not expired
            //---------------|
            //  Debug info local
            //---------------|
                if(debug != null)
                {
                    debug.text (16384L,
                        hybridClassName, "digest",
                        "Attempting failover to another provider for "+algorithm);
                }//end If

                getDigest();    //  'getBestInstance' never returns null

                //--------------------------------------------------|
                //  'getBestInstance' set 'theDigest' to a good one.
                //  Replay the data captured in dataSegList so the
                //  new digest catches up to the old one and is
                //  ready for the missing digest() call.
                //--------------------------------------------------|
                if(true == blocking_active)
                {
                    // With nothing captured, the fresh digest is already in the correct empty
                    // state, so the replay is skipped.
                    if(0 < data_bytes_saved)
                    {
                        int data_seg_count = dataSegList.size();
                        //-----------------|
                        //  Debug info local
                        //-----------------|
                        if(debug != null)
                        {
                            debug.text ( 16384L,
                                hybridClassName, "update",
                                "Beginning replay of "+data_seg_count+" data[] segments.");
                        }//end If

                        byte[] seg=null;
                        java.security.MessageDigest replayDigest = theDigest;
                        for(int idx=0; idx<data_seg_count; idx++)
                        {
                            seg = (byte[])dataSegList.get(idx);
                            update ( seg, 0, seg.length, false);
                            if(replayDigest != theDigest)
                            {   // A nested failover has already replayed every segment.
                                break;
                            }//end If
                        }//end For
                        //-----------------|
                        //  Debug info local
                        //-----------------|
                        if(debug != null)
                        {
                            debug.text ( 16384L,
                                hybridClassName, "update",
                                "Completed replay of "+data_seg_count+" data[] segments.");
                        }//end If
                    }//end If
                }//end If

                //----------------------------------|
                //  We have a good to go digest
                //  so try it again!
                //----------------------------------|
                return digest(false);
            }//end If

            //––––––––––––––––––––––––––––––––––––––––––––––––––––––––––––––––––––––––––|
            //  ELSE we fall into this code if failover is not possible
            //––––––––––––––––––––––––––––––––––––––––––––––––––––––––––––––––––––––––––|
            String ijheMsg="Object state does not permit failover.";
            IBMJCEHybridException ijhe =
              new IBMJCEHybridException(ijheMsg, ExceptionHistory );
            //----------------|
            //  Debug info local
            //----------------|
            if(debug != null)
            {
                debug.text (16384L,
                hybridClassName, "digest", ijheMsg);
                debug.exception(16384L,
                hybridClassName, "digest", ijhe);
                debug.exit (16384L,
                hybridClassName, "digest");
            }//end If
            throw ijhe;
        }//end Catch
        //----------------------|
        //  Debug info local
        //----------------------|
        if(debug != null)
        {
            debug.exit (16384L,
                hybridClassName,"digest", result);
        }//end If

        return result;
    }

    //______________________engineDigest_______________________________
    //______________________complex method_____________________________
    protected int engineDigest(byte[] buf, int offset, int len)
        throws DigestException
    {
        //---------------------------------------------------------|
        //  Display debug entry message if in debug mode           |
        //---------------------------------------------------------|
        if(debug != null)
        {
            Object[] parms = {buf, new Integer(offset), new Integer(len)};

            debug.entry(16384L,
                        hybridClassName,
                        "engineDigest",
                        parms);
        }//end If

        // This delegates to the buffer form, which writes the digest into buf starting at offset
        // and returns the number of bytes written.
        int result = digest(buf, offset, len, true);
        //----------------------|
        //  Debug info
        //----------------------|
        if(debug != null)
        {
            debug.exit(16384L,
                hybridClassName, "engineDigest", result);
        }//end If
        return result;
    }
    //______________________digest______________________________________
    //______________________complex method______________________________
    private int digest(byte[] buf, int offset, int len, boolean isExternalCall)
        throws DigestException
    {
        //-----------------------------------------------|
        //  Display debug entry message if in debug mode |
        //-----------------------------------------------|
        if(debug != null)
        {
            Object[] parms = {buf, new Integer(offset),
                              new Integer(len), new Boolean(isExternalCall)};
            debug.entry(16384L,
                        hybridClassName, "digest", parms);
        }//end If

        int result=0;
        if(true == isExternalCall)
        {
            //-------------------------------------|
            //  Set the tableObjectReset flag false
            //-------------------------------------|
            tableObjectReset=false;
            //---------------------------|
            //  Clear out the local ExceptionHistory object data so we don't
            //  duplicate history.
            //---------------------------|
            ExceptionHistory = new java.util.Vector();
        }//end If
        try
        {
            //------------------------------|
            //  Call the method
            //------------------------------|
            result = theDigest.digest(buf, offset, len);
            //----------------------|
            //  Debug info local
            //----------------------|
            if(debug != null)
            {
                debug.text (16384L,
                            hybridClassName, "digest",
                            "Successful call to digest(buf,offset,len) in provider: "+theProvider);
            }//end If
            //--------------------------------------------------------|
            //  Clear out this.ExceptionHistory if the digest() has
            //  been called successfully.
            //--------------------------------------------------------|
            ExceptionHistory = new java.util.Vector();
            // Same as the no-argument digest: a finished digest restarts capture and failover for
            // the next message.
            failoverPossible=true;
            if(0 != blockSize)
            {
                turn_on_data_blocking();
            }//end If
        }//end Try
        catch (IBMJCEHybridException ijhe)
        {
            throw ijhe;
        }
        catch ( Exception ex)
        {
            //----------------|
            //  Debug info local
            //----------------|
            if(debug != null)
            {
                debug.text (16384L,
                            hybridClassName, "digest",
                            ex.getMessage());
                debug.exception(16384L,
                                hybridClassName, "digest", ex);
            }//end If

            ExceptionHistory.addElement(ex);
            //----------------------------|
            //  Get a new digest if
            //  failover is still possible.
            //----------------------------|
            if(true == failoverPossible)
            {
                //---------------|
                //  Debug info local
                //---------------|
                if(debug != null)
                {
                    debug.text (16384L,
                                hybridClassName, "digest",
                                "Attempting failover to another provider for "+algorithm);
                }//end If

                getDigest();    //  'getBestInstance' never returns null
                //--------------------------------------------------|
                //  'getBestInstance' sets 'theDigest' to a good one.
                //  Replay the data captured in dataSegList so the
                //  new digest catches up to the old one and is
                //  ready for the missing digest call.
                //--------------------------------------------------|
                if(true == blocking_active)
                {
                    if(0 < data_bytes_saved)
                    {
                        int data_seg_count = dataSegList.size();
                        //-----------------|
                        //  Debug info local
                        //-----------------|
                        if(debug != null)
                        {
                            debug.text ( 16384L,
                                hybridClassName, "update",
                                "Beginning replay of "+data_seg_count+" data[] segments.");
                        }//end If

                        byte[] seg=null;
                        java.security.MessageDigest replayDigest = theDigest;
                        for(int idx=0; idx<data_seg_count; idx++)
                        {
                            seg = (byte[])dataSegList.get(idx);
                            update ( seg, 0, seg.length, false);
                            if(replayDigest != theDigest)
                            {   // A nested failover has already replayed every segment.
                                break;
                            }//end If
                        }//end For
                        //-----------------|
                        //  Debug info local
                        //-----------------|
                        if(debug != null)
                        {
                            debug.text ( 16384L,
                                hybridClassName, "update",
                                "Completed replay of "+data_seg_count+" data[] segments.");
                        }//end If
                    }//end If
                }//end If

                //----------------------------------|
                //  We have a good to go digest
                //  so try it again!  We may get
                //  the same exception here that
                //  occurred the first time.
                //----------------------------------|
                return digest(buf, offset, len, false);
            }//end If
            //––––––––––––––––––––––––––––––––––––––––––––––––––––––––––––––––––––––––––|
            //  ELSE we fall into this code if failover is not possible
            //––––––––––––––––––––––––––––––––––––––––––––––––––––––––––––––––––––––––––|
            String ijheMsg="Object state does not permit failover.";
            IBMJCEHybridException ijhe =
              new IBMJCEHybridException(ijheMsg, ExceptionHistory );
            //----------------|
            //  Debug info local
            //----------------|
            if(debug != null)
            {
                debug.text ( 16384L,
                    hybridClassName, "digest", ijheMsg);
                debug.exception(
                    16384L,
                    hybridClassName, "digest", ijhe);
                debug.exit (16384L,
                    hybridClassName, "digest");
            }//end If
            throw ijhe;
        }//end Catch
        //----------------------|
        //  Debug info
        //----------------------|
        if(debug != null)
        {
            debug.exit(16384L,
                hybridClassName, "digest", result);
        }//end If

        return result;
    }
    //______________________turn_on_data_blocking_______________________
    private void turn_on_data_blocking()
    {
        blocking_active=true;
        // blocking_limited is worked out again here because turn_off_data_blocking leaves it
        // unchanged and a reset may follow.
        if(-1 == blockSize)
        {   // Data blocking is turned on but there is no limit to
        // the number of data bytes analyzed.  May cause memory
        // resources to be exhausted.  However, may be needed.
            blocking_limited=false;
        }
        else
        {   // Data blocking is turned on and limited to blockSize
        // bytes analyzed.
            blocking_limited=true;
        }//end Else

        int data_seg_count = dataSegList.size();
        byte[] seg = null;
        //--------------------------------------------------|
        //  Empty out all data capture objects byte[] if any
        //  data was collected during the last processing.
        //--------------------------------------------------|
        for(int idx=data_seg_count-1; idx>=0; idx--)
        {   seg = (byte[])dataSegList.get(idx);
            dataSegList.remove(idx);
            seg = null;
        }//end For

        //----------------------------------|
        //  Set the data_bytes_saved int to 0
        //----------------------------------|
        data_bytes_saved=0;
        //----------------------------------|
        //  Empty the replay capture list
        //----------------------------------|
        dataSegList.clear();
        //----------------------|
        //  Debug info
        //----------------------|
        if(debug != null)
        {
            debug.exit(16384L,
                hybridClassName, "turn_on_data_blocking",
                "blockSize = "+blockSize+"  blocking_limited = "+blocking_limited);
        }//end If
    }
    //______________________turn_off_data_blocking______________________
    private void turn_off_data_blocking()
    {
        // Turning capture off also frees the saved segments, since without the full data they
        // cannot be used for replay.
        blocking_active=false;
        int data_seg_count = dataSegList.size();
        byte[] seg=null;
        //------------------------------------|
        //  Empty out all data capture objects if any
        //  data was collected during the last processing.
        //------------------------------------|
        for(int idx=data_seg_count-1; idx>=0; idx--)
        {   seg = (byte[])dataSegList.get(idx);
            dataSegList.remove(idx);
            seg=null;
        }//end For

        //----------------------------------|
        //  Set the data_bytes_saved int to 0
        //----------------------------------|
        data_bytes_saved=0;
        //----------------------------------|
        //  Empty the replay capture object
        //----------------------------------|
        dataSegList.clear();
        //----------------------|
        //  Debug info
        //----------------------|
        if(debug != null)
        {
            debug.exit (16384L,
                hybridClassName, "turn_off_data_blocking",
                "blockSize = "+blockSize+"  blocking_limited = "+blocking_limited);
        }//end If
    }
    //______________________getDigest__________________________________
    private void getDigest()
    {   //-----------------------------------------------------|
        //  Display debug entry message if in debug mode
        //-----------------------------------------------------|
        if(debug != null)
            {
            debug.entry(16384L,
                        hybridClassName,
                        "getDigest",
                        algorithm);
            }//end If
        //-----------------------------------------------------|
        //  If their was an exception from the active provider
        //  and there is a provider in the table that has not
        //  yet been tried, call 'getBestInstance' to try to
        //  get a new provider supplied digest to run with.
        //-----------------------------------------------------|
        if (null != theDigest)
        {
            //-------------------------------|
            //  theDigest is not null. This
            //  is a non-initial condition
            //  setting. The active provider
            //  failed, so invalidate it.
            //-------------------------------|
            TableObject tblObj = AlgorithmTable.getStateData(
                        serviceType, algorithm);
            // The name is taken from the live digest object rather than from theProvider, so the
            // provider actually in use is the one invalidated.
            tblObj.invalidateProvider(
                theDigest.getProvider().getName());
            //-----------------|
            //  Debug local info
            //-----------------|
            if(debug != null)
            {
                String msg = "Calling tblObj.invalidateProvider( "+
                        theProvider+" ) for "+serviceType+" "+
                        algorithm;
                debug.text(
                    16384L, hybridClassName,
                    "getDigest", msg);
            }//end If
        }//end If
        //-----------------------------------------------------|
        //  Find the next instance of the algorithm.
        //  The following code makes sure theDigest is non-null
        //  or an IBMJCEHybridException is thrown.
        //-----------------------------------------------------|
        try
        {
            // getBestInstance either returns a non-null digest or throws, so after this line
            // theDigest is always usable.
            theDigest = getBestInstance();
        }
        catch (IBMJCEHybridException ijhe)
        {
            throw ijhe;
        }
        catch (Exception e)
        {
            //------------------------|
            //  Display debug message if in debug mode
            //------------------------|
            if(debug != null)
            {
                debug.text(16384L,
                    hybridClassName, "getDigest", e.getMessage());
                debug.exception(
                    16384L,
                    hybridClassName, "getDigest", e);
            }
            ExceptionHistory.addElement(e);
            // Any other exception from the search is wrapped together with the accumulated history
            // into a single IBMJCEHybridException for the caller.
            String ijheMsg="Failover exhausted, all registered providers attempted and failed.";
            IBMJCEHybridException ijhe = new IBMJCEHybridException(ijheMsg, ExceptionHistory);
            //-------------------------------|
            //  Display debug message if in debug mode
            //-------------------------------|
            if(debug != null)
            {
                debug.text(16384L,
                    hybridClassName, "getDigest", ijheMsg);
                debug.exception(
                    16384L,
                    hybridClassName, "getDigest", ijhe);
                debug.exit (16384L,
                    hybridClassName, "getDigest");
            }//end If
            throw ijhe;
        }//end Catch
        //---------------------------------------------------|
        //  Display debug info if in debug mode
        //---------------------------------------------------|
        if(debug != null)
        {   
            debug.exit(16384L,
            hybridClassName, "getDigest");
        }//end If
    }
    //______________________getBestInstance_____________________________
    //  Obtains a MessageDigest from the best provider in the
    //  algorithm table, invalidating providers that fail.
    //_________________________________________________________________
    private java.security.MessageDigest getBestInstance()
    {
        TableObject tblObj=null;
        //-----------------------------------------------------|
        //  Display debug entry message in debug mode
        //-----------------------------------------------------|
        if(debug != null)
        {
            debug.entry(16384L,
                        hybridClassName,
                        "getBestInstance",
                        algorithm);
        }//end If

        tblObj = AlgorithmTable.getStateData(serviceType, algorithm);

        if (null == tblObj)
        {
            // Thrown when the algorithm has no state data in the table; this is an
            // IBMJCEHybridException, so getDigest rethrows it unchanged.
            String ijheMessage = new String("MessageDigest."+algorithm+
                    " not found as a registered algorithm");
            IBMJCEHybridException ijhe =
                new IBMJCEHybridException(ijheMessage, ExceptionHistory);
            //---------------------------------------------------|
            //  Display debug info if in debug mode
            //---------------------------------------------------|
            if(debug != null)
            {
                debug.exception(16384L,
                    hybridClassName, "getBestInstance", ijhe);
                debug.text(16384L,
                    hybridClassName, "getBestInstance", ijheMessage);
                debug.exit(16384L,
                    hybridClassName, "getBestInstance");
            }//end If
            throw ijhe;
        }//end If
        //-----------------------------------------------|
        //  Start with the best message digest provider
        //  known to the table.
        //-----------------------------------------------|
        theProvider = tblObj.getBestProvider();
        // theDigest is cleared here so the inner loop runs; after a failover the old instance has
        // already been invalidated in getDigest.
        theDigest=null;
        boolean notDone=true;
        // Outer loop exists so that one table reset can be tried after every provider has failed;
        // it ends on a successful getInstance or when the table was already reset in this update
        // cycle.
        while(true == notDone)
        {   //-------------------|
            //  Display debug info local
            //-------------------|
            if(debug != null)
            {
                debug.text(16384L,
                            hybridClassName, "getBestInstance",
                            "Top of loop 1");
            }//end If

            // Inner loop walks providers in the table's best-first order, invalidating each one
            // whose getInstance throws, until one succeeds or the table has no provider left.
            while ( (null == theDigest) &&
                    (null != theProvider) )
            {   //-------------------|
                //  Display debug info local
                //-------------------|
                if(debug != null)
                {
                    debug.text(16384L,
                                hybridClassName, "getBestInstance",
                                "Top of loop 2");
                }//end If

                try
                {
                    theDigest = MessageDigest.getInstance(algorithm, theProvider);
                    //------------------|
                    // theProvider instance obtained fine.
                    // This is our new MessageDigest object!
                    //------------------|
                    //----------------------------|
                    //  Success stops this while loop
                    //  and the notDone flag is set false.
                    //----------------------------|
                    notDone=false;
                }//end Try
                catch ( Exception ex)
                {
                    //---------------------------------|
                    //  Display debug info if in debug mode
                    //---------------------------------|
                    if(debug != null)
                    {
                        debug.text(16384L,
                            hybridClassName, "getBestInstance",
                            ex.getMessage());

                        debug.exception(
                            16384L,
                            hybridClassName, "getBestInstance", ex);
                    }//end If
                    //-------------------|
                    //  This is not our digest. Keep the
                    //  exception around just in case we might
                    //  need it.
                    //-------------------|
                    ExceptionHistory.addElement(ex);
                    //-------------------------------------|
                    //  Display debug info local
                    //-------------------------------------|
                    if(debug != null)
                    {
                        String msg = new String(
                            "Exception thrown on MessageDigest.getInstance("+
                            algorithm+", "+theProvider+") \n\t"+ex.getMessage());
                        debug.text(16384L,
                                hybridClassName, "getBestInstance", msg);
                        msg = "Calling tblObj.invalidateProvider() "+
                            "then tblObj.getBestProvider() for "+
                            serviceType+" "+algorithm;
                        debug.text(16384L,
                            hybridClassName, "getBestInstance", msg);
                    }//end If

                    // Invalidating the failed provider keeps getBestProvider from returning the
                    // same name again and looping on it.
                    if(null != theProvider)
                    {   // Make sure the object is valid
                        tblObj.invalidateProvider(theProvider);
                    }//end If
                    theProvider = tblObj.getBestProvider();
                }//end Catch
            }//end While

            // Reached when every provider from the table failed or getBestProvider returned null;
            // theDigest is still null here.
            if(null == theDigest)
            {   // No digests were found. There is a good shot that
                // some state data will produce providers here if it
                // has changed.  The table is reset only once per
                // cycle, so the loop cannot run forever.
                if(true == tableObjectReset)
                {
                    notDone=false;  // get out of 'While' loop
                }
                else
                {   // Reset the table and loop for another go.
                    tblObj.doReset();
                    //----------------------------------|
                    //  tableObjectReset goes true so the
                    //  table cannot be reset again for
                    //  this process  cycle.
                    //----------------------------------|
                    tableObjectReset=true;
                    //---------------------------------------|
                    //  Clean out old exception history.  The
                    //  doReset will allow one more loop for
                    //  a change in available provider state.
                    //---------------------------------------|
                    ExceptionHistory = new java.util.Vector();
                    //-----------------------------------|
                    // Get a new message digest provider
                    // from the table and then loop back
                    // and try again.
                    //-----------------------------------|
                    theProvider = tblObj.getBestProvider();
                }//end Else
            }//end IF
        }//end while(true == notDone)

        // A non-null theDigest means notDone was cleared by a successful getInstance; otherwise
        // the single table reset was already used and every provider failed.
        if(null != theDigest)
        {
            if(debug != null)
            {
                debug.text(16384L,
                            hybridClassName, "getBestInstance",
                            "MessageDigest "+algorithm+" obtained from provider: "+theProvider);
            }//end If

            //----------------------|
            //  Debug info
            //----------------------|
            if(debug != null)
            {
                debug.exit  (   16384L,
                                hybridClassName,"getBestInstance");
            }//end If

            return theDigest;
        }//end If
        else
        {
            String ijheMsg="Failover exhausted, all registered providers attempted and failed.";
            IBMJCEHybridException ijhe = new IBMJCEHybridException(ijheMsg, ExceptionHistory);
                //---------------------------|
                //  Display debug message if in debug mode
                //---------------------------|
            if(debug != null)
            {
                debug.text(16384L,
                    hybridClassName, "getBestInstance", ijheMsg);
                debug.exception(16384L,
                    hybridClassName, "getBestInstance", ijhe);
                debug.exit(16384L,
                    hybridClassName, "getBestInstance");
            }//end If
            throw ijhe;
        }//end Else
    }
}
