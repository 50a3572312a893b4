package com.ibm.crypto.ibmjcehybrid.provider;

import com.ibm.misc.Debug;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyFactorySpi;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.util.Vector;

import javax.crypto.NoSuchPaddingException;

/**
 * This class is the base for all KeyFactorys in IBMJCE Hybrid Provider, 
 * exclusive of SecretKeyFactory.  This is a direct 
 * extension of <code>java.security.KeyFactorySpi</code>, this class is 
 * completely transparent to end-users of the provider.
 * <P>
 * This class is for internal IBMJCEHybrid use only.
 * 
 * @see     PrivateKey
 * @see     PublicKey
 * @see     KeySpec
 * 
 *
 * <B>Exceptions or error conditions handled by the HybridKeyFactory:</B>
 * <dl>
 * <dt>InvalidKeySpecException
 * <dd>Invalid key specification.
 * <dt>InvalidKeyException
 * <dd>Invalid key.
 * </dl>
 *
 */
abstract class HybridKeyFactory extends KeyFactorySpi {

    //
    // Local variables
    //
    private KeyFactory theFactory;
    /**
     * This is the service type key used to look up this algorithm's entry in the shared
     * AlgorithmTable. It must match the name under which KeyFactory entries are registered.
     */
    private final static String serviceType = "KeyFactory";
    private String algorithm;
    private String theProvider = null;
    private boolean firstProvider = true;
    private boolean tableObjectReset = false;
    /**
     * This collects the failures of the current failover round so the final IBMJCEHybridException
     * can report each provider's cause. It is replaced with a new Vector after every success and
     * at the start of every public call, so failures from earlier calls never appear in it.
     */
    private Vector<Exception> ExceptionHistory= new Vector<Exception>();


    //
    // Debug area
	// debug is enabled with the debug option "ibmjcehybrid"
    //
    static Debug debug = Debug.getInstance ("ibmjcehybrid");

	// The hybridClassName variable is a constant that needs to be changed
	// each and every time a class name is changed or the containing package
	// is changed.
	//
	private final static String hybridClassName = "com.ibm.crypto.ibmjcehybrid.provider.HybridKeyFactory";


	//
	// The constructor
	//
	public HybridKeyFactory(String algorithm) {

        // Debug
		if(debug != null)
			debug.entry(16384L,hybridClassName,"HybridKeyFactory",algorithm);

		this.algorithm = algorithm;

		// Set up so we can use the class methods below to process the algorithm
		//
		tableObjectReset = false;

        // Create the top level internal AlgorithmTable object
		// if we had a problem with this then we will not be able to find a hybrid provider
        AlgorithmTable algTbl = new AlgorithmTable();
		// This test is always false, because the result of new is never null. The AlgorithmTable
		// object is created only for what its constructor does.
		if(null == algTbl) {
			// We had a problem
			String rteMessage = new String("Internal error in AlgorithmTable class.");
			RuntimeException rte = new RuntimeException(rteMessage);

			// Debug
			if(debug != null) {
				debug.text(16384L, hybridClassName, "HybridKeyFactory",rteMessage);
				debug.exception(16384L, hybridClassName, "HybridKeyFactory", rte);
				debug.exit(16384L, hybridClassName, "HybridKeyFactory");
			}

			// throw a new RuntimeException
			throw new RuntimeException(rte);
		}

		//
		// Initialize the local vars
		//
		this.firstProvider = true;

		//
		// Try to get a Key Factory object
		// on failure we must throw a RuntimeException back to the JVM
		try{
			// The factory is built eagerly, so a service with no usable provider fails when the
			// SPI is constructed, not on first use. Failure must surface as a RuntimeException
			// because the constructor declares no checked exceptions.
			this.getFactory();
		}
		catch (Exception ex) {

			// Debug
			if(debug != null) {
				debug.text(16384L, hybridClassName, "HybridKeyFactory",theProvider + ": " + ex.getMessage());
				debug.exception(16384L, hybridClassName, "HybridKeyFactory", ex);
			}


			//
			// No KeyFactorys available on this platform
			//

			// If it is a what we might have generated, use what it offers
			// otherwise create our own
			IBMJCEHybridException ijhe;
			// An IBMJCEHybridException from getFactory() already carries the history of provider
			// failures, so it is wrapped unchanged. Any other exception is added to the history
			// first, so the cause chain still lists every failure.
			if(ex instanceof IBMJCEHybridException)
				ijhe = (IBMJCEHybridException) ex;
			else {
				ExceptionHistory.addElement(ex);
				ijhe = new IBMJCEHybridException(null,ExceptionHistory);
			}

			// create a new RTE to throw
			String rteMessage = new String("No provider found for KeyFactory " + this.algorithm);
			RuntimeException rte = new RuntimeException(rteMessage,ijhe);

			// Debug
			if(debug != null) {
				debug.text(16384L, hybridClassName, "HybridKeyFactory",rteMessage);
				debug.exception(16384L, hybridClassName, "HybridKeyFactory", rte);
				debug.exit(16384L, hybridClassName, "HybridKeyFactory");
			}

			// throw a new RuntimeException
			throw new RuntimeException(rte);
		}

		// trace the return
		if(debug != null)
			debug.exit(16384L,hybridClassName,"HybridKeyFactory");

    }


