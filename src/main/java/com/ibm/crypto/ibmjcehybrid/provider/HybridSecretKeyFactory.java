package com.ibm.crypto.ibmjcehybrid.provider;

import com.ibm.misc.Debug;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.util.Vector;

import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.SecretKeyFactorySpi;

/**
 * The hybrid base class for SecretKeyFactory implementations.
 * It delegates every operation to a SecretKeyFactory obtained from the
 * best registered provider in the AlgorithmTable and fails over to the
 * next provider when an operation fails.
 * <p>
 */
abstract class HybridSecretKeyFactory extends SecretKeyFactorySpi
{
   //-------------
   // Variables
   //-------------
   private SecretKeyFactory theFactory;
   //Service Type
   private static final String serviceType = "SecretKeyFactory";
   private String algorithm;
   private String theProvider = null;
   private boolean tableObjectReset = false;
   private Vector<Exception> ExceptionHistory = new Vector<Exception>();
   // Debug object
   static Debug debug = Debug.getInstance("ibmjcehybrid");

   // Class name needed for Debug
   private static final String hybridClassName =
      "com.ibm.crypto.ibmjcehybrid.provider.HybridSecretKeyFactory";

  /**
   * This factory class does not support a no-args constructor.
   */
   //----------------------------------------
   // Constructor
   //----------------------------------------
   public HybridSecretKeyFactory(String algorithm) {

      String rteMessage = null;  //Exception text message

      if (debug != null){
         debug.entry(
            16384L,
            hybridClassName,
            "HybridSecretKeyFactory", algorithm);
      }

      // Must be set before getFactory, which looks providers up by this name.
      this.algorithm = algorithm;

      // Initialize variables
      tableObjectReset = false;

      // Get a reference to the AlgorithmTable
      AlgorithmTable algTbl = new AlgorithmTable();
      if (null == algTbl) {
         rteMessage = new String("Internal error in AlgorithmTable class.");
         RuntimeException rte = new RuntimeException(rteMessage);
         if (debug != null) {
            debug.text(
            16384L,
            hybridClassName,
            "HybridSecretKeyFactory",
            rteMessage);
            debug.exception(
            16384L,
            hybridClassName,
            "HybridSecretKeyFactory",
            rte);
            debug.exit(
            16384L,
            hybridClassName,
            "HybridSecretKeyFactory");
         }
         throw new RuntimeException(rte );
      }

      try {
         // A factory is picked eagerly so the engine methods can call theFactory directly. A
         // constructor cannot report a checked failure, so any failure here becomes a
         // RuntimeException.
         getFactory();
      }
      catch (Exception ex) {
         IBMJCEHybridException ijhe = null;
         if (debug != null) {
            debug.text(
               16384L,
               hybridClassName,
               "HybridSecretKeyFactory",
               ex.getMessage());
            debug.exception(
               16384L,
               hybridClassName,
               "HybridSecretKeyFactory",
               ex);
         }
         // An exhaustion exception already holds the history. Any other error is added to the
         // history and wrapped, so the cause always carries every attempt.
         if (ex instanceof IBMJCEHybridException) {
            ijhe = (IBMJCEHybridException) ex;
         }
         else {
            ExceptionHistory.addElement(ex);
            ijhe = new IBMJCEHybridException(null, ExceptionHistory);
         }
         // Report the failure wrapped in a RuntimeException.
         rteMessage = new String("No provider found for SecretKeyFactory "
                                 + this.algorithm);
         // The cause is kept, so callers can reach the IBMJCEHybridException and its list of
         // provider failures.
         RuntimeException rte = new RuntimeException(rteMessage, ijhe);
         if (debug != null) {
            debug.text(
               16384L,
               hybridClassName,
               "HybridSecretKeyFactory",
               rteMessage);
            debug.exception(
               16384L,
               hybridClassName,
               "HybridSecretKeyFactory",
               rte);
            debug.exit(
            16384L,
            hybridClassName,
            "HybridSecretKeyFactory");
         }
         throw new RuntimeException(rte );
      }        

      if (debug != null) {
         debug.exit(
         16384L,
         hybridClassName,
         "HybridSecretKeyFactory");
      }
   }//end of Constructor

