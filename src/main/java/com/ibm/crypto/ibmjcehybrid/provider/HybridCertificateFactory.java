/*
 * Implements the certificate factory service by forwarding each engine call to a
 * CertificateFactory taken from a provider chosen through AlgorithmTable, and moving to another
 * provider when a forwarded call throws. Each public engine method clears the per-call failure
 * state and calls a private worker of the same shape. The worker forwards to theFactory; on an
 * unexpected exception it records it, has getFactory drop the current provider and pick a new one,
 * then calls itself again with isExternalCall false so that the recorded failures build up.
 * getBestInstance walks the ranked providers, allows one table reset per public call, and ends the
 * recursion by throwing IBMJCEHybridException, which carries the collected exceptions, once no
 * provider can be instantiated.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import com.ibm.misc.Debug;

import java.io.InputStream;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CRL;
import java.security.cert.CRLException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateFactorySpi;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.crypto.NoSuchPaddingException;

/**
 * Certificate factory that delegates to a CertificateFactory from whichever registered provider
 * the shared AlgorithmTable ranks best. When a delegated call fails, it invalidates that provider
 * and retries on the next one. A stream that the provider cannot parse is reported to the caller
 * instead, because its bytes are already read and cannot be handed on. Failure state
 * (tableObjectReset, ExceptionHistory) is per instance and is cleared at the start of each public
 * call.
 */
abstract class HybridCertificateFactory extends CertificateFactorySpi {
    /**
     * Delegate that every engine call goes to. getBestInstance replaces it during failover and
     * leaves it null when no provider could supply one.
     */
    private CertificateFactory theFactory;
    /**
     * Service key passed with algorithm to AlgorithmTable.getStateData.
     */
    private static final String serviceType = "CertificateFactory";
    private String algorithm;
    /**
     * Name of the provider theFactory came from, as passed to CertificateFactory.getInstance. It
     * is used in trace text and to invalidate a provider whose getInstance fails.
     */
    private String theProvider = null;
    /**
     * Set once getBestInstance has called doReset during the current public call, so a second full
     * run through the providers ends the search instead of resetting again. Every public engine
     * method clears it through its worker.
     */
    private boolean tableObjectReset = false;
    /**
     * Failures gathered during one public call, handed to the IBMJCEHybridException thrown when
     * failover runs out. It is replaced with a new vector at each public call, after each
     * successful delegated call, and when the table is reset.
     */
    private Vector<Exception> ExceptionHistory = new Vector<Exception>();
    /**
     * Tracing is optional: every use checks for null first, so a null instance turns off all
     * entry, exit and text records.
     */
    static Debug debug = Debug.getInstance("ibmjcehybrid");
    private static final String hybridClassName = "com.ibm.crypto.ibmjcehybrid.provider.HybridCertificateFactory";

    /**
     * Resolves a delegate right away, so a factory that cannot find any working provider fails
     * when it is built rather than on first use.
     */
    public HybridCertificateFactory(String algorithm) {
        if (debug != null) {
            debug.entry(16384L, hybridClassName, "HybridCertificateFactory", algorithm);
        }
        this.algorithm = algorithm;
        tableObjectReset = false;
        AlgorithmTable algTbl = new AlgorithmTable();
        if (null == algTbl) {
            String rteMessage = new String("Internal error in AlgorithmTable class.");
            RuntimeException rte = new RuntimeException(rteMessage);
            if (debug != null) {
                debug.text(16384L, hybridClassName, "HybridCertificateFactory", rteMessage);
                debug.exception(16384L, hybridClassName, "HybridCertificateFactory", rte);
                debug.exit(16384L, hybridClassName, "HybridCertificateFactory");
            }
            throw new RuntimeException(rte);
        }

        try {
            // theFactory is still null here, so getFactory invalidates nothing and goes straight
            // to getBestInstance.
            getFactory();
        } catch (Exception ex) {
            if (debug != null) {
                debug.text(16384L, hybridClassName, "HybridCertificateFactory", ex.getMessage());
                debug.exception(16384L, hybridClassName, "HybridCertificateFactory", ex);
            }

            IBMJCEHybridException ijhe;
            // An IBMJCEHybridException already holds the exception history, so it becomes the
            // cause unchanged. Any other exception is appended to the history and wrapped, so the
            // cause has the same shape either way.
            if (ex instanceof IBMJCEHybridException) {
                ijhe = (IBMJCEHybridException) ex;
            }
            else {
                ExceptionHistory.addElement(ex);
                ijhe = new IBMJCEHybridException(null, ExceptionHistory);
            }
            String rteMessage = new String("No provider found for " + serviceType + " " + this.algorithm);
            RuntimeException rte = new RuntimeException(rteMessage, ijhe);
            if (debug != null) {
                debug.text(16384L, hybridClassName, "HybridCertificateFactory", rteMessage);
                debug.exception(16384L, hybridClassName, "HybridCertificateFactory", rte);
                debug.exit(16384L, hybridClassName, "HybridCertificateFactory");
            }
            // The caller gets a RuntimeException whose cause is the RuntimeException built above,
            // whose own cause is the IBMJCEHybridException.
            throw new RuntimeException(rte);
        }

        if (debug != null) {
            debug.exit(16384L, hybridClassName, "HybridCertificateFactory");
        }
    }

