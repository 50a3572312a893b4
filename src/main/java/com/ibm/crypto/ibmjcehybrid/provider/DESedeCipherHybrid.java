package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.NoSuchAlgorithmException;

import javax.crypto.NoSuchPaddingException;

/**
 * The DESedeCipherHybrid class is a wrapper class that only exists because we can't
 * tell a higher level class how to see a lower level class.  This class simply exists
 * so that the JCE higher level routines can see the cipher of DESede.
 *
 * @see com.ibm.crypto.ibmjcehybrid.provider.HybridCipher
 */
public final class DESedeCipherHybrid extends HybridCipher
{
    /**
     * Class name used only in trace records for both constructors below.
     */
    private final static String className = "com.ibm.crypto.ibmjcehybrid.provider.DESedeCipherHybrid";
    /**
     * Triple DES applies DES to the same 8-byte block, so both constructors pass 8 rather than a
     * larger size.
     */
    private final static int blockSize = 8;

    // Default constructor.
    public DESedeCipherHybrid() throws NoSuchAlgorithmException {

        // The alg. is DESede which has a block size of 8.
        super("DESede", blockSize);

        // Trace our entry.
        if (debug != null) debug.entry(16384L, className, "DESedeCipherHybrid");

        // Trace our exit.
        if (debug != null) debug.exit(16384L, className, "DESedeCipherHybrid");
    }

    // Constructor with an explicit mode and padding.
    public DESedeCipherHybrid(String mode, String paddingScheme) throws NoSuchAlgorithmException, NoSuchPaddingException {

        // The alg. is DESede, the name the no-argument constructor and the providers use; mode and pad are passed in.
        super("DESede", mode, paddingScheme, blockSize);

        // Trace our entry.
        if (debug != null) debug.entry(16384L, className, "DESedeCipherHybrid", mode, paddingScheme);

        // Trace our exit.
        if (debug != null) debug.exit(16384L, className, "DESedeCipherHybrid");
    }

}
