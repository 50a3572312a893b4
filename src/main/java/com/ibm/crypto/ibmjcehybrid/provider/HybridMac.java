/*
 * Implements a Mac engine that hands every operation to a javax.crypto.Mac obtained from the best
 * provider that AlgorithmTable lists for the algorithm. When a delegated call throws, the engine
 * fails over to the next provider. Failover runs through reInitMac, which invalidates the current
 * provider, binds another through getMac and getBestInstance, and re-initializes it with the saved
 * key and parameters. The failing operation then replays any cached input and retries itself with
 * isExternalCall false. Input caching is governed by blockSize and the blocking flags.
 * failoverPossible records whether everything fed since the last init, reset or doFinal can still
 * be rebuilt. Each protected engine method resets the per-call state (tableObjectReset and
 * ExceptionHistory) before delegating to a private worker of the same name.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import com.ibm.misc.Debug;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Vector;

import javax.crypto.Mac;
import javax.crypto.MacSpi;
import javax.crypto.NoSuchPaddingException;

/**
 * Subclasses pass the algorithm name and block size to the constructor. The instance is stateful:
 * every worker reads and writes the shared fields without synchronization.
 */
abstract class HybridMac extends MacSpi implements Cloneable
{
   // Initialize the debug trace facility for the HybridJCE module.
   static Debug debug = Debug.getInstance ( "ibmjcehybrid" );

   /**
    * Service type passed to AlgorithmTable.getStateData and used in exception and trace text.
    */
   private static final String serviceType = "Mac" ;
   /**
    * Used only as the class label in trace calls.
    */
   private final String hybridClassName = "com.ibm.crypto.ibmjcehybrid.provider.HybridMac" ;
   /**
    * Algorithm name from the constructor, used for every table lookup and every Mac.getInstance
    * call.
    */
   private              String algorithm = null ;
   /**
    * The initial -2 is always replaced by the constructor argument. Only 0 and -1 are tested
    * specially, so every other value takes the limited path.
    */
   private              int blockSize = -2 ; // 0 = blocking/caching off.  -1 = open ended.  >1 = limit in bytes.
   /**
    * True while public update calls append their input to dataSegList. The limit check turns it
    * off, and init, doFinal and reset turn it on again whenever blockSize is nonzero.
    */
   private              boolean blocking_active = false ;
   private              boolean blocking_limited = true ; // specific setting depends on blockSize
   /**
    * Total bytes cached since the cache was last emptied. It is compared against blockSize after
    * each successful public update.
    */
   private              int data_bytes_saved = 0 ;
   /**
    * Cached input segments in call order, each a private copy. The list is created only when
    * blockSize is nonzero and stays null otherwise.
    */
   private              Vector  dataSegList ;
   /**
    * Current delegate, replaced by getBestInstance on every failover. Every engine method assumes
    * it is non-null once the constructor returns.
    */
   private              Mac theMac = null ;
   /**
    * Name of the provider that supplied theMac, kept for trace text.
    */
   private              String theProvider = null ;
   /**
    * Key and parameters from the last init, kept so reInitMac can initialize a replacement Mac the
    * same way. Both stay null until init is called, and reInitMac then skips initialization.
    */
   private              Key key = null ;
   private              AlgorithmParameterSpec paramspec = null ;
   /**
    * True while all input since the last init, reset or doFinal is either cached or absent. When
    * it is false, a failed update or doFinal throws instead of failing over.
    */
   private              boolean failoverPossible = true ;
   /**
    * Set once getBestInstance has reset the provider table during the current public call, so each
    * public call gets at most one table reset. It is cleared at every public entry point.
    */
   private              boolean tableObjectReset = false ;
   /**
    * Exceptions gathered during the current public call and attached to any IBMJCEHybridException
    * thrown. A new empty list replaces it at each public entry and after each successful delegated
    * call.
    */
   private              Vector ExceptionHistory = new Vector() ;