    /**
     * Public entry point. Passing true makes the worker start a fresh failure history and allow a
     * new table reset.
     */
    public Certificate engineGenerateCertificate(InputStream is) throws CertificateException {
        Certificate result=null;

        if (debug != null) {
            debug.entry(16384L, hybridClassName, "engineGenerateCertificate", is);
        }
        result = generateCertificate(is, true);

        if (debug != null) {
            debug.exit(16384L, hybridClassName, "engineGenerateCertificate", result);
        }
        return result;
    }

    /**
     * Worker shared by the first attempt and every failover retry. isExternalCall is true only for
     * the first, so retries keep adding to the history. Example: provider A throws an unchecked
     * exception; it is recorded, getFactory invalidates A and picks B, and this method calls
     * itself with false. If B succeeds, the history is cleared and B's certificate is returned.
     */
    private Certificate generateCertificate(InputStream is, boolean isExternalCall) throws CertificateException {
        Certificate result=null;

        if (debug != null) {
            debug.entry(16384L, hybridClassName, "generateCertificate", is, (new Boolean(isExternalCall)));
        }
        if (true == isExternalCall) {
            tableObjectReset= false;
            ExceptionHistory = new Vector<Exception>();
        }

        try {
            result = theFactory.generateCertificate(is);

            if (debug != null) {
                debug.text(16384L, hybridClassName, "generateCertificate", "Successful call to generateCertificate(inputStream) in provider: " + theProvider);
            }

            ExceptionHistory = new Vector<Exception>(); // clear exception history on success
        }
        catch (IBMJCEHybridException ijhe) {
            throw ijhe;
        }
        catch (CertificateException ce) {
            throw ce;
        }
        catch (Exception ex) {
            if (debug != null) {
                debug.text(16384L, hybridClassName, "generateCertificate", ex.getMessage());
                debug.exception(16384L, hybridClassName, "generateCertificate", ex);
            }
            // Recording before getFactory matters: if getFactory runs out of providers, this
            // exception is part of the history it reports.
            ExceptionHistory.addElement(ex);
            getFactory();
            // The same stream object is handed to the next provider. The recursion ends either
            // with a result or with the IBMJCEHybridException from getFactory.
            result = generateCertificate(is, false);
        }

        if (debug != null) {
            debug.exit(16384L, hybridClassName, "generateCertificate", result);
        }
        return result;
    }

    /**
     * Same pattern as engineGenerateCertificate, for a stream that may hold several certificates.
     */
    public Collection<? extends Certificate> engineGenerateCertificates(InputStream is) throws CertificateException
    {
        Collection<? extends Certificate> result = null;

        if (debug != null) {
            debug.entry(16384L, hybridClassName, "engineGenerateCertificates", is);
        }
        result = generateCertificates(is, true);
        if (debug != null) {
            debug.exit(16384L, hybridClassName, "engineGenerateCertificates", result);
        }
        return result;
    }