  /**
   * Generates a <code>SecretKey</code> object from the provided key
   * specification (key material).
   *
   * @param keySpec the specification (key material) of the secret key
   *
   * @return the secret key
   *
   * @exception InvalidKeySpecException if the given key specification
   * is inappropriate for this secret key factory to produce a secret key.
   */
   //------------------------------------------------------------------
   // Returns a SecretKey object from the given key specification.
   //------------------------------------------------------------------
   protected SecretKey engineGenerateSecret(KeySpec keySpec)
        throws InvalidKeySpecException {
      SecretKey result = null;

      if (debug != null){
         debug.entry(
               16384L,
               hybridClassName,
               "engineGenerateSecret", keySpec);
      }
      //Call the internal worker method
      result = generateSecret(keySpec, true);

      if (debug != null){
         debug.exit(
            16384L,
            hybridClassName,
            "engineGenerateSecret", result);
      }
      return result;
   }//end engineGenerateSecret

  /**
   * Generates a <code>SecretKey</code> object from the provided key
   * specification (key material).
   *
   * @param keySpec the specification (key material) of the secret key
   *
   * @return the secret key
   *
   * @exception InvalidKeySpecException if the given key specification
   * is inappropriate for this secret key factory to produce a secret key.
   */
   //------------------------------------------------------------------
   // Returns a SecretKey object from the given key specification.
   //------------------------------------------------------------------
   private SecretKey generateSecret(KeySpec keySpec, boolean isExternalCall)
        throws InvalidKeySpecException {
      SecretKey result = null;

      if (debug != null){
         debug.entry(
               16384L,
               hybridClassName,
               "generateSecret", keySpec, new Boolean(isExternalCall));
      }
      // Reset exception history if this is the first time
      // into the function
      if (true == isExternalCall) {
         //Reset the list of fatal exceptions
         tableObjectReset = false;
         // Only the outermost call clears the reset flag and the history. Each external operation
         // therefore gets one fresh provider-list reset in getBestInstance, and the recursive
         // retries share the history collected so far.
         ExceptionHistory = new Vector<Exception>();
      }

      try {
         // Any exception from the delegate, other than the fail-fast IBMJCEHybridException, drops
         // this provider and retries on the next one. If an earlier lookup ended exhausted,
         // theFactory is null here, so the NullPointerException is handled as one more failover.
         result = theFactory.generateSecret(keySpec);
         if (debug != null) {
            debug.text(
               16384L,
               hybridClassName,
               "generateSecret",
               "Successful call to generateSecret(keySpec)"
                               + " in provider: "
                               + theProvider);
         }
         //Reset the list of fatal exceptions
         ExceptionHistory = new Vector<Exception>();
      }
      //This is a fail fast exception. Let this one go straight up to caller.
      catch (IBMJCEHybridException ijhe) {
         // This is rethrown before the generic catch below can treat it as a provider failure, so
         // exhaustion is not retried endlessly. It passes through the throws clause, so it must be
         // unchecked.
         throw ijhe;
      }
      //The key spec is not usable by this factory, report it to the caller.
      catch (InvalidKeySpecException ikse) {
         throw ikse;
      }
      //Catch any other exceptions.  These error conditions will lead to a
      //failover to the next provider implementation.
      catch (Exception ex) {
         if (debug != null) {
            debug.text(
               16384L,
               hybridClassName,
               "generateSecret",
               ex.getMessage());
            debug.exception(
               16384L,
               hybridClassName,
               "generateSecret",
               ex);
         }
         //Ignore this failure and prepare to look for another provider
         ExceptionHistory.addElement(ex);
         // getFactory first invalidates the provider behind the current factory and then picks the
         // next best one. When none is left it throws IBMJCEHybridException, which ends the
         // recursion below. The depth is therefore at most one retry per provider, plus one more
         // pass after a single table reset.
         getFactory();
         //Retry the operation
         result = generateSecret(keySpec, false);
      }

      if (debug != null){
         debug.exit(
            16384L,
            hybridClassName,
            "generateSecret", result);
      }
      return result;
   }//end generateSecret