   /**
    * Creates the hybrid Mac and obtains an instance from the best available provider.
    */
   public HybridMac( String originalAlgorithm, int block_size )
   {
      if (debug != null)
         debug.entry( 16384L, hybridClassName,
                      "HybridMac", originalAlgorithm, new Integer(block_size) );

      // Set the algorithm value correctly.
      algorithm = originalAlgorithm ;

      // Save the caller specified, or default, blockSize value;
      // Also, set the blocking_active flag accordingly.
      blockSize = block_size ;
      // A blockSize of 0 disables caching and leaves dataSegList null. A blockSize of -1 caches
      // without limit. Any other value caches until that many bytes have passed.
      if ( 0 == blockSize )
      {
         blocking_active = false ;
      }
      else
      {
         blocking_active = true ;
         if ( -1 == blockSize )
            blocking_limited = false;
         else
            blocking_limited = true;
         // The list must exist before turn_on_data_blocking, which walks and clears it.
         dataSegList = new Vector() ;
         turn_on_data_blocking() ;
      }
  
      // Initialize the tableObjectReset flag and the AlgorithmTable class.
      tableObjectReset = false ;
      AlgorithmTable algTbl = new AlgorithmTable() ;

      if ( null == algTbl )
      {
         String rteMessage = new String("Internal error in AlgorithmTable class.");
         RuntimeException rte = new RuntimeException( rteMessage );
         if (debug != null)
         {
            debug.text( 16384L, hybridClassName, "HybridMac", rteMessage );
            debug.exception( 16384L, hybridClassName, "HybridMac", rte );
            debug.exit( 16384L, hybridClassName, "HybridMac" );
         }
         throw new RuntimeException( rte );
      }

      // Assign the Mac.
      try
      {
          // Binds theMac here, so the engine methods can call it without a null check.
          getMac();
      }
      catch ( Exception ex )
      {
         if (debug != null)
         {
            debug.text( 16384L, hybridClassName, "HybridMac", ex.getMessage() );
            debug.exception( 16384L, hybridClassName, "HybridMac", ex );
         }
         // An IBMJCEHybridException already carries its history. Any other exception is added to
         // the history and wrapped, so the cause chain always ends in a hybrid exception.
         IBMJCEHybridException ijhe = null;
         if ( ex instanceof IBMJCEHybridException )
            ijhe = (IBMJCEHybridException) ex;
         else {
            ExceptionHistory.addElement(ex);
            ijhe = new IBMJCEHybridException( null, ExceptionHistory );
         }
         String rteMessage = new String("No provider found for Mac " + algorithm);
  
         RuntimeException rte = new RuntimeException(rteMessage, ijhe);
         if (debug != null)
         {
            debug.text( 16384L, hybridClassName, "HybridMac", rteMessage );
            debug.exception( 16384L, hybridClassName, "HybridMac", rte );
            debug.exit( 16384L, hybridClassName, "HybridMac" );
         }
         // The caller receives a RuntimeException whose cause is the RuntimeException carrying the
         // message. That exception's cause in turn is the hybrid exception.
         throw new RuntimeException( rte );
      }

      if (debug != null)
         debug.exit( 16384L, hybridClassName, "HybridMac" );

   }

   /**
    * This method returns the hybrid Provider's value of macLength.
    * @return      Provider's value for macLength.
    */  
  
   protected int engineGetMacLength()
   {
      int result = 0;

      if (debug != null)
         debug.entry( 16384L, hybridClassName,
                      "engineGetMacLength" );

      // Passing true marks this as a public call, so the worker resets the per-call state before
      // delegating.
      result =  getMacLength( true );

      if (debug != null)
         debug.exit( 16384L, hybridClassName,
                      "engineGetMacLength", result );

      return result ;
   }
   
   /**
    * Returns the delegate's MAC length. It fails over to another provider when the delegate throws
    * anything other than an IBMJCEHybridException, which passes through untouched.
    */
   private int getMacLength( boolean isExternalCall )
   {
      int result = 0;

      if (debug != null)
         debug.entry( 16384L, hybridClassName,
                      "getMacLength", new String("isExternalCall = " + isExternalCall) );

      // Only public calls start a fresh failover budget. Recursive retries keep tableObjectReset,
      // so the provider table is reset at most once per public call.
      if ( (true == isExternalCall) )
      {
          tableObjectReset = false ;
          ExceptionHistory = new Vector() ;
      }

      try
      {
         // A failure in theMac.getMacLength fails over and replays any cached data into the
         // replacement provider, after the key and parameters.
         result =  theMac.getMacLength();
         if (debug != null)
            debug.text( 16384L, hybridClassName,
                         "getMacLength", "Successful call to getMacLength() in provider: " + theProvider) ;
         ExceptionHistory = new Vector() ;  // Reset the exception history list.                                                          
      }
      catch ( IBMJCEHybridException ijhe )  // Failover not supported in this case,
      {                                     // send on up with no other action.
         throw ijhe ;
      }
      catch ( Exception ex )
      {
         if (debug != null)
         {
            debug.text( 16384L, hybridClassName, "getMacLength", ex.getMessage() );
            debug.exception( 16384L, hybridClassName, "getMacLength", ex );
         }
         // Recorded before the failover decision, so a thrown state or exhaustion exception lists
         // this failure too.
         ExceptionHistory.addElement(ex);

         // Possible Failover.
         if ( true != failoverPossible )
            throw new IBMJCEHybridException( "Object state does not permit failover.", ExceptionHistory ) ;
         // Invalidates the failing provider, binds the next best one and reapplies any saved key
         // and parameters.
         reInitMac () ;
         if ( true == blocking_active )
         {
            // If a replayed update fails, that nested call fails over itself and replays the whole
            // list into yet another Mac. Comparing theMac against replayMac stops this loop, so no
            // segment is fed twice.
            Mac replayMac = theMac ;
            for (int idx=0; idx < dataSegList.size(); idx++)
            {
               byte[] seg = (byte[]) dataSegList.get(idx) ;
               update( seg, 0, seg.length, false ) ;
               if ( theMac != replayMac )
                  break ;
            }
         }
         // Retries with false so the current public call's budget is kept. The recursion ends when
         // a provider succeeds or getBestInstance runs out of providers and throws.
         result = getMacLength( false ) ;
      }

      if (debug != null)
         debug.exit( 16384L, hybridClassName,
                      "getMacLength", result );

      return result ;
   }

   /**
    * This method initializes the MAC with the given key and parameters.
    * @param key      Secret key to be applied.
    * @param params   Algorithm parameters, may be null.
   */  
  