    /**
     * Collection variant of generateCertificate, with the same catch order and retry rules.
     */
    private Collection<? extends Certificate> generateCertificates(InputStream is, boolean isExternalCall) throws CertificateException {
        Collection<? extends Certificate> result = null;

        if (debug != null) {
            debug.entry(16384L, hybridClassName, "generateCertificates", is, (new Boolean(isExternalCall)));
        }
        if (true == isExternalCall) {
            tableObjectReset = false;
            ExceptionHistory = new Vector<Exception>();
        }

        try {
            result = theFactory.generateCertificates(is);

            if (debug != null) {
                debug.text(16384L, hybridClassName, "generateCertificates", "Successful call to generateCertificates(inputStream) in provider: " + theProvider);
            }
            ExceptionHistory = new Vector<Exception>(); // clear exception history on success
        }
        catch (IBMJCEHybridException ijhe) {
            throw ijhe;
        }
        catch (CertificateException ce) {
            throw ce;
        }
        catch (Exception ex) {
            if (debug != null) {
                debug.text(16384L, hybridClassName, "generateCertificates", ex.getMessage());
                debug.exception(16384L, hybridClassName, "generateCertificates", ex);
            }
            ExceptionHistory.addElement(ex);
            getFactory();
            result = generateCertificates(is, false);
        }

        if (debug != null) {
            debug.exit(16384L, hybridClassName, "generateCertificates", result);
        }
        return result;
    }

    /**
     * CRL counterpart of engineGenerateCertificate, starting a fresh failure history for this
     * call.
     */
    public CRL engineGenerateCRL(InputStream is) throws CRLException {
        CRL result=null;

        if (debug != null) {
            debug.entry(16384L, hybridClassName, "engineGenerateCRL", is);
        }
        result = generateCRL(is, true);
        if (debug != null) {
            debug.exit(16384L, hybridClassName, "engineGenerateCRL", result);
        }
        return result;
    }

    /**
     * Same failover worker shape. Here CRLException takes the role CertificateException has in the
     * certificate methods and goes back to the caller without failover.
     */
    private CRL generateCRL(InputStream is, boolean isExternalCall) throws CRLException {
        CRL result=null;

        if (debug != null) {
            debug.entry(16384L, hybridClassName, "generateCRL", is, (new Boolean(isExternalCall)));
        }
        if (true == isExternalCall) {
            tableObjectReset= false;
            ExceptionHistory = new Vector<Exception>();
        }

        try {
            result = theFactory.generateCRL(is);

            if (debug != null) {
                debug.text(16384L, hybridClassName, "generateCRL", "Successful call to generateCRL(inputStream) in provider: " + theProvider);
            }

            ExceptionHistory = new Vector<Exception>();
        }
        catch (IBMJCEHybridException ijhe) {
            throw ijhe;
        }
        catch (CRLException crle) {
            throw crle;
        }
        catch (Exception ex) {
            if (debug != null) {
                debug.text(16384L, hybridClassName, "generateCRL", ex.getMessage());
                debug.exception(16384L, hybridClassName, "generateCRL", ex);
            }
            ExceptionHistory.addElement(ex);
            getFactory();
            result = generateCRL(is, false);
        }

        if (debug != null) {
            debug.exit(16384L, hybridClassName, "generateCRL", result);
        }
        return result;
    }

    public Collection<? extends CRL> engineGenerateCRLs(InputStream is) throws CRLException
    {
        Collection<? extends CRL> result = null;

        if (debug != null) {
            debug.entry(16384L, hybridClassName, "engineGenerateCRLs", is);
        }
        result = generateCRLs(is, true);
        if (debug != null) {
            debug.exit(16384L, hybridClassName, "engineGenerateCRLs", result);
        }
        return result;
    }