	//
	// Externally visable engineGeneratePrivate(KeySpec)
	//
    /**
     * Generates a private key object from the provided key specification (key material).
     *
     * @param keySpec    The specification (key material) of the private key.
     *
     * @return The private key object.
     *
     * @exception InvalidKeySpecException If unsupported key type.
     */
    protected PrivateKey engineGeneratePrivate(KeySpec keySpec)
		throws InvalidKeySpecException {

		PrivateKey result=null;

		// Debug
		if(debug != null)
			debug.entry(16384L,hybridClassName,"engineGeneratePrivate",keySpec);

		// Use the internal generatePrivate method for "real" work
		result = this.generatePrivate(keySpec,true);

		// Debug
		if(debug != null)
			debug.exit(16384L,hybridClassName,"engineGeneratePrivate",result);

		// Return the get results
		return(result);

    }

	//
	// Internal real engineGeneratePrivate(KeySpec) method to generate the key or not
	//
    /**
     * Generates a private key object from the provided key specification (key material).
     *
     * @param keySpec    The specification (key material) of the private key.
	 * @param isExternalCall	-	True if called from the Exernal engineGeneratePrivate()
	 *									and false if called from this method ("internally")
	 *									to do a failover call.
     *
     * @return The private key object.
     *
     * @exception InvalidKeySpecException If unsupported key type.
     */
    private PrivateKey generatePrivate(KeySpec keySpec,boolean isExternalCall)
		throws InvalidKeySpecException {

		PrivateKey result=null;

		// Debug
		if(debug != null)
			debug.entry(16384L,hybridClassName,"generatePrivate",keySpec,new Boolean(isExternalCall));


		// A public call starts a fresh failover round. The reset flag is cleared so
		// getBestInstance() may reset the provider table once again, and failures from earlier
		// calls are dropped. Recursive retries pass false so that this state is kept across the
		// chain of retries.
		if(true == isExternalCall) {
			// Clear the "reset" flag
			tableObjectReset = false;

			//
			// Clear out the Exception History vector object
			//
			ExceptionHistory= new Vector<Exception>();
		}


		// Now try the engineGeneratePrivate call
		//
		try {
			// Call the generatePrivate method of the key factory
			result = theFactory.generatePrivate(keySpec);

			// Debug
			if(debug != null)
				debug.text(16384L,hybridClassName,"generatePrivate","Successful call to generatePrivate(keySpec) in provider: " + theProvider);

			// Clear out the Exception History vector object
			ExceptionHistory= new Vector<Exception>();
		}

		// Exceptions from KeyFactory object
		// - InvalidKeySpecException - If <code>keySpec</code> is inappropriate for the factory.
		//
		catch(IBMJCEHybridException ijhe) {
			// Got one of our own exceptions, just pass it along
			throw ijhe;
		}
		catch(InvalidKeySpecException ikse) {
			// The key spec is not usable by this factory, report it to the caller
			throw ikse;
		}
		catch(Exception ex ) {

			// Debug
			if(debug != null) {
				debug.text(16384L,hybridClassName,"generatePrivate",theProvider + ": " + ex.getMessage());
				debug.exception(16384L,hybridClassName,"generatePrivate", ex);
			}

			//
			// So, we received what appears to be a bona fide runtime exception,
			//  we must copy the exception to our history vector.
			//
			ExceptionHistory.addElement(ex);

			// Must re-initialize the getFactory() call
			this.getFactory();

			// Retry (recursively) with the failover provider; this ends once
			// getFactory() runs out of providers and throws.
			//
			result = this.generatePrivate(keySpec,false);
		}


		// Debug
		if(debug != null)
			debug.exit(16384L,hybridClassName,"generatePrivate",result);

		// Return the get results
		return(result);

    }