   protected void engineInit(
      Key key,
      AlgorithmParameterSpec params )
      throws InvalidKeyException,
             InvalidAlgorithmParameterException
   {
      if (debug != null)
         debug.entry( 16384L, hybridClassName,
                      "engineInit", new String("key="+key+" params="+params) );

      init( key, params, true ) ;

      if (debug != null)
         debug.exit( 16384L, hybridClassName,
                      "engineInit" );

   }

   private void init( Key key, AlgorithmParameterSpec params, boolean isExternalCall )
                      throws InvalidKeyException,
                             InvalidAlgorithmParameterException
   {
      if (debug != null)
      {
         debug.entry( 16384L, hybridClassName,  "init",
                      new String("key = " + key + "  params = " + params +
                      "  isExternalCall = " + isExternalCall) );
      }

      // A public init starts a new message, so failover is permitted again and the cache is
      // emptied. blockSize is tested because dataSegList is null when it is 0.
      if ( (true == isExternalCall) )
      {
          tableObjectReset = false ;
          ExceptionHistory = new Vector() ;
          failoverPossible = true ;
          // If blocking is being performed, clear the blocking data lists.
          if ( 0 != blockSize )
              turn_on_data_blocking() ;
      }

      // Saved before the delegated call, so reInitMac can initialize any replacement with the same
      // values, including during this call's own failover.
      this.key = key ;
      this.paramspec = params;

      try
      {
         theMac.init ( key, params ) ;
         if (debug != null)
            debug.text( 16384L, hybridClassName,
                         "init", "Successful call to init(key,paramSpec) in provider: " + theProvider) ;
         ExceptionHistory = new Vector() ;  // Reset the exception history list.                                                          
      }
      catch ( IBMJCEHybridException ijhe )
      {
         throw ijhe ;
      }
      catch ( Exception ex )
      {
         if (debug != null)
         {
            debug.text( 16384L, hybridClassName, "init", ex.getMessage() );
            debug.exception( 16384L, hybridClassName, "init", ex );
         }
         // Unlike update and doFinal, init does not test failoverPossible, because switching
         // providers before any input is fed loses nothing.
         ExceptionHistory.addElement(ex);

         // Possible Failover.
         reInitMac () ;
         // reInitMac has already applied the saved key and parameters when either is non-null.
         // This call passes the caller's arguments to the replacement, and a further failure
         // repeats the cycle with the next provider.
         init( key, params, false ) ;
      }
   
      if (debug != null)
         debug.exit( 16384L, hybridClassName, "init" );

   }

   /**
    * This method adds a byte to the MAC computation. 
    * @param input      Byte to be added.
   */  
  
   protected void engineUpdate( byte input )
   {
      if (debug != null)
         debug.entry( 16384L, hybridClassName,
                      "engineUpdate", new Byte(input) );

      update( input, true ) ;
   
      if (debug != null)
         debug.exit( 16384L, hybridClassName,
                      "engineUpdate" );

   }