    /**
     * Collection variant of generateCRL with identical failover rules.
     */
    private Collection<? extends CRL> generateCRLs(InputStream is, boolean isExternalCall) throws CRLException {
        Collection<? extends CRL> result = null;

        if (debug != null) {
            debug.entry(16384L, hybridClassName, "generateCRLs", is, (new Boolean(isExternalCall)));
        }
        if (true == isExternalCall) {
            tableObjectReset = false;
            ExceptionHistory = new Vector<Exception>();
        }

        try {
            result = theFactory.generateCRLs(is);

            if (debug != null) {
                debug.text(16384L, hybridClassName, "generateCRLs", "Successful call to generateCRLs(inputStream) in provider: " + theProvider);
            }
            ExceptionHistory = new Vector<Exception>();
        }
        catch (IBMJCEHybridException ijhe) {
            throw ijhe;
        }
        catch (CRLException crle) {
            throw crle;
        }
        catch (Exception ex) {
            if (debug != null) {
                debug.text(16384L, hybridClassName, "generateCRLs", ex.getMessage());
                debug.exception(16384L, hybridClassName, "generateCRLs", ex);
            }
            ExceptionHistory.addElement(ex);
            getFactory();
            result = generateCRLs(is, false);
        }

        if (debug != null) {
            debug.exit(16384L, hybridClassName, "generateCRLs", result);
        }
        return result;
    }

    /**
     * Builds a path from a stream, using whatever default encoding the current delegate applies.
     */
    public java.security.cert.CertPath engineGenerateCertPath(java.io.InputStream is)
        throws java.security.cert.CertificateException {
            java.security.cert.CertPath result = null;
            if (debug != null) {
                debug.entry(16384L, hybridClassName, "engineGenerateCertPath",is);
            }
            result = generateCertPath(is,true);
            if (debug != null) {
                debug.exit(16384L, hybridClassName, "engineGenerateCertPath",  result);
            }
            return result;
    }

    /**
     * Stream-based path worker. A CertificateException goes back to the caller rather than
     * starting failover; other exceptions move to the next provider with the same stream.
     */
    private java.security.cert.CertPath generateCertPath(java.io.InputStream is,boolean isExternalCall)
        throws java.security.cert.CertificateException {
            java.security.cert.CertPath result = null;
            if (debug != null) {
                debug.entry(16384L, hybridClassName, "generateCertPath",is, new Boolean(isExternalCall));
            }
            if (true == isExternalCall) {
                tableObjectReset= false;
                ExceptionHistory = new Vector<Exception>();
            }
            try {
                result = theFactory.generateCertPath(is);
                if (debug != null) {
                    debug.text(16384L, hybridClassName, "generateCertPath", "Successful call to generateCertPath(inputStream) in provider: " + theProvider);
                }
                ExceptionHistory = new Vector<Exception>();
            }
            catch (IBMJCEHybridException ijhe) {
                throw ijhe;
            }
            catch (java.security.cert.CertificateException ce) {
                throw ce;
            }
            catch (Exception ex) {
                if (debug != null) {
                    debug.text(16384L, hybridClassName, "generateCertPath", ex.getMessage());
                    debug.exception(16384L, hybridClassName, "generateCertPath", ex);
                }
                ExceptionHistory.addElement(ex);
                getFactory();
                result = generateCertPath(is,false);
            }
            if (debug != null) {
                debug.exit(16384L, hybridClassName, "generateCertPath",  result);
            }
            return result;
    }

    /**
     * Public entry for an explicitly encoded path; the encoding string is passed through
     * unchanged.
     */
    public java.security.cert.CertPath engineGenerateCertPath(java.io.InputStream inStream, String encoding)
        throws java.security.cert.CertificateException {
            java.security.cert.CertPath result = null;
            if (debug != null) {
                debug.entry(16384L, hybridClassName, "engineGenerateCertPath ",inStream, encoding);
            }
            result = generateCertPath(inStream, encoding, true);
            if (debug != null) {
                debug.exit(16384L, hybridClassName, "engineGenerateCertPath",  result);
            }
            return result;
    }

