package com.ibm.crypto.ibmjcehybrid.provider;

import com.ibm.misc.Debug;

import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.SignatureSpi;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Vector;

/**
 *
 * This <code>HybridSignature</code> class is the abstract class that implements
 * a standards based digital signature with failover between providers.
 *
 */
abstract class HybridSignature
extends SignatureSpi
{
/**
 *
 * The underlying Signature obtained with getInstance.  Due to failover
 * it may come from a different provider than the one first selected.
 *
 */
  private Signature theSignature = null;
/**
 *
 * Service type used for the algorithm table lookups.
 *
 */
  private final static String serviceType="Signature";
/**
 *
 * The algorithm (signature name) used
 *
 */
  private String algorithm;
/**
 *
 * Provider kept for debugging purposes.
 *
 */
  private String theProvider = null;
/**
 *
 * Private key kept for failover support, so that a new instance
 * can be re-initialized.
 *
 */
  private PrivateKey privateKey = null;
/**
 *
 * Public key kept for failover support, so that a new instance
 * can be re-initialized.
 *
 */
  private PublicKey publicKey = null;
/**
 *
 * Determine which init call was most recently called.
 *
 */
  private String mostRecentInitCalled = "None";
/**
 *
 * Constants
 *
 */
  private final String init_sign   = "initSign";
  private final String init_verify = "initVerify";
/**
 *
 * Needed for Signature data blocking
 *
 */
  private int blockSize            = -2; // -2 means not yet set
  private boolean blocking_active  = false;
  private boolean blocking_limited = true;
  private int data_bytes_saved     = 0;
  private Vector dataSegList;
/**
 *
 * Set once the provider list of the algorithm table has been reset,
 * to prevent resetting it more than once per top level call.
 *
 */
  private boolean tableObjectReset = false;  // Table reset, prevent multiple
/**
 *
 * failoverPossible is cleared when the object state can no longer be
 * replayed on another provider.
 *
 */
  private boolean failoverPossible = true;
/**
 *
 * The ExceptionHistory vector is cleared for every top level call.
 *
 */
  private Vector<Exception> ExceptionHistory = new Vector<Exception>();
/**
 *
 * Creates the signature object and obtains the first provider instance.
 * @param algorithm The algorithm (signature name) used
 * @param block_size The amount of update data cached for failover replay;
 *    0 disables caching, -1 means no limit.
 *
 */
public HybridSignature(String algorithm, int block_size)
{
  if(debug!=null)
     debug.entry(16384L, hybridClassName, "HybridSignature", algorithm, Integer.valueOf(block_size));

  // Initialize the algorithm
  this.algorithm = algorithm;
  // Set data blocking options
  blockSize = block_size;
  // Values below -1 are treated as 0, so caching is disabled rather than left in an undefined
  // state. Valid values are 0 (off), -1 (unlimited) or a positive byte limit.
  if(-2 >= blockSize) blockSize = 0;  // Set to default secure if an invalid value is passed in

  if(0==blockSize)
  { 
    blocking_active = false;
  }
  else
  {
    blocking_active = true; 
    if(-1==blockSize)
       blocking_limited = false;
    else 
       blocking_limited = true;
    // The list is created only when caching is requested. With blockSize 0, dataSegList stays
    // null, and every path that touches it first checks blocking_active or blockSize != 0.
    dataSegList     = new Vector();
    turn_on_data_blocking();    
  }

  // Prepare to search the Algorithm Table
  tableObjectReset = false;   // Reset of table not done yet

  // Prepare for object exception handling
  AlgorithmTable algTbl = new AlgorithmTable();
  // new never yields null in Java, so this branch cannot run.
  if(null==algTbl)
  {
     String rteMessage = new String( "Internal error in AlgorithmTable class." );
     RuntimeException rte = new RuntimeException( rteMessage );
     if(debug!=null)
     {
        debug.text(16384L, hybridClassName, "HybridSignature", rteMessage);
        debug.exception(16384L, hybridClassName, "HybridSignature", rte);
        debug.exit(16384L, hybridClassName, "HybridSignature");
     }
     throw new RuntimeException(rte);
  }

  try
  {
    // get the first time instance
    getSignature();
  }
  catch(Exception ex)
  {
    if(debug!=null)
    {
       debug.text(16384L, hybridClassName, "HybridSignature", ex.getMessage());
       debug.exception(16384L, hybridClassName, "HybridSignature", ex);
    }
    // The cause chain keeps the per-provider failures: either the hybrid exception already holding
    // the history, or a new one built from it.
    IBMJCEHybridException ijhe;
    if(ex instanceof IBMJCEHybridException)
       ijhe = (IBMJCEHybridException)ex;
    else
    {
       ExceptionHistory.addElement(ex);
       ijhe = new IBMJCEHybridException( null, ExceptionHistory );
    }
    String rteMessage = new String( "No provider found for Signature " + this.algorithm );
    RuntimeException rte = new RuntimeException( rteMessage, ijhe );
    if(debug!=null)
    {
       debug.text(16384L, hybridClassName, "HybridSignature", rteMessage);
       debug.exception(16384L, hybridClassName, "HybridSignature", rte);
       debug.exit(16384L, hybridClassName, "HybridSignature");
    }
    // The constructor cannot throw a checked exception through the provider framework, so the
    // failure is wrapped in a RuntimeException.
    throw new RuntimeException(rte);
  }

  if(debug!=null)
     debug.exit(16384L, hybridClassName, "HybridSignature");
  return;
}
/**
 *
 * This method sets a signature specific parameter value.
 *  @param key the parameter name
 *  @param param the parameter value
 *  @exception UnsupportedOperationException if the key or the param
 *    is invalid
 *
 *
 */
  @Deprecated
  protected void engineSetParameter(String key, Object param)
    throws UnsupportedOperationException
{
  if(debug!=null)
  {
     Object[] parms = {key, param};
     debug.entry(16384L, hybridClassName, "engineSetParameter", parms);
  }
  setParameter(key, param, true);
  if(debug!=null)
     debug.exit(16384L, hybridClassName, "engineSetParameter");
  return;
}
/**
 *
 * This method sets a signature specific parameter value.
 * This is an internal routine which knows whether it is a top level call,
 * or whether it represents a recall due to an error in the primary.
 *  @param key the parameter name
 *  @param param the parameter value
 *  @param isExternalCall is boolean flag used to restrict what objects may be cleared
 *  @exception UnsupportedOperationException if the key or the param
 *    is invalid
 *
 *
 */
  private void setParameter(String key, Object param, boolean isExternalCall)
    throws UnsupportedOperationException
{
  if(debug!=null)
  {
     Object[] parms = {key, param, new Boolean(isExternalCall)};
     debug.entry(16384L, hybridClassName, "setParameter", parms);
  }

  // Only a top level call clears the per-call state. Recursive retries pass false so that the
  // table is not reset twice and the accumulated failures are not lost.
  if(true==isExternalCall)
  {
    // Reset failover choice information from a prior call since either there was success,
    // in which case the choice information is unneeded anyway, or there
    // are no prior calls on this object.
    tableObjectReset = false;         // Reset of table not done yet
    ExceptionHistory = new Vector();  // Clear exception history between top level calls
  }

  try
  {
      // If successful return results to applicaton.
      theSignature.setParameter(key,param);
      if(debug!=null)
         debug.text(16384L, hybridClassName, "setParameter",
                    "Successful call to setParameter(key,param) in provider: "+theProvider);
      // Setting parameters changes provider state in ways this class does not record, so the cache
      // is dropped and failover is disabled until the next init, sign or verify.
      ExceptionHistory = new Vector(); // Successful operation, clear exception history on top level calls
      if(true==blocking_active)
         turn_off_data_blocking();
      failoverPossible = false;        // Turn off failover once parameters have been set.
  }
  catch(IBMJCEHybridException ijhe)
  {
      throw ijhe;
  }
  catch(Exception ex)   // Method call failure, try to fail over to an alternate provider.
  {
         if(debug!=null)
         {
            debug.text(16384L, hybridClassName, "setParameter", ex.getMessage());
            debug.exception(16384L, hybridClassName, "setParameter", ex);
         }

         ExceptionHistory.addElement(ex);      // Save the prior exception.

         // After a state change that cannot be replayed, switching providers would silently lose
         // that state, so the call fails instead.
         if(true!=failoverPossible)
         {
            String ijheMsg = "Object state does not permit failover.";
            IBMJCEHybridException ijhe = new IBMJCEHybridException( ijheMsg, ExceptionHistory );
            if(debug!=null)
            {
               debug.text(16384L, hybridClassName, "setParameter", ijheMsg);
               debug.exception(16384L, hybridClassName, "setParameter", ijhe);
               debug.exit(16384L, hybridClassName, "setParameter");
            }
            throw ijhe;
         }

         if(debug!=null)
            debug.text(16384L, hybridClassName, "setParameter",
                       "Attempting failover to another provider for "+algorithm);

         getSignature();                       // Get another instance.
         // Retry the step that failed originally.
         setParameter( key, param, false );    // Reentrant routine, do not allow the resetting of internal values
  }
  if(debug!=null)
     debug.exit(16384L, hybridClassName, "setParameter");
  return;
}
/**
 *
 * This method passes signature specific parameters.
 *  @param parmSpec is an AlgorithmParameterSpec that contains the parameters.
 *  @exception InvalidAlgorithmParameterException if the parmSpec is invalid
 *
 */
  protected void engineSetParameter(AlgorithmParameterSpec parmSpec)
    throws InvalidAlgorithmParameterException
{
  if(debug!=null)
  {
     Object[] parms = {parmSpec};
     debug.entry(16384L, hybridClassName, "engineSetParameter", parms);
  }
  setParameter(parmSpec, true);
  if(debug!=null)
     debug.exit(16384L, hybridClassName, "engineSetParameter");
  return;
}
/**
 *
 * This method passes signature specific parameters.
 * This is an internal routine which knows whether it is a top level call,
 * or whether it represents a recall due to an error in the primary.
 *  @param parmSpec is an AlgorithmParameterSpec that contains the parameters.
 *  @param isExternalCall is boolean flag used to restrict what objects may be cleared
 *  @exception InvalidAlgorithmParameterException if the parmSpec is invalid
 *
 */
  private void setParameter(AlgorithmParameterSpec parmSpec, boolean isExternalCall)
    throws InvalidAlgorithmParameterException
{
  if(debug!=null)
  {
     Object[] parms = {parmSpec, new Boolean(isExternalCall)};
     debug.entry(16384L, hybridClassName, "setParameter", parms);
  }

  if(true==isExternalCall)
  {
    // Reset failover choice information from a prior call since either there was success,
    // in which case the choice information is unneeded anyway, or there
    // are no prior calls on this object.
    tableObjectReset = false;         // Reset of table not done yet
    ExceptionHistory = new Vector();  // Clear exception history between top level calls
  }

  try
  {
      // If successful return results to applicaton.
      theSignature.setParameter(parmSpec);
      if(debug!=null)
         debug.text(16384L, hybridClassName, "setParameter",
                    "Successful call to setParameter(key,param) in provider: "+theProvider);
      ExceptionHistory = new Vector(); // Successful operation, clear exception history on top level calls
      if(true==blocking_active)
         turn_off_data_blocking();
      failoverPossible = false;        // Turn off failover once parameters have been set.
  }
  catch(IBMJCEHybridException ijhe)
  {
      throw ijhe;
  }
  catch(Exception ex)   // Method call failure, try to fail over to an alternate provider.
  {
         if(debug!=null)
         {
            debug.text(16384L, hybridClassName, "setParameter", ex.getMessage());
            debug.exception(16384L, hybridClassName, "setParameter", ex);
         }

         ExceptionHistory.addElement(ex);      // Save the prior exception.

         if(true!=failoverPossible)
         {
            String ijheMsg = "Object state does not permit failover.";
            IBMJCEHybridException ijhe = new IBMJCEHybridException( ijheMsg, ExceptionHistory );
            if(debug!=null)
            {
               debug.text(16384L, hybridClassName, "setParameter", ijheMsg);
               debug.exception(16384L, hybridClassName, "setParameter", ijhe);
               debug.exit(16384L, hybridClassName, "setParameter");
            }
            throw ijhe;
         }

         if(debug!=null)
            debug.text(16384L, hybridClassName, "setParameter",
                       "Attempting failover to another provider for "+algorithm);

         getSignature();                       // Get another instance.
         // Retry the step that failed originally.
         setParameter( parmSpec, false );      // Reentrant routine, do not allow the resetting of internal values
  }
  if(debug!=null)
     debug.exit(16384L, hybridClassName, "setParameter");
  return;
}
/**
 *
 * This method gets a signature specific parameter value.
 *  @param key the parameter name
 *  @return the parameter value, if one has been set previously
 *  @exception UnsupportedOperationException if the key is invalid
 *
 * @deprecated
 */
  @Deprecated
  protected Object engineGetParameter(String key)
    throws UnsupportedOperationException
{
  Object result = null;
  if(debug!=null)
     debug.entry(16384L, hybridClassName, "engineGetParameter", key);

  result = getParameter(key, true);

  if(debug!=null)
     debug.exit(16384L, hybridClassName, "engineGetParameter");
  return result;
}
/**
 *
 * This method gets a signature specific parameter value.
 * This is an internal routine which knows whether it is a top level call,
 * or whether it represents a recall due to an error in the primary.
 *  @param key the parameter name
 *  @param isExternalCall is boolean flag used to restrict what objects may be cleared
 *  @return the parameter value, if one has been set previously
 *  @exception UnsupportedOperationException if the key is invalid
 *
 */
  private Object getParameter(String key, boolean isExternalCall)
    throws UnsupportedOperationException
{
  Object result = null;
  if(debug!=null)
     debug.entry(16384L, hybridClassName, "getParameter", key, new Boolean(isExternalCall));

  if(true==isExternalCall)
  {
    // Reset failover choice information from a prior call since either there was success,
    // in which case the choice information is unneeded anyway, or there
    // are no prior calls on this object.
    tableObjectReset = false;         // Reset of table not done yet
    ExceptionHistory = new Vector();  // Clear exception history between top level calls
  }

  try
  {
      // If successful return results to applicaton.
      result = theSignature.getParameter(key);
      if(debug!=null)
         debug.text(16384L, hybridClassName, "getParameter",
                    "Successful call to getParameter(key) in provider: "+theProvider);
      ExceptionHistory = new Vector(); // Successful operation, clear exception history on top level calls
  }
  catch(IBMJCEHybridException ijhe)
  {
      throw ijhe;
  }
  catch(Exception ex)   // Method call failure, try to fail over to an alternate provider.
  {
         if(debug!=null)
         {
            debug.text(16384L, hybridClassName, "getParameter", ex.getMessage());
            debug.exception(16384L, hybridClassName, "getParameter", ex);
         }

         ExceptionHistory.addElement(ex);      // Save the prior exception.

         if(true!=failoverPossible)
         {
            String ijheMsg = "Object state does not permit failover.";
            IBMJCEHybridException ijhe = new IBMJCEHybridException( ijheMsg, ExceptionHistory );
            if(debug!=null)
            {
               debug.text(16384L, hybridClassName, "getParameter", ijheMsg);
               debug.exception(16384L, hybridClassName, "getParameter", ijhe);
               debug.exit(16384L, hybridClassName, "getParameter");
            }
            throw ijhe;
         }

         if(debug!=null)
            debug.text(16384L, hybridClassName, "getParameter",
                       "Attempting failover to another provider for "+algorithm);

         getSignature();                       // Get another instance.
         // Retry the step that failed originally.
         result = getParameter( key, false );  // Reentrant routine, do not allow the resetting of internal values
  }
  if(debug!=null)
     debug.exit(16384L, hybridClassName, "getParameter");
  return result;
}
/**
 *
 * This method returns the parameters used with the signature
 * algorithm.
 *  @return the signature parameters, or null if no parameters are used
 *
 */
  protected AlgorithmParameters engineGetParameters()
    throws UnsupportedOperationException
{
  AlgorithmParameters result = null;
  if(debug!=null)
     debug.entry(16384L, hybridClassName, "engineGetParameters");

  result = getParameters(true);

  if(debug!=null)
     debug.exit(16384L, hybridClassName, "engineGetParameters");
  return result;
}
/**
 *
 * This method returns the parameters used with the signature
 * algorithm.
 * This is an internal routine which knows whether it is a top level call,
 * or whether it represents a recall due to an error in the primary.
 *  @param isExternalCall is boolean flag used to restrict what objects may be cleared
 *  @return the signature parameters, or null if no parameters are used
 *
 */
  private AlgorithmParameters getParameters(boolean isExternalCall)
    throws UnsupportedOperationException
{
  AlgorithmParameters result = null;
  if(debug!=null)
     debug.entry(16384L, hybridClassName, "getParameters", new Boolean(isExternalCall));

  if(true==isExternalCall)
  {
    // Reset failover choice information from a prior call since either there was success,
    // in which case the choice information is unneeded anyway, or there
    // are no prior calls on this object.
    tableObjectReset = false;         // Reset of table not done yet
    ExceptionHistory = new Vector();  // Clear exception history between top level calls
  }

  try
  {
      // If successful return results to applicaton.
      result = theSignature.getParameters();
      if(debug!=null)
         debug.text(16384L, hybridClassName, "getParameters",
                    "Successful call to getParameters() in provider: "+theProvider);
      ExceptionHistory = new Vector(); // Successful operation, clear exception history on top level calls
  }
  catch(IBMJCEHybridException ijhe)
  {
      throw ijhe;
  }
  catch(Exception ex)   // Method call failure, try to fail over to an alternate provider.
  {
         if(debug!=null)
         {
            debug.text(16384L, hybridClassName, "getParameters", ex.getMessage());
            debug.exception(16384L, hybridClassName, "getParameters", ex);
         }

         ExceptionHistory.addElement(ex);      // Save the prior exception.

         if(true!=failoverPossible)
         {
            String ijheMsg = "Object state does not permit failover.";
            IBMJCEHybridException ijhe = new IBMJCEHybridException( ijheMsg, ExceptionHistory );
            if(debug!=null)
            {
               debug.text(16384L, hybridClassName, "getParameters", ijheMsg);
               debug.exception(16384L, hybridClassName, "getParameters", ijhe);
               debug.exit(16384L, hybridClassName, "getParameters");
            }
            throw ijhe;
         }

         if(debug!=null)
            debug.text(16384L, hybridClassName, "getParameters",
                       "Attempting failover to another provider for "+algorithm);

         String lastInit = mostRecentInitCalled;   // getSignature applies the verify key last
         getSignature();                       // Get another instance.
         try
         {
             if(lastInit.equals(init_sign) && null!=privateKey) initSign(privateKey, false);
         } catch(Exception dummy) {;} // it worked before it should work now.
         if(true==blocking_active)
         {
             Signature current = theSignature;
             for(int idx=0; idx<dataSegList.size(); idx++)
             {
                byte seg[] = (byte[])dataSegList.get(idx);
                update(seg, 0, seg.length, false);
                if(current!=theSignature) break;  // A nested failover already replayed every segment
             }
         }
         // Retry the step that failed originally.
         result = getParameters(false);        // Reentrant routine, do not allow the resetting of internal values
  }
  if(debug!=null)
     debug.exit(16384L, hybridClassName, "getParameters");
  return result;
}
/**
 *
 * This method initializes this object for signing.
 *  @param privateKey private key for the signature
 *  @exception InvalidKeyException if the key is not valid
 *
 */
  protected void engineInitSign(PrivateKey privateKey)
       throws InvalidKeyException
{
  if(debug!=null)
     debug.entry(16384L, hybridClassName, "engineInitSign", privateKey);
  initSign(privateKey, true);
  if(debug!=null)
     debug.exit(16384L, hybridClassName, "engineInitSign");
  return;
}
/**
 *
 * This method initializes this object for signing.
 * This is an internal routine which knows whether it is a top level call,
 * or whether it represents a recall due to an error in the primary.
 *  @param privKey private key for the signature
 *  @param isExternalCall boolean flag used to restrict what objects are cleared
 *  @exception InvalidKeyException if the key is not valid
 *
 */
  private void initSign(PrivateKey privKey, boolean isExternalCall)
       throws InvalidKeyException
{
  if(debug!=null)
     debug.entry(16384L, hybridClassName, "initSign", privKey, new Boolean(isExternalCall));

  if(true==isExternalCall)
  {
    // Reset failover choice information from a prior call since either there was success,
    // in which case the choice information is unneeded anyway, or there
    // are no prior calls on this object.
    tableObjectReset = false;         // Reset of table not done yet
    ExceptionHistory = new Vector();  // Clear exception history between top level calls
    // A new init starts a new message, so any data cached from an earlier, unfinished operation is
    // dropped. This is skipped when caching was disabled at construction, because dataSegList is
    // then null.
    if(0!=blockSize)
       turn_on_data_blocking();       // Turn data caching on
  }

  // Save the key for use to re-init on failover.
  privateKey = privKey;

  // Denote which init method was called most recently
  mostRecentInitCalled = init_sign;

  try
  {
      //  Check the key it see if it is a Hybrid key, if so unravel the
      //  key to expose the underlying provider key for use.
      if (privKey instanceof HybridRACFPrivateKey)
      {
        if(debug!=null)
           debug.text(16384L, hybridClassName, "initSign",
                      "HybridRACFPrivateKey found. Need to unwravel the "+
                      "key for use with underlying provider.");
          PrivateKey unwraveledKey = unwravelKey((HybridRACFPrivateKey)privKey);
          privKey = unwraveledKey;
      }

      // If successful return results to applicaton.
      theSignature.initSign(privKey);
      if(debug!=null)
         debug.text(16384L, hybridClassName, "initSign",
                    "Successful call to initSign(privateKey) in provider: "+theProvider);
      ExceptionHistory = new Vector(); // Successful operation, clear exception history on top level calls
      // A successful init starts a fresh operation that can be rebuilt on another provider from
      // the saved key.
      failoverPossible = true;         // Turn on failover in case a second call to initSign or initVerify is made
  }
  catch(IBMJCEHybridException ijhe)
  {
      throw ijhe;
  }
  catch(Exception ex)   // Method call failure, try to fail over to an alternate provider.
  {
         if(debug!=null)
         {
            debug.text(16384L, hybridClassName, "initSign", ex.getMessage());
            debug.exception(16384L, hybridClassName, "initSign", ex);
         }

         ExceptionHistory.addElement(ex);      // Save the prior exception.

         if(true!=failoverPossible)
         {
            String ijheMsg = "Object state does not permit failover.";
            IBMJCEHybridException ijhe = new IBMJCEHybridException( ijheMsg, ExceptionHistory );
            if(debug!=null)
            {
               debug.text(16384L, hybridClassName, "initSign", ijheMsg);
               debug.exception(16384L, hybridClassName, "initSign", ijhe);
               debug.exit(16384L, hybridClassName, "initSign");
            }
            throw ijhe;
         }

         if(debug!=null)
            debug.text(16384L, hybridClassName, "initSign",
                       "Attempting failover to another provider for "+algorithm);

         getSignature();                  // Get another instance.
         // Retry the step that failed originally.
         initSign( privateKey, false );    // Reentrant routine, do not allow the resetting of internal values
  }
  if(debug!=null)
     debug.exit(16384L, hybridClassName, "initSign");
  return;
}
/**
 *
 * This method initializes this object for verification.
 *  @param publicKey public key to verify the signature with
 *  @exception InvalidKeyException if the key is not valid
 *
 */
   protected void engineInitVerify(PublicKey publicKey)
       throws InvalidKeyException
{
  if(debug!=null)
     debug.entry(16384L, hybridClassName, "engineInitVerify", publicKey);
  initVerify(publicKey, true);
  if(debug!=null)
     debug.exit(16384L, hybridClassName, "engineInitVerify");
  return;
}
/**
 *
 * This method initializes this object for verification.
 * This is an internal routine which knows whether it is a top level call,
 * or whether it represents a recall due to an error in the primary.
 *  @param publicKey public key to verify the signature with
 *  @param isExternalCall boolean flag used to restrict what objects are cleared
 *  @exception InvalidKeyException if the key is not valid
 *
 */
  private void initVerify(PublicKey publicKey, boolean isExternalCall)
       throws InvalidKeyException
{
  if(debug!=null)
     debug.entry(16384L, hybridClassName, "initVerify", publicKey, new Boolean(isExternalCall));

  if(true==isExternalCall)
  {
    // Reset failover choice information from a prior call since either there was success,
    // in which case the choice information is unneeded anyway, or there
    // are no prior calls on this object.
    tableObjectReset = false;         // Reset of table not done yet
    ExceptionHistory = new Vector();  // Clear exception history between top level calls
    if(0!=blockSize) turn_on_data_blocking();
  }

  // Save the key for use to re-init on failover.
  this.publicKey=publicKey;

  // Denote which init method was called most recently
  mostRecentInitCalled = init_verify;

  try
  {
      // If successful return results to applicaton.
      theSignature.initVerify(publicKey);
      if(debug!=null)
         debug.text(16384L, hybridClassName, "initVerify",
                    "Successful call to initVerify(publicKey) in provider: "+theProvider);
      ExceptionHistory = new Vector(); // Successful operation, clear exception history on top level calls
      failoverPossible = true;         // Turn on failover in case a second call to initSign or initVerify is made
  }
  catch(IBMJCEHybridException ijhe)
  {
      throw ijhe;
  }
  catch(Exception ex)   // Method call failure, try to fail over to an alternate provider.
  {
         if(debug!=null)
         {
            debug.text(16384L, hybridClassName, "initVerify", ex.getMessage());
            debug.exception(16384L, hybridClassName, "initVerify", ex);
         }

         ExceptionHistory.addElement(ex);      // Save the prior exception.

         if(true!=failoverPossible)
         {
            String ijheMsg = "Object state does not permit failover.";
            IBMJCEHybridException ijhe = new IBMJCEHybridException( ijheMsg, ExceptionHistory );
            if(debug!=null)
            {
               debug.text(16384L, hybridClassName, "initVerify", ijheMsg);
               debug.exception(16384L, hybridClassName, "initVerify", ijhe);
               debug.exit(16384L, hybridClassName, "initVerify");
            }
            throw ijhe;
         }

         if(debug!=null)
            debug.text(16384L, hybridClassName, "initVerify",
                       "Attempting failover to another provider for "+algorithm);

         getSignature();                  // Get another instance.
         // Retry the step that failed originally.
         initVerify( publicKey, false );  // Reentrant routine, do not allow the resetting of internal values
  }
  if(debug!=null)
     debug.exit(16384L, hybridClassName, "initVerify");
  return;
}
/**
 *
 * This method updates the signature with the specified byte.
 *  @param b the byte to use for the update.
 *
 */
   protected void engineUpdate(byte b)
{
  if(debug!=null)
     debug.entry(16384L, hybridClassName, "engineUpdate", new Byte(b));
  // A single byte goes through the array path, so it is cached and replayed the same way.
  byte[] input = new byte[1];
  input[0] = b;
  engineUpdate(input, 0, 1);
  if(debug!=null)
     debug.exit(16384L, hybridClassName, "engineUpdate");
  return;
}
/**
 *
 * This method updates the signature for an entire byte array.
 *  @param data the array to use for the update.
 *
 */
   protected void engineUpdate(byte[] data)
{
  if(debug!=null)
  {
     Object[] parms = {data};
     debug.entry(16384L, hybridClassName, "engineUpdate", parms);
  }
  engineUpdate(data, 0, data.length);
  if(debug!=null)
     debug.exit(16384L, hybridClassName, "engineUpdate");
  return;
}
/**
 *
 *  This method updates the signature with the specified bytes, starting at
 *  offset for len bytes.
 *  @param data the array to use for the update
 *  @param off the offset to start from in the array of bytes
 *  @param len the number of bytes to use, starting at off
 *
 */
  protected void engineUpdate(byte[] data, 
                              int off, 
                              int len)
{
  if(debug!=null)
  {
     Object[] parms = {data, new Integer(off), new Integer(len)};
     debug.entry(16384L, hybridClassName, "engineUpdate", parms);
  }
  update(data, off, len, true);
  if(debug!=null)
     debug.exit(16384L, hybridClassName, "engineUpdate");
  return;
}
/**
 *
 *  This method updates the signature with the specified bytes, starting at
 *  offset for len bytes.
 *  This is an internal routine which knows whether it is a top level call,
 *  or whether it represents a recall due to an error in the primary.
 *  @param data the array to use for the update
 *  @param off the offset to start from in the array of bytes
 *  @param len the number of bytes to use, starting at off
 *  @param isExternalCall boolean flag used to restrict what objects may be cleared
 *
 */
  private void update(byte[] data, 
                      int off, 
                      int len,
                      boolean isExternalCall)
{
  if(debug!=null)
  {
     Object[] parms = {data, new Integer(off), new Integer(len), new Boolean(isExternalCall)};
     debug.entry(16384L, hybridClassName, "update", parms);
  }

  if(true==isExternalCall)
  {
    // Reset failover choice information from a prior call since either there was success,
    // in which case the choice information is unneeded anyway, or there
    // are no prior calls on this object.
    tableObjectReset = false;         // Reset of table not done yet
    ExceptionHistory = new Vector();  // Clear exception history between top level calls

    //*  Cache the data as it comes in the first time                                 *
    if(true==blocking_active)
    {
      byte[] data_seg = new byte[len];
      System.arraycopy(data, off, data_seg, 0, len);
      dataSegList.addElement(data_seg);
      data_bytes_saved = data_bytes_saved + len;
    }
  }

  try
  {
      // If successful return results to applicaton.
      theSignature.update(data, off, len);
      if(debug!=null)
      {
        String msg = null;
        if(true==blocking_active)
        {
            if(true==blocking_limited)
                msg = new String("Successful call to update(bytes,offset,len) in provider: "+theProvider+
                                      "\n\tBlocking is active.  Data caching is limited."
                                      +"  blocksize = "+blockSize+
                                      ".  Bytes passed since last reset = "+data_bytes_saved);
            else
                msg = new String("Successful call to update(bytes,offset,len) in provider: "+theProvider+
                                      "\n\tBlocking is active.  Data caching is not limited."
                                      +"  blocksize = "+blockSize+
                                      ".  Bytes passed since last reset = "+data_bytes_saved);
        } 
        else msg = new String("Successful call to update(bytes,offset,len) in provider: "+theProvider+
                                   "\n\tBlocking is not active.");
        debug.text(16384L, hybridClassName, "update", msg);
      }
      ExceptionHistory = new Vector(); // Successful operation, clear exception history on top level calls
      //* Evaluate the blocksize and turn caching off or not               
      if(true==blocking_active)
      {
        // Once the cached total reaches blockSize, caching stops and failover is closed for this
        // sign or verify operation. With blockSize 1024, a first update of 1000 bytes keeps
        // failover open, and a second update of 100 bytes (1100 total) releases the cache. An
        // unlimited cache (-1) never reaches this point.
        if(  true == blocking_limited )
           if( blockSize <= data_bytes_saved )  // Blocking is active and there is a limit
           {
            // Only the top level call may release the cache. A replay runs inside the loop over
            // dataSegList and must leave the list intact.
            if(true==isExternalCall)
            {
               turn_off_data_blocking();
               failoverPossible = false;        // Turn off failover, the cached data has been released
            }
           }
      }
      else
      {
         // With caching off, nothing can be replayed, so any successful update makes the provider
         // state impossible to rebuild elsewhere.
         failoverPossible = false;   // Turn off failover, cannot fail over once an update call is made 
      }
  }
  catch(IBMJCEHybridException ijhe)
  {
      throw ijhe;
  }
  catch(Exception ex)   // Method call failure, try to fail over to an alternate provider.
  {
         if(debug!=null)
         {
            debug.text(16384L, hybridClassName, "update", ex.getMessage());
            debug.exception(16384L, hybridClassName, "update", ex);
         }

         ExceptionHistory.addElement(ex);      // Save the prior exception.

         if(true!=failoverPossible)
         {
            String ijheMsg = "Object state does not permit failover.";
            IBMJCEHybridException ijhe = new IBMJCEHybridException( ijheMsg, ExceptionHistory );
            if(debug!=null)
            {
               debug.text(16384L, hybridClassName, "update", ijheMsg);
               debug.exception(16384L, hybridClassName, "update", ijhe);
               debug.exit(16384L, hybridClassName, "update");
            }
            throw ijhe;
         }

         if(debug!=null)
            debug.text(16384L, hybridClassName, "update",
                       "Attempting failover to another provider for "+algorithm);

         String lastInit = mostRecentInitCalled;   // getSignature changes this value
         getSignature();   // get another instance
         try
         {
             // The init calls run so that the mode used most recently is applied last: after
             // initVerify the private key goes first and the public key second, and after initSign
             // the other way round. getSignature has already applied both keys, so this call only
             // restores the mode.
             if(lastInit.equals(init_verify))    // If initVerify was call last reset for init_verify.
             {
                if(null!=privateKey) initSign(privateKey, false);
                if(null!=publicKey)  initVerify(publicKey, false);
             }
             else                     // Otherwise reset for init_sign.
             {
                if(null!=publicKey)  initVerify(publicKey, false);
                if(null!=privateKey) initSign(privateKey, false);
             }
         } catch(Exception dummy) {;} // it worked before it should work now.

         // With caching on, every segment since the last reset is replayed, including the current
         // one, which was appended before the first attempt. Replaying only the current call would
         // lose earlier input. Without caching, failoverPossible was true only if no earlier
         // update succeeded, so retrying just this call is enough.
         if(true==blocking_active)
         {
             int data_seg_count = dataSegList.size();
             Signature current = theSignature;

             if(debug!=null)
                debug.text(16384L, hybridClassName, "update",
                          "Beginning replay of "+data_seg_count+
                          " data[] segments.");
             byte seg[] = null;
             for(int idx=0; idx<data_seg_count; idx++)
             {
                seg = (byte[])dataSegList.get(idx);
                // Replay calls pass false, so segments are not cached a second time and
                // data_bytes_saved does not grow from the replay.
                update(seg, 0, seg.length, false);
                if(current!=theSignature) break;  // A nested failover already replayed every segment
             }
             if(debug!=null)
                debug.text(16384L, hybridClassName, "update",
                          "Completed replay of "+data_seg_count+
                          " data[] segments.");
             
         } else update(data, off, len, false);             // Recursive call
  }
  if(debug!=null)
     debug.exit(16384L, hybridClassName, "update");
  return;
}
/**
 *
 * This method finishes the signature operation, and returns the
 * signature bytes for the signature operation.
 *  @return the signature bytes of the signing operation's result
 *  @exception SignatureException if this object is not initialized properly
 *
 */
   protected byte[] engineSign()
       throws SignatureException
{
  byte[] result;
  if(debug!=null)
     debug.entry(16384L, hybridClassName, "engineSign");

  result = sign(true);

  if(debug!=null)
     debug.exit(16384L, hybridClassName, "engineSign", result);
  return result;
}
/**
 *
 * This method finishes the signature operation, and returns the
 * signature bytes for the signature operation.
 * This is an internal routine which knows whether it is a top level call,
 * or whether it represents a recall due to an error in the primary.
 * @param isExternalCall boolean flag used to restrict what objects may be cleared
 *  @return the signature bytes of the signing operation's result
 *  @exception SignatureException if this object is not initialized properly
 *
 */
   private byte[] sign(boolean isExternalCall)
       throws SignatureException
{
  byte[] result;
  if(debug!=null)
     debug.entry(16384L, hybridClassName, "sign");

  if(true==isExternalCall)
  {
    // Reset failover choice information from a prior call since either there was success,
    // in which case the choice information is unneeded anyway, or there
    // are no prior calls on this object.
    tableObjectReset = false;         // Reset of table not done yet
    ExceptionHistory = new Vector();  // Clear exception history between top level calls
  }

  try
  {
      // If successful return results to applicaton.
      result = theSignature.sign();
      if(debug!=null)
         debug.text(16384L, hybridClassName, "sign",
                    "Successful call to sign() in provider: "+theProvider);
      ExceptionHistory = new Vector(); // Successful operation, clear exception history on top level calls
      // A finished signature resets the provider to its initialized state, so the cache is emptied
      // and restarted for the next message, and failover is allowed again.
      if(0!=blockSize) turn_on_data_blocking();  // Turn data caching on if appropriate
      failoverPossible = true;         // Turn on failover in case a second call to init is made
  }
  catch(IBMJCEHybridException ijhe)
  {
      throw ijhe;
  }
  catch(Exception ex)   // Method call failure, try to fail over to an alternate provider.
  {
         if(debug!=null)
         {
            debug.text(16384L, hybridClassName, "sign", ex.getMessage());
            debug.exception(16384L, hybridClassName, "sign", ex);
         }

         ExceptionHistory.addElement(ex);      // Save the prior exception.

         if( true == failoverPossible )   // Only fail over if the object state permits it.
         {
            if(debug!=null)
               debug.text(16384L, hybridClassName, "sign",
                          "Attempting failover to another provider for "+algorithm);

            getSignature();   // get another instance
            try
            {
                if(null!=publicKey)  initVerify( publicKey,  false );
                if(null!=privateKey) initSign( privateKey, false );
            } catch(Exception dummy) {;} // it worked before it should work now.

            if(true==blocking_active)
            {
                // Replay is skipped when no bytes were cached, for example for an empty message.
                if( 0 < data_bytes_saved )    // If bytes were updated before the failure
                {
                    int data_seg_count = dataSegList.size();

                    if(debug!=null)
                       debug.text(16384L, hybridClassName, "sign",
                                  "Beginning replay of "+data_seg_count+
                                  " data[] segments.");
                    byte seg[] = null;
                    Signature current = theSignature;
                    for(int idx=0; idx<data_seg_count; idx++)
                    {
                       seg = (byte[])dataSegList.get(idx);
                       update(seg, 0, seg.length, false);
                       if(current!=theSignature) break;  // A nested failover already replayed every segment
                    }
                    if(debug!=null)
                       debug.text(16384L, hybridClassName, "sign",
                                  "Completed replay of "+data_seg_count+
                                  " data[] segments.");
                }
            }
            // The recursive call passes false, so the history collected across failed providers is
            // kept until a success clears it.
            return sign( false );  // Recursive call
         }
         else
         {
            String ijheMsg = "Object state does not permit failover.";
            IBMJCEHybridException ijhe = new IBMJCEHybridException( ijheMsg, ExceptionHistory );
            if(debug!=null)
            {
               debug.text(16384L, hybridClassName, "sign", ijheMsg);
               debug.exception(16384L, hybridClassName, "sign", ijhe);
               debug.exit(16384L, hybridClassName, "sign");
            }
            throw ijhe;
         }
  }
  if(debug!=null)
     debug.exit(16384L, hybridClassName, "sign", result);
  return result;
}
/**
 *
 * This method verifies the passed-in signature.
 *  @param signature the signature bytes to be verified
 *  @return true if the signature was verified, false otherwise
 *  @exception SignatureException if this object is not initialized
 *    properly, or the passed-in signature is improperly encoded
 *
 */
   protected boolean engineVerify(byte[] signature)
       throws SignatureException
{
  boolean result = false;
  if(debug!=null)
     debug.entry(16384L, hybridClassName, "engineVerify", signature);

  // A null signature throws NullPointerException here, before any provider is called.
  result = verify(signature, 0, signature.length, true);

  if(debug!=null)
     debug.exit(16384L, hybridClassName, "engineVerify", new Boolean(result));
  return result;
}
/**
 *
 * This method verifies the passed-in signature.
 * @param signature the signature bytes to be verified
 * @param off the offset into the signature byte array
 * @param len the number of signature bytes
 * @return true if the signature was verified, false otherwise
 * @exception SignatureException if this object is not initialized
 *   properly, or the passed-in signature is improperly encoded
 *
 */
  protected boolean engineVerify(byte[] signature, 
                                 int off, 
                                 int len)
       throws SignatureException
{
  boolean result = false;
  if(debug!=null)
     debug.entry(16384L, hybridClassName, "engineVerify", signature);

  result = verify(signature, off, len, true);

  if(debug!=null)
     debug.exit(16384L, hybridClassName, "engineVerify", new Boolean(result));
  return result;
}
/**
 *
 * This method verifies the passed-in signature.
 * This is an internal routine which knows whether it is a top level call,
 * or whether it represents a recall due to an error in the primary.
 *  @param signature the signature bytes to be verified
 *  @param off the offset into the signature byte array
 *  @param len the number of signature bytes
 *  @param isExternalCall boolean flag used to restrict what objects may be cleared
 *  @return true if the signature was verified, false otherwise
 *  @exception SignatureException if this object is not initialized
 *    properly, or the passed-in signature is improperly encoded
 *
 */
   private boolean verify(byte[] signature, int off, int len, boolean isExternalCall)
       throws SignatureException
{
  boolean result = false;
  if(debug!=null)
     debug.entry(16384L, hybridClassName, "verify", signature);

  if(true==isExternalCall)
  {
    // Reset failover choice information from a prior call since either there was success,
    // in which case the choice information is unneeded anyway, or there
    // are no prior calls on this object.
    tableObjectReset = false;         // Reset of table not done yet
    ExceptionHistory = new Vector();  // Clear exception history between top level calls
  }

  try
  {
      // If successful return results to applicaton.
      result = theSignature.verify(signature, off, len);
      if(debug!=null)
         debug.text(16384L, hybridClassName, "verify",
                    "Successful call to verify() in provider: "+theProvider);
      ExceptionHistory = new Vector(); // Successful operation, clear exception history on top level calls
      if(0!=blockSize) turn_on_data_blocking();  // Turn data caching on if appropriate
      failoverPossible = true;         // Turn on failover in case a second call to init is made
  }
  catch(IBMJCEHybridException ijhe)
  {
      throw ijhe;
  }
  catch(Exception ex)   // Method call failure, try to fail over to an alternate provider.
  {
         if(debug!=null)
         {
            debug.text(16384L, hybridClassName, "verify", ex.getMessage());
            debug.exception(16384L, hybridClassName, "verify", ex);
         }

         ExceptionHistory.addElement(ex);      // Save the prior exception.

         if( true == failoverPossible )   // Only fail over if the object state permits it.
         {
            if(debug!=null)
               debug.text(16384L, hybridClassName, "verify",
                          "Attempting failover to another provider for "+algorithm);

            getSignature();   // get another instance
            try
            {
                // Public key is applied last so that the new instance is left ready to verify.
                if(null!=privateKey) initSign(privateKey, false);
                if(null!=publicKey)  initVerify(publicKey, false);
            } catch(Exception dummy) {;} // it worked before it should work now.

            // Unlike sign, there is no check on the byte count; an empty list simply replays
            // nothing.
            if(true==blocking_active)
            {
                {
                    int data_seg_count = dataSegList.size();

                    if(debug!=null)
                       debug.text(16384L, hybridClassName, "verify",
                                  "Beginning replay of "+data_seg_count+
                                  " data[] segments.");
                    byte seg[] = null;
                    Signature current = theSignature;
                    for(int idx=0; idx<data_seg_count; idx++)
                    {
                       seg = (byte[])dataSegList.get(idx);
                       update(seg, 0, seg.length, false);
                       if(current!=theSignature) break;  // A nested failover already replayed every segment
                    }
                    if(debug!=null)
                       debug.text(16384L, hybridClassName, "verify",
                                  "Completed replay of "+data_seg_count+
                                  " data[] segments.");
                }
            }
            return verify( signature, off, len, false );  // Recursive call
         }
         else
         {
            String ijheMsg = "Object state does not permit failover.";
            IBMJCEHybridException ijhe = new IBMJCEHybridException( ijheMsg, ExceptionHistory );
            if(debug!=null)
            {
               debug.text(16384L, hybridClassName, "verify", ijheMsg);
               debug.exception(16384L, hybridClassName, "verify", ijhe);
               debug.exit(16384L, hybridClassName, "verify");
            }
            throw ijhe;
         }
  }
  if(debug!=null)
     debug.exit(16384L, hybridClassName, "verify", new Boolean(result));
  return result;
}
/**
 *
 *  Turns on data caching. 
 */
private void turn_on_data_blocking()
{
    // Turn data blocking back on.
    blocking_active = true;
    if(-1==blockSize)
       blocking_limited = false;
    else 
       blocking_limited = true;
    //* Release the currently cached data                                *
    int data_seg_count = dataSegList.size();
    byte seg[] = null;
    // Removing from the end avoids shifting the remaining elements. The clear that follows leaves
    // the list empty in either case.
    for(int idx=data_seg_count-1; idx>=0; idx--)
    {
       seg = (byte[])dataSegList.get(idx);
       dataSegList.remove(idx);
       seg = null;
    }
    // The byte count is reset together with the list so that the limit check in update measures
    // only the current message.
    data_bytes_saved = 0;
    dataSegList.clear();
      if(debug!=null)
         debug.exit(16384L, hybridClassName, "turn_on_data_blocking",
                    "blockSize = "+blockSize+
                    "  blocking_limited = "+blocking_limited);
    return;
}//end turn_on_data_blocking
/**
 *
 * Turns off data blocking (caching).
 * 
 */
private void turn_off_data_blocking()
{
      // Caching stays off until the next init, sign or verify turns it back on.
      blocking_active = false;
    //* Release the currently cached data, no blocking available        *
    int data_seg_count = dataSegList.size();
    byte seg[] = null;
    for(int idx=data_seg_count-1; idx>=0; idx--)
    {
       seg = (byte[])dataSegList.get(idx);
       dataSegList.remove(idx);
       seg = null;
    }
    data_bytes_saved = 0;
    dataSegList.clear();
      if(debug!=null)
         debug.exit(16384L, hybridClassName, "turn_off_data_blocking",
                    "blockSize = "+blockSize+
                    "  blocking_limited = "+blocking_limited);      
    return;
}//end turn_off_data_blocking
/**
 *
 * This method invalidates the current provider, if any, gets an instance
 * of the Signature object from the best remaining provider in the
 * AlgorithmTable and re-initializes it with any saved keys.
 *
 * @exception IBMJCEHybridException if no instance could be found
 *
 */
protected void getSignature()
{
  if(debug!=null)
      debug.entry( 16384L, hybridClassName, "getSignature" );

  // *  Before obtaining another instance the state of the invalidate provider  
  // *  information must be updated.
  if( null!= theSignature )
  {
     TableObject tblObj = AlgorithmTable.getStateData(serviceType,algorithm);
     tblObj.invalidateProvider( theSignature.getProvider().getName() );
     if(debug!=null)
           debug.text( 16384L, hybridClassName, "getSignature",
             "Calling tblObj.invalidateProvider( "+theProvider+" ) "+
             "for "+serviceType+" "+algorithm );
  }

  try
  {
      theSignature = getBestInstance();
  }
  catch(IBMJCEHybridException ijhe)
  {
      throw ijhe;
  }
  catch(Exception ex)
  {
      if(debug!=null)
      {
         debug.text( 16384L, hybridClassName, "getSignature", ex.getMessage() );
         debug.exception( 16384L, hybridClassName, "getSignature", ex );
      }
      ExceptionHistory.addElement( ex );

      String ijheMsg = "Failover exhausted, all registered providers attempted and failed.";
      IBMJCEHybridException ijhe = new IBMJCEHybridException( ijheMsg, ExceptionHistory );
      if(debug!=null)
      {
         debug.text( 16384L, hybridClassName, "getSignature", ijheMsg );
         debug.exception( 16384L, hybridClassName, "getSignature", ijhe );
         debug.exit( 16384L, hybridClassName, "getSignature" );
      }
      throw ijhe;
  }

  // Redo any calls that set/changed the state of the object since failure.
  // Set key parameters if present.
  if(null!=privateKey)
  {
     try
     {
        initSign(privateKey, false);
     }
     catch(IBMJCEHybridException ijhe)
     {
        throw ijhe;
     }
     catch(Exception ex)
     {
        ExceptionHistory.addElement( ex );
        String ijheMsg = "Failover exhausted, all registered providers attempted and failed.";
        IBMJCEHybridException ijhe = new IBMJCEHybridException( ijheMsg, ExceptionHistory );
        if(debug!=null)
        {
           debug.exception( 16384L, hybridClassName, "getSignature", ijhe );
           debug.text( 16384L, hybridClassName, "getSignature", ijheMsg );
           debug.exit( 16384L, hybridClassName, "getSignature" );
        }
        throw ijhe;
     }
  }
  // Set key parameters if present.
  if(null!=publicKey)
  {
     try
     {
        initVerify(publicKey, false);
     }
     catch(IBMJCEHybridException ijhe)
     {
        throw ijhe;
     }
     catch(Exception ex)
     {
        ExceptionHistory.addElement( ex );
        String ijheMsg = "Failover exhausted, all registered providers attempted and failed.";
        IBMJCEHybridException ijhe = new IBMJCEHybridException( ijheMsg, ExceptionHistory );
        if(debug!=null)
        {
           debug.exception( 16384L, hybridClassName, "getSignature", ijhe );
           debug.text( 16384L, hybridClassName, "getSignature", ijheMsg );
           debug.exit( 16384L, hybridClassName, "getSignature" );
        }
        throw ijhe;
     }
  }

  if(debug!=null)
      debug.exit( 16384L, hybridClassName, "getSignature" );
  return;
}
/**
 *
 * @see #getSignature
 * @return A reference to an instance of a Signature
 * @exception IBMJCEHybridException if no instance could be found
 *
 */
private Signature getBestInstance()
{
  TableObject tblObj = null;
  if(debug!=null)
      debug.entry( 16384L, hybridClassName, "getBestInstance", algorithm );

  //
  // Locate the algorithm in the algorithm table.
  // The table object is retrieved every time since the table may have been
  // reset.  The provider used is kept in the field theProvider for debugging
  // purposes.  TableObject.getBestProvider handles all of the interaction with
  // the algorithm table and keeping the active list correct.
  //
  tblObj = AlgorithmTable.getStateData( serviceType, algorithm );

  // check to see if the table object exist, if not throw an error.
  if( null == tblObj )
  {
     String ijheMessage = new String( serviceType+"."+algorithm+" not found as a registered algorithm" );
     IBMJCEHybridException ijhe = new IBMJCEHybridException( ijheMessage, ExceptionHistory );
     if(debug!=null)
     {
        debug.exception( 16384L, hybridClassName, "getBestInstance", ijhe );
        debug.text( 16384L, hybridClassName, "getBestInstance", ijheMessage );
        debug.exit( 16384L, hybridClassName, "getBestInstance" );
     }
     throw ijhe;
  }

  theProvider = tblObj.getBestProvider();
  //
  // Get the correct instance of the class that this failover class is
  // directly inheriting from.
  //
  theSignature = null;
  boolean notDone = true;
  // Two-pass search: the inner loop walks the providers the table still considers valid; if none
  // yields an instance, the table is reset once and the walk repeats. The second empty pass ends
  // the loop because tableObjectReset is already true, so the search cannot cycle forever within
  // one top level call.
  while(true==notDone)      // Loop until the best provider is found OR the object needs to be reset.
  {
      if(debug!=null) debug.text( 16384L, hybridClassName, "getBestInstance", "Top of loop 1" );
      while((null==theSignature) && (null!=theProvider))
      {
        if(debug!=null)  debug.text( 16384L, hybridClassName, "getBestInstance", "Top of loop 2" );
        try
        {
           // Success exits both loops: notDone ends the outer loop and break ends the inner one.
           // theSignature is assigned here, and getSignature assigns it again from the return
           // value.
           theSignature = Signature.getInstance( algorithm, theProvider);
           notDone = false;
           break;
        }
        catch( Exception ex )
        {
           if(debug!=null)
           {
              debug.text( 16384L, hybridClassName, "getBestInstance", ex.getMessage() );
              debug.exception( 16384L, hybridClassName, "getBestInstance", ex );
           }
           ExceptionHistory.addElement( ex );

           if(debug!=null)
           {
              debug.text( 16384L, hybridClassName, "getBestInstance",
                 "Exception thrown on Signature.getInstance(" + algorithm +
                 ", " + theProvider + ") \n\t" + ex.getMessage() );
              debug.text( 16384L, hybridClassName, "getBestInstance",
                 "Calling tblObj.invalidateProvider() then tblObj.getBestProvider()"+
                 " for Signature "+algorithm );
           }
           // Before obtaining another instance the state of the invalidate provider
           // information must be updated.
           if( null!= theProvider ) tblObj.invalidateProvider( theProvider );
           theProvider = tblObj.getBestProvider();
        }
      }                  // Select a provider
      if(null==theSignature)
      {
           // tableObjectReset is cleared only at the start of a top level call, so a nested
           // failover inside the same call never gets a second table reset.
           if(true==tableObjectReset)    // Reset of table being attempted a second time
           {
              notDone = false;
              continue;    // Exit the outer loop
           }
           if(debug!=null)
              debug.text( 16384L, hybridClassName, "getBestInstance",
                          "Calling tblObj.doReset() for "+serviceType+","+algorithm+
                          "provider list reset." );
           tblObj.doReset();             // Reset provider list
           tableObjectReset = true;
           // The history is replaced after a reset, so the exception raised when all providers
           // fail again lists only failures from the pass after the reset.
           ExceptionHistory = new Vector(); // Clear exception history between table reset calls
           theProvider = tblObj.getBestProvider();   // Retry selection
      }
  }                  // end of outer loop

  if( null != theSignature )
  {
      if(debug!=null)
        debug.text( 16384L, hybridClassName, "getBestInstance",
      "Signature "+algorithm+" obtained from provider: "+theProvider );
      if(debug!=null)
         debug.exit( 16384L, hybridClassName, "getBestInstance" );
      return( theSignature );
  }

  // Reached only when both passes found no instance; the exception carries every failure collected
  // since the last history clear.
  String ijheMsg = "Failover exhausted, all registered providers attempted and failed.";
  IBMJCEHybridException ijhe = new IBMJCEHybridException( ijheMsg, ExceptionHistory );
  if(debug!=null)
  {
     debug.exception( 16384L, hybridClassName, "getBestInstance", ijhe );
     debug.text( 16384L, hybridClassName, "getBestInstance", ijheMsg );
     debug.exit( 16384L, hybridClassName, "getBestInstance" );
  }
  throw ijhe;
} // end getBestInstance
/**
 *
 * This routine "unravels" a Hybrid key.  A hybrid key contains the
 * necessary information to use the key across different providers 
 * depending on which providers are installed in the system.  A hybrid
 * key can be used by the hybrid provider only.
 *
 * @param key  The hybrid key to be used
 *
 */
private PrivateKey unwravelKey( HybridRACFPrivateKey key )
{
   if ( debug != null )
   {
      debug.entry( 16384L, hybridClassName, "unwravelKey", key );
      debug.text( 16384L, hybridClassName, "unwravelKey",
                  "Provider is: " + theProvider );
   }

   // The choice depends on the provider name chosen by getBestInstance, so unwrapping has to
   // happen after each provider switch. Any name other than IBMJCECCA gets the software key.
   if ( theProvider.equalsIgnoreCase( "IBMJCECCA" ) )
   {
      if ( debug != null )
      {
         debug.text( 16384L, hybridClassName, "unwravelKey",
                     "Unwraveled to a hardware key.");
         debug.exit( 16384L, hybridClassName, "unwravelKey" );
      }
      return key.getIBMJCECCAPrivateKey();
   }
   else
   {
      if ( debug != null )
      {
         debug.text( 16384L, hybridClassName, "unwravelKey",
                     "Unwraveled to a software key.");
         debug.exit( 16384L, hybridClassName, "unwravelKey" );
      }
      return key.getIBMJCEPrivateKey(); 
   }
}

  /**
   * Tracing is done only when this is non-null, which is why every trace call is guarded.
   */
  static Debug debug = Debug.getInstance( "ibmjcehybrid" );

  private final static String hybridClassName = "com.ibm.crypto.ibmjcehybrid.provider.HybridSignature";
}