	//
	// Externally visable engineGeneratePublic(KeySpec)
	//
    /**
     * Generates a public key object from the provided key specification (key material).
     *
     * @param keySpec    The specification (key material) of the public key.
     *
     * @return The public key object.
     *
     * @exception InvalidKeySpecException If unsupported key type.
     */
    protected PublicKey engineGeneratePublic(KeySpec keySpec) throws InvalidKeySpecException {
		PublicKey result=null;

		// Debug
		if(debug != null)
			debug.entry(16384L,hybridClassName,"engineGeneratePublic",keySpec);

		// Use the internal modified generatePublic method for "real" work
		result = this.generatePublic(keySpec,true);

		// Debug
		if(debug != null)
			debug.exit(16384L,hybridClassName,"engineGeneratePublic",result);

		// Return the get results
		return(result);
    }

	//
	// Internal real engineGeneratePublic(KeySpec) method to generate the key or not
	//
    /**
     * Generates a public key object from the provided key specification (key material).
     *
     * @param keySpec    The specification (key material) of the public key.
	 * @param isExternalCall	-	True if called from the Exernal engineGeneratePublic()
	 *									and false if called from this method ("internally")
	 *									to do a failover call.
     *
     * @return The public key object.
     *
     * @exception InvalidKeySpecException If unsupported key type.
     */
    private PublicKey generatePublic(KeySpec keySpec,boolean isExternalCall) throws InvalidKeySpecException {
		PublicKey result=null;

		// Debug
		if(debug != null)
			debug.entry(16384L,hybridClassName,"generatePublic",keySpec,new Boolean(isExternalCall));

		// This is the same fresh-round rule as in generatePrivate: only the public entry point
		// clears the reset flag and the exception history.
		if(true == isExternalCall) {
			// Clear the "reset" flag
			tableObjectReset = false;

			//
			// Clear out the Exception History vector object
			//
			ExceptionHistory= new Vector<Exception>();
		}

		// Now try the engineGeneratePublic call
		//
		try {
			// Call the generatePublic method of the key factory
			result = theFactory.generatePublic(keySpec);

			// Debug
			if(debug != null)
				debug.text(16384L,hybridClassName,"generatePublic","Successful call to generatePublic(keySpec) in provider: " + theProvider);

			// Clear out the Exception History vector object
			ExceptionHistory= new Vector<Exception>();
		}

		// Exceptions from KeyFactory object
		// - InvalidKeySpecException - If <code>keySpec</code> is inappropriate for the factory.
		//
		catch(IBMJCEHybridException ijhe) {
			// Got one of our own exceptions, just pass it along
			throw ijhe;
		}
		catch(InvalidKeySpecException ikse) {
			// The key spec is not usable by this factory, report it to the caller
			throw ikse;
		}
		catch(Exception ex ) {

			// Debug
			if(debug != null) {
				debug.text(16384L,hybridClassName,"generatePublic",theProvider + ": " + ex.getMessage());
				debug.exception(16384L,hybridClassName,"generatePublic", ex);
			}

			//
			// So, we received what appears to be a bona fide runtime exception,
			//  we must copy the exception to our history vector.
			//
			ExceptionHistory.addElement(ex);

			// Must re-initialize the getFactory() call
			this.getFactory();

			// Retry (recursively) with the failover provider; this ends once
			// getFactory() runs out of providers and throws.
			//
			result = this.generatePublic(keySpec,false);
		}



		// Debug
		if(debug != null)
			debug.exit(16384L,hybridClassName,"generatePublic",result);

		// Return the get results
		return(result);
    }