    /**
     * Same as the single-argument worker, with encoding forwarded unchanged on every retry. An
     * encoding that the delegate rejects with CertificateException is reported at once and does
     * not move to another provider.
     */
    private java.security.cert.CertPath generateCertPath(java.io.InputStream inStream, String encoding,boolean isExternalCall)
        throws java.security.cert.CertificateException {
            java.security.cert.CertPath result = null;
            if (debug != null) {
                debug.entry(16384L, hybridClassName, "generateCertPath ",new String("inStream="+inStream+"  encoding="+encoding+"  isExternalCall="+isExternalCall));
            }
            if (true == isExternalCall) {
                tableObjectReset= false;
                ExceptionHistory = new Vector<Exception>();
            }
            try {
                result = theFactory.generateCertPath(inStream,encoding);
                if (debug != null) {
                    debug.text(16384L, hybridClassName, "generateCertPath", "Successful call to generateCertPath(inputStream,encoding) in provider: " + theProvider);
                }
                ExceptionHistory = new Vector<Exception>();
            }
            catch (IBMJCEHybridException ijhe) {
                throw ijhe;
            }
            catch (java.security.cert.CertificateException ce) {
                throw ce;
            }
            catch (Exception ex) {
                if (debug != null) {
                    debug.text(16384L, hybridClassName, "generateCertPath", ex.getMessage());
                    debug.exception(16384L, hybridClassName, "generateCertPath", ex);
                }
                ExceptionHistory.addElement(ex);
                getFactory();
                result = generateCertPath(inStream, encoding, false);
            }
            if (debug != null) {
                debug.exit(16384L, hybridClassName, "generateCertPath",  result);
            }
            return result;
    }

    public java.security.cert.CertPath engineGenerateCertPath(java.util.List<? extends Certificate> certificates )
        throws java.security.cert.CertificateException {
            java.security.cert.CertPath result = null;
            if (debug != null) {
                debug.entry(16384L, hybridClassName, "engineGenerateCertPath ",certificates);
            }
            result = generateCertPath(certificates, true);
            if (debug != null) {
                debug.exit(16384L, hybridClassName, "engineGenerateCertPath",  result);
            }
            return result;
    }

    /**
     * Unlike the stream variants, this worker has no CertificateException catch. A
     * CertificateException from the delegate therefore lands in the general catch below and causes
     * failover. The list is not consumed, so the same certificates can be offered to the next
     * provider.
     */
    private java.security.cert.CertPath generateCertPath(java.util.List<? extends Certificate> certificates,boolean isExternalCall)
        throws java.security.cert.CertificateException {
            java.security.cert.CertPath result = null;
            if (debug != null) {
                debug.entry(16384L, hybridClassName, "generateCertPath ",certificates, new Boolean(isExternalCall));
            }
            if (true == isExternalCall) {
                tableObjectReset= false;
                ExceptionHistory = new Vector<Exception>();
            }
            try {
                result = theFactory.generateCertPath(certificates);
                if (debug != null) {
                    debug.text(16384L, hybridClassName, "generateCertPath", "Successful call to generateCertPath(certificateList) in provider: " + theProvider);
                }
                ExceptionHistory = new Vector<Exception>();
            }
            catch (IBMJCEHybridException ijhe) {
                throw ijhe;
            }
            catch (Exception ex) {
                if (debug != null) {
                    debug.text(16384L, hybridClassName, "generateCertPath", ex.getMessage());
                    debug.exception(16384L, hybridClassName, "generateCertPath", ex);
                }
                ExceptionHistory.addElement(ex);
                getFactory();
                result = generateCertPath(certificates, false);
            }
            if (debug != null) {
                debug.exit(16384L, hybridClassName, "generateCertPath",  result);
            }
            return result;
    }

    /**
     * Returns the path encodings of whichever provider backs this factory at the moment, so the
     * answer can change after a failover.
     */
    public Iterator<String> engineGetCertPathEncodings() {
        Iterator<String> result = null;
        if (debug != null) {
            debug.entry(16384L, hybridClassName, "engineGetCertPathEncodings");
        }
        result = getCertPathEncodings(true);
        if (debug != null) {
            debug.exit(16384L, hybridClassName, "engineGetCertPathEncodings",  result);
        }
        return result;
    }

