package com.ibm.crypto.ibmjcehybrid.provider;

import com.ibm.misc.Debug;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Vector;

import javax.crypto.KeyAgreement;
import javax.crypto.KeyAgreementSpi;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.ShortBufferException;

/**
 * This is the generic superclass of any Service KeyAgreement CrypotKit.
 * <p>
 * It implements all abstract methods of KeyAgreementSpi by delegating to a
 * KeyAgreement obtained from the best provider registered in AlgorithmTable,
 * and fails over to another provider when the delegate throws.
 * <pre>
 *  <ol>
 *  <li>
 *  <b>General Design in all methods</b>
 *  <p>
 *  Every engine method calls a private method of the same name which takes an
 *  extra isExternalCall flag.  An external call resets the ExceptionHistory
 *  vector and the tableObjectReset flag.  After a successful call the
 *  ExceptionHistory vector is emptied again.
 *  <li>
 *  <b>failoverPossible</b>
 *  <p>
 *  Failover is only attempted in doPhase and generateSecret while the
 *  failoverPossible flag is true.  init sets it true, a successful doPhase
 *  sets it false, and a successful generateSecret sets it true again.
 *  On failover the new KeyAgreement is initialized again with the saved key,
 *  parameters and random before the call is repeated.
 *  <li>
 *  <b>getAgreement() and getBestInstance()</b>
 *  <p>
 *  These 2 methods are the failover utility methods to be called only within this class.
 * </ol>
 * </pre>
 */

abstract class HybridKeyAgreement extends KeyAgreementSpi {
	/**
	 * The delegate all engine calls go to; replaced on every failover, and it is null only until
	 * the constructor's first getAgreement() call succeeds.
	 */
	private KeyAgreement theAgreement;
	private static final String serviceType="KeyAgreement";
	private String algorithm;
	private String theProvider=null;
	/**
	 * Key, random and parameters from the last init are kept so a replacement delegate can be
	 * initialized the same way before a failed call is repeated.
	 */
	private Key key=null;
	private SecureRandom random=null;
	/**
	 * Stays null when the two-argument init was used; the replay in doPhase and generateSecret
	 * passes it as null in that case.
	 */
	private AlgorithmParameterSpec paramspec=null;
	/**
	 * True after init or a successful generateSecret, false after a successful doPhase. While
	 * false, a delegate failure is rethrown instead of failing over.
	 */
	private boolean failoverPossible=true;
	/**
	 * Allows the provider list to be reset at most once per external call. Every external call
	 * clears it, and getBestInstance() sets it when it calls doReset().
	 */
	private boolean tableObjectReset=false;
	/**
	 * Collects the exceptions seen during the current attempt so they can be attached to the final
	 * IBMJCEHybridException. It is replaced by a new empty vector rather than cleared, so a
	 * history already handed to an exception is not changed afterwards.
	 */
	private Vector<Exception> ExceptionHistory=new Vector<Exception>();
	static Debug debug=Debug.getInstance("ibmjcehybrid");
 private final String hybridClassName = "com.ibm.crypto.ibmjcehybrid.provider.HybridKeyAgreement";