   private void update( byte input, boolean isExternalCall )
   {
      if (debug != null)
      {
         debug.entry( 16384L, hybridClassName, "update",
                      new String("input = " + new Byte(input) +
                      "  isExternalCall = " + isExternalCall) );
      }

      // Only public calls are cached and counted. Replayed segments arrive with false and must not
      // be appended a second time.
      if ( (true == isExternalCall) )
      {
         tableObjectReset = false ;
         ExceptionHistory = new Vector() ;
  
         // Cache/save the data segment.
         if ( true == blocking_active )
         {
            // The byte is cached before the delegated call, so if that call fails, the replay
            // below already includes it.
            byte data_seg[] = new byte[1];
            data_seg[0] = input ;
            dataSegList.addElement( data_seg );
            data_bytes_saved += 1;
         }
      }

      try
      {
         theMac.update( input ) ;
         if (debug != null)
         {
            String msg = null;
            if ( true == blocking_active )
            {
               if ( true == blocking_limited )
                  msg = new String("Successful call to update(byte) in provider: " + theProvider +
                                   "\n\tBlocking is active.  Data caching is limited.  blocksize = " +
                                   blockSize + ".  Bytes passed since last reset = " + data_bytes_saved);
               else
                  msg = new String("Successful call to update(byte) in provider: " + theProvider +
                                   "\n\tBlocking is active.  Data caching is not limited.  blocksize = " +
                                   blockSize + ".  Bytes passed since last reset = " + data_bytes_saved);
            }
            else
               msg = new String("Successful call to update(byte) in provider: " + theProvider +
                                "\n\tBlocking is not active.");
            debug.text( 16384L, hybridClassName, "update", msg ) ;
         }
         ExceptionHistory = new Vector() ;  // Reset the exception history list.
         // The limit is checked only after a successful public call. With blockSize 4, three
         // one-byte updates leave data_bytes_saved at 3. A fourth brings it to 4, so caching
         // stops, the cache is dropped, and any later failure before the next init, reset or
         // doFinal throws.
         if ( true == blocking_active )
         {
            if ( ( true == blocking_limited ) &&
                 ( (blockSize <= data_bytes_saved) ) &&
                 ( true == isExternalCall ) )
            {
               // turn_off_data_blocking empties the cache, so the delegate's state can no longer
               // be rebuilt and failover must be barred.
               turn_off_data_blocking() ;
               failoverPossible = false ;  
            }
         }
         else
         {
            // Failover is never possible with uncached data. 
            failoverPossible = false ;
         }
      }
      catch ( IBMJCEHybridException ijhe )
      {
         throw ijhe ;
      }
      catch ( Exception ex )
      {
         if (debug != null)
         {
            debug.text( 16384L, hybridClassName, "update", ex.getMessage() );
            debug.exception( 16384L, hybridClassName, "update", ex );
         }
         ExceptionHistory.addElement(ex);

         if ( true != failoverPossible )  // Blocking was turned off
         {                                // or the blocksize limit exceeded.
            // The delegate holds input that is no longer cached, so a replacement provider could
            // not reach the same state.
            String ijheMsg = "Object state does not permit failover." ;
            IBMJCEHybridException ijhe = new IBMJCEHybridException( ijheMsg, ExceptionHistory ) ;
            if (debug != null)
            {
               debug.text( 16384L, hybridClassName, "update", ijheMsg );
               debug.exception( 16384L, hybridClassName, "update", ijhe );
               debug.exit( 16384L, hybridClassName, "update" );
            }
            throw ijhe ;
         }

         // Possible Failover.
         if (debug != null)
            debug.text(16384L, hybridClassName, "update",
                       "Attempting failover to another provider for " + algorithm);

         // Binds a replacement provider that already carries the saved key and parameters.
         reInitMac () ;
         // With blocking active, the cache already holds this call's byte, so replaying the list
         // rebuilds the full input in the new Mac. Otherwise failoverPossible is still true only
         // when no data has reached the delegate since the last init, reset or doFinal, so
         // resending this byte alone is enough.
         if ( true == blocking_active )
         {
            int data_seg_count = dataSegList.size() ;
            if (debug != null)
               debug.text(16384L, hybridClassName, "update",
                          "Beginning replay of " + data_seg_count +
                          " data[] segments.");
            byte[] seg = null ;
            // A nested failure during replay triggers its own failover and full replay, which
            // replaces theMac. The loop must then stop, or the remaining segments would be fed
            // twice.
            Mac replayMac = theMac ;
            for (int idx=0; idx < data_seg_count; idx++)
            {
               seg = (byte[]) dataSegList.get(idx) ;
               update( seg, 0, seg.length, false ) ;
               if ( theMac != replayMac )
                  break ;
            }
            if (debug != null)
               debug.text(16384L, hybridClassName, "update",
                          "Completed replay of " + data_seg_count +
                          " data[] segments.");
         }
         else
         {
            // Replay on first attempt failure is allowed.
            update( input, false ) ;
         }

      }

      if (debug != null)
         debug.exit( 16384L, hybridClassName, "update" );
   }

   /**
    * This method adds a range of bytes to the MAC computation.
    * @param input      Input array of bytes.
    * @param offset     Offset in the input array to start.
    * @param len        Number of bytes to be updated.  
   */  
  
   protected void engineUpdate( byte[] input, int offset, int len )
   {
      if (debug != null)
      {
         Object[] parms = new Object[3];
         parms[0] = input;
         parms[1] = new Integer(offset) ;
         parms[2] = new Integer(len) ;

         debug.entry( 16384L, hybridClassName,
            "engineUpdate", parms );
      }
   
      update( input, offset, len, true) ;

      if (debug != null)
         debug.exit( 16384L, hybridClassName,
                      "engineUpdate" );

   }

