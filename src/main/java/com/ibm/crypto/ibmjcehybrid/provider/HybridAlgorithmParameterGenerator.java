/*
 * Wraps a JCA AlgorithmParameterGenerator taken from a registered provider, and when getInstance,
 * init or generateParameters throws, moves to another provider and repeats the step. The
 * constructor picks the first delegate through getGenerator and getBestInstance. The engineInit
 * overloads record the last spec or size and the random source, so that after a failed
 * generateParameters a replacement delegate can be set up the same way before the retry. Failures
 * pile up in ExceptionHistory and are attached to the IBMJCEHybridException thrown once the search
 * runs out of providers. tableObjectReset allows at most one reset of the provider list per public
 * call.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import com.ibm.misc.Debug;

import java.security.AlgorithmParameterGenerator;
import java.security.AlgorithmParameterGeneratorSpi;
import java.security.AlgorithmParameters;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidParameterSpecException;
import java.util.Vector;

import javax.crypto.NoSuchPaddingException;

abstract class HybridAlgorithmParameterGenerator extends AlgorithmParameterGeneratorSpi
{
    /**
     * Delegate from the provider currently in use; getBestInstance sets it to null before
     * searching and assigns whatever instance it finds.
     */
    private           AlgorithmParameterGenerator theGenerator     = null;
    /**
     * Last parameter spec given; generateParameters replays it onto a replacement delegate, and it
     * is preferred over size when both could apply.
     */
    private           AlgorithmParameterSpec     paramSpec         = null;
    /**
     * Replayed only when paramSpec is null and the value is 0 or more, so the -1 sentinel means
     * nothing to replay.
     */
    private           int                        size              = -1;  // -1: no size given
    private           SecureRandom               random            = null;

    private static final String serviceType       = "AlgorithmParameterGenerator";

    private           String             algorithm         = null;
    /**
     * Name of the provider last chosen by getBestInstance; used for getInstance and in debug text.
     */
    private           String             theProvider       = null;

    /**
     * Becomes true after getBestInstance has reset the provider list once; if the list runs dry
     * again in the same public call, the search stops instead of resetting again.
     */
    private           boolean            tableObjectReset  = false;
    /**
     * Failures collected during one public call and handed to each IBMJCEHybridException; replaced
     * with an empty vector on each public entry, on each success and on a list reset.
     */
    private           Vector<Exception>  ExceptionHistory  = new Vector<Exception>();

    static Debug debug = Debug.getInstance("ibmjcehybrid");
    private static final String hybridClassName = "com.ibm.crypto.ibmjcehybrid.provider.HybridAlgorithmParameterGenerator";

    public HybridAlgorithmParameterGenerator(String algorithm)
    {
        if (null != debug) {
            debug.entry(16384L, hybridClassName, "HybridAlgorithmParameterGenerator", algorithm);
        }

        this.algorithm = algorithm;
        tableObjectReset = false;
        // Initial creation of table
        AlgorithmTable algTbl = new AlgorithmTable();
        if (null == algTbl) {
            String rteMessage = new String("Internal error in AlgorithmTable class.");
            RuntimeException rte = new RuntimeException(rteMessage);

            if (null != debug) {
                debug.text(16384L, hybridClassName, "HybridAlgorithmParameterGenerator", rteMessage);
                debug.exception(16384L, hybridClassName, "HybridAlgorithmParameterGenerator", rte);
                debug.exit(16384L, hybridClassName, "HybridAlgorithmParameterGenerator");
            }
            throw new RuntimeException(rte);
        }

        try {
            getGenerator();
        } catch (Exception ex) {
            if (null != debug) {
                debug.text(16384L, hybridClassName, "HybridAlgorithmParameterGenerator", ex.getMessage());
                debug.exception(16384L, hybridClassName, "HybridAlgorithmParameterGenerator", ex);
            }

            // If getGenerator already built the hybrid exception it is reused as the cause; any
            // other exception is recorded first so the new hybrid exception carries it.
            IBMJCEHybridException ijhe;
            if (ex instanceof IBMJCEHybridException) {
                ijhe = (IBMJCEHybridException) ex;
            } else {
                ExceptionHistory.addElement(ex);
                ijhe = new IBMJCEHybridException(null, ExceptionHistory);
            }

            String rteMessage = new String("No provider found for " + serviceType + " " + this.algorithm);
            RuntimeException rte = new RuntimeException(rteMessage, ijhe);

            if (null != debug) {
                debug.text(16384L, hybridClassName, "HybridAlgorithmParameterGenerator", rteMessage);
                debug.exception(16384L, hybridClassName, "HybridAlgorithmParameterGenerator", rte);
                debug.exit(16384L, hybridClassName, "HybridAlgorithmParameterGenerator");
            }

            // The thrown RuntimeException wraps rte, so the hybrid exception sits two causes down.
            throw new RuntimeException(rte);
        }

        if (null != debug) {
            debug.exit(16384L, hybridClassName, "HybridAlgorithmParameterGenerator");
        }
    }


    /**
     * Extra overload without a random source; it clears size and passes a null SecureRandom to the
     * two-argument form, which then stores the spec and random itself.
     */
    protected void engineInit(AlgorithmParameterSpec paramSpec) throws InvalidParameterSpecException
    {
        if (null != debug) {
            debug.entry(16384L, hybridClassName, "engineInit", paramSpec);
        }

        this.paramSpec  = paramSpec;
        this.size       = -1;
        this.random     = null;

        engineInit(this.paramSpec, (SecureRandom) null);

        if (null != debug) {
            debug.exit(16384L, hybridClassName, "engineInit");
        }
    }


    /**
     * Overload by size only; it clears paramSpec and forwards with a null SecureRandom, so the
     * provider picks its own randomness.
     */
    protected void engineInit(int size)
    {
        if (null != debug) {
            debug.entry(16384L, hybridClassName, "engineInit", Integer.valueOf(size));
        }

        this.paramSpec  = null;
        this.size       = size;
        this.random     = null;

        engineInit(this.size, (SecureRandom) null);

        if (null != debug) {
            debug.exit(16384L, hybridClassName, "engineInit");
        }
    }


    @Override
    protected void engineInit(AlgorithmParameterSpec paramSpec, SecureRandom random)
    {
        if (null != debug) {
            debug.entry(16384L, hybridClassName, "engineInit", paramSpec, random);
        }

        this.paramSpec  = paramSpec;
        this.random     = random;
        this.size       = -1;

        // true marks a fresh public call, which resets the failover state before the first
        // attempt.
        init(this.paramSpec, this.random, true);

        if (null != debug) {
            debug.exit(16384L, hybridClassName, "engineInit");
        }
    }


    /**
     * Recursive failover for spec-based init: each failure is recorded, the delegate is replaced,
     * and the same spec and random are tried on the new one. Recursion ends on the first success
     * or when getGenerator throws because no provider is left.
     */
    private void init(AlgorithmParameterSpec paramSpec, SecureRandom random, boolean isExternalCall)
    {
        if (null != debug) {
            debug.entry(16384L, hybridClassName, "init",
                        new String("paramSpec=" + paramSpec + "  random=" + random + "  isExternalCall=" + isExternalCall));
        }
        this.paramSpec = paramSpec;
        this.random = random;

        // Only a public entry clears the reset flag and history; recursive retries pass false so
        // the one-reset limit and the collected failures last across the whole failover chain.
        if (true == isExternalCall) {
            tableObjectReset = false;
            ExceptionHistory = new Vector<Exception>();
        }

        try {
            theGenerator.init(paramSpec, random);
            if (null != debug) {
                debug.text(16384L, hybridClassName, "init",
                           "Successful call to init(paramSpec) in provider: " + theProvider);
            }
            ExceptionHistory = new Vector<Exception>(); // if we get here we are good so clear exception history
        } catch (IBMJCEHybridException ijhe) {
            throw ijhe;       // No initialized generator and ijhe set to throw.
        } catch (Exception ex) {
            if (null != debug) {
                debug.text(16384L, hybridClassName, "init", ex.getMessage());
                debug.exception(16384L, hybridClassName, "init", ex);
            }
            ExceptionHistory.addElement(ex);

            // Reports the failing provider to the table and puts a new delegate in theGenerator,
            // or throws once none can be obtained.
            getGenerator();

            // The retry goes to the new delegate with the same spec and random source.
            init(paramSpec, random, false);
        }

        if (null != debug) {
            debug.exit(16384L, hybridClassName, "init");
        }
    }


    @Override
    protected void engineInit(int size, SecureRandom random)
    {
        if (null != debug) {
            debug.entry(16384L, hybridClassName, "engineInit", Integer.valueOf(size), random);
        }

        this.paramSpec = null;
        this.random = random;
        this.size = size;

        // Same failover as the spec-based path, but the delegate is set up by size, for example
        // 2048, and that size is stored for later replay.
        init(size, random, true);

        if (null != debug) {
            debug.exit(16384L, hybridClassName, "engineInit");
        }
    }


    /**
     * Mirror of the spec-based init for size: each exception is recorded, the provider is
     * replaced, and init(size, random) repeats on the new delegate until one succeeds or
     * getGenerator throws.
     */
    private void init(int size, SecureRandom random, boolean isExternalCall)
    {
        if (null != debug) {
            debug.entry(16384L, hybridClassName, "init",
                        new String("size=" + size + "  random=" + random + "  isExternalCall=" + isExternalCall));
        }
        this.size = size;
        this.random = random;

        if (true == isExternalCall) {
            tableObjectReset = false;
            ExceptionHistory = new Vector<Exception>();
        }

        try {
            theGenerator.init(size, random);
            if (null != debug) {
                debug.text(16384L, hybridClassName, "init",
                           "Successful call to init(size) in provider: " + theProvider);
            }
            ExceptionHistory = new Vector<Exception>(); // if we get here we are good so clear exception history
        } catch (IBMJCEHybridException ijhe) {
            throw ijhe;       // No initialized generator and ijhe set to throw.
        } catch (Exception ex) {
            if (null != debug) {
                debug.text(16384L, hybridClassName, "init", ex.getMessage());
                debug.exception(16384L, hybridClassName, "init", ex);
            }
            ExceptionHistory.addElement(ex);

            getGenerator();

            init(size, random, false);
        }

        if (null != debug) {
            debug.exit(16384L, hybridClassName, "init");
        }
    }


    @Override
    protected AlgorithmParameters engineGenerateParameters()
    {
        AlgorithmParameters theParms = null;

        if (null != debug) {
            debug.entry(16384L, hybridClassName, "engineGenerateParameters", algorithm);
        }

        // The outer call passes true; retries inside generateParameters pass false so the failure
        // history and reset flag carry over.
        theParms = generateParameters(true);

        if (null != debug) {
            debug.exit(16384L, hybridClassName, "engineGenerateParameters");
        }
        return theParms;
    }


    /**
     * Asks the delegate for parameters and, on failure, swaps providers and sets the new delegate
     * up from the saved settings before asking again. For example, after engineInit(2048, r) a
     * failure leads to init(2048, r, false) on the next provider, then a recursive
     * generateParameters(false).
     */
    private AlgorithmParameters generateParameters(boolean isExternalCall)
    {
        AlgorithmParameters theParms = null;

        if (null != debug) {
            debug.entry(16384L, hybridClassName, "generateParameters",
                        new String("isExternalCall = " + isExternalCall));
        }

        if (true == isExternalCall) {
            tableObjectReset = false;
            ExceptionHistory = new Vector<Exception>();
        }

        try {
            theParms = theGenerator.generateParameters();
            if (null != debug) {
                debug.text(16384L, hybridClassName, "generateParameters",
                           "Successful call to generateParameters() in provider: " + theProvider);
            }
            ExceptionHistory = new Vector<Exception>(); // if we get here we are good so clear exception history
        } catch (IBMJCEHybridException ijhe) {
            throw ijhe;                   // No generated parms and ijhe set to throw.
        } catch (Exception ex) {
            if (null != debug) {
                debug.text(16384L, hybridClassName, "generateParameters", ex.getMessage());
                debug.exception(16384L, hybridClassName, "generateParameters", ex);
            }
            ExceptionHistory.addElement(ex);

            // A new delegate starts uninitialized, so it must be given the saved spec or size
            // before generating; otherwise it would produce parameters with its own defaults.
            getGenerator();

            // If neither a spec nor a size of 0 or more was recorded, the new delegate is used as
            // it comes from getInstance.
            if (null != paramSpec) {
                init(paramSpec, random, false);
            } else if (-1 < size) {
                init(size, random, false);
            }

            // Failures during this replay init are handled inside init, which may move to yet
            // another provider before control returns here.
            theParms = generateParameters(false);
        }

        if (null != debug) {
            debug.exit(16384L, hybridClassName, "generateParameters");
        }
        return theParms;
   }


    // Common internal methods for Hybrid AlgorithmParameterGenerator
    /*
     * Replace the current AlgorithmParameterGenerator with the best available instance.
     *
     * If a generator is already held in 'theGenerator', its provider is invalidated
     * in the AlgorithmTable first. A new instance is then obtained from getBestInstance();
     * if no provider can supply one, an IBMJCEHybridException is thrown.
     */
    private void getGenerator()
    {
        if (null != debug) {
            debug.entry(16384L, hybridClassName, "getGenerator", algorithm);
        }

        // Only a delegate that exists can be reported; if an earlier getBestInstance threw,
        // theGenerator is already null and this step is skipped.
        if (null != theGenerator) {
            TableObject tblObj = AlgorithmTable.getStateData(serviceType, algorithm);
            // The provider name comes from the delegate itself, not from the theProvider field.
            tblObj.invalidateProvider(theGenerator.getProvider().getName());
            if (null != debug) {
                debug.text(16384L, hybridClassName, "getGenerator",
                           "Calling tblObj.invalidateProvider( " +
                           theProvider + " ) for " + serviceType + " " + algorithm);
            }
        }

        try {
            theGenerator = getBestInstance();
        } catch (IBMJCEHybridException ijhe) {
            throw ijhe;
        } catch (Exception e) {
            if (null != debug) {
                debug.text(16384L, hybridClassName, "getGenerator", e.getMessage());
                debug.exception(16384L, hybridClassName, "getGenerator", e);
            }
            // Any other exception ends failover here: it is recorded and raised as exhaustion with
            // the full history.
            ExceptionHistory.addElement(e);

            String ijheMsg = "Failover exhausted, all registered providers attempted and failed.";
            IBMJCEHybridException ijhe = new IBMJCEHybridException(ijheMsg, ExceptionHistory);

            if (null != debug) {
                debug.text(    16384L, hybridClassName, "getGenerator", ijheMsg);
                debug.exception(16384L, hybridClassName, "getGenerator", ijhe);
                debug.exit(    16384L, hybridClassName, "getGenerator");
            }
            throw ijhe;
        }

        if (null != debug) {
            debug.exit(16384L, hybridClassName, "getGenerator");
        }
        return;
    }


    /**
     * Searches for a working provider: it takes the table's best provider, tries getInstance with
     * it, and on failure reports that provider and asks for the next best. When no provider is
     * left it resets the table once per public call and searches again. It returns the delegate or
     * throws IBMJCEHybridException carrying ExceptionHistory.
     */
    private AlgorithmParameterGenerator getBestInstance()
        throws NoSuchAlgorithmException, NoSuchProviderException, NoSuchPaddingException
    {
        TableObject tblObj = null;

        if (null != debug) {
            debug.entry(16384L, hybridClassName, "getBestInstance", algorithm);
        }

        tblObj = AlgorithmTable.getStateData(serviceType, algorithm);

        // An algorithm with no table entry fails at once, with no provider attempts.
        if (null == tblObj) {
            String ijheMessage = new String(serviceType + "." + algorithm + " not found as a registered algorithm");
            IBMJCEHybridException ijhe =  new IBMJCEHybridException(ijheMessage, ExceptionHistory);
            if (null != debug) debug.exception(16384L, hybridClassName, "getBestInstance", ijhe);
            if (null != debug) debug.text(16384L, hybridClassName, "getBestInstance", ijheMessage);
            if (null != debug) debug.exit(16384L, hybridClassName, "getBestInstance");
            throw ijhe;
        }

        theProvider = tblObj.getBestProvider();
        // The search starts with no delegate, so a previously held instance is dropped even when
        // none is found.
        theGenerator = null;
        boolean notDone = true;

        // The outer loop makes one more pass after a list reset; notDone turns false on a
        // successful getInstance or when the list is exhausted a second time.
        while (true == notDone) {
            if (null != debug) {
                debug.text(16384L, hybridClassName, "getBestInstance", "Top of loop 1");
            }
            // The inner loop runs until getInstance succeeds or the table returns a null provider.
            while ((null == theGenerator) && (null != theProvider)) {
                if (null != debug) {
                    debug.text(16384L, hybridClassName, "getBestInstance", "Top of loop 2");
                }
                try {
                    theGenerator = AlgorithmParameterGenerator.getInstance(algorithm, theProvider);
                    notDone = false;
                } catch (Exception ex) {
                    if (null != debug) {
                        debug.text(16384L, hybridClassName, "getBestInstance", ex.getMessage());
                        debug.exception(16384L, hybridClassName, "getBestInstance", ex);
                    }
                    ExceptionHistory.addElement(ex);

                    if (null != debug) {
                        debug.text(16384L, hybridClassName, "getBestInstance",
                                "Exception thrown on " + serviceType + ".getInstance(" + algorithm + ", " + theProvider + ") \n\t" + ex.getMessage());
                        debug.text(16384L, hybridClassName, "getBestInstance",
                                "Calling tblObj.invalidateProvider() then tblObj.getBestProvider() for " + serviceType + " " + algorithm);
                    }
                    // The null check guards the report, although the inner loop condition only
                    // lets a non-null provider reach this point.
                    if   (null != theProvider) {
                        tblObj.invalidateProvider(theProvider);
                    }

                    theProvider = tblObj.getBestProvider();
                }
            }
            if (null == theGenerator) {
                // Second exhaustion within one public call: stop with theGenerator still null so
                // the failure below is thrown.
                if (true == tableObjectReset) {
                    notDone = false;
                } else {
                    if (null != debug) {
                        debug.text(16384L, hybridClassName, "getBestInstance",
                                "Calling tblObj.doReset() for " + serviceType + "," + algorithm + "provider list reset.");
                    }
                    tblObj.doReset();  // Retry all the available providers one more time.
                    tableObjectReset = true;
                    // History from before the reset is dropped, so the exception finally thrown
                    // lists only failures after the reset.
                    ExceptionHistory = new Vector<Exception>();
                    // If the reset table yields no provider, the inner loop is skipped and the
                    // next pass ends the search, because tableObjectReset is now true.
                    theProvider = tblObj.getBestProvider();
                }
            }
        }

        if (null != theGenerator) {
            if (null != debug) {
                debug.text(16384L, hybridClassName, "getBestInstance",
                           "AlgorithmParameters for " + algorithm + " obtained from provider: " + theProvider);
            }
        } else {
            String ijheMsg = "Failover exhausted, all registered providers attempted and failed.";
            IBMJCEHybridException ijhe = new IBMJCEHybridException(ijheMsg, ExceptionHistory);
            if (null != debug) {
                debug.text(    16384L, hybridClassName, "getBestInstance", ijheMsg);
                debug.exception(16384L, hybridClassName, "getBestInstance", ijhe);
                debug.exit(    16384L, hybridClassName, "getBestInstance");
            }
            throw ijhe;
        }

        if (null != debug) {
            debug.exit(16384L, hybridClassName, "getBestInstance");
        }

        return theGenerator;
    }
}