  /**
   * Returns a specification (key material) of the given key object
   * in the requested format.
   *
   * @param key the key
   *
   * @param keySpecClass the requested format in which the key material shall be
   * returned
   *
   * @return the underlying key specification (key material) in the
   * requested format
   *
   * @exception InvalidKeySpecException if the requested key specification is
   * inappropriate for the given key, or the given key cannot be dealt with
   * (e.g., the given key has an unrecognized format).
   */
   //------------------------------------------------------------------
   // Returns a KeySpec object of the given SecretKey.
   //------------------------------------------------------------------
   protected KeySpec engineGetKeySpec(SecretKey key, Class keySpecClass)
                     throws InvalidKeySpecException {
      KeySpec result = null;

      if (debug != null){
         debug.entry(
               16384L,
               hybridClassName,
               "engineGetKeySpec", key, keySpecClass);
      }
      //Call the internal worker method
      result = getKeySpec(key, keySpecClass, true);

      if (debug != null){
         debug.exit(
            16384L,
            hybridClassName,
            "engineGetKeySpec", result);
      }
      return result;
   }//end engineGetKeySpec

  /**
   * Returns a specification (key material) of the given key object
   * in the requested format.
   *
   * @param key the key
   *
   * @param keySpecClass the requested format in which the key material shall be
   * returned
   *
   * @return the underlying key specification (key material) in the
   * requested format
   *
   * @exception InvalidKeySpecException if the requested key specification is
   * inappropriate for the given key, or the given key cannot be dealt with
   * (e.g., the given key has an unrecognized format).
   */
   //------------------------------------------------------------------
   // Returns a KeySpec object of the given SecretKey.
   //------------------------------------------------------------------
   private KeySpec getKeySpec(SecretKey key, Class keySpecClass, boolean isExternalCall)
                     throws InvalidKeySpecException {
      KeySpec result = null;

      if (debug != null){
         debug.entry(
               16384L,
               hybridClassName,
               "getKeySpec",
                new String("key="+key+"  keySpecClass=" +  keySpecClass
                           +  "  isExternalCall="+ isExternalCall));
      }
      // Reset exception history if this is the first time
      // into the function
      if (true == isExternalCall) {
         //Reset the list of fatal exceptions
         tableObjectReset = false;
         // Only the outermost call clears the reset flag and history, so recursive retries keep
         // accumulating failures within one operation.
         ExceptionHistory = new Vector<Exception>();
      }

      try {
         result = theFactory.getKeySpec(key, keySpecClass);
         if (debug != null) {
            debug.text(
               16384L,
               hybridClassName,
               "getKeySpec",
               "Successful call to getKeySpec(key,keySpecClass)"
                               + " in provider: "
                               + theProvider);
         }
         //Reset the list of fatal exceptions
         ExceptionHistory = new Vector<Exception>();
      }
      //This is a fail fast exception. Let this one go straight up to caller.
      catch (IBMJCEHybridException ijhe) {
         // Rethrown ahead of the generic catch so that exhaustion reaches the caller instead of
         // triggering another failover.
         throw ijhe;
      }
      //Catch any other exceptions.  These error conditions will lead to a
      //failover to the next provider implementation.
      catch (Exception ex) {
         if (debug != null) {
            debug.text(
               16384L,
               hybridClassName,
               "getKeySpec",
               ex.getMessage());
            debug.exception(
               16384L,
               hybridClassName,
               "getKeySpec",
               ex);
         }
         //Ignore this failure and prepare to look for another provider
         ExceptionHistory.addElement(ex);
         // Same failover as in generateSecret: invalidate the current provider, pick the next one,
         // and throw IBMJCEHybridException once the list is exhausted. That exception is what
         // stops the recursive retry.
         getFactory();
         //Retry the operation
         result = getKeySpec(key, keySpecClass, false);
      }

      if (debug != null){
         debug.exit(
            16384L,
            hybridClassName,
            "getKeySpec", result);
      }
      return result;
   }//end getKeySpec