   private void update( byte[] input, int offset, int len, boolean isExternalCall )
   {
      if (debug != null)
      {
         int inLen = 0;
         if ( null != input )
            inLen = input.length;
         debug.entry( 16384L, hybridClassName,  "update",
                      new String("input[] length = " + inLen + "  offset = " )+ offset
                      + "  len = " + len + "  isExternalCall = " + isExternalCall );
      }

      // As with the single-byte form, only public calls are cached and counted, so replayed
      // segments are not appended again.
      if ( (true == isExternalCall) )
      {
         tableObjectReset = false ;
         ExceptionHistory = new Vector() ;

         // Cache/save the data segment.
         if ( true == blocking_active )
         {
            // The copy is made outside the try block. A negative len, a null array or a range
            // outside the array therefore throws here, straight to the caller, with nothing cached
            // or counted.
            byte data_seg[] = new byte[len];
            // A private copy is kept because the caller may reuse its array after the call
            // returns, and the replay needs the bytes as they were.
            System.arraycopy( input, offset, data_seg, 0, len );
            dataSegList.addElement( data_seg );
            data_bytes_saved += len;
         }
      }

      try
      {
         theMac.update( input, offset, len ) ;
         if (debug != null)
         {
            String msg = null;
            if ( true == blocking_active )
            {
               if ( true == blocking_limited )
                  msg = new String("Successful call to update(input,offset,len) in provider: " + theProvider +
                                   "\n\tBlocking is active.  Data caching is limited.  blocksize = " +
                                   blockSize + ".  Bytes passed since last reset = " + data_bytes_saved);
               else
                  msg = new String("Successful call to update(input,offset,len) in provider: " + theProvider +
                                   "\n\tBlocking is active.  Data caching is not limited.  blocksize = " +
                                   blockSize + ".  Bytes passed since last reset = " + data_bytes_saved);
            }
            else
               msg = new String("Successful call to update(input,offset,len) in provider: " + theProvider +
                                "\n\tBlocking is not active.");
            debug.text( 16384L, hybridClassName, "update", msg) ;
         }
         ExceptionHistory = new Vector() ;  // Reset the exception history list.                                                          
         // Example with blockSize 1024: an update of 1000 bytes stays cached, since 1000 < 1024. A
         // second update of 100 brings data_bytes_saved to 1100, which reaches the limit. Caching
         // then stops, and failover is barred until the next init, reset or doFinal.
         if ( true == blocking_active )
         {
            if ( ( true == blocking_limited ) &&
                 ( (blockSize <= data_bytes_saved) ) &&
                 ( true == isExternalCall ) )
            {
               turn_off_data_blocking() ;
               // Without the cache, bytes already fed to the delegate could not be replayed into
               // another provider.
               failoverPossible = false ;  
            }
         }
         else
         {
            // Failover is never possible with uncached data. 
            failoverPossible = false ;
         }
      }
      catch ( IBMJCEHybridException ijhe )
      {
         throw ijhe ;
      }
      catch ( Exception ex )
      {
         if (debug != null)
         {
            debug.text( 16384L, hybridClassName, "update", ex.getMessage() );
            debug.exception( 16384L, hybridClassName, "update", ex );
         }
         ExceptionHistory.addElement(ex);

         if ( true != failoverPossible )  // Blocking was turned off
         {                                // or the blocksize limit exceeded.
            String ijheMsg = "Object state does not permit failover." ;
            IBMJCEHybridException ijhe = new IBMJCEHybridException( ijheMsg, ExceptionHistory ) ;
            if (debug != null)
            {
               debug.text( 16384L, hybridClassName, "update", ijheMsg );
               debug.exception( 16384L, hybridClassName, "update", ijhe );
               debug.exit( 16384L, hybridClassName, "update" );
            }
            throw ijhe ;
         }

         // Possible Failover.
         if (debug != null)
            debug.text(16384L, hybridClassName, "update",
                       "Attempting failover to another provider for " + algorithm);

         // Binds a replacement provider that already carries the saved key and parameters.
         reInitMac () ;
         // With blocking active, the failing segment was cached before the try, so replaying the
         // list rebuilds the whole input. Otherwise no earlier data reached the delegate, and
         // resending this range alone is enough.
         if ( true == blocking_active )
         {
            int data_seg_count = dataSegList.size() ;

            if (debug != null)
               debug.text(16384L, hybridClassName, "update",
                          "Beginning replay of " + data_seg_count +
                          " data[] segments.");

            byte[] seg = null ;
            // A nested failover during replay already replays the full list into its own
            // replacement. When theMac changes, this loop stops to avoid duplicate input.
            Mac replayMac = theMac ;
            for (int idx=0; idx < data_seg_count; idx++)
            {
               seg = (byte[]) dataSegList.get(idx) ;
               update( seg, 0, seg.length, false ) ;
               if ( theMac != replayMac )
                  break ;
            }

            if (debug != null)
               debug.text(16384L, hybridClassName, "update",
                          "Completed replay of " + data_seg_count +
                          " data[] segments.");
         }
         else
         {
            // Replay on first attempt failure is allowed.
            update( input, offset, len, false ) ;
         }
      }

      if (debug != null)
         debug.exit( 16384L, hybridClassName, "update" );
   }

   /**
    * This method finishes the MAC operation. 
    * @return      Array of bytes of the MAC.
   */  
  
   protected byte[] engineDoFinal ()
   {
      byte[] result = null;

      if (debug != null)
         debug.entry( 16384L, hybridClassName,
                      "engineDoFinal" );

      result = doFinal( true ) ;

      if (debug != null)
         debug.exit( 16384L, hybridClassName,
                      "engineDoFinal", result );

      return result ;
   }