	/**
	 * Constructor.  Sets up the KeyAgreement for the given algorithm
	 * and ensures it is not null.
	 */
 public HybridKeyAgreement(String algorithm) {
  final String method = "HybridKeyAgreement";

  if (debug != null) {
   debug.entry(16384L, hybridClassName, method, algorithm);
  }

  // The algorithm must be set before getAgreement(), which looks up the table entry by serviceType
  // and algorithm.
  this.algorithm = algorithm;
  tableObjectReset = false;
  AlgorithmTable algTbl = new AlgorithmTable();

  if (null == algTbl) {
   String rteMessage = new String("Internal error in AlgorithmTable class.");
   RuntimeException rte = new RuntimeException(rteMessage);

   if (debug != null) {
    debug.text(16384L, hybridClassName, method, rteMessage);
    debug.exception(16384L, hybridClassName, method, rte);
    debug.exit(16384L, hybridClassName, method);
   }

   throw new RuntimeException(rte);
  }

  // A delegate is chosen eagerly, so an instance never exists without one. If no provider works,
  // the constructor fails with a RuntimeException instead of returning an unusable object.
  try {
   getAgreement();
  }
  catch (Exception ex) {
   if (debug != null) {
    debug.text(16384L, hybridClassName, method, ex.getMessage());
    debug.exception(16384L, hybridClassName, method, ex);
   }

   IBMJCEHybridException ijhe;

   // An IBMJCEHybridException already carries its own history and is kept as the cause. Any other
   // exception is added to the history and wrapped.
   if (ex instanceof IBMJCEHybridException) {
    ijhe = (IBMJCEHybridException)ex;
   } else {
    ExceptionHistory.addElement(ex);
    ijhe = new IBMJCEHybridException(null, ExceptionHistory);
   }

   String rteMessage = new String(
     "No provider found for KeyAgreement " + this.algorithm);
   RuntimeException rte = new RuntimeException(rteMessage, ijhe);

   if (debug != null) {
    debug.text(16384L, hybridClassName, method, rteMessage);
    debug.exception(16384L, hybridClassName, method, rte);
    debug.exit(16384L, hybridClassName, method);
   }

   throw new RuntimeException(rte);
  }

  if (debug != null) {
   debug.exit(16384L, hybridClassName, method);
  }
 }

	/**
	 * Initialize this KeyAgreement to use a set of random data.
	 * set the ExceptionHistory vector back to empty. This means that any
	 * and all generic exceptions which have occurred in the past may be
	 * ignored so that failover may be possible.
	 */
 protected void engineInit( Key key, SecureRandom random) throws InvalidKeyException {
  if (debug != null) {
   debug.entry(16384L, hybridClassName, "engineInit", new String("key=" + key + "  random=" + random));
  }

  init(key, random, true);

  if (debug != null) {
   debug.exit(16384L, hybridClassName, "engineInit");
  }
 }

  /**
   * engineInit(Key key, SecureRandom random)
   *
   * Second method.  This method may be called internally, from other methods
   * within this class.  These methods are distinguished from calls from the API
   * by maintaining a control variable isExternalCall which gets passed around
   * which indicates whether this is an internal or external call.  If isExternalCall
   * is true, that means this call came from an external API caller, and the
   * ExceptionHistory and tableObjectReset flags are reset.
   */
 private void init(Key key, SecureRandom random, boolean isExternalCall) throws InvalidKeyException {
  final String method = "init";

  if (debug != null) {
   debug.entry(16384L, hybridClassName, method,
               new String("key=" + key + "  random=" + random + "  isExternalCall=" + isExternalCall));
  }

  // Only a call from the API starts a new attempt. Recursive failover calls keep the history and
  // the reset flag so the attempt can end.
  if (true == isExternalCall) {
   tableObjectReset = false;
   ExceptionHistory = new Vector<Exception>();
  }

  // The parameter spec is cleared so a later replay does not reuse parameters from an earlier
  // three-argument init.
  failoverPossible = true;
  this.key = key;
  paramspec = null;
  this.random = random;

  // On failure the provider is invalidated and init is retried on the next delegate. The recursion
  // stops when init succeeds or when getAgreement() throws an IBMJCEHybridException because no
  // provider is left.
  try {
   theAgreement.init(key, random);

   if (debug != null) {
    debug.text(16384L, hybridClassName, method, "Successful call to init(key,random) in provider: " + theProvider);
   }

   ExceptionHistory = new Vector<Exception>();
  }
  catch (IBMJCEHybridException ijhe) {
            throw ijhe;
          }
          catch (Exception ex)
          {
            if(debug != null) {
              debug.text(16384L,hybridClassName,method,ex.getMessage());
              debug.exception(16384L,hybridClassName,method,ex);}
            //register the exception which caused failover to occur
            ExceptionHistory.addElement(ex);
            //gets another obj and inits, if possible
            getAgreement();
            //init with another multiplexed obj
            init(key,random, false);
  }

  if (debug != null) {
   debug.exit(16384L, hybridClassName, method);
  }
 }