  /**
   * Translates a key object, whose provider may be unknown or potentially
   * untrusted, into a corresponding key object of this secret key factory.
   *
   * @param key a key whose provider may be unknown or potentially untrusted
   *
   * @return The secret key factory's key object corresponding to the input
   * key.
   *
   * @exception InvalidKeyException if the given key cannot be processed
   * by this secret key factory.
   */
   //------------------------------------------------------------------
   // Translate the input SecretKey for the specific JCE provider.
   //------------------------------------------------------------------
   protected SecretKey engineTranslateKey(SecretKey key)
                          throws InvalidKeyException {
      SecretKey result = null;

      if (debug != null){
         debug.entry(
               16384L,
               hybridClassName,
               "engineTranslateKey", key);
      }
      //Call the internal worker method
      result = translateKey(key, true);

      if (debug != null){
         debug.exit(
               16384L,
               hybridClassName,
               "engineTranslateKey", result);
      }
      return result;
   }//end engineTranslateKey

  /**
   * Translates a key object, whose provider may be unknown or potentially
   * untrusted, into a corresponding key object of this secret key factory.
   *
   * @param key a key whose provider may be unknown or potentially untrusted
   *
   * @return The secret key factory's key object corresponding to the input
   * key.
   *
   * @exception InvalidKeyException if the given key cannot be processed
   * by this secret key factory.
   */
   //------------------------------------------------------------------
   // Translate the input SecretKey for the specific JCE provider.
   //------------------------------------------------------------------
   private SecretKey translateKey(SecretKey key, boolean isExternalCall)
                          throws InvalidKeyException {
      SecretKey result = null;

      if (debug != null){
         debug.entry(
               16384L,
               hybridClassName,
               "translateKey", key, new Boolean(isExternalCall));
      }
      // Reset exception history if this is the first time
      // into the function
      if (true == isExternalCall) {
         //Reset the list of fatal exceptions
         tableObjectReset = false;
         // Only the outermost call clears the reset flag and history, so recursive retries keep
         // accumulating failures within one operation.
         ExceptionHistory = new Vector<Exception>();
      }

      try {
         result = theFactory.translateKey(key);
         if (debug != null) {
            debug.text(
               16384L,
               hybridClassName,
               "translateKey",
               "Successful call to translateKey(key)"
                               + " in provider: "
                               + theProvider);
         }
         //Reset the list of fatal exceptions
         ExceptionHistory = new Vector<Exception>();
      }
      //This is a fail fast exception. Let this one go straight up to caller.
      catch (IBMJCEHybridException ijhe) {
         // Rethrown ahead of the generic catch so that exhaustion reaches the caller instead of
         // triggering another failover.
         throw ijhe;
      }
      //Catch any other exceptions.  These error conditions will lead to a
      //failover to the next provider implementation.
      catch (Exception ex) {
         if (debug != null) {
            debug.text(
               16384L,
               hybridClassName,
               "translateKey",
               ex.getMessage());
            debug.exception(
               16384L,
               hybridClassName,
               "translateKey",
               ex);
         }
         //Ignore this failure and prepare to look for another provider
         ExceptionHistory.addElement(ex);
         // Same failover as in generateSecret: invalidate the current provider, pick the next one,
         // and throw IBMJCEHybridException once the list is exhausted. That exception is what
         // stops the recursive retry.
         getFactory();
         //Retry the operation
         result = translateKey(key, false);
      }

      if (debug != null){
         debug.exit(
            16384L,
            hybridClassName,
            "translateKey", result);
      }
      return result;
   }//end translateKey