   private byte[] doFinal( boolean isExternalCall )
   {
      byte[] result = null;

      if (debug != null)
         debug.entry( 16384L, hybridClassName,  "doFinal", new String("isExternalCall = " + isExternalCall) );

      // Only a public doFinal restarts the per-call budget and history.
      if ( (true == isExternalCall) )
      {
         tableObjectReset = false ;
         ExceptionHistory = new Vector() ;
      }

      try
      {
         // Mac.doFinal resets the delegate, so a new message starts with it after success.
         result =  theMac.doFinal() ;
         if (debug != null)
                  debug.text( 16384L, hybridClassName,
                              "doFinal", "Successful call to doFinal() in provider: " + theProvider) ;
         ExceptionHistory = new Vector() ;  // Reset the exception history list.                                           
         // Finishing a message re-arms failover. Through turn_on_data_blocking, it also re-enables
         // caching even if the limit had switched it off, so each message gets its own blockSize
         // budget.
         failoverPossible = true ;
         // If blocking is being performed, clear the blocking data lists.
         if ( 0 != blockSize )
            turn_on_data_blocking() ;;
      }
      catch ( IBMJCEHybridException ijhe )
      {
         throw ijhe ;
      }
      catch ( Exception ex )
      {
         if (debug != null)
         {
            debug.text( 16384L, hybridClassName, "doFinal", ex.getMessage() );
            debug.exception( 16384L, hybridClassName, "doFinal", ex );
         }
         ExceptionHistory.addElement(ex);

         if ( true != failoverPossible )  // Blocking was turned off
         {                                // or the blocksize limit exceeded.
            // The delegate has consumed uncached input, so a replacement could not produce the
            // same MAC.
            String ijheMsg = "Object state does not permit failover." ;
            IBMJCEHybridException ijhe = new IBMJCEHybridException( ijheMsg, ExceptionHistory ) ;
            if (debug != null)
            {
               debug.text( 16384L, hybridClassName, "doFinal", ijheMsg );
               debug.exception( 16384L, hybridClassName, "doFinal", ijhe );
               debug.exit( 16384L, hybridClassName, "doFinal" );
            }
            throw ijhe ;
         }
         else
         {
            // Failover is possible.
            if (debug != null)
               debug.text(16384L, hybridClassName, "doFinal",
                          "Attempting failover to another provider for " + algorithm);
   
            // Binds a replacement provider that already carries the saved key and parameters.
            reInitMac () ;

            // If blocking is inactive while failover is still possible, no input has been passed
            // since the last init, reset or doFinal. A fresh Mac finishing with no data then gives
            // the same result, so nothing is replayed.
            if ( true == blocking_active )
            {
               // Skips the replay when no bytes were cached, for example when doFinal follows init
               // directly.
               if ( 0 < data_bytes_saved )
               {
                  int data_seg_count = dataSegList.size() ;
                  if (debug != null)
                     debug.text(16384L, hybridClassName, "update",
                                "Beginning replay of " + data_seg_count +
                                " data[] segments.");
                  byte[] seg = null ;
                  // Stops the replay once a nested failover has replaced theMac, because that
                  // nested call has already replayed every segment.
                  Mac replayMac = theMac ;
                  for (int idx=0; idx < data_seg_count; idx++)
                  {
                     seg = (byte[]) dataSegList.get(idx) ;
                     update( seg, 0, seg.length, false ) ;
                     if ( theMac != replayMac )
                        break ;
                  }
                  if (debug != null)
                     debug.text(16384L, hybridClassName, "update",
                                "Completed replay of " + data_seg_count +
                                " data[] segments.");
               }
            }
            // Replay of engineDoFinal() on the first attempt failure is allowed.
            result = doFinal( false ) ;
        }

      }

      if (debug != null)
         debug.exit( 16384L, hybridClassName, "doFinal", result );

      return result ;

   }

   /**
    * This method resets the Mac object to its original state.
   */  
  
   protected void engineReset()
   {

      if (debug != null)
         debug.entry( 16384L, hybridClassName,
                      "engineReset" );

      reset( true ) ;

      if (debug != null)
         debug.exit( 16384L, hybridClassName,
                      "engineReset" );


   }
  
   private void reset( boolean isExternalCall )
   {
      if (debug != null)
         debug.entry( 16384L, hybridClassName,
                      "reset", new String("isExternalCall = " + isExternalCall) );

      if ( (true == isExternalCall) )
      {
           tableObjectReset = false ;
           ExceptionHistory = new Vector() ;
      }

      try
      {
          // On success, failover is re-armed and the cache is emptied, since a reset discards all
          // input fed so far.
          theMac.reset() ;
          if (debug != null)
                   debug.text( 16384L, hybridClassName,
                               "reset", "Successful call to reset() in provider: " + theProvider) ;
          ExceptionHistory = new Vector() ;  // Reset the exception history list.                                           
          failoverPossible = true ;
          // If blocking is being performed, clear the blocking data lists.
          if ( 0 != blockSize )
             turn_on_data_blocking() ;
      }
      catch ( IBMJCEHybridException ijhe )
      {
         throw ijhe ;
      }
      catch ( Exception ex )
      {
         if (debug != null)
         {
            debug.text( 16384L, hybridClassName, "reset", ex.getMessage() );
            debug.exception( 16384L, hybridClassName, "reset", ex );
         }
         ExceptionHistory.addElement(ex);

         // Possible Failover.
         reInitMac () ;
         // No failoverPossible test is needed here, because a reset discards the input. The
         // replacement from reInitMac is simply reset, with no replay.
         reset(false) ;
      }

      if (debug != null)
         debug.exit( 16384L, hybridClassName,
                      "reset" );

   }


   /*
    * Cloning is not supported; always throws a RuntimeException wrapping a CloneNotSupportedException.
    */
  
   public Object clone()
   {

     if (debug != null)
        debug.entry( 16384L, hybridClassName,
                     "clone" );

      // clone declares no throws clause, so the checked CloneNotSupportedException can only leave
      // wrapped in an unchecked RuntimeException.
      CloneNotSupportedException cnse = new CloneNotSupportedException();
      RuntimeException wrapped_cnse = new RuntimeException( cnse );
      if (debug != null)
      {
         debug.exception( 16384L, hybridClassName,
                          "clone", wrapped_cnse );
   
         debug.exit( 16384L, hybridClassName,
                     "clone" );
      }
      throw wrapped_cnse;
   }