	/**
	 * Initialize this KeyAgreement with a key, a set of algorithm
	 * parameters and a source of randomness.
	 */
 	protected void engineInit(Key key, AlgorithmParameterSpec params, SecureRandom random)
               throws InvalidKeyException, InvalidAlgorithmParameterException {
	final String method = "engineInit";
	   if(debug != null){
	    debug.entry(16384L,hybridClassName,method,new String("key="+key+"  random="+random+"  params="+params));}
		// The API entry point; it passes true so the history and reset flag start fresh.
		init(key,params,random,true);
		if(debug != null){
	    debug.exit(16384L,hybridClassName,method);}
	}

  /**
   * engineInit(Key key, AlgorithmParameterSpec params, SecureRandom random)
   *
   * Second method.  This method may be called internally, from other methods
   * within this class.  These methods are distinguished from calls from the API
   * by maintaining a control variable isExternalCall which gets passed around
   * which indicates whether this is an internal or external call.  If isExternalCall
   * is true, that means this call came from an external API caller, and the
   * ExceptionHistory and tableObjectReset flags are reset.
   */
 	private void init( Key key, AlgorithmParameterSpec params, SecureRandom random, boolean isExternalCall)
                     throws InvalidKeyException, InvalidAlgorithmParameterException {
	  final String method = "init";
	  if(debug != null){
	    debug.entry(16384L,hybridClassName,method,new String("key="+key+"  random="+random+"  params="+params+"  isExternalCall="+isExternalCall));}

		//set the ExceptionHistory back to empty to allow failover possibility
		if(true==isExternalCall) {tableObjectReset=false; ExceptionHistory=new Vector<Exception>();}
		// A new init starts a new agreement, so failover is allowed again even if a doPhase had
		// disabled it.
		failoverPossible=true;
		this.key = key;
		this.paramspec = params;
		this.random = random;
		// Same failover recursion as the two-argument init, with params saved for later replays.
		try{
	  	theAgreement.init(key,params,random);
	    if(debug != null){
		    debug.text(16384L,hybridClassName,method,"Successful call to init(key,paramSpec,random) in provider: "+theProvider);}
			//set the ExceptionHistory back to empty to allow failover possibility
			ExceptionHistory=new Vector<Exception>();
		} catch(IBMJCEHybridException ijhe) {
            throw ijhe;
          } catch(Exception ex){
        	    if(debug != null) {
			        debug.text(16384L,hybridClassName,method,ex.getMessage());
        	    	debug.exception(16384L,hybridClassName,method,ex);}
			//register the exception which caused failover to occur
			ExceptionHistory.addElement(ex);
		//gets another obj and inits, if possible
			getAgreement();
			//init with another multiplexed obj
			init(key,params,random, false);
		}
	    if(debug != null){
		    debug.exit(16384L,hybridClassName,method);}
	}

	/**
	 * Execute the next phase of this KeyAgreement.
	 *
	 * @param key the key for this phase. For example, a DH
	 * public key.
	 * @param lastPhase flag which indicates whether
	 * or not this is the last phase of this
	 * key agreement.
	 * @return The (intermediate) key resulting from this
	 * phase, or null if this phase does not yield a key.
	 * @exception InvalidKeyException if otherKey is invalid (e.g. contains
	 * a DH group different than the one used to initialize this object).
	 * @exception IllegalStateException if this KeyAgreement has not been
	 * initialized.
	 */
	protected Key engineDoPhase(Key key, boolean lastPhase) throws InvalidKeyException,IllegalStateException {
	  final String method = "engineDoPhase";
	  Key result=null;
	  if(debug != null){
	    debug.entry(16384L,hybridClassName,method,new String("key="+key+"  lastPhase="+lastPhase));}
		result = doPhase(key, lastPhase, true);
	  if(debug != null){
	    debug.exit(16384L,hybridClassName,method);}
		return result;
	}