    /**
     * No checked exceptions arise here, so every failure other than IBMJCEHybridException leads to
     * failover.
     */
    private Iterator<String> getCertPathEncodings(boolean isExternalCall) {
        Iterator<String> result = null;
        if (debug != null) {
            debug.entry(16384L, hybridClassName, "getCertPathEncodings",(Boolean.valueOf(isExternalCall)));
        }
        if (true == isExternalCall) {
            tableObjectReset= false;
            ExceptionHistory = new Vector<Exception>();
        }
        try {
            result = theFactory.getCertPathEncodings();
            if (debug != null) {
                debug.text(16384L, hybridClassName, "getCertPathEncodings", "Successful call to getCertPathEncodings() in provider: " + theProvider);
            }
            ExceptionHistory = new Vector<Exception>();
        }
        catch (IBMJCEHybridException ijhe) {
            throw ijhe;
        }
        catch (Exception ex) {
            if (debug != null) {
                debug.text(16384L, hybridClassName, "getCertPathEncodings", ex.getMessage());
                debug.exception(16384L, hybridClassName, "getCertPathEncodings", ex);
            }
            ExceptionHistory.addElement(ex);
            getFactory();
            result = getCertPathEncodings(false);
        }
        if (debug != null) {
            debug.exit(16384L, hybridClassName, "getCertPathEncodings",  result);
        }
        return result;
    }

    // Obtains a factory from the best available provider, invalidating
    // the current provider first if one is already in use
    private void getFactory() {
        if (debug != null) {
            debug.entry(16384L, hybridClassName, "getFactory", algorithm);
        }
        // Preparing for failover.  If a provider has already been accessed
        // and no longer able to be used, broadcast it to all providers using this
        // Algorithm so that the provider will no longer be used
        if ( null != theFactory ) {
            // This branch runs only when a delegate is in place, so the constructor's first lookup
            // skips it.
            TableObject tblObj = AlgorithmTable.getStateData(serviceType, algorithm);
            // The name is read from the delegate itself. For a factory from getInstance(algorithm,
            // name) it matches theProvider.
            tblObj.invalidateProvider(theFactory.getProvider().getName());

            if (debug != null) {
                debug.text(16384L, hybridClassName, "getFactory", "Calling tblObj.invalidateProvider( " + theProvider + " ) for " + serviceType + " " + algorithm);
            }
        }

        try {
            theFactory = getBestInstance();
        }
        catch (IBMJCEHybridException ijhe) {
            // Exhaustion already carries its history, so it is rethrown without wrapping.
            throw ijhe;
        }
        catch (Exception e) {
            if (debug != null) {
                debug.text(16384L, hybridClassName, "getFactory", e.getMessage());
                debug.exception(16384L, hybridClassName, "getFactory", e);
            }

            // Any other lookup failure is recorded and reported in the same form as exhaustion, so
            // callers see a single exception type.
            ExceptionHistory.addElement(e);

            String ijheMsg = "Failover exhausted, all registered providers attempted and failed.";
            IBMJCEHybridException ijhe = new IBMJCEHybridException(ijheMsg, ExceptionHistory);

            if (debug != null) {
                debug.text(16384L, hybridClassName, "getFactory", ijheMsg);
                debug.exception(16384L, hybridClassName, "getFactory", ijhe);
                debug.exit(16384L, hybridClassName, "getFactory");
            }
            throw ijhe;
        }

        if (debug != null) {
            debug.exit(16384L, hybridClassName, "getFactory");
        }
    }