	//
	// Externally visable engineGetKeySpec(Key key,Class keySpecClass)
	//
    /**
     * Returns a specification (key material) of the given key object.
     * <code>keySpec</code> identifies the specification class in which
     * the key material should be returned.
     *
     * @param key The key object generated from the provided specification (key material).
     * @param keySpecClass The specification (key material) of the key.
     *
     * @return A specification of the given key object.
     *
     * @exception InvalidKeySpecException If cannot get the key spec.
     */
    protected KeySpec engineGetKeySpec(Key key,Class keySpecClass) throws InvalidKeySpecException {
		KeySpec result=null;

		// Debug
		if(debug != null)
			debug.entry(16384L,hybridClassName,"engineGetKeySpec",key,keySpecClass);

		// Use the internal modified getKeySpec method for "real" work
		result = this.getKeySpec(key,keySpecClass,true);

		// Debug
		if(debug != null)
			debug.exit(16384L,hybridClassName,"engineGetKeySpec",result + "");

		// Return the get results
		return(result);
    }

	//
	// Internal real getKeySpec(key,keySpecClass,boolean) method to get the key spec or not
	//
    /**
     * Returns a specification (key material) of the given key object.
     * <code>keySpec</code> identifies the specification class in which
     * the key material should be returned.
     *
     * @param key The key object generated from the provided specification (key material).
     * @param keySpecClass The specification (key material) of the key.
	 * @param isExternalCall	-	True if called from the Exernal engineGetKeySpec()
	 *									and false if called from this method ("internally")
	 *									to do a failover call.
     *
     * @return A specification of the given key object.
     *
     * @exception InvalidKeySpecException If cannot get the key spec.
     */
    private KeySpec getKeySpec(Key key,Class<KeySpec> keySpecClass,boolean isExternalCall) throws InvalidKeySpecException {
		KeySpec result=null;

		// Debug
		if(debug != null)
			debug.entry(16384L,hybridClassName,"getKeySpec",new String("key=" + key + "  keySpecClass="+ keySpecClass + "  isExternalCall=" + isExternalCall));


		// This is the same fresh-round rule as in generatePrivate: only the public entry point
		// clears the reset flag and the exception history.
		if(true == isExternalCall) {
			// Clear the "reset" flag
			tableObjectReset = false;

			//
			// Clear out the Exception History vector object
			//
			ExceptionHistory= new Vector<Exception>();
		}

		// Now try the engineGetKeySpec call
		//
		try {
			// Call the getKeySpec method of the key factory
			result = theFactory.getKeySpec(key,keySpecClass);

			// Debug
			if(debug != null)
				debug.text(16384L,hybridClassName,"getKeySpec","Successful call to getKeySpec(key,keySpecClass) in provider: " + theProvider);

			// Clear out the Exception History vector object
			ExceptionHistory= new Vector<Exception>();
		}

		// Exceptions from KeyFactory object
		// - InvalidKeySpecException - If cannot get the key spec.
		//
		catch(IBMJCEHybridException ijhe) {
			// Got one of our own exceptions, just pass it along
			throw ijhe;
		}
		catch(Exception ex ) {

			// Debug
			if(debug != null) {
				debug.text(16384L,hybridClassName,"getKeySpec",theProvider + ": " + ex.getMessage());
				debug.exception(16384L,hybridClassName,"getKeySpec", ex);
			}

			//
			// So, we received what appears to be a bona fide runtime exception,
			//  we must copy the exception to our history vector.
			//
			ExceptionHistory.addElement(ex);

			// Must re-initialize the getFactory() call
			this.getFactory();

			// Retry (recursively) with the failover provider; this ends once
			// getFactory() runs out of providers and throws.
			//
			result = this.getKeySpec(key,keySpecClass,false);
		}

		// Debug
		if(debug != null)
			debug.exit(16384L,hybridClassName,"getKeySpec",result + "");

		// Return the get results
		return(result);
    }