  /**
   * doPhase(Key key, boolean lastPhase)
   *
   * Second method.  This method may be called internally, from other methods
   * within this class.  These methods are distinguished from calls from the API
   * by maintaining a control variable isExternalCall which gets passed around
   * which indicates whether this is an internal or external call.  If isExternalCall
   * is true, that means this call came from an external API caller, and the
   * ExceptionHistory and tableObjectReset flags are reset.
   */
 private Key doPhase(Key key, boolean lastPhase, boolean isExternalCall)
                     throws InvalidKeyException, IllegalStateException {
	  // Delegates one phase. Failover is possible only for the first phase after init or after a
	  // generateSecret.
	  final String method = "doPhase";
	  Key result=null;
	  if(debug != null){
	    debug.entry(16384L,hybridClassName,method,new String("key="+key+"  lastPhase="+lastPhase+"  isExternalCall="+isExternalCall));}
		if(true==isExternalCall) {tableObjectReset=false; ExceptionHistory=new Vector<Exception>();}
		try{
			// On a failover call the new delegate has not been initialized yet, so the saved key,
			// params and random are replayed first. Only init is replayed, not earlier phases.
			// When no key was ever saved, the call goes through without init and lets the delegate
			// report its state.
			if(false==isExternalCall && null!=this.key) theAgreement.init(this.key,this.paramspec,this.random);
	   	result = theAgreement.doPhase(key, lastPhase);
		    if(debug != null){
			    debug.text(16384L,hybridClassName,method,"Successful call to doPhase(key,isLastPhase) in provider: "+theProvider);}
			//set the ExceptionHistory back to empty to allow failover possibility
			ExceptionHistory=new Vector<Exception>();
			// After a phase succeeds, the delegate holds intermediate state that a replacement
			// could not rebuild from init alone. Any later failure in this agreement is therefore
			// final until generateSecret or init runs again.
			failoverPossible=false;
		} catch(IBMJCEHybridException ijhe) {
            throw ijhe;
        } catch(Exception ex){
        	    if(debug != null) {
   			        debug.text(16384L,hybridClassName,method,ex.getMessage());
        	    	debug.exception(16384L,hybridClassName,method,ex);}
			//register the exception which caused failover to occur
			ExceptionHistory.addElement(ex);
			// While failover is allowed, the provider is dropped and the same phase is retried on
			// the next one. Otherwise the collected history is thrown.
			if(true==failoverPossible){
	        	    if(debug != null) {
        			    debug.text(16384L,hybridClassName,method,"Attempting failover to another provider for "+algorithm);}
				getAgreement();
				//init with another multiplexed obj
				return doPhase(key,lastPhase, false);
			}
			String ijheMsg = "Object state does not permit failover.";
			IBMJCEHybridException ijhe = new IBMJCEHybridException(ijheMsg,ExceptionHistory);
	       	    if(debug != null) {
			    debug.text(16384L,hybridClassName,method,ijheMsg);
			    debug.exception(16384L,hybridClassName,method,ijhe);
			    debug.exit(16384L,hybridClassName,method);}
			throw ijhe;
		}
	    if(debug != null){
		    debug.exit(16384L,hybridClassName,method);}
		return result;
	}

	/**
	 * Generates the shared secret.  This method completes the key agreement process
	 * and generates key you want.
	 * @return the secrete key
	 * @exception IllegalStateException if this KeyAgreement has not been
	 * initialized.
	 */
	protected byte[] engineGenerateSecret() throws IllegalStateException {
	  final String method = "engineGenerateSecret";
	  byte[] result=null;
	  if(debug != null){
	    debug.entry(16384L,hybridClassName,method);}
		result = generateSecret(true);
	  if(debug != null){
	    debug.exit(16384L,hybridClassName,method);}
		return result;
	}