    /**
     * Searches the table's ranked providers for one that can create a CertificateFactory for
     * algorithm. It stores the provider name and the factory in the fields as it goes and returns
     * the factory.
     */
    private CertificateFactory getBestInstance() throws NoSuchAlgorithmException, java.security.NoSuchProviderException, NoSuchPaddingException {
        TableObject          tblObj = null;
        if (debug != null) {
            debug.entry(16384L, hybridClassName, "getBestInstance", algorithm);
        }

        tblObj = AlgorithmTable.getStateData(serviceType, algorithm);
        // An algorithm with no table entry has nothing to fail over to, so the search stops at
        // once with the history gathered so far.
        if ( null == tblObj ) {
            String ijheMessage = new String(serviceType+"."+algorithm+" not found as a registered algorithm");
            IBMJCEHybridException ijhe = new IBMJCEHybridException(ijheMessage, ExceptionHistory);
            if (debug != null) {
                debug.exception(16384L, hybridClassName, "getBestInstance", ijhe);
                debug.text(16384L, hybridClassName, "getBestInstance", ijheMessage);
                debug.exit(16384L, hybridClassName, "getBestInstance");
            }
            throw ijhe;
        }
        theProvider = tblObj.getBestProvider();
        // Cleared so the loops below start with no delegate. If every provider fails, the field is
        // left null.
        theFactory = null;
        boolean notDone = true;

        // Outer loop: one pass through the providers, then at most one reset and a second pass per
        // public call, because tableObjectReset stays true until the next public call clears it.
        while (true == notDone) {
            if (debug != null) {
                debug.text(16384L, hybridClassName, "getBestInstance", "Top of loop 1");
            }
            // The loop treats a null from getBestProvider as no provider left. Example: with
            // ranking A, B, getInstance on A throws, A is invalidated and B becomes best; B
            // succeeds, notDone turns false, and both loops end.
            while (null==theFactory && null!=theProvider) {
                if (debug != null) {
                    debug.text(16384L, hybridClassName, "getBestInstance", "Top of loop 2");
                }
                try {
                    theFactory=CertificateFactory.getInstance(this.algorithm, theProvider);
                    notDone = false;
                }
                catch (Exception ex) {
                    if (debug != null) {
                        debug.text(16384L, hybridClassName, "getBestInstance", ex.getMessage());
                        debug.exception(16384L, hybridClassName, "getBestInstance", ex);
                    }
                    // Each failed getInstance is kept, so an exhaustion report lists one entry per
                    // provider tried since the last reset.
                    ExceptionHistory.addElement(ex);

                    if (debug != null) {
                        debug.text(16384L, hybridClassName, "getBestInstance", "Exception thrown on " + serviceType + ".getInstance(" + algorithm + ", " + theProvider + ") \n\t" + ex.getMessage());
                        debug.text(16384L, hybridClassName, "getBestInstance", "Calling tblObj.invalidateProvider() then tblObj.getBestProvider() for " + serviceType+ " " + algorithm);
                    }
                    if ( null != theProvider ) {
                        tblObj.invalidateProvider(theProvider);
                    }
                    theProvider = tblObj.getBestProvider();
                }
            }

            // With no factory, getBestProvider has returned null, so the pass has run out of
            // providers.
            if ( null == theFactory ) {
                // Example: A and B both fail on the first pass, doReset is called, and the search
                // restarts from getBestProvider. If the reset table offers them again and both
                // fail again, this flag is now true, so the loop ends and the exception below
                // lists the second pass's two failures.
                if ( true == tableObjectReset ) {
                    notDone = false;
                }
                else {
                    if (debug != null) {
                        debug.text(16384L, hybridClassName, "getBestInstance", "Calling tblObj.doReset() for "+serviceType+","+algorithm+"provider list reset.");
                    }

                    tblObj.doReset();
                    tableObjectReset = true;
                    // Clearing here means the final report lists only failures after the reset,
                    // not those of the first pass.
                    ExceptionHistory = new Vector<Exception>();
                    theProvider = tblObj.getBestProvider();
                }
            }
        }
        if ( null != theFactory) {
            if (debug != null) {
                debug.text(16384L, hybridClassName, "getBestInstance", serviceType + " " + algorithm + " obtained from provider: " + theProvider);
            }

            if (debug != null) {
                debug.exit(16384L, hybridClassName, "getBestInstance");
            }
            // The caller, getFactory, stores this same object in theFactory again.
            return theFactory;
        }
        else {
            // Raised when even the pass after the reset found nothing. getFactory passes it on
            // unchanged, and each worker rethrows it to the public caller.
            String ijheMsg = "Failover exhausted, all registered providers attempted and failed.";
            IBMJCEHybridException ijhe = new IBMJCEHybridException(ijheMsg, ExceptionHistory);

            if (debug != null) {
                debug.text(16384L, hybridClassName, "getBestInstance", ijheMsg);
                debug.exception(16384L, hybridClassName, "getBestInstance", ijhe);
                debug.exit(16384L, hybridClassName, "getBestInstance");
            }
            throw ijhe;
        }
    }
}