	//
	// Externally visable engineTranslateKey(Key key)
	//
    /**
     * Translates a key object, of this factory's algorithm,
     * to a corresponding key object provided by one of the installed
     * cryptography providers, if possible.
     *
     * @param key The key to be translated.
     *
     * @return The translated key.
     *
     * @exception InvalidKeyException If the key cannot be converted to
     *            a key of this factory.
     */
    protected Key engineTranslateKey(Key key) throws InvalidKeyException {
		Key result=null;

		// Debug
		if(debug != null)
			debug.entry(16384L,hybridClassName,"engineTranslateKey",key);

		// Use the internal modified translateKey method for "real" work
		result = this.translateKey(key,true);

		// Debug
		if(debug != null)
			debug.exit(16384L,hybridClassName,"engineTranslateKey",result);

		// Return the get results
		return(result);
    }

	//
	// Internal real translateKey(Key,boolean) method to get the key or not
	//
    /**
     * Translates a key object, of this factory's algorithm,
     * to a corresponding key object provided by one of the installed
     * cryptography providers, if possible.
     *
     * @param key The key to be translated.
	 * @param isExternalCall	-	True if called from the Exernal engineTranslateKey()
	 *									and false if called from this method ("internally")
	 *									to do a failover call.
     *
     * @return The translated key.
     *
     * @exception InvalidKeyException If the key cannot be converted to
     *            a key of this factory.
     */
    private Key translateKey(Key key,boolean isExternalCall) throws InvalidKeyException {
		Key result=null;

		// Debug
		if(debug != null)
			debug.entry(16384L,hybridClassName,"translateKey",key,new Boolean(isExternalCall));


		// This is the same fresh-round rule as in generatePrivate: only the public entry point
		// clears the reset flag and the exception history.
		if(true == isExternalCall) {
			// Clear the "reset" flag
			tableObjectReset = false;

			//
			// Clear out the Exception History vector object
			//
			ExceptionHistory= new Vector<Exception>();
		}

		// Now try the engineTranslateKey call
		//
		try {
			// Call the translateKey method of the key factory
			result = theFactory.translateKey(key);

			// Debug
			if(debug != null)
				debug.text(16384L,hybridClassName,"translateKey","Successful call to translateKey(key) in provider: " + theProvider);

			// Clear out the Exception History vector object
			ExceptionHistory= new Vector<Exception>();
		}

		// Exceptions from KeyFactory object
		// - InvalidKeyException - If the key cannot be converted to a key of this factory.
		//
		catch(IBMJCEHybridException ijhe) {
			// Got one of our own exceptions, just pass it along
			throw ijhe;
		}
		catch(Exception ex ) {

			// Debug
			if(debug != null) {
				debug.text(16384L,hybridClassName,"translateKey",theProvider + ": " + ex.getMessage());
				debug.exception(16384L,hybridClassName,"translateKey", ex);
			}

			//
			// So, we received what appears to be a bona fide runtime exception,
			//  we must copy the exception to our history vector.
			//
			ExceptionHistory.addElement(ex);

			// Must re-initialize the getFactory() call
			this.getFactory();

			// Retry (recursively) with the failover provider; this ends once
			// getFactory() runs out of providers and throws.
			//
			result = this.translateKey(key,false);
		}

		// Debug
		if(debug != null)
			debug.exit(16384L,hybridClassName,"translateKey",result);

		// Return the get results
		return(result);
    }