  /**
   * generateSecret()
   *
   * Second method.  This method may be called internally, from other methods
   * within this class.  These methods are distinguished from calls from the API
   * by maintaining a control variable isExternalCall which gets passed around
   * which indicates whether this is an internal or external call.  If isExternalCall
   * is true, that means this call came from an external API caller, and the
   * ExceptionHistory and tableObjectReset flags are reset.
   */
 private byte[] generateSecret(boolean isExternalCall) throws IllegalStateException {
	  // Same pattern as doPhase. On a failover call the new delegate is re-initialized from the
	  // saved state before the secret is requested.
	  final String method = "generateSecret";
	  byte[] result=null;
	  if(debug != null){
	    debug.entry(16384L,hybridClassName,method,new String("isExternalCall = "+isExternalCall));}
		if(true==isExternalCall) {tableObjectReset=false; ExceptionHistory=new Vector<Exception>();}
		try{
			if(false==isExternalCall && null!=this.key) theAgreement.init(this.key,this.paramspec,this.random);
       		result = theAgreement.generateSecret();
		    if(debug != null){
			    debug.text(16384L,hybridClassName,method,"Successful call to generateSecret() in provider: "+theProvider);}
			//set the ExceptionHistory back to empty to allow failover possibility
			ExceptionHistory=new Vector<Exception>();
			// A successful generateSecret resets the JCE agreement to its initialized state, so a
			// fresh init of another provider is equivalent and failover is allowed again.
			failoverPossible=true;
		} catch(IBMJCEHybridException ijhe) {
            throw ijhe;
        } catch(Exception ex){
        	    if(debug != null) {
            		debug.text(16384L,hybridClassName,method,ex.getMessage());
        	    	debug.exception(16384L,hybridClassName,method,ex);}
			//register the exception which caused failover to occur
			ExceptionHistory.addElement(ex);
			// If a doPhase already succeeded, failoverPossible is false here. The earlier phases
			// cannot be replayed on a new provider, so the error is reported instead.
			if(true==failoverPossible){
	        	    if(debug != null) {
        			    debug.text(16384L,hybridClassName,method,"Attempting failover to another provider for "+algorithm);}
				getAgreement();
				//init with another multiplexed obj
				return generateSecret(false);
			}
			String ijheMsg = "Object state does not permit failover.";
			IBMJCEHybridException ijhe = new IBMJCEHybridException(ijheMsg,ExceptionHistory);
       	    if(debug != null) {
			    debug.text(16384L,hybridClassName,method,ijheMsg);
			    debug.exception(16384L,hybridClassName,method,ijhe);
			    debug.exit(16384L,hybridClassName,method);}
			throw ijhe;
		}
	    if(debug != null){
		    debug.exit(16384L,hybridClassName,method);}
		return result;
	}


	/**
	 * Generates the shared secret.  This method completes the key agreement process
	 * and generates key you want.
	 * @return the shared secrete key
	 * @exception IllegalStateException if this KeyAgreement has not been
	 * initialized.
	 */
 protected int engineGenerateSecret(byte[] sharedSecret, int offset) throws IllegalStateException,ShortBufferException {
  final String method = "engineGenerateSecret";
  int result = 0;

  if (debug != null) {
   debug.entry(16384L, hybridClassName, method, new String("offset = " + offset));
  }

  result = generateSecret(sharedSecret, offset, true);

  if (debug != null) {
   debug.exit(16384L, hybridClassName, method);
  }

  return result;
 }

  /**
   * generateSecret(byte[] sharedSecret, int offset)
   *
   * Second method.  This method may be called internally, from other methods
   * within this class.  These methods are distinguished from calls from the API
   * by maintaining a control variable isExternalCall which gets passed around
   * which indicates whether this is an internal or external call.  If isExternalCall
   * is true, that means this call came from an external API caller, and the
   * ExceptionHistory and tableObjectReset flags are reset.
   */
 private int generateSecret(byte[] sharedSecret, int offset, boolean isExternalCall)
         throws IllegalStateException, ShortBufferException {
  // The buffer variant follows the same failover rules as generateSecret(). A ShortBufferException
  // from the delegate is the caller's error and passes straight back, so the caller can retry.
  final String method = "generateSecret";
  int result = 0;

  if (debug != null) {
   debug.entry(16384L, hybridClassName, method, new String("offset = " + offset + "  isExternalCall = " + isExternalCall));
  }
  if (true == isExternalCall) {
   tableObjectReset = false;
   ExceptionHistory = new Vector<Exception>();
  }

  try {
   // Replay init on the replacement delegate before writing into the caller's buffer at the given
   // offset.
   if (false == isExternalCall && null != key) {
    theAgreement.init(key, paramspec, random);
   }

   result = theAgreement.generateSecret(sharedSecret, offset);

   if (debug != null) {
    debug.text(16384L, hybridClassName, method, "Successful call to generateSecret(sharedSecret,offset) in provider: " + theProvider);
   }
   ExceptionHistory = new Vector<Exception>();
   failoverPossible = true;
  } catch (IBMJCEHybridException ijhe) {
            throw ijhe;
          } catch (ShortBufferException sbe) {
            throw sbe;
          } catch (Exception ex) {

            if (debug != null) {
              debug.text(16384L, hybridClassName, method, ex.getMessage());
              debug.exception(16384L, hybridClassName, method, ex);
            }
            ExceptionHistory.addElement(ex);
            if (true == failoverPossible) {
              if (debug != null) {
                debug.text(16384L, hybridClassName, method, "Attempting failover to another provider for " + algorithm);
              }
              getAgreement();
              // The same buffer and offset are passed again, so a retry writes to the same
              // position.
              return generateSecret(sharedSecret, offset, false);
            }

            String ijheMsg = "Object state does not permit failover.";
            IBMJCEHybridException ijhe = new IBMJCEHybridException(ijheMsg, ExceptionHistory);

            if (debug != null) {
              debug.text(16384L, hybridClassName, method, ijheMsg);
              debug.exception(16384L, hybridClassName, method, ijhe);
              debug.exit(16384L, hybridClassName, method);
            }
            throw ijhe;
          }

  if (debug != null) {
   debug.exit(16384L, hybridClassName, method);
  }

  return result;
 }