   /**
    * Re-arms caching with an empty cache. dataSegList must be non-null, which holds because every
    * caller runs this only when blockSize is nonzero.
    */
   private void turn_on_data_blocking( )
   {
       blocking_active = true;
       // Recomputed here as well as in the constructor, so blocking_limited always matches
       // blockSize after caching is re-armed.
       if ( -1 == blockSize )
          blocking_limited = false;
       else
          blocking_limited = true;

       int data_seg_count = dataSegList.size() ;

       byte[] seg = null ;
       // Removing from the last index down means no element shifts on each removal. The list ends
       // up empty, and the clear below leaves it so.
       for (int idx = data_seg_count - 1; idx >= 0; idx--)
       {
           seg = (byte[]) dataSegList.get(idx) ;
           dataSegList.remove( idx ) ;
           seg = null;
       }
       // The byte count restarts with the cache, so the blockSize limit applies afresh from here.
       data_bytes_saved = 0 ;
       dataSegList.clear() ;

       if (debug != null)
           debug.exit( 16384L, hybridClassName, "turn_on_data_blocking",
                       "blockSize = " + blockSize + "  blocking_limited = " + blocking_limited);

   }

   /**
    * Stops caching and drops every cached segment, leaving blocking_limited unchanged. It is
    * called only from update while blocking is active, which implies blockSize is nonzero and
    * dataSegList exists.
    */
   private void turn_off_data_blocking( )
   {
       blocking_active = false;

       int data_seg_count = dataSegList.size() ;

       byte[] seg = null ;
       for (int idx = data_seg_count - 1; idx >= 0; idx--)
       {
           seg = (byte[]) dataSegList.get(idx) ;
           dataSegList.remove( idx ) ;
           seg = null;
       }
       // From here each successful update takes the non-blocking branch and keeps failoverPossible
       // false until the next init, reset or doFinal.
       data_bytes_saved = 0 ;
       dataSegList.clear() ;

       if (debug != null)
           debug.exit( 16384L, hybridClassName, "turn_off_data_blocking",
                       "blockSize = " + blockSize + "  blocking_limited = " + blocking_limited);
    }

    /**
     * Finds a provider that can supply the algorithm by walking the table's ranking and
     * invalidating each provider whose Mac.getInstance fails. The Mac found is stored in theMac
     * and theProvider as well as returned.
     */
    private Mac getBestInstance( )
            throws NoSuchAlgorithmException,
                   NoSuchProviderException,
                   NoSuchPaddingException
    {
        TableObject tblObj = null;

        if (debug != null)
            debug.entry(16384L, hybridClassName, "getBestInstance", algorithm);

        // A null entry means the algorithm is not registered for this service type. The search
        // then ends at once, with no provider tried.
        tblObj = AlgorithmTable.getStateData( serviceType, algorithm );

        if ( null == tblObj )
        {
            String ijheMessage =
                 new String(serviceType + "." + algorithm + " not found as a registered algorithm");
            IBMJCEHybridException ijhe = new IBMJCEHybridException( ijheMessage, ExceptionHistory );
            if (debug != null)
            {
                debug.exception( 16384L, hybridClassName, "getBestInstance", ijhe);
                debug.text( 16384L, hybridClassName, "getBestInstance", ijheMessage );
                debug.exit(16384L, hybridClassName, "getBestInstance");
            }
            throw ijhe;
        }

        // theMac is nulled so the inner loop runs. The loop continues until a Mac is obtained or
        // getBestProvider returns null.
        theProvider = tblObj.getBestProvider();
        theMac = null;
        boolean notDone = true;
        while ( true == notDone )
        {
            if (debug != null)
                debug.text( 16384L, hybridClassName, "getBestInstance", "Top of loop 1");

            while ( ( null == theMac) && ( null != theProvider ) )
            {
               if (debug != null)
                   debug.text( 16384L, hybridClassName, "getBestInstance", "Top of loop 2");

               try
               {
                  theMac = Mac.getInstance( algorithm, theProvider );
                  notDone = false;
               }
               catch ( Exception ex )
               {
                  if (debug != null)
                  {
                     debug.text( 16384L, hybridClassName, "getBestInstance", ex.getMessage() );
                     debug.exception( 16384L, hybridClassName, "getBestInstance", ex );
                  }
                  ExceptionHistory.addElement( ex ) ;

                  if (debug != null)
                  {
                     debug.text(16384L, hybridClassName, "getBestInstance",
                                "Exception thrown on " + serviceType + ".getInstance(" + algorithm + ", " + theProvider + ") \n\t" +
                                ex.getMessage());
                     debug.text(16384L, hybridClassName, "getBestInstance",
                             "Calling tblObj.invalidateProvider() then tblObj.getBestProvider() for " + serviceType + " " + algorithm);
                  }
   
                  // Invalidating the failing name lets getBestProvider move on. With providers A
                  // and B ranked in that order, a failure on A leads to a try on B.
                  if ( null != theProvider )
                     tblObj.invalidateProvider( theProvider );
                  theProvider = tblObj.getBestProvider();
               }
            }

            // Every ranked provider has failed. The first time in a public call, the table is
            // reset and the whole ranking is tried again. The second time, the outer loop ends and
            // the method throws. With A and B both failing, the order is A, B, table reset, A, B,
            // then the exhaustion exception.
            if ( null == theMac )
            {
               if ( true == tableObjectReset )
                  notDone = false;
               else
               {
                  if (debug != null)
                     debug.text(16384L, hybridClassName, "getBestInstance",
                             "Calling tblObj.doReset() for " + serviceType + "," + algorithm + "provider list reset.");
                  tblObj.doReset();
                  tableObjectReset = true;
                  // The history restarts at the table reset, so an exhaustion exception thrown
                  // after a reset lists only failures since that reset.
                  ExceptionHistory = new Vector();
                  theProvider = tblObj.getBestProvider();
               }
            }
        }

        if ( null != theMac )
        {
            if (debug != null)
               debug.text( 16384L, hybridClassName, "getBestInstance",
                           "Message Authentication Code (MAC) " + algorithm +
                                   " obtained from provider: " + theProvider );

            if (debug != null)
               debug.exit( 16384L, hybridClassName, "getBestInstance", theMac );

            return theMac;
        }
        else
        {
            String ijheMsg = "Failover exhausted, all registered providers attempted and failed.";
            IBMJCEHybridException ijhe = new IBMJCEHybridException( ijheMsg, ExceptionHistory );
            if (debug != null)
            {
               debug.text( 16384L, hybridClassName, "getBestInstance", ijheMsg );
               debug.exception( 16384L, hybridClassName, "getBestInstance", ijhe );
               debug.exit( 16384L, hybridClassName, "getBestInstance" );
            }
            throw ijhe ;
        }

    }