	//
	// Internal private getFactory method 
	//
    /**
     * Internal method to get the best KeyFactory.
     * We get the KeyFactory based upon the algorithm and the current provider.
     * 
     * Exceptions, depending on which algorithm is being used:
     *          IBMJCEHybridException	if the algorithm is not available in any of the installed providers.
     *
     */
    private void getFactory() {

		// Debug
		if(debug != null) {
			String parms = new String("algorithm: " +  algorithm + "  firstProvider: " +  firstProvider);
			debug.entry(16384L, hybridClassName, "getFactory",parms);
		}

		//
		// If theFactory is not null, then this is a failover call, invalidate
		// the current provider (theFactory.getProvider()) in the TableObject entry
		//
		if(null != theFactory) {
			// Debug
			if(debug != null)
				debug.text(16384L, hybridClassName, "getFactory","Calling tblObj.invalidateProvider( " + theProvider + " ) for " + serviceType + " " + algorithm);

			// Get the current state table entry for the algorithm specified
			TableObject tblObj;
			// The table entry is looked up by service type and algorithm, so every
			// HybridKeyFactory for the same algorithm sees the same invalidations.
			tblObj = AlgorithmTable.getStateData(serviceType,algorithm);

			// This marks the provider that just failed as unusable in the shared table entry, so
			// getBestInstance() will not choose it again. It relies on theFactory still holding
			// the failed instance at this point. getBestInstance() sets theFactory to null before
			// it starts searching.
			tblObj.invalidateProvider(theFactory.getProvider().getName());
		}

		try {
			theFactory =  this.getBestInstance();
		}
		catch(IBMJCEHybridException ijhe) {
			// Got one of our own exceptions, just pass it along
			throw ijhe;
		}
		catch(Exception e) {

			// Debug
			if(debug != null) {
				debug.text(16384L, hybridClassName, "getFactory",theProvider + ": " + e.getMessage());
				debug.exception(16384L, hybridClassName, "getFactory", e);
			}

			// Failures other than IBMJCEHybridException from getBestInstance() are folded into the
			// same exhausted-failover exception, so callers see only one exception type.
			ExceptionHistory.addElement(e);
			String ijheMsg = new String("Failover exhausted, all registered providers attempted and failed.");
			IBMJCEHybridException ijhe = new IBMJCEHybridException(ijheMsg,ExceptionHistory);

			// Debug
			if(debug != null) {
				// debug trace message
				debug.text(16384L, hybridClassName, "getFactory",ijheMsg);
				// debug trace exception
				debug.exception(16384L, hybridClassName, "getFactory", ijhe);
				// debug trace the exit from this method
				debug.exit(16384L, hybridClassName, "getFactory");
			}

			// throw the exception to the caller
			throw ijhe;
		}

		if(debug != null)
			debug.exit(16384L, hybridClassName, "getFactory");
	}