	/**
	 * Generates the shared secret.  This method completes the key agreement process
	 * and generates the SecretKey object of the given <code>algorithm</code> generated
	 * from the agreed upon key.
	 * @return the shared symmetric SecretKey object.
	 * @exception IllegalStateException if this KeyAgreement has not been
	 * initialized.
	 * @exception NoSuchAlgorithmException if <code>algorithm</code> is not supported
	 * @exception InvalidKeyException if the key agreed upon cannot be used to generate
	 * the key you requested.
	 */
 protected SecretKey engineGenerateSecret(String algorithm) throws IllegalStateException,
    NoSuchAlgorithmException, InvalidKeyException {
  final String method = "engineGenerateSecret";
  SecretKey result = null;

  if (debug != null) {
   debug.entry(16384L, hybridClassName, method, algorithm);
  }
  result = generateSecret(algorithm, true);
  if (debug != null) {
   debug.exit(16384L, hybridClassName, method);
  }
  return result;
 }

  /**
   * generateSecret(String algorithm)
   *
   * Second method.  This method may be called internally, from other methods
   * within this class.  These methods are distinguished from calls from the API
   * by maintaining a control variable isExternalCall which gets passed around
   * which indicates whether this is an internal or external call.  If isExternalCall
   * is true, that means this call came from an external API caller, and the
   * ExceptionHistory and tableObjectReset flags are reset.
   */
 private SecretKey generateSecret(String algorithm, boolean isExternalCall) throws IllegalStateException,
                                                        NoSuchAlgorithmException,
                                                        InvalidKeyException {
	  // The algorithm parameter here names the secret key type, not this agreement's algorithm.
	  // The failover log message uses this.algorithm for that reason.
	  final String method = "generateSecret";
	  SecretKey result=null;
	  if(debug != null){
        debug.entry(16384L,hybridClassName,method,new String("algorithm = "+algorithm+"  isExternalCall = "+isExternalCall));}
		if(true==isExternalCall) {tableObjectReset=false; ExceptionHistory=new Vector<Exception>();}
		try{
			// Re-initialize the replacement delegate from the saved state before deriving the
			// SecretKey.
			if(false==isExternalCall && null!=key) theAgreement.init(key,paramspec,random);
       		result = theAgreement.generateSecret(algorithm);
		    if(debug != null){
			    debug.text(16384L,hybridClassName,method,"Successful call to generateSecret(algorithm) in provider: "+theProvider);}
			//set the ExceptionHistory back to empty to allow failover possibility
			ExceptionHistory=new Vector<Exception>();
			failoverPossible=true;
		} catch(IBMJCEHybridException ijhe) {
            throw ijhe;
        } catch(Exception ex){
        	    if(debug != null) {
    			    debug.text(16384L,hybridClassName,method,ex.getMessage());
        	    	debug.exception(16384L,hybridClassName,method,ex);}
			//register the exception which caused failover to occur
			ExceptionHistory.addElement(ex);
			if(true==failoverPossible){
	        	    if(debug != null) {
        			    debug.text(16384L,hybridClassName,method,"Attempting failover to another provider for "+this.algorithm);}
				getAgreement();
				//init with another multiplexed obj
				return generateSecret(algorithm, false);
			}
			String ijheMsg = "Object state does not permit failover.";
			IBMJCEHybridException ijhe = new IBMJCEHybridException(ijheMsg,ExceptionHistory);
       	    if(debug != null) {
			    debug.text(16384L,hybridClassName,method,ijheMsg);
			    debug.exception(16384L,hybridClassName,method,ijhe);
			    debug.exit(16384L,hybridClassName,method);}
			throw ijhe;
		}
	    if(debug != null){
		    debug.exit(16384L,hybridClassName,method);}
		return result;
	}


