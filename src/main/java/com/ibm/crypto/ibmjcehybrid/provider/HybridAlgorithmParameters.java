/*
 * Implements an AlgorithmParameters service that hands every operation to an AlgorithmParameters
 * instance from another registered provider, and fails over to the next provider when a call
 * fails. The constructor obtains the first delegate through getParams and getBestInstance. Those
 * two consult the shared AlgorithmTable entry for the algorithm, invalidate failing providers and
 * reset the provider list at most once per public call. Each engine method forwards to a private
 * worker with isExternalCall true. On failure the worker records the exception in
 * ExceptionHistory, switches provider and calls itself with false. This repeats until a call
 * succeeds or an IBMJCEHybridException reports that failover is exhausted. The last init arguments
 * are kept so that each replacement delegate is initialized again before a getter is retried.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import com.ibm.misc.Debug;

import java.io.IOException;
import java.security.AlgorithmParameters;
import java.security.AlgorithmParametersSpi;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidParameterSpecException;
import java.util.Vector;

import javax.crypto.NoSuchPaddingException;

/**
 * Abstract, so it is created only through a subclass, which must call the single constructor with
 * an algorithm name.
 */
abstract class HybridAlgorithmParameters
 extends AlgorithmParametersSpi
 {
   /**
    * Current delegate; getBestInstance replaces it on every failover with a new, uninitialized
    * instance, so its state is rebuilt from the saved init arguments.
    */
   private AlgorithmParameters theParams = null;
   private static final String serviceType = "AlgorithmParameters";
   private String algorithm = null;
   /**
    * Name of the provider theParams came from, or null once the lookup loop has run out of
    * providers; also used in trace text.
    */
   private String theProvider = null;
   /**
    * The last init arguments, used by replayInit. A spec init clears the two encoded fields, and
    * an encoded init clears the spec. decodingMethod is set only by the two-argument encoded init,
    * so replayInit can tell the three cases apart.
    */
   private AlgorithmParameterSpec paramSpec = null;
   private byte[] encoded = null;
   private String decodingMethod = null;
   /**
    * Set once getBestInstance has reset the provider list in the current public call; each public
    * entry clears it, so the list is reset at most once before failover is declared exhausted.
    */
   private boolean tableObjectReset = false;
   /**
    * Exceptions from every provider tried in the current public call; passed into
    * IBMJCEHybridException when failover ends, and replaced by an empty Vector after each success
    * and at each public entry.
    */
   private Vector<Exception> ExceptionHistory = new Vector();
   /**
    * Every trace call below is guarded by a null check, so when debug is null tracing costs only
    * that check.
    */
   static Debug debug = Debug.getInstance("ibmjcehybrid");
   private static final String hybridClassName = "com.ibm.crypto.ibmjcehybrid.provider.HybridAlgorithmParameters";
   /**
    * Resolves a provider at once so a delegate exists before any engine method runs; any failure
    * leaves as a RuntimeException whose cause chain ends in an IBMJCEHybridException holding the
    * collected exceptions.
    */
   public HybridAlgorithmParameters(String algName)
   {
     if (debug != null) {
       debug.entry(16384L, "com.ibm.crypto.ibmjcehybrid.provider.HybridAlgorithmParameters", "HybridAlgorithmParameters", algName);
     }
     this.algorithm = algName;
     this.tableObjectReset = false;
     AlgorithmTable algTbl = new AlgorithmTable();
     if (null == algTbl) {
       String rteMessage = new String("Internal error in AlgorithmTable class.");
       RuntimeException rte = new RuntimeException(rteMessage);
       if (debug != null) {
         debug.text(16384L, "com.ibm.crypto.ibmjcehybrid.provider.HybridAlgorithmParameters", "HybridAlgorithmParameters", rteMessage);
         debug.exception(16384L, "com.ibm.crypto.ibmjcehybrid.provider.HybridAlgorithmParameters", "HybridAlgorithmParameters", rte);
         debug.exit(16384L, "com.ibm.crypto.ibmjcehybrid.provider.HybridAlgorithmParameters", "HybridAlgorithmParameters");
       }
       throw new RuntimeException(rte);
     }
     try {
       getParams();
     }
     catch (Exception ex) {
       if (debug != null) {
         debug.text(16384L, "com.ibm.crypto.ibmjcehybrid.provider.HybridAlgorithmParameters", "HybridAlgorithmParameters", ex.getMessage());
         debug.exception(16384L, "com.ibm.crypto.ibmjcehybrid.provider.HybridAlgorithmParameters", "HybridAlgorithmParameters", ex);
       }
       IBMJCEHybridException ijhe;
       // An IBMJCEHybridException from getParams already carries ExceptionHistory; any other
       // exception is appended first and then wrapped, so the history is reported either way.
       if ((ex instanceof IBMJCEHybridException)) ijhe = (IBMJCEHybridException)ex;
       else
         {
           this.ExceptionHistory.addElement(ex);
           ijhe = new IBMJCEHybridException(null, this.ExceptionHistory);
         }
       String rteMessage = new String("No provider found for " + "AlgorithmParameters" + " " + this.algorithm);
       RuntimeException rte = new RuntimeException(rteMessage, ijhe);
       if (debug != null) {
         debug.text(16384L, "com.ibm.crypto.ibmjcehybrid.provider.HybridAlgorithmParameters", "HybridAlgorithmParameters", rteMessage);
         debug.exception(16384L, "com.ibm.crypto.ibmjcehybrid.provider.HybridAlgorithmParameters", "HybridAlgorithmParameters", rte);
         debug.exit(16384L, "com.ibm.crypto.ibmjcehybrid.provider.HybridAlgorithmParameters", "HybridAlgorithmParameters");
       }
       throw new RuntimeException(rte);
     }
     if (debug != null) debug.exit(16384L, "com.ibm.crypto.ibmjcehybrid.provider.HybridAlgorithmParameters", "HybridAlgorithmParameters");
   }
   /**
    * Public entry; passing true makes the worker start a fresh failover round.
    */
   protected void engineInit(AlgorithmParameterSpec paramSpec)
     throws InvalidParameterSpecException {
     if (debug != null) {
       debug.entry(16384L, "com.ibm.crypto.ibmjcehybrid.provider.HybridAlgorithmParameters", "engineInit", paramSpec);
     }
     init(paramSpec, true);
     if (debug != null) debug.exit(16384L, "com.ibm.crypto.ibmjcehybrid.provider.HybridAlgorithmParameters", "engineInit");
   }
   /**
    * isExternalCall is false only on the worker's own retries, which keep the history and the
    * reset flag of the round already under way.
    */
   private void init(AlgorithmParameterSpec paramSpec, boolean isExternalCall) throws InvalidParameterSpecException
   {
     if (debug != null) {
       debug.entry(16384L, "com.ibm.crypto.ibmjcehybrid.provider.HybridAlgorithmParameters", "init", paramSpec, new Boolean(isExternalCall));
     }
     // Saved before the provider call so the retry on the next provider, and any later getter
     // retry through replayInit, use the same spec.
     this.paramSpec = paramSpec;
     this.encoded = null;
     this.decodingMethod = null;
     if (true == isExternalCall) {
       this.tableObjectReset = false;
       this.ExceptionHistory = new Vector();
     }
     // Delegates to the current provider. A spec the provider rejects is the caller's error and
     // passes straight back. On any other failure except this class's own exception, the failure
     // is recorded, getParams moves to the next provider, and the same spec is
     // replayed on it. The recursion ends either on success or when getParams throws because
     // failover is exhausted.
     try {
       this.theParams.init(this.paramSpec);
       if (debug != null) {
         debug.text(16384L, "com.ibm.crypto.ibmjcehybrid.provider.HybridAlgorithmParameters", "init", "Successful call to init(paramSpec) in provider: " + this.theProvider);
       }
       // A success ends the round; emptying the history keeps these failures out of a later
       // exhaustion report.
       this.ExceptionHistory = new Vector();
     }
     catch (IBMJCEHybridException ijhe)
     {
       throw ijhe;
     } catch (InvalidParameterSpecException ipse) {
       throw ipse;
     } catch (Exception ex) {
       if (debug != null) {
         debug.text(16384L, "com.ibm.crypto.ibmjcehybrid.provider.HybridAlgorithmParameters", "init", ex.getMessage());
         debug.exception(16384L, "com.ibm.crypto.ibmjcehybrid.provider.HybridAlgorithmParameters", "init", ex);
       }
       this.ExceptionHistory.addElement(ex);
       // Example with providers A and B: A throws a RuntimeException, which joins the history;
       // getParams invalidates A and installs a new instance from B, and the call below repeats
       // init on it. If B also fails, the list is reset and A and B are each tried once more
       // before getParams throws.
       getParams();
       init(this.paramSpec, false);
     }
     if (debug != null) debug.exit(16384L, "com.ibm.crypto.ibmjcehybrid.provider.HybridAlgorithmParameters", "init");
   }
   /**
    * Public entry for an encoded parameter block; same round structure as the spec form.
    */
   protected void engineInit(byte[] encoded)
     throws IOException
   {
     if (debug != null) {
       debug.entry(16384L, "com.ibm.crypto.ibmjcehybrid.provider.HybridAlgorithmParameters", "engineInit");
     }
     init(encoded, true);
     if (debug != null) debug.exit(16384L, "com.ibm.crypto.ibmjcehybrid.provider.HybridAlgorithmParameters", "engineInit");
   }
   private void init(byte[] encoded, boolean isExternalCall) throws IOException
   {
     if (debug != null) {
       debug.entry(16384L, "com.ibm.crypto.ibmjcehybrid.provider.HybridAlgorithmParameters", "init", new Boolean(isExternalCall));
     }
     this.paramSpec = null;
     // Copied so later changes to the caller's array cannot alter what replayInit feeds a
     // replacement instance; a null array fails here with NullPointerException before any provider
     // is called.
     this.encoded = ((byte[])encoded.clone());
     this.decodingMethod = null;
     if (true == isExternalCall) {
       this.tableObjectReset = false;
       this.ExceptionHistory = new Vector();
     }
     try {
       this.theParams.init(this.encoded);
       if (debug != null) {
         debug.text(16384L, "com.ibm.crypto.ibmjcehybrid.provider.HybridAlgorithmParameters", "init", "Successful call to init(encoded) in provider: " + this.theProvider);
       }
       this.ExceptionHistory = new Vector();
     }
     catch (IBMJCEHybridException ijhe)
     {
       throw ijhe;
     } catch (IOException ioe) {
       // An IOException from the provider is handed back to the caller as bad input rather than
       // starting failover.
       throw ioe;
     } catch (Exception ex) {
       if (debug != null) {
         debug.text(16384L, "com.ibm.crypto.ibmjcehybrid.provider.HybridAlgorithmParameters", "init", ex.getMessage());
         debug.exception(16384L, "com.ibm.crypto.ibmjcehybrid.provider.HybridAlgorithmParameters", "init", ex);
       }
       this.ExceptionHistory.addElement(ex);
       getParams();
       // Passes the saved copy, so the retry clones it again and stores that new copy.
       init(this.encoded, false);
     }
     if (debug != null) debug.exit(16384L, "com.ibm.crypto.ibmjcehybrid.provider.HybridAlgorithmParameters", "init");
   }
   protected void engineInit(byte[] encoded, String decodingMethod)
     throws IOException
   {
     if (debug != null) {
       debug.entry(16384L, "com.ibm.crypto.ibmjcehybrid.provider.HybridAlgorithmParameters", "engineInit", decodingMethod);
     }
     init(encoded, decodingMethod, true);
     if (debug != null) debug.exit(16384L, "com.ibm.crypto.ibmjcehybrid.provider.HybridAlgorithmParameters", "engineInit");
   }
   private void init(byte[] encoded, String decodingMethod, boolean isExternalCall) throws IOException
   {
     if (debug != null) {
       debug.entry(16384L, "com.ibm.crypto.ibmjcehybrid.provider.HybridAlgorithmParameters", "init", decodingMethod, new Boolean(isExternalCall));
     }
     this.paramSpec = null;
     this.encoded = ((byte[])encoded.clone());
     // A non-null value here is what makes replayInit choose the two-argument init for this state.
     this.decodingMethod = decodingMethod;
     if (true == isExternalCall) {
       this.tableObjectReset = false;
       this.ExceptionHistory = new Vector();
     }
     try {
       this.theParams.init(this.encoded, this.decodingMethod);
       if (debug != null) {
         debug.text(16384L, "com.ibm.crypto.ibmjcehybrid.provider.HybridAlgorithmParameters", "init", "Successful call to init(encoded,decodingMethod) in provider: " + this.theProvider);
       }
       this.ExceptionHistory = new Vector();
     }
     catch (IBMJCEHybridException ijhe)
     {
       throw ijhe;
     } catch (IOException ioe) {
       throw ioe;
     } catch (Exception ex) {
       if (debug != null) {
         debug.text(16384L, "com.ibm.crypto.ibmjcehybrid.provider.HybridAlgorithmParameters", "init", ex.getMessage());
         debug.exception(16384L, "com.ibm.crypto.ibmjcehybrid.provider.HybridAlgorithmParameters", "init", ex);
       }
       this.ExceptionHistory.addElement(ex);
       getParams();
       init(this.encoded, this.decodingMethod, false);
     }
     if (debug != null) debug.exit(16384L, "com.ibm.crypto.ibmjcehybrid.provider.HybridAlgorithmParameters", "init");
   }
   /**
    * Public entry; only this getter's worker rethrows InvalidParameterSpecException without
    * failover.
    */
   protected AlgorithmParameterSpec engineGetParameterSpec(Class cls)
     throws InvalidParameterSpecException
   {
     AlgorithmParameterSpec result = null;
     if (debug != null) debug.entry(16384L, "com.ibm.crypto.ibmjcehybrid.provider.HybridAlgorithmParameters", "engineGetParameterSpec", cls.getName());
     result = getParameterSpec(cls, true);
     if (debug != null) debug.exit(16384L, "com.ibm.crypto.ibmjcehybrid.provider.HybridAlgorithmParameters", "engineGetParameterSpec");
     return result;
   }
   /**
    * Each getter below follows the same pattern as init. An external call starts a fresh round. A
    * provider failure records the exception, switches provider via getParams, and retries with the
    * same arguments. This class's own exception passes through unchanged, and so does a spec class
    * that getParameterSpec's provider rejects.
    */
   private AlgorithmParameterSpec getParameterSpec(Class cls, boolean isExternalCall) throws InvalidParameterSpecException
   {
     AlgorithmParameterSpec result = null;
     if (debug != null) {
       debug.entry(16384L, "com.ibm.crypto.ibmjcehybrid.provider.HybridAlgorithmParameters", "getParameterSpec", cls.getName(), new Boolean(isExternalCall));
     }
     if (true == isExternalCall) {
       this.tableObjectReset = false;
       this.ExceptionHistory = new Vector();
     }
     try {
       // Only retries replay the saved init. On the first attempt theParams is the instance the
       // caller already initialized, and AlgorithmParameters rejects a second init of the same
       // object. After getParams the instance is new, and without the replay it would be reported
       // as uninitialized.
       if (false == isExternalCall) replayInit();
       result = this.theParams.getParameterSpec(cls);
       if (debug != null) {
         debug.text(16384L, "com.ibm.crypto.ibmjcehybrid.provider.HybridAlgorithmParameters", "getParameterSpec", "Successful call to getParameterSpec(paramSpecClass) in provider: " + this.theProvider);
       }
       this.ExceptionHistory = new Vector();
     }
     catch (IBMJCEHybridException ijhe)
     {
       throw ijhe;
     } catch (InvalidParameterSpecException ipse) {
       // This also catches an InvalidParameterSpecException from replayInit, so a new provider
       // that rejects the saved spec ends the call here; an IOException from replaying encoded
       // data instead falls to the general catch and moves on to another provider.
       throw ipse;
     } catch (Exception ex) {
       if (debug != null) {
         debug.text(16384L, "com.ibm.crypto.ibmjcehybrid.provider.HybridAlgorithmParameters", "getParameterSpec", ex.getMessage());
         debug.exception(16384L, "com.ibm.crypto.ibmjcehybrid.provider.HybridAlgorithmParameters", "getParameterSpec", ex);
       }
       this.ExceptionHistory.addElement(ex);
       getParams();
       result = getParameterSpec(cls, false);
     }
     if (debug != null) debug.exit(16384L, "com.ibm.crypto.ibmjcehybrid.provider.HybridAlgorithmParameters", "getParameterSpec");
     return result;
   }
   protected byte[] engineGetEncoded()
     throws IOException
   {
     byte[] result = null;
     if (debug != null) debug.entry(16384L, "com.ibm.crypto.ibmjcehybrid.provider.HybridAlgorithmParameters", "engineGetEncoded");
     result = getEncoded(true);
     if (debug != null) debug.exit(16384L, "com.ibm.crypto.ibmjcehybrid.provider.HybridAlgorithmParameters", "engineGetEncoded");
     return result;
   }
   /**
    * Same pattern as getParameterSpec, returning the delegate's encoding.
    */
   private byte[] getEncoded(boolean isExternalCall) throws IOException
   {
     byte[] result = null;
     if (debug != null) {
       debug.entry(16384L, "com.ibm.crypto.ibmjcehybrid.provider.HybridAlgorithmParameters", "getEncoded", new Boolean(isExternalCall));
     }
     if (true == isExternalCall) {
       this.tableObjectReset = false;
       this.ExceptionHistory = new Vector();
     }
     try {
       if (false == isExternalCall) replayInit();
       result = this.theParams.getEncoded();
       if (debug != null) {
         debug.text(16384L, "com.ibm.crypto.ibmjcehybrid.provider.HybridAlgorithmParameters", "getEncoded", "Successful call to getEncoded() in provider: " + this.theProvider);
       }
       this.ExceptionHistory = new Vector();
     }
     catch (IBMJCEHybridException ijhe)
     {
       throw ijhe;
     } catch (Exception ex) {
       if (debug != null) {
         debug.text(16384L, "com.ibm.crypto.ibmjcehybrid.provider.HybridAlgorithmParameters", "getEncoded", ex.getMessage());
         debug.exception(16384L, "com.ibm.crypto.ibmjcehybrid.provider.HybridAlgorithmParameters", "getEncoded", ex);
       }
       this.ExceptionHistory.addElement(ex);
       getParams();
       // Example: the delegate from A throws IOException; it joins the history, A is invalidated,
       // an instance from B is installed, and this retry replays the saved init on B before asking
       // it to encode.
       result = getEncoded(false);
     }
     if (debug != null) debug.exit(16384L, "com.ibm.crypto.ibmjcehybrid.provider.HybridAlgorithmParameters", "getEncoded");
     return result;
   }
   protected byte[] engineGetEncoded(String decodingMethod)
     throws IOException
   {
     byte[] result = null;
     if (debug != null) {
       debug.entry(16384L, "com.ibm.crypto.ibmjcehybrid.provider.HybridAlgorithmParameters", "engineGetEncoded", decodingMethod);
     }
     result = getEncoded(decodingMethod, true);
     if (debug != null) debug.exit(16384L, "com.ibm.crypto.ibmjcehybrid.provider.HybridAlgorithmParameters", "engineGetEncoded");
     return result;
   }
   /**
    * The decodingMethod argument here is the format passed straight to the provider; it is not
    * stored, so replayInit never uses it.
    */
   private byte[] getEncoded(String decodingMethod, boolean isExternalCall) throws IOException
   {
     byte[] result = null;
     if (debug != null) {
       debug.entry(16384L, "com.ibm.crypto.ibmjcehybrid.provider.HybridAlgorithmParameters", "getEncoded", decodingMethod, new Boolean(isExternalCall));
     }
     if (true == isExternalCall) {
       this.tableObjectReset = false;
       this.ExceptionHistory = new Vector();
     }
     try {
       if (false == isExternalCall) replayInit();
       result = this.theParams.getEncoded(decodingMethod);
       if (debug != null) {
         debug.text(16384L, "com.ibm.crypto.ibmjcehybrid.provider.HybridAlgorithmParameters", "getEncoded", "Successful call to getEncoded(encodingMethod) in provider: " + this.theProvider);
       }
       this.ExceptionHistory = new Vector();
     }
     catch (IBMJCEHybridException ijhe)
     {
       throw ijhe;
     } catch (Exception ex) {
       if (debug != null) {
         debug.text(16384L, "com.ibm.crypto.ibmjcehybrid.provider.HybridAlgorithmParameters", "getEncoded", ex.getMessage());
         debug.exception(16384L, "com.ibm.crypto.ibmjcehybrid.provider.HybridAlgorithmParameters", "getEncoded", ex);
       }
       this.ExceptionHistory.addElement(ex);
       getParams();
       result = getEncoded(decodingMethod, false);
     }
     if (debug != null) debug.exit(16384L, "com.ibm.crypto.ibmjcehybrid.provider.HybridAlgorithmParameters", "getEncoded");
     return result;
   }
   protected String engineToString()
   {
     String result = null;
     if (debug != null) debug.entry(16384L, "com.ibm.crypto.ibmjcehybrid.provider.HybridAlgorithmParameters", "engineToString");
     result = toString(true);
     if (debug != null) debug.exit(16384L, "com.ibm.crypto.ibmjcehybrid.provider.HybridAlgorithmParameters", "engineToString");
     return result;
   }
   /**
    * Same failover pattern, returning the delegate's text form.
    */
   protected String toString(boolean isExternalCall) {
     String result = null;
     if (debug != null) debug.entry(16384L, "com.ibm.crypto.ibmjcehybrid.provider.HybridAlgorithmParameters", "toString", new Boolean(isExternalCall));
     if (true == isExternalCall) {
       this.tableObjectReset = false;
       this.ExceptionHistory = new Vector();
     }
     try {
       if (false == isExternalCall) replayInit();
       // AlgorithmParameters.toString returns null for an uninitialized instance, and that null is
       // returned unchanged.
       result = this.theParams.toString();
       if (debug != null) {
         debug.text(16384L, "com.ibm.crypto.ibmjcehybrid.provider.HybridAlgorithmParameters", "toString", "Successful call to toString() in provider: " + this.theProvider);
       }
       this.ExceptionHistory = new Vector();
     }
     catch (IBMJCEHybridException ijhe)
     {
       throw ijhe;
     } catch (Exception ex) {
       if (debug != null) {
         debug.text(16384L, "com.ibm.crypto.ibmjcehybrid.provider.HybridAlgorithmParameters", "toString", ex.getMessage());
         debug.exception(16384L, "com.ibm.crypto.ibmjcehybrid.provider.HybridAlgorithmParameters", "toString", ex);
       }
       this.ExceptionHistory.addElement(ex);
       getParams();
       result = toString(false);
     }
     if (debug != null) debug.exit(16384L, "com.ibm.crypto.ibmjcehybrid.provider.HybridAlgorithmParameters", "toString");
     return result;
   }

   /**
    * Applies the stored init arguments, if any, to the current instance.
    */
   private void replayInit() throws InvalidParameterSpecException, IOException
   {
     // With none of the three saved, no init is made, so a getter retried before any init runs
     // against an uninitialized delegate.
     if (null != this.paramSpec) this.theParams.init(this.paramSpec);
     else if (null != this.decodingMethod) this.theParams.init(this.encoded, this.decodingMethod);
     else if (null != this.encoded) this.theParams.init(this.encoded);
   }

   /**
    * Replaces theParams with an instance from the next usable provider. A failure that is not
    * already an IBMJCEHybridException is appended to the history and turned into one that reports
    * exhausted failover. Since this method declares no checked exceptions, callers see only that
    * unchecked type.
    */
   private void getParams()
   {
     if (debug != null) debug.entry(16384L, "com.ibm.crypto.ibmjcehybrid.provider.HybridAlgorithmParameters", "getParams", this.algorithm);

     // Marks the provider of the delegate that just failed as invalid in the shared table entry;
     // skipped on the constructor's first call, when no delegate exists yet.
     if (null != this.theParams)
     {
       TableObject tblObj = AlgorithmTable.getStateData("AlgorithmParameters", this.algorithm);
       // The provider name is taken from the instance itself, so the one actually used is
       // invalidated.
       tblObj.invalidateProvider(this.theParams.getProvider().getName());
       if (debug != null)
         debug.text(16384L, "com.ibm.crypto.ibmjcehybrid.provider.HybridAlgorithmParameters", "getParams", "Calling tblObj.invalidateProvider( " + this.theProvider + " ) for " + "AlgorithmParameters" + " " + this.algorithm);
     }
     try {
       this.theParams = getBestInstance();
     }
     catch (IBMJCEHybridException ijhe)
     {
       // IBMJCEHybridException leaves this method without a throws clause, so it is unchecked and
       // passes up through every worker unchanged.
       throw ijhe;
     } catch (Exception e) {
       if (debug != null) {
         debug.text(16384L, "com.ibm.crypto.ibmjcehybrid.provider.HybridAlgorithmParameters", "getParams", e.getMessage());
         debug.exception(16384L, "com.ibm.crypto.ibmjcehybrid.provider.HybridAlgorithmParameters", "getParams", e);
       }
       this.ExceptionHistory.addElement(e);

       String ijheMsg = "Failover exhausted, all registered providers attempted and failed.";
       IBMJCEHybridException ijhe = new IBMJCEHybridException(ijheMsg, this.ExceptionHistory);
       if (debug != null) {
         debug.text(16384L, "com.ibm.crypto.ibmjcehybrid.provider.HybridAlgorithmParameters", "getParams", ijheMsg);
         debug.exception(16384L, "com.ibm.crypto.ibmjcehybrid.provider.HybridAlgorithmParameters", "getParams", ijhe);
         debug.exit(16384L, "com.ibm.crypto.ibmjcehybrid.provider.HybridAlgorithmParameters", "getParams");
       }
       throw ijhe;
     }

     if (debug != null) debug.exit(16384L, "com.ibm.crypto.ibmjcehybrid.provider.HybridAlgorithmParameters", "getParams"); 
   }

   /**
    * Looks up the table entry, then tries providers from getBestProvider until one yields an
    * instance; it sets theProvider and theParams as side effects and also returns the instance.
    */
   private AlgorithmParameters getBestInstance() throws NoSuchAlgorithmException, NoSuchProviderException, NoSuchPaddingException
   {
     TableObject tblObj = null;
     if (debug != null) debug.entry(16384L, "com.ibm.crypto.ibmjcehybrid.provider.HybridAlgorithmParameters", "getBestInstance", this.algorithm);

     tblObj = AlgorithmTable.getStateData("AlgorithmParameters", this.algorithm);
     // A missing entry means the algorithm is not registered; this is reported at once without
     // trying any provider.
     if (null == tblObj) {
       String ijheMessage = new String("AlgorithmParameters." + this.algorithm + " not found as a registered algorithm");
       IBMJCEHybridException ijhe = new IBMJCEHybridException(ijheMessage, this.ExceptionHistory);
       if (debug != null) {
         debug.exception(16384L, "com.ibm.crypto.ibmjcehybrid.provider.HybridAlgorithmParameters", "getBestInstance", ijhe);
         debug.text(16384L, "com.ibm.crypto.ibmjcehybrid.provider.HybridAlgorithmParameters", "getBestInstance", ijheMessage);
         debug.exit(16384L, "com.ibm.crypto.ibmjcehybrid.provider.HybridAlgorithmParameters", "getBestInstance");
       }
       throw ijhe;
     }
     // The inner loop treats a null from getBestProvider as no provider left.
     this.theProvider = tblObj.getBestProvider();
     // Cleared so the inner loop runs even when getParams calls this with the failed delegate
     // still in place.
     this.theParams = null;
     boolean notDone = true;

     // Try providers in order; when all have failed, reset the provider list once and try again.
     while (true == notDone)
     {
       if (debug != null) debug.text(16384L, "com.ibm.crypto.ibmjcehybrid.provider.HybridAlgorithmParameters", "getBestInstance", "Top of loop 1");
       while ((null == this.theParams) && (null != this.theProvider))
       {
         if (debug != null) debug.text(16384L, "com.ibm.crypto.ibmjcehybrid.provider.HybridAlgorithmParameters", "getBestInstance", "Top of loop 2");
         try
         {
           this.theParams = AlgorithmParameters.getInstance(this.algorithm, this.theProvider);
           notDone = false;
         } catch (Exception ex) {
           if (debug != null) {
             debug.text(16384L, "com.ibm.crypto.ibmjcehybrid.provider.HybridAlgorithmParameters", "getBestInstance", ex.getMessage());
             debug.exception(16384L, "com.ibm.crypto.ibmjcehybrid.provider.HybridAlgorithmParameters", "getBestInstance", ex);
           }
           this.ExceptionHistory.addElement(ex);

           if (debug != null) {
             debug.text(16384L, "com.ibm.crypto.ibmjcehybrid.provider.HybridAlgorithmParameters", "getBestInstance", "Exception thrown on AlgorithmParameters.getInstance(" + this.algorithm + ", " + this.theProvider + ") \n\t" + ex.getMessage());

             debug.text(16384L, "com.ibm.crypto.ibmjcehybrid.provider.HybridAlgorithmParameters", "getBestInstance", "Calling tblObj.invalidateProvider() then tblObj.getBestProvider() for " + "AlgorithmParameters" + " " + this.algorithm);
           }

           // Each provider whose getInstance fails is invalidated before the next getBestProvider
           // call, the same step getParams takes for a failing delegate.
           if (null != this.theProvider) tblObj.invalidateProvider(this.theProvider);

           this.theProvider = tblObj.getBestProvider();
         }
       }

       // Reached with no instance only after getBestProvider returned null. Example with A and B
       // both failing getInstance: the first pass records exA and exB. Then doReset runs, the flag
       // becomes true and the history is emptied. The second pass records exA and exB again, the
       // flag ends the outer loop, and the exception below carries just those two.
       if (null == this.theParams)
       {
         if (true == this.tableObjectReset) {
           notDone = false;
         }
         else
         {
           if (debug != null) {
             debug.text(16384L, "com.ibm.crypto.ibmjcehybrid.provider.HybridAlgorithmParameters", "getBestInstance", "Calling tblObj.doReset() for " + "AlgorithmParameters" + "," + this.algorithm + "provider list reset.");
           }
           tblObj.doReset();
           this.tableObjectReset = true;
           // Emptying here means the final report covers only the pass after the reset, dropping
           // failures recorded earlier in the same public call.
           this.ExceptionHistory = new Vector();
           this.theProvider = tblObj.getBestProvider();
         }
       }
     }
     if (null != this.theParams)
     {
       if (debug != null) debug.text(16384L, "com.ibm.crypto.ibmjcehybrid.provider.HybridAlgorithmParameters", "getBestInstance", "AlgorithmParameters for " + this.algorithm + " obtained from provider: " + this.theProvider);

       if (debug != null) debug.exit(16384L, "com.ibm.crypto.ibmjcehybrid.provider.HybridAlgorithmParameters", "getBestInstance");
       return this.theParams;
     }

     // Reached only when the pass after the reset also produced no instance.
     String ijheMsg = "Failover exhausted, all registered providers attempted and failed.";
     IBMJCEHybridException ijhe = new IBMJCEHybridException(ijheMsg, this.ExceptionHistory);
     if (debug != null) {
       debug.text(16384L, "com.ibm.crypto.ibmjcehybrid.provider.HybridAlgorithmParameters", "getBestInstance", ijheMsg);
       debug.exception(16384L, "com.ibm.crypto.ibmjcehybrid.provider.HybridAlgorithmParameters", "getBestInstance", ijhe);
       debug.exit(16384L, "com.ibm.crypto.ibmjcehybrid.provider.HybridAlgorithmParameters", "getBestInstance");
     }
     throw ijhe;
   }
 }