   /**
    * Binds theMac through getBestInstance. Hybrid exceptions pass through unchanged. Any other
    * exception, such as the checked ones getBestInstance declares, is added to the history and
    * reported as exhaustion.
    */
   private void getMac( )
   {
      if (debug != null)
         debug.entry( 16384L, hybridClassName, "getMac", algorithm );

      try
      {
         theMac = getBestInstance();
      }
      catch ( IBMJCEHybridException ijhe )
      {
        throw ijhe ;
      }
      catch ( Exception e )
      {
         if (debug != null)
         {
            debug.text(16384L, hybridClassName, "getMac", e.getMessage());
            debug.exception( 16384L, hybridClassName, "getMac", e );
         }
         ExceptionHistory.addElement( e );
         String ijheMsg = "Failover exhausted, all registered providers attempted and failed.";
         IBMJCEHybridException ijhe = new IBMJCEHybridException( ijheMsg, ExceptionHistory );
         if (debug != null)
         {
            debug.text( 16384L, hybridClassName, "getMac", ijheMsg );
            debug.exception( 16384L, hybridClassName, "getMac", ijhe );
            debug.exit( 16384L, hybridClassName, "getMac" );
         }
         throw ijhe ;
      }

      if (debug != null)
         debug.exit( 16384L, hybridClassName, "getMac" );

   }

   /**
    * Replaces the current delegate after a failure: the failing provider is invalidated, the next
    * best one is bound, and the saved key and parameters are applied. theMac must be non-null on
    * entry, since its provider name is read.
    */
   private void reInitMac( )
   {
      TableObject   tblObject = null;

      if (debug != null)
        debug.entry( 16384L, hybridClassName, "reInitMac" );

      tblObject = AlgorithmTable.getStateData( serviceType, algorithm );
      // The provider name is read from the failing Mac object. Invalidating it lets
      // getBestInstance move past that provider, as it does after a failed getInstance.
      tblObject.invalidateProvider( theMac.getProvider().getName() );
      theMac = null;

      if (debug != null)
         debug.text( 16384L, hybridClassName, "reInitMac",
                     "Calling tblObj.invalidateProvider( " + theProvider + " ) for " +
                            serviceType + " " + algorithm);

      getMac();
      // Initialization is skipped only when both saved values are null, for instance before any
      // init. The replacement is then left uninitialized, like the delegate it replaces.
      if ( (null != key) || ( null != paramspec ) )
      {
         try
         {
            // Called with false, so the per-call budget and failoverPossible stay untouched. A
            // failure inside init fails over again through this method, so the recursion ends when
            // a provider accepts the values or the table is exhausted.
            init ( key, paramspec, false ) ;
         }
         catch ( IBMJCEHybridException ijhe )
         {
           throw ijhe ;
         }
         catch ( Exception ex )
         {
            if (debug != null)
            {
               debug.text( 16384L, hybridClassName, "reInitMac", ex.getMessage() );
               debug.exception( 16384L, hybridClassName, "reInitMac", ex );
            }
            ExceptionHistory.addElement( ex );

            String ijheMsg = "Failover exhausted, all registered providers attempted and failed.";
            IBMJCEHybridException ijhe = new IBMJCEHybridException( ijheMsg, ExceptionHistory );
            if (debug != null)
            {
               debug.text( 16384L, hybridClassName, "reInitMac", ijheMsg );
               debug.exception( 16384L, hybridClassName, "reInitMac", ijhe );
               debug.exit( 16384L, hybridClassName, "reInitMac" );
            }
            throw ijhe ;
         }
      }

      if (debug != null)
         debug.exit( 16384L, hybridClassName, "reInitMac" );

   } 

}