	/**
	 * This private method is used to obtain the KeyAgreement object
	 * that calls are delegated to.  It is called from the constructor
	 * and after every failover event.
	 *
	 * If a KeyAgreement was already set, its provider is invalidated in
	 * the TableObject for this algorithm before getBestInstance() is
	 * asked for a new one.
	 * <pre>
	 * This method throws an IBMJCEHybridException only if all providers
	 * have been tried for this algorithm.
	 * </pre>
	 */
 	private void getAgreement() 
 	{
	  // Replaces the current delegate. When one already exists its provider is invalidated first,
	  // so getBestInstance() cannot return the same provider again.
	  final String method = "getAgreement";
	  if(debug != null){
	        debug.entry(16384L,hybridClassName,method);}

		TableObject tblObj;

		//if the Agreement has been set before, this is a failover.
		//so we will invalidate the provider so it is not chosen again
		//until tblObj.doReset() is called
		if(null!=theAgreement) {
			// The provider name is taken from the delegate itself rather than from theProvider, so
			// the provider that actually failed is the one invalidated.
			tblObj = AlgorithmTable.getStateData(serviceType, algorithm);
			tblObj.invalidateProvider(theAgreement.getProvider().getName());
		    if(debug != null) {
			   debug.text(16384L,hybridClassName,method,"Calling tblObj.invalidateProvider( "+theProvider+" ) for "+serviceType+" "+algorithm);}
		}

		try {
			// An IBMJCEHybridException from getBestInstance() already carries the history and is
			// rethrown unchanged. Any other exception is wrapped as an exhausted failover.
			theAgreement=getBestInstance();
		} catch (IBMJCEHybridException ijhe) {
			//this Exception already has the exception history from getBestInstance()
            throw ijhe;
        } catch(Exception e){
        	if(debug != null) {
	        	debug.text(16384L,hybridClassName,method,e.getMessage());
        	    debug.exception(16384L,hybridClassName,method,e);}
        	ExceptionHistory.addElement(e);
        	String ijheMsg = "Failover exhausted, all registered providers attempted and failed.";
			IBMJCEHybridException ijhe = new IBMJCEHybridException(ijheMsg,ExceptionHistory);
			if(debug != null) {
				debug.text(16384L,hybridClassName,method,ijheMsg);
         	    debug.exception(16384L,hybridClassName,method,ijhe);
         	    debug.exit(16384L,hybridClassName,method);}
         	throw ijhe;
		}

	    if(debug != null){
		    debug.exit(16384L,hybridClassName,method);}
		return;
	}

