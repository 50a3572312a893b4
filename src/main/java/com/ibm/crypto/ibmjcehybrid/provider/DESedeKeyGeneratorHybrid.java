package com.ibm.crypto.ibmjcehybrid.provider;

/**
 * The DESedeKeyGeneratorHybrid class is a wrapper for the HybridKeyGenerator.
 * Everything is done in the HybridKeyGenerator class.
 *
 *
 * @see com.ibm.crypto.ibmjcehybrid.provider.HybridKeyGenerator
 */
public final class DESedeKeyGeneratorHybrid extends HybridKeyGenerator
{
    /**
     * Class name used only in trace records. The constructor passes 168, which is three 56-bit DES
     * keys: 3 × 56 = 168.
     */
    private final static String className = "com.ibm.crypto.ibmjcehybrid.provider.DESedeKeyGeneratorHybrid";

    /**
     * Our constructor;
     */
    public DESedeKeyGeneratorHybrid()
    {
        // Super class handles the rest!
        super("DESede", 168);

        // Trace our entry.
        if (debug != null) debug.entry(16384L, className, "DESedeKeyGeneratorHybrid");

        // Trace our exit.
        if (debug != null) debug.exit(16384L, className, "DESedeKeyGeneratorHybrid");
    }
}