   //-----------------------------------------------------------------
   // Method to get the SecretKeyFactory implementation from the
   // Algorithm Table.
   //-----------------------------------------------------------------
   private void getFactory() {
      if (debug != null){
         debug.entry(
            16384L,
            hybridClassName,
            "getFactory", algorithm);
      }
      TableObject tblObj = null;
      // A null factory means nothing has been obtained yet, or the last lookup was exhausted. In
      // that case there is nothing to invalidate and the best provider is simply looked up.
      if (null != theFactory) {
         tblObj = AlgorithmTable.getStateData(serviceType,
                                              algorithm);
         // The provider is invalidated by the name the factory reports, not by theProvider, so the
         // entry removed is the one that actually failed.
         tblObj.invalidateProvider(theFactory.getProvider().getName());
         if (debug != null) {
            debug.text(
               16384L,
               hybridClassName,
               "getFactory",
               "Calling tblObj.invalidateProvider( "
                               + theProvider
                               + " ) for "
                               + serviceType
                               + " "
                               + algorithm);
         }
      }

      try {
         theFactory = getBestInstance();
      }
      catch (IBMJCEHybridException ijhe) {
         // Exhaustion reported by getBestInstance already carries the history and is passed on
         // unchanged. Only other lookup errors are wrapped below.
         throw ijhe;
      }
      catch (Exception e) {
         if (debug != null) {
            debug.text(
               16384L,
               hybridClassName,
               "getFactory",
               e.getMessage());
            debug.exception(
               16384L,
               hybridClassName,
               "getFactory",
               e);
         }
         // The lookup error joins the failures from this operation, so the thrown exception lists
         // every provider attempt.
         ExceptionHistory.addElement(e);
         String ijheMsg =
            "Failover exhausted, all registered providers attempted and failed.";
         IBMJCEHybridException ijhe =
            new IBMJCEHybridException(ijheMsg, ExceptionHistory);
         if (debug != null) {
            debug.text(
               16384L,
               hybridClassName,
               "getFactory",
               ijheMsg);
            debug.exception(
               16384L,
               hybridClassName,
               "getFactory",
               ijhe);
            debug.exit(
               16384L,
               hybridClassName,
               "getFactory");
         }
         throw ijhe;
      }
      if (debug != null){
         debug.exit(
            16384L,
            hybridClassName,
            "getFactory");
      }
   }//end getFactory