	/**
	 * This is the workhorse method for getAgreement().
	 *
	 * This method will query AlgorithmTable for the TableObject
	 * which describes this KeyAgreement.  Then the TableObject will be queried
	 * for the next best provider;
	 * <pre>
	 * If KeyAgreement.getInstance throws an Exception, that provider
	 * is invalidated and the next best provider is tried.  When no provider
	 * is left, the provider list is reset once and tried again.
	 * <p>
	 * An IBMJCEHybridException is thrown if the table object can not be found
	 * for this KeyAgreement, or if all providers have been tried and failed.
	 * </pre>
	 */
 	private  KeyAgreement getBestInstance()
 	throws NoSuchAlgorithmException, NoSuchProviderException,
 	NoSuchPaddingException  
 	{
	  // Only providers that the table entry has not invalidated are tried. An unknown algorithm
	  // fails at once with the collected history.
	  TableObject tblObj=null;
	  final String method = "getBestInstance";
	  if(debug != null){
	        debug.entry(16384L,hybridClassName,method,algorithm);}
		//Ensure the TableObject exists, set it and make sure it is found
		tblObj = AlgorithmTable.getStateData(serviceType, algorithm);
		if(null==tblObj) {
			//Algorithm not found as a registered Algorithm!
			String ijheMessage=new String("KeyAgreement." + algorithm + " not found as a registered algorithm");
			IBMJCEHybridException ijhe=new IBMJCEHybridException(ijheMessage,ExceptionHistory);
			if(debug != null){
			    debug.exception(16384L,hybridClassName,method,ijhe);
			    debug.text(16384L,hybridClassName,method,ijheMessage);
			    debug.exit(16384L,hybridClassName,method);}
			throw ijhe;
		}
		theProvider = tblObj.getBestProvider();
		// Cleared so the inner loop runs until a provider yields an instance, instead of returning
		// the delegate that just failed.
		theAgreement=null;
		boolean notDone=true;

		//this loop is to ensure that if getBestProvider()==null,
		//and tableObjectReset is false, we want to reset it
		//so the next while can be tried, otherwise we are done
		while(true==notDone){
		    if(debug != null) {
			    debug.text(16384L,hybridClassName,method,"Top of loop 1");}
			//this loop tries providers until KeyAgreement.getInstance succeeds
			//or no provider is left
			while (null == theAgreement && null != theProvider ){
			    if(debug != null) {
				    debug.text(16384L,hybridClassName,method,"Top of loop 2");}

				try {
					theAgreement = KeyAgreement.getInstance(algorithm, theProvider);
					notDone=false;
					}
					catch(Exception ex){
			        	    if(debug != null) {
						    debug.text(16384L,hybridClassName,method,ex.getMessage());
			        	    debug.exception(16384L,hybridClassName,method,ex);}
						//register the exception which caused failover to occur
						ExceptionHistory.addElement(ex);
		  	        	    if(debug != null){
						    debug.text(16384L,hybridClassName,method,"Exception thrown on KeyAgreement.getInstance("+algorithm+", "+theProvider+") \n\t"+ex.getMessage());
						    debug.text(16384L,hybridClassName,method,"Calling tblObj.invalidateProvider() then tblObj.getBestProvider() for KeyAgreement "+algorithm);
					    }
						if(null!=theProvider) tblObj.invalidateProvider(theProvider);
					    theProvider = tblObj.getBestProvider();
					} // end try
			} // end loop 2
			if(null == theAgreement){
				// A reset already happened during this external call, so the list is exhausted and
				// the loop ends with theAgreement still null.
				if(true==tableObjectReset){
					//if tableObjectReset flag is already == true, then we have exhausted all possibilities by now
					//and getBestProvider has returned null
					notDone=false;
				} else { //need to reset and try again
	        	    if(debug != null) {
					    debug.text(16384L,hybridClassName,method,"Calling tblObj.doReset() for KeyAgreement,"+algorithm+"provider list reset.");}
					// Every provider for this algorithm becomes selectable again, including any
					// invalidated during earlier calls.
					tblObj.doReset();
					tableObjectReset=true;
					//reset the Exception History so the getBestProvider will appear fresh and not ban any Algorithms
					ExceptionHistory=new Vector<Exception>();
					// If the reset list is also empty, the inner loop is skipped and the next pass
					// ends on the tableObjectReset check.
					theProvider = tblObj.getBestProvider();
				} //end else
			} //end if
		} //end loop 1

		//theAgreement is only null here if all providers failed
		if(null != theAgreement ) {
		    if(debug != null) {
			    debug.text(16384L,hybridClassName,method,"KeyAgreement "+algorithm+" obtained from provider: "+theProvider);}
		    if(debug != null){
			    debug.exit(16384L,hybridClassName,method,theAgreement);}
			return theAgreement;
		} else {
			// Reached only when both passes found no working provider. The history holds the
			// exceptions from the pass after the reset.
			String ijheMsg = "Failover exhausted, all registered providers attempted and failed.";
			IBMJCEHybridException ijhe = new IBMJCEHybridException(ijheMsg, ExceptionHistory);
       	    if(debug != null) {
			    debug.text(16384L,hybridClassName,method,ijheMsg);
			    debug.exception(16384L,hybridClassName,method,ijhe);
			    debug.exit(16384L,hybridClassName,method);}
			throw ijhe; 
		}
	}
}