	//
	// Internal private getBestInstance method 
	//
    /**
     * Internal method to get the best KeyFactory.
     * We get the KeyFactory based upon the algorithm and the current provider.
     *
     * Exceptions, depending on which algorithm is being used:
     *          IBMJCEHybridException	if the algorithm is not available in any of the installed providers.
     *
     */
    private KeyFactory getBestInstance()
		throws NoSuchAlgorithmException,
			   NoSuchProviderException,
			   NoSuchPaddingException {

		TableObject tblObj=null;

		// Debug
		if(debug != null)
			debug.entry(16384L, hybridClassName, "getBestInstance",algorithm);

		// Get the Table Object
		tblObj = AlgorithmTable.getStateData(serviceType,algorithm);

		// Check for this algorithm being registered
		if(null == tblObj) {
			// - Algorithm not registered, throw an exception
			String ijheMessage = new String(serviceType + "." + algorithm + " not found as a registered algorithm");
			// This exception is thrown before any provider is tried. The history it carries holds
			// only failures collected earlier in the current call.
			IBMJCEHybridException ijhe = new IBMJCEHybridException(ijheMessage,ExceptionHistory);

			// Debug Tracing
			if(debug != null) {
				// debug trace exception
				debug.exception(16384L, hybridClassName, "getBestInstance", ijhe);
				// debug trace message
				debug.text(16384L, hybridClassName, "getBestInstance", ijheMessage);
				// debug trace the exit from this method
				debug.exit(16384L, hybridClassName, "getBestInstance");
			}

			// throw the exception to the caller
			throw ijhe;
		}

		// Initialize the return object, so we assume itisnt't even there and go from there
		theProvider = tblObj.getBestProvider();
		// theFactory is set to null so the inner loop runs at least once. The old failed instance
		// must not satisfy the search.
		theFactory = null;

		// The outer loop exits either on success, where notDone is cleared next to getInstance, or
		// after a search that fails even after the reset. A failed first pass instead resets the
		// table and searches again.
		boolean notDone = true;
		while ( true == notDone ) {

			// Debug
			if(debug != null)
				debug.text(16384L, hybridClassName, "getBestInstance", "Top of loop 1");

			// Keep looking, either until we have one (Factory != null)
			// or until we have no more providers (theProvider == null)
			while (null == theFactory && null!=theProvider) {

				// Debug
				if(debug != null)
					debug.text(16384L, hybridClassName, "getBestInstance", "Top of loop 2");

				//
				// This is not the same as the normal implementation
				// Such that we CATCH any exceptions we may get from
				// the getInstance() call and then handle them appropriately
				//
				try {
					// Asks for the named provider only, so a failure here is blamed on that one
					// provider: it is invalidated in the table and the next best provider is
					// tried, instead of letting the framework pick some other provider silently.
					theFactory = KeyFactory.getInstance(algorithm,theProvider);
					notDone=false;
				}
				catch (Exception ex) {

					// Debug
					if(debug != null) {
						debug.text(16384L,hybridClassName,"getBestInstance",theProvider + ": " + ex.getMessage());
						debug.exception(16384L, hybridClassName, "getBestInstance", ex);
					}

					ExceptionHistory.addElement(ex);

					// Debug trace
					if(debug != null) {
						debug.text(16384L, hybridClassName, "getBestInstance", "Exception thrown on "+serviceType+".getInstance("+algorithm+", "+theProvider+") \n\t" + ex.getMessage());
					}

					//
					// In the normal case we have a provider that supports the algorithm
					// but it is unable to create an object from that algorithm.
					//
					// - Invalidate the table object's provider
					//   (only if a provider was returned)
					if(debug != null) {
						debug.text(16384L, hybridClassName, "getBestInstance","Calling tblObj.invalidateProvider() then tblObj.getBestProvider() for " + serviceType + " " + algorithm);
					}
					// theProvider cannot be null inside the inner loop, so this test never blocks
					// the invalidation as the code is now. It would only matter if the loop
					// condition changed.
					if(null != theProvider)
						tblObj.invalidateProvider(theProvider);

					// Get the next "best" provider to try
					theProvider = tblObj.getBestProvider();
				}
			}

			// In the error cases we can end the loop, and we do not have a factory or a provider
			if(null == theFactory) {

				// The second pass after a reset is the last one. Once the list has been reset and
				// every provider has failed again, the loop ends with no factory and the
				// failover-exhausted exception below is thrown. The flag is cleared only at the
				// start of an external call, so at most one reset happens per public operation.
				if (true == tableObjectReset) {
					//
					// We have exhausted ALL providers for this algorithm
					// including "reseting" the provider list back to the
					// original state. Since this is the 2nd time through
					// we need to quit trying and return the failure back
					// to the caller.
					//

					// failed
					notDone=false;
				}
				else {

					// Debug
					if(debug != null) {
						debug.text(16384L, hybridClassName, "getBestInstance","Calling tblObj.doReset() for " + serviceType + "," + algorithm + "provider list reset.");
					}

					//
					// reset the state table
					//
					tblObj.doReset();
					// This must be set before the retry. Otherwise an algorithm that no provider
					// can supply would reset the table and loop forever.
					tableObjectReset = true;

					// Reset the ExceptionHistory vector object to none in it!!
					ExceptionHistory= new Vector<Exception>();

					// Start again with the best provider of the reset list
					theProvider = tblObj.getBestProvider();
				}
			}
		}

		// Still have a factory
		if(null != theFactory) {
			// The first successful lookup clears this flag. The flag is only read by the debug
			// trace in getFactory().
			firstProvider = false;
		   
			// Debug
			if(debug != null) {
				debug.text(16384L, hybridClassName, "getBestInstance","SecretKeyFactory " + algorithm + " obtained from provider: " + theProvider);
			}

			// Debug
			if(debug != null)
				debug.exit(16384L, hybridClassName, "getBestInstance");

			// return the object.
			return(theFactory);
		}
		else  {

			//
			// This is  an error condition
			//
			// Set up the error message and the enclosed exceptions
			//
			String ijheMsg = new String("Failover exhausted, all registered providers attempted and failed.");
			IBMJCEHybridException ijhe = new IBMJCEHybridException(ijheMsg,ExceptionHistory);

			// Debug Tracing
			if(debug != null) {
				// debug trace message
				debug.text(16384L, hybridClassName, "getBestInstance",ijheMsg);
				// debug trace exception
				debug.exception(16384L, hybridClassName, "getBestInstance", ijhe);
				// debug trace the exit from this method
				debug.exit(16384L, hybridClassName, "getBestInstance");
			}

			// throw the exception to the caller
			throw ijhe;
		}
    }



}  // end abstract class HybridKeyFactory