    //--------------------------------------------------------------------
    // Get the "best" SecretKeyFactory implementation. The algorithm
    // table keeps track of the best provider and returns null instead
    // of a provider name when no more providers are available; the
    // provider list is reset once before failover is reported as
    // exhausted.
    //-----------------------------------------------------------------
    private SecretKeyFactory getBestInstance()
      throws
      NoSuchAlgorithmException,
      NoSuchProviderException,
      NoSuchPaddingException {

      // Each lookup starts from the table's current best provider. Providers invalidated earlier
      // stay skipped until doReset.
      String ijheMessage = null; //Exception message
      TableObject tblObj = null; //Our algorithm table keeper

      if (debug != null) {
         debug.entry(
         16384L,
         hybridClassName,
         "getBestInstance",
         algorithm);
      }
      //Retrieve the StateData for the specific service type & algorithm name
      tblObj = AlgorithmTable.getStateData(serviceType, algorithm);
      // A null state entry means the algorithm has no registered providers at all. This is
      // reported at once, before any reset or failover is tried.
      if (null == tblObj) {
         //Algorithm is not available
         ijheMessage = new String("SecretKeyFactory." +
                                  algorithm + " not found as a registered algorithm");
         IBMJCEHybridException ijhe =
            new IBMJCEHybridException(ijheMessage, ExceptionHistory);
         if (debug != null) {
            debug.exception(
               16384L,
               hybridClassName,
               "getBestInstance",
               ijhe);
            debug.text(
               16384L,
               hybridClassName,
               "getBestInstance",
               ijheMessage);
            debug.exit(
               16384L,
               hybridClassName,
               "getBestInstance");
         }
         throw ijhe;
      }
      //The algorithm is available, try its providers in order of preference
      theProvider = tblObj.getBestProvider();
      // Cleared so the inner loop runs at least once whenever a provider name is available. If the
      // method ends by throwing, theFactory stays null.
      theFactory = null;

      // Sometimes we may find that the best instance provider
      // is identified as a provider, but we are not able to get
      // a factory from that provider, and thus we need this method
      // to iterate through multiple providers.  The boolean notDone
      // ends the loop once a factory is obtained, or when the providers
      // have run out again after the provider list was already reset.
      boolean notDone = true;
      // Worked case with providers A and B, both failing getInstance. A fails, is invalidated, and
      // B is tried. B fails and getBestProvider returns null. doReset runs, the flag is set, the
      // history is cleared, and A is offered again. A and B fail a second time, and the loop exits
      // with the flag already set. The exception then lists only the two second-pass failures.
      while (true == notDone) {
         if (debug != null){
            debug.text(
            16384L,
            hybridClassName,
            "getBestInstance",
            "Top of loop 1");
         }
         // Tries providers in preference order until one yields a factory. A null name means the
         // table has no provider left.
         while ((null == theFactory) && (null != theProvider)) {
            if (debug != null){
               debug.text(
               16384L,
               hybridClassName,
               "getBestInstance",
               "Top of loop 2");
            }
            try {
               theFactory = SecretKeyFactory.getInstance(algorithm, theProvider);
               // A factory was obtained, so the outer loop ends after this pass.
               notDone = false;
            }
            //Catch any possible exceptions and save them for later
            catch (Exception ex) {
               if (debug != null){
                  debug.text(
                  16384L,
                  hybridClassName,
                  "getBestInstance",
                  ex.getMessage());
                  debug.exception(
                  16384L,
                  hybridClassName,
                  "getBestInstance",
                  ex);
               }
               ExceptionHistory.addElement(ex);
               if (debug != null) {
                  debug.text(
                     16384L,
                     hybridClassName,
                     "getBestInstance",
                     "Exception thrown on SecretKeyFactory.getInstance("
                                     + algorithm
                                     + ", "
                                     + theProvider
                                     + ") \n\t"
                                     + ex.getMessage());
                  debug.text(
                     16384L,
                     hybridClassName,
                     "getBestInstance",
                     "Calling tblObj.invalidateProvider() then"
                               + " tblObj.getBestProvider() for "
                               + serviceType
                               + " "
                               + algorithm);
               }
               //Drop this provider and move on to the next best one
               if (null != theProvider) {
                  // Invalidation makes getBestProvider skip this provider from now on, so the loop
                  // cannot pick the same failing provider again.
                  tblObj.invalidateProvider(theProvider);
               }
               theProvider = tblObj.getBestProvider();
            }
         }

         if (null == theFactory) {
            // The reset is allowed only once per external operation. A second run-out ends the
            // search with theFactory still null.
            if (true == tableObjectReset) {
               //Made it through this twice, reset already done, get out
               notDone = false;
               // notDone is now false, so continue re-tests the outer condition and leaves the
               // loop without another reset.
               continue;
            }
            // No more providers available for this algorithm -
            // call doReset method and reset list of exceptions.
            if (debug != null) {
               debug.text(
                  16384L,
                  hybridClassName,
                  "getBestInstance",
                  "Calling tblObj.doReset() for "
                                  + serviceType
                                  + ","
                                  + algorithm
                                  + "provider list reset.");
            }
            // Restores the invalidated providers so that every provider gets one more attempt.
            tblObj.doReset();
            tableObjectReset = true;
            // The history is cleared on reset, so after a second exhaustion only the failures from
            // the retry pass are reported.
            ExceptionHistory = new Vector<Exception>();
            // If this is still null, the inner loop is skipped. The next outer pass then sees
            // tableObjectReset set and exits.
            theProvider = tblObj.getBestProvider();
         }
      }
      if (null != theFactory) {
         if (debug != null) {
            debug.text(
               16384L,
               hybridClassName,
               "getBestInstance",
               "SecretKeyFactory "
                               + algorithm
                               + " obtained from provider: "
                               + theProvider);
         }
         if (debug != null){
            debug.exit(
            16384L,
            hybridClassName,
            "getBestInstance");
         }
         // theFactory was already assigned inside the loop. Returning it lets getFactory reassign
         // the same value.
         return (theFactory);
      }
      else {
         // Reached only after both the first pass and the post-reset pass ran out of providers.
         String ijheMsg =
            "Failover exhausted, all registered providers attempted and failed.";
         IBMJCEHybridException ijhe =
            new IBMJCEHybridException(ijheMsg, ExceptionHistory);
            if (debug != null) {
             debug.text(
                16384L,
                hybridClassName,
                "getBestInstance",
                ijheMsg);
            debug.exception(
                16384L,
               hybridClassName,
                "getBestInstance",
                ijhe);
            debug.exit(
                16384L,
                hybridClassName,
                "getBestInstance");
         }
         throw ijhe;
      }
   }//end getBestInstance

}//end HybridSecretKeyFactory.java
