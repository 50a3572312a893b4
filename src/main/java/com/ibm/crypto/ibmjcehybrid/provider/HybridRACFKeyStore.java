package com.ibm.crypto.ibmjcehybrid.provider;

import com.ibm.crypto.hdwrCCA.provider.RACFInputStream;
import com.ibm.crypto.hdwrCCA.provider.RACFOutputStream;
import com.ibm.crypto.hdwrCCA.provider.RSAPrivateHWKey;
import com.ibm.misc.Debug;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.KeyStoreSpi;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.interfaces.RSAPrivateKey;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This class provides the JCEHYBRIDRACFKS keystore implementation
 * contributed by IBMJCEHybrid.
 */
public class HybridRACFKeyStore extends KeyStoreSpi {
    /**
     * Private key and certificates are stored in a hashtable.
     * Hash entries are keyed by alias, with the entries
     * being Hash table structures.
     */
    private Hashtable<String, HybridRACFKeyContainer> entries = new Hashtable<String, HybridRACFKeyContainer>();

    private KeyStore hwKS = null;

    private boolean hwKSisInitialized = false;

    private KeyStore swKS = null;

    private boolean swKSisInitialized = false;

    private boolean hwKSNeedsStore = false;

    private boolean swKSNeedsStore = false;

    private static Debug debug = Debug.getInstance("ibmjcehybrid");

    private final String hybridClassName = "com.ibm.crypto.ibmjcehybrid.provider.HybridRACFKeyStore";

    /**
     * <p>Constructor
     */
    public HybridRACFKeyStore() {
        // At the moment, there is no work to be done in the default
        // constructor.
    }

    /**
     * Returns the key associated with the given alias, using the given 
     * password to recover it.
     *
     * @param alias the alias name
     * @param password the password for recovering the key
     *
     * @return the requested key, or null if the given alias does not exist
     * or does not identify a <i>key entry</i>.
     *
     */
    public Key engineGetKey(String alias, char[] password)
            throws NoSuchAlgorithmException, UnrecoverableKeyException
    {
        Key x;                          // return value, key

        // Check for entry debug
        if (debug != null) {
            debug.entry(16384L, hybridClassName, "engineGetKey",
                        alias, password == null ? null : "********");
        }

        // Check input parms
        if ((alias == null) || "".equals(alias)) {
            if (debug != null) {
                debug.text(16384L, hybridClassName, "engineGetKey",
                           "alias is null, return null");
                debug.exit(16384L, hybridClassName, "engineGetKey");
            }
            return null;
        }

        HybridRACFKeyContainer entry = (HybridRACFKeyContainer) entries.get(alias);

        // if alias not found, return null
        if (entry == null) {
            if (debug != null) {
                debug.text(16384L, hybridClassName, "engineGetKey",
                           "Key <"
                           + alias
                           + "> not found.");
                debug.exit(16384L, hybridClassName, "engineGetKey",
                           null);
            }
            return null;
        } else {
            HybridRACFPrivateKey keyEntry =
                null;
            keyEntry = entry.getPrivateKey();

            if (keyEntry == null) {
                if (debug != null) {
                    debug.text(16384L, hybridClassName, "engineGetKey",
                               "Key <"
                               + alias
                               + "> did not contain any private key material. Returning null.");
                    debug.exit(16384L, hybridClassName, "engineGetKey",
                               null);
                }
                return null;
            }

            // A hybrid key with neither provider half set is reported as no key at all.
            if ((keyEntry.getIBMJCECCAPrivateKey() == null) && (keyEntry.getIBMJCEPrivateKey() == null)) {
                if (debug != null) {
                    debug.text(16384L, hybridClassName, "engineGetKey",
                               "Key <"
                               + alias
                               + "> did not contain any private key material. Returning null.");
                    debug.exit(16384L, hybridClassName, "engineGetKey",
                               null);
                }
                return null;
            }

            // Returns the hybrid wrapper itself, not either provider's private key.
            x = entry.getPrivateKey();

            // Check exit debug
            if (debug != null) {
                debug.text(16384L, hybridClassName, "engineGetKey",
                           "Key <"
                           + alias
                           + "> found.");
                debug.exit(16384L, hybridClassName, "engineGetKey", x);
            }
            return x;
        }
    }

    /**
     * Returns the certificate chain associated with the given alias.
     *
     * @param alias the alias name
     *
     * @return the certificate chain (ordered with the user's certificate
     * first followed by zero or more certificate 
     * authorities), or null if the given alias does not exist or does not
     * contain a certificate chain (i.e., the given alias identifies either a
     * <i>trusted certificate entry</i> or a <i>key entry</i> without a
     * certificate chain).
     */
    public Certificate[] engineGetCertificateChain(String alias)
    {
        Certificate certArray[];        // return value
        String s;                       // local display work

        // Check for entry debug
        if (debug != null) {
            debug.entry(16384L, hybridClassName,
                        "engineGetCertificateChain", alias);
        }

        // Check input parms
        if ((alias == null) || "".equals(alias)) {
            if (debug != null) {
                debug.text(16384L, hybridClassName,
                           "engineGetCertificateChain",
                           "alias is null, return null");
                debug.exit(16384L, hybridClassName,
                           "engineGetCertificateChain");
            }
            return null;
        }

        HybridRACFKeyContainer existingKey =
            (HybridRACFKeyContainer) entries.get(alias);

        // if alias not found, return null
        if (existingKey == null) {
            if (debug != null) {
                debug.text(16384L, hybridClassName,
                           "engineGetCertificate", "alias not found, return null");
                debug.exit(16384L, hybridClassName,
                           "engineGetCertificate");
            }
            return null;
        } else {
            certArray = existingKey.getCertificateChain();

            if (debug != null) {
                s = "Certificate chain length: " + (certArray == null ? "null" : certArray.length);
                debug.text(16384L, hybridClassName,
                           "engineGetCertificateChain", s);
                for (int i = 0; certArray != null && i < certArray.length; i++) {
                    s = "Certificate[" + i + "]:\n" + certArray[i].toString();
                    debug.text(16384L, hybridClassName,
                               "engineGetCertificateChain", s);
                }
                debug.exit(16384L, hybridClassName,
                           "engineGetCertificateChain", certArray);
            }
            return certArray;
        }
    }

    /**
     * Returns the certificate associated with the given alias.
     *
     * <p>If the given alias name identifies a
     * <i>trusted certificate entry</i>, the certificate associated with that
     * entry is returned.  If the given alias name identifies a
     * <i>key entry</i>, the first element of the certificate chain of that
     * entry is returned, or null if that entry does not have a certificate
     * chain.
     * 
     * @param alias the alias name
     *
     * @return the certificate, or null if the given alias does not exist or
     * does not contain a certificate.
     */
    public Certificate engineGetCertificate(String alias)
    {
        Certificate cert;               // return value

        // Check for entry debug
        if (debug != null) {
            debug.entry(16384L, hybridClassName,
                        "engineGetCertificate", alias);
        }

        // Check input parms
        if ((alias == null) || "".equals(alias)) {
            if (debug != null) {
                debug.text(16384L, hybridClassName,
                           "engineGetCertificate",
                           "alias is null, return null");
                debug.exit(16384L, hybridClassName,
                           "engineGetCertificate");
            }
            return null;
        }

        HybridRACFKeyContainer existingKey =
            (HybridRACFKeyContainer) entries.get(alias);

        // if alias not found, return null
        if (existingKey == null) {
            if (debug != null) {
                debug.text(16384L, hybridClassName,
                           "engineGetCertificate", "alias not found, return null");
                debug.exit(16384L, hybridClassName,
                           "engineGetCertificate");
            }
            return null;
        } else {
            cert = existingKey.getCertificate();

            if (debug != null) {
                debug.exit(16384L, hybridClassName,
                           "engineGetCertificate", cert);
            }
            return cert;
        }
    }

    /**
     * Returns the creation date of the entry identified by the given alias.
     *
     * @param alias the alias name
     *
     * @return the creation date of this entry, or null if the given alias
     * does not exist
     */
    public Date engineGetCreationDate(String alias)
    {
        Date lastModified;              // return value

        // Check for entry debug
        if (debug != null) {
            debug.entry(16384L, hybridClassName,
                        "engineGetCreationDate", alias);
        }

        // Check input parms
        if ((alias == null) || "".equals(alias)) {
            if (debug != null) {
                debug.text(16384L, hybridClassName,
                           "engineGetCreationDate",
                           "alias is null, return null");
                debug.exit(16384L, hybridClassName,
                           "engineGetCreationDate");
            }
            return null;
        }

        HybridRACFKeyContainer existingKey =
            (HybridRACFKeyContainer) entries.get(alias);

        // if alias not found, return null
        if (existingKey == null) {
            if (debug != null) {
                debug.text(16384L, hybridClassName,
                           "engineGetCreationDate", "alias not found, return null");
                debug.exit(16384L, hybridClassName,
                           "engineGetCreationDate");
            }
            return null;
        }
        // otherwise, ask the software keystore first, then the hardware one

        try {
            // The software keystore is asked first and the hardware one only when it has no date;
            // both are assumed to be assigned, which is true only after a load.
            lastModified = swKS.getCreationDate(alias);
            if (lastModified == null) {
                lastModified = hwKS.getCreationDate(alias);
            }
        } catch (KeyStoreException kse) {
            if (debug != null) {
                debug.exception(16384L, hybridClassName,
                                "engineGetCreationDate", kse);
                debug.exit(16384L, hybridClassName,
                           "engineGetCreationDate");
            }
            return null;
        }

        if (debug != null) {
            debug.exit(16384L, hybridClassName, "engineGetCreationDate",
                       lastModified);
        }
        return lastModified;
    }

    /**
     * Assigns the given key to the given alias, protecting it with
     * the given password.
     *
     * <p>If the given key is of type <code>java.security.PrivateKey</code>,
     * it must be accompanied by a certificate chain certifying the
     * corresponding public key.
     *
     * <p>If the given alias already exists, the keystore information
     * associated with it is overridden by the given key (and possibly
     * certificate chain).
     *
     * @param alias the alias name
     * @param key the key to be associated with the alias
     * @param password the password to protect the key
     * @param chain the certificate chain for the corresponding public
     * key (only required if the given key is of type 
     * <code>java.security.PrivateKey</code>).
     *
     * @exception KeyStoreException if the given key cannot be protected, or
     * this operation fails for some other reason
     */
    public void engineSetKeyEntry(String alias, Key key, char[] password,
                                  Certificate[] chain)
                                          throws KeyStoreException
    {
        HybridRACFKeyContainer entry;      // temp, holds hash entry element

        // Check for entry debug
        if (debug != null) {
            Object[] parms = {
                alias, key, password == null ? null : "********", chain
            };

            debug.entry(16384L, hybridClassName, "engineSetKeyEntry",
                        parms);
        }

        // Key can't be null
        if (key == null) {
            KeyStoreException kse = new KeyStoreException("key can't be null.");

            if (debug != null) {
                debug.exception(16384L, hybridClassName,
                                "engineSetKeyEntry", kse);
                debug.exit(16384L, hybridClassName, "engineSetKeyEntry");
            }
            throw kse;
        }

        // alias can't be null
        if ((alias == null) || "".equals(alias)) {
            KeyStoreException kse =
                new KeyStoreException("alias can't be null.");

            if (debug != null) {
                debug.exception(16384L, hybridClassName,
                                "engineSetKeyEntry", kse);
                debug.exit(16384L, hybridClassName, "engineSetKeyEntry");
            }
            throw kse;
        }

        // Since key, chains and alias can't be null, insert
        // the private key into the correct underlying keystore
        // Only insert the key into the JCE provider if the provider was
        // successfully loaded.
        if (key instanceof RSAPrivateHWKey) {
            if (!hwKSisInitialized) {
                KeyStoreException kse = new KeyStoreException("Cannot insert a key of type com.ibm.crypto.hdwrCCA.provider.RSAPrivateHWKey. " +
                                                              "Underlying JCECCARACFKS keystore has not been loaded.");
                if (debug != null) {
                    debug.exception(16384L, hybridClassName,
                                    "engineSetKeyEntry", kse);
                    debug.exit(16384L, hybridClassName,
                               "engineSetKeyEntry");
                }
                throw kse;
            }

        }

        // Software RSA keys can be inserted only if the JCERACFKS keystore was loaded.
        if ((key instanceof RSAPrivateKey) || (key instanceof RSAPrivateCrtKey)) {
            if (!swKSisInitialized) {
                KeyStoreException kse = new KeyStoreException("Cannot insert a key of type RSAPrivateKey or RSAPrivateCrtKey. " +
                                                              "Underlying JCERACFKS keystore has not been loaded.");
                if (debug != null) {
                    debug.exception(16384L, hybridClassName,
                                    "engineSetKeyEntry", kse);
                    debug.exit(16384L, hybridClassName,
                               "engineSetKeyEntry");
                }
                throw kse;
            }

        }

        if (key instanceof PrivateKey) {
            if (debug != null) {
                debug.text(16384L, hybridClassName, "engineSetKeyEntry",
                           "Key is a PrivateKey.");
            }

            //if it is a hardware key
            HybridRACFPrivateKey hybridEntry;
            // The hardware type is tested before the generic RSA types, so a hardware key is
            // always routed to the hardware keystore even if it also implements RSAPrivateKey.
            if (key instanceof RSAPrivateHWKey) {
                if (debug != null) {
                    debug.text(16384L, hybridClassName,
                               "engineSetKeyEntry",
                               "Key is of type RSAPrivateHWKey.");
                }

                //construct hybrid key entry and add it to hash table
                hybridEntry = new HybridRACFPrivateKey((PrivateKey) key,
                                                       (PrivateKey) null);
                // chain[0] becomes the entry's certificate, so chain must be non-null and
                // non-empty here or an array exception is thrown.
                entry = new HybridRACFKeyContainer(chain[0], chain,
                                                   hybridEntry);
                // The local table is updated only after the underlying keystore took the entry.

                //add the key and certificates to the JCECCARACFKS keyring
                hwKS.setKeyEntry(alias, key, password, chain);
                entries.put(alias, entry);
                hwKSNeedsStore = true;

            }      
            else if ((key instanceof RSAPrivateKey) || (key instanceof RSAPrivateCrtKey)) {
                if (debug != null) {
                    debug.text(16384L, hybridClassName,
                               "engineSetKeyEntry",
                               "Key is of type RSAPrivateKey or RSAPrivateCrtKey.");
                }

                //construct hybrid key and add it to hash table
                hybridEntry = new HybridRACFPrivateKey((PrivateKey) null, (PrivateKey) key);
                entry = new HybridRACFKeyContainer(chain[0], chain,
                                                   hybridEntry);
                // As for hardware keys, the cache is updated after the underlying keystore call.

                //add the key and certificates to the JCERACFKS keyring
                swKS.setKeyEntry(alias, key, password, chain);
                entries.put(alias, entry);
                swKSNeedsStore = true;
            }      
            else {
                KeyStoreException kse = new KeyStoreException("Key of given type cannot be inserted into RACF.");
                if (debug != null) {
                    debug.exception(16384L, hybridClassName,
                                    "engineSetKeyEntry", kse);
                    debug.exit(16384L, hybridClassName,
                               "engineSetKeyEntry", null);
                }
                throw kse;
            }
        }
        else {
            KeyStoreException kse = new KeyStoreException("Key is not a private key.");
            if (debug != null) {
                debug.exception(16384L, hybridClassName,
                                "engineSetKeyEntry", kse);
                debug.exit(16384L, hybridClassName,
                           "engineSetKeyEntry", kse);
            }
            throw kse;
        }
    }

    /**
     * Assigns the given key (that has already been protected) to the given
     * alias.
     *
     * <p>If the protected key is of type
     * <code>java.security.PrivateKey</code>, it must be accompanied by a
     * certificate chain certifying the corresponding public key.
     *
     * <p>If the given alias already exists, the keystore information
     * associated with it is overridden by the given key (and possibly
     * certificate chain).
     *
     * <p>Key* and Certificate* Entry should ultimately just call this method, doing
     * appropriate data conversion at the top layer in a chain of calls.
     * However, this code doesn't know how the key is encoded.
     *
     * @param alias the alias name 
     * @param key the key (in protected format) to be associated with the alias
     * @param chain the certificate chain for the corresponding public
     * key (only useful if the protected key is of type
     * <code>java.security.PrivateKey</code>).
     *
     * @exception KeyStoreException if this operation fails.
     */
    public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain)
                                          throws KeyStoreException
    {

        KeyStoreException exc =                new KeyStoreException("Key to be stored must be a Key Object." +
                                                      " Therefore, this function is unsupported.");

        if (debug != null) {
            Object[] parms = {
                alias, key, chain
            };

            debug.entry(16384L, hybridClassName, "engineSetKeyEntry",
                        parms);
            debug.exception(16384L, hybridClassName, "engineSetKeyEntry",
                            exc);
            debug.exit(16384L, hybridClassName, "engineSetKeyEntry");
        }
        throw exc;

    }

    /**
     * Assigns the given certificate to the given alias.
     *
     * <p>If the given alias already exists in this keystore and identifies a
     * <i>trusted certificate entry</i>, the certificate associated with it is
     * overridden by the given certificate.
     *
     * @param alias the alias name
     * @param cert the certificate
     *
     * @exception KeyStoreException if the given alias already exists and does
     * not identify a <i>trusted certificate entry</i>, or this operation
     * fails for some other reason.
     */
    public void engineSetCertificateEntry(String alias, Certificate cert)
                                     throws KeyStoreException
    {
        HybridRACFKeyContainer entry;      // temp, holds hash entry element

        // Check for entry debug
        if (debug != null) {
            Object[] parms = {
                alias, cert
            };

            debug.entry(16384L, hybridClassName,
                        "engineSetCertificateEntry", parms);
        }

        // Cert can't be null
        if (cert == null) {
            KeyStoreException kse = new KeyStoreException("cert can't be null.");

            if (debug != null) {
                debug.exception(16384L, hybridClassName,
                                "engineSetCertificateEntry", kse);
                debug.exit(16384L, hybridClassName,
                           "engineSetCertificateEntry");
            }
            throw kse;

        }

        // alias can't be null
        if ((alias == null) || "".equals(alias)) {
            KeyStoreException kse =
                new KeyStoreException("alias can't be null.");

            if (debug != null) {
                debug.exception(16384L, hybridClassName,
                                "engineSetCertificateEntry", kse);
                debug.exit(16384L, hybridClassName,
                           "engineSetCertificateEntry");
            }
            throw kse;

        }

        // Since cert and alias can't be null, insert into local key store

        entry = new HybridRACFKeyContainer(cert, null, 
                                           (HybridRACFPrivateKey) null);

        //add the certificates to the JCERACFKS keyring
        swKS.setCertificateEntry(alias, cert);
        entries.put(alias, entry);
        swKSNeedsStore = true;

        if (debug != null) {
            debug.exit(16384L, hybridClassName,
                       "engineSetCertificateEntry");
        }
    }

    /**
     * Deletes the entry identified by the given alias from this keystore.
     *
     * @param alias the alias name
     *
     * @exception KeyStoreException if the entry cannot be removed
     */
    public void engineDeleteEntry(String alias)
                           throws KeyStoreException
    {
        // Check for entry debug
        if (debug != null) {
            debug.entry(16384L, hybridClassName, "engineDeleteEntry",
                        alias);
        }

        // alias can't be null
        if ((alias == null) || "".equals(alias)) {
            KeyStoreException kse =
                new KeyStoreException("alias can't be null.");

            if (debug != null) {
                debug.exception(16384L, hybridClassName,
                                "engineDeleteEntry", kse);
                debug.exit(16384L, hybridClassName, "engineDeleteEntry");
            }
            throw kse;
        }

        // Only delete the entry from the underlying keystores that
        // were successfully loaded.
        if (hwKSisInitialized) {
            if (debug != null) {
                debug.text(16384L, hybridClassName, "engineDeleteEntry",
                           "Deleting entry <" + alias + "> from JCECCARACFKS keystore.");
            }
            hwKS.deleteEntry(alias);
            hwKSNeedsStore = true;
        }

        if (swKSisInitialized) {
            if (debug != null) {
                debug.text(16384L, hybridClassName, "engineDeleteEntry",
                           "Deleting entry <" + alias + "> from JCERACFKS keystore");
            }
            swKS.deleteEntry(alias);
            swKSNeedsStore = true;
        }

        // alias only allowed to occur once, so delete by key
        synchronized (entries) {
            entries.remove(alias);
        }

        if (debug != null) {
            debug.exit(16384L, hybridClassName, "engineDeleteEntry");
        }
    }

    /**
     * Lists all the alias names of this keystore.
     *
     * @return enumeration of the alias names
     */
    public Enumeration engineAliases()
    {
        Enumeration e;                // return value

        // Check for entry debug
        if (debug != null) {
            debug.entry(16384L, hybridClassName, "engineAliases");
        }

        // Just return elements from hash table
        e = entries.keys();

        // Check exit debug
        if (debug != null) {
            String aliases = "";

            // use a separate enumeration to list the aliases for the trace
            Enumeration e2 = entries.keys();

            while (e2.hasMoreElements()) {
                String alias = (String) e2.nextElement();

                aliases += "<" + alias + "> ";
            }

            debug.exit(16384L, hybridClassName, "engineAliases", aliases);
        }
        return e;
    }

    /**
     * Checks if the given alias exists in this keystore.
     *
     * @param alias the alias name
     *
     * @return true if the alias exists, false otherwise
     */
    public boolean engineContainsAlias(String alias)
    {
        boolean contains;               // return value

        // Check for entry debug
        if (debug != null) {
            debug.entry(16384L, hybridClassName,
                        "engineContainsAlias", alias);
        }
        // A null alias is passed straight to Hashtable.containsKey, which throws
        // NullPointerException.
        contains = entries.containsKey(alias);

        // Check exit debug
        if (debug != null) {
            debug.exit(16384L, hybridClassName, "engineContainsAlias",
                       contains);
        }
        return contains;
    }

    /**
     * Retrieves the number of entries in this keystore.
     *
     * @return the number of entries in this keystore
     */
    public int engineSize()
    {
        int size;                        // return value

        // Check for entry debug
        if (debug != null) {
            debug.entry(16384L, hybridClassName, "engineSize");
        }

        // Since we use a hash table, just ask it what its size is
        size = entries.size();

        // Check exit debug
        if (debug != null) {
            debug.exit(16384L, hybridClassName, "engineSize", size);
        }

        return size;
    }

    /**
     * Returns true if the entry identified by the given alias is a
     * <i>key entry</i>, and false otherwise.
     *
     * @return true if the entry identified by the given alias is a
     * <i>key entry</i>, false otherwise.
     */
    public boolean engineIsKeyEntry(String alias)
    {
        // Check for entry debug
        if (debug != null) {
            debug.entry(16384L, hybridClassName, "engineIsKeyEntry",
                        alias);
        }

        // alias can't be null, since we return false if not found
        if (alias == null) {
            IllegalArgumentException iae =
                new IllegalArgumentException("alias can't be null");

            if (debug != null) {
                debug.exception(16384L, hybridClassName,
                                "engineIsKeyEntry", iae);
                debug.exit(16384L, hybridClassName, "engineIsKeyEntry");
            }
            throw iae;
        }

        // Search our hash table by alias
        HybridRACFKeyContainer keyContainer =
            (HybridRACFKeyContainer) entries.get(alias);

        // If not found, return false
        if (keyContainer == null) {
            if (debug != null) {
                debug.text(16384L, hybridClassName, "engineIsKeyEntry",
                           "alias not found, return false");
                debug.exit(16384L, hybridClassName, "engineIsKeyEntry");
            }
            return false;
        }

        // if the key container holds a private key then return true
        if (keyContainer.getPrivateKey() != null) {
            if (debug != null) {
                debug.exit(16384L, hybridClassName, "engineIsKeyEntry",
                           true);
            }
            return true;
        }
        if (debug != null) {
            debug.exit(16384L, hybridClassName, "engineIsKeyEntry",
                       false);
        }
        return false;
    }

    /**
     * Returns true if the entry identified by the given alias is a
     * <i>trusted certificate entry</i>, and false otherwise.
     *
     * @return true if the entry identified by the given alias is a
     * <i>trusted certificate entry</i>, false otherwise.
     */
    public boolean engineIsCertificateEntry(String alias)
    {
        boolean isCertEntry;           // return value

        // Check for entry debug
        if (debug != null) {
            debug.entry(16384L, hybridClassName,
                        "engineIsCertificateEntry", alias);
        }

        // alias can't be null, since we return false if not found
        if (alias == null) {
            IllegalArgumentException iae =
                new IllegalArgumentException("alias can't be null");

            if (debug != null) {
                debug.exception(16384L, hybridClassName,
                                "engineIsCertificateEntry", iae);
                debug.exit(16384L, hybridClassName,
                           "engineIsCertificateEntry");
            }
            throw iae;
        }

        // Search our hash table by alias
        HybridRACFKeyContainer keyContainer =
            (HybridRACFKeyContainer) entries.get(alias);

        // If not found, return false
        if (keyContainer == null) {
            if (debug != null) {
                debug.text(16384L, hybridClassName,
                           "engineIsCertificateEntry", "alias not found, return false");
                debug.exit(16384L, hybridClassName,
                           "engineIsCertificateEntry");
            }
            return false;
        }

        // for now, just return the reverse of key entry
        isCertEntry = !engineIsKeyEntry(alias);

        if (debug != null) {
            debug.exit(16384L, hybridClassName,
                       "engineIsCertificateEntry", isCertEntry);
        }
        return isCertEntry;
    }

    /**
     * Returns the (alias) name of the first keystore entry whose certificate
     * matches the given certificate.
     *
     * <p>This method attempts to match the given certificate with each
     * keystore entry.  If the entry being considered
     * is a <i>trusted certificate entry</i>, the
     * given certificate is compared to that entry's certificate.  If the
     * entry being considered is a <i>key entry</i>, the given certificate is
     * compared to the first element of that entry's certificate chain.
     *
     * @param cert the certificate to match with.
     *
     * @return the (alias) name of the first entry with matching certificate,
     * or null if no such entry exists in this keystore.
     */
    public String engineGetCertificateAlias(Certificate cert)
    {
        String alias;                   // return value

        // Check for entry debug
        if (debug != null) {
            debug.entry(16384L, hybridClassName,
                        "engineGetCertificateAlias", cert);
        }

        // Build a search in our hash table using the alias keys, and then
        // compare either the certificate or first element of the chain, 
        // depending on what it is.
        Enumeration e = entries.keys();

        // Entries are visited in hash table order, so when several aliases hold the same
        // certificate, which alias is returned is not fixed.
        while (e.hasMoreElements()) {
            // capture alias and entry for current hash table entry
            alias = (String) e.nextElement();
            HybridRACFKeyContainer keyContainer =
                (HybridRACFKeyContainer) entries.get(alias);

            // build appropriate compare, based on whether user
            // specified a key entry or certificate entry.  We
            // check the key entry case next, so only check for
            // it here
            if (debug != null) {
                debug.text(16384L, hybridClassName,
                           "engineGetCertificateAlias",
                           "Checking to see if certificate matches alias: " + alias);

            }
            // Certificate entries compare their single certificate; key entries compare the first
            // element of their chain.
            if (engineIsCertificateEntry(alias)) {
                Certificate certElem;             // local work, cert to compare

                certElem = keyContainer.getCertificate();

                // check for equality, and return this alias if we find match
                if (certElem.equals(cert)) {
                    if (debug != null) {
                        debug.exit(16384L, hybridClassName,
                                   "engineGetCertificateAlias", alias);
                    }
                    return alias;
                }
            } else if (engineIsKeyEntry(alias)) {
                Certificate certElem;             // local work, cert to compare

                // Assumes every key entry has a chain with at least one element.
                certElem = keyContainer.getCertificateChain()[0];

                if (certElem.equals(cert)) {
                    if (debug != null) {
                        debug.exit(16384L, hybridClassName,
                                   "engineGetCertificateAlias", alias);
                    }
                    return alias;
                }
            }
        }

        // exit, no matching certificate found
        if (debug != null) {
            debug.exit(16384L, hybridClassName,
                       "engineGetCertificateAlias", null);
        }
        return null;
    }

    /**
     * Stores this keystore to the given output stream, and protects its
     * integrity with the given password.
     *
     * @param stream the output stream to which this keystore is written.
     * @param password the password to generate the keystore integrity check
     *
     * @exception IOException if there was an I/O problem with data
     * @exception NoSuchAlgorithmException if the appropriate data integrity
     * algorithm could not be found
     * @exception CertificateException if any of the certificates included in
     * the keystore data could not be stored
     */
    public void engineStore(OutputStream stream, char[] password)
        throws IOException, NoSuchAlgorithmException, CertificateException
    {
        // Check for entry debug
        if (debug != null) {
            Object[] parms = {
                stream, password == null ? null : "********"
            };

            debug.entry(16384L, hybridClassName, "engineStore", parms);
        }

        if (stream == null) {
            IOException e = new IOException("OutputStream passed to JCEHYBRIDRACFKS store method"
                                            + " cannot be null value.");

            if (debug != null) {
                debug.exception(16384L, hybridClassName, "engineStore",
                                e);
                debug.exit(16384L, hybridClassName, "engineStore");
            }
            throw e;
        }

        // Only a HybridRACFOutputStream supplies the user id and ring id used to build each
        // provider's own output stream.
        if (!(stream instanceof HybridRACFOutputStream)) {
            IOException e = new IOException("OutputStream passed to JCEHYBRIDRACFKS load method"
                                            + " must be a com.ibm.crypto.ibmjcehybrid.provider.HybridRACFOutputStream. User" +
                                            " passed " + stream.getClass().getName() + ".");

            if (debug != null) {
                debug.exception(16384L, hybridClassName, "engineStore",
                                e);
                debug.exit(16384L, hybridClassName, "engineStore");
            }
            throw e;
        }
        // determine userid and ringid from the output stream.
        String username = ((HybridRACFOutputStream) stream).getUserid();
        String keyring = ((HybridRACFOutputStream) stream).getRingid();
        // only store in the provider if it was successfully initialized to avoid
        // the provider not found exception
        if (hwKSisInitialized && hwKSNeedsStore) {
            if (debug != null) {
                debug.text(16384L, hybridClassName, "engineStore",
                           "Storing keyring "
                           + keyring
                           + " as a JCECCARACFKS type keystore.");
            }
            // Create an output stream for the JCECCARACFKS keystore implementation
            RACFOutputStream hwOutputStream =
                new RACFOutputStream(username, keyring, password);
            // Use this stream to store the keyring.
            try {
                // The hardware store is done first; if it throws, the software keystore is not
                // stored in this call and its pending flag stays set.
                hwKS.store(hwOutputStream, password);
            } catch(KeyStoreException e)
            {
                IOException exception = new IOException("Error storing keystore", e);
                if (debug != null) {
                    debug.exception(16384L, hybridClassName, "engineStore",
                                    exception);
                    debug.exit(16384L, hybridClassName, "engineStore");
                }
                throw exception;
            }
            // Cleared only after a successful store; if store throws, the flag stays set so a
            // later store tries again.
            hwKSNeedsStore = false;
        } else {
            if (debug != null) {
                debug.text(16384L, hybridClassName, "engineStore",
                           "JCECCARACFKS keystore not initialized. " +
                           "Skipping store method.");
            }

        }
        // only store in the provider if it was successfully initialized to avoid
        // the provider not found exception
        if (swKSisInitialized && swKSNeedsStore) {
            if (debug != null) {
                debug.text(16384L, hybridClassName, "engineStore",
                           "Storing keyring "
                           + keyring
                           + " as a JCERACFKS type keystore.");
            }
            // Create an io stream for the JCERACFKS keystore implementation
            com.ibm.crypto.provider.RACFOutputStream swOutputStream =
                new com.ibm.crypto.provider.RACFOutputStream(username, keyring, password);
            // Use this stream to store the keyring.
            try {
                swKS.store(swOutputStream, password);
            } catch(KeyStoreException e)
            {
                IOException exception = new IOException("Error storing keystore", e);
                if (debug != null) {
                    debug.exception(16384L, hybridClassName, "engineStore",
                                    exception);
                    debug.exit(16384L, hybridClassName, "engineStore");
                }
                throw exception;
            }
            swKSNeedsStore = false;
        } else {
            if (debug != null) {
                debug.text(16384L, hybridClassName, "engineStore",
                           "JCERACFKS keystore not initialized. " +
                           "Skipping store method.");
                // The exit trace is written only on this branch, so a store that writes the
                // software keystore ends without an exit trace.
                debug.exit(16384L, hybridClassName, "engineStore");
            }
        }

    }
    /**
     * Loads this KeyStore from the given input stream.
     *
     * <p>A password may be given to unlock the keystore
     * (e.g. the keystore resides on a hardware token device), or to check 
     * the integrity of the keystore data.  If a password is not given for
     * integrity checking, then integrity checking is not performed.
     *
     * @param stream the input stream from which the keystore is loaded,
     * or null when initializing a new empty keystore
     * @param password the (optional) password used to check the integrity of
     * the keystore, the password to unlock the keystore, or null when
     * initializing a new empty keystore
     *
     * @exception IOException if there is an I/O or format problem with the
     * keystore data
     * @exception NoSuchAlgorithmException if the algorithm used to check
     * the integrity of the keystore cannot be found
     * @exception CertificateException if any of the certificates in the
     * keystore could not be loaded 
     */
    public void engineLoad(InputStream stream, char[] password)
                    throws IOException, NoSuchAlgorithmException,
        CertificateException
    {
        // Check for entry debug
        if (debug != null) {
            String strParm = null;

            // never trace the password itself
            if (password != null) {
                // The password is masked in the trace so it never reaches debug output.
                strParm = "********";
            }

            Object[] parms = {
                stream, strParm
            };

            debug.entry(16384L, hybridClassName, "engineLoad", parms);
        }

        // Initialize the shared data elements
        hwKSisInitialized = false;
        swKSisInitialized = false;
        hwKSNeedsStore = false;
        swKSNeedsStore = false;
        hwKS = null;
        swKS = null;

        Vector<Exception> exceptionHistory = new Vector<Exception>();

        // clear out prior set of entries.
        entries.clear();

        // A null stream produces an empty keystore.
        if (stream == null) {
            // With a null stream both keystores are created empty, and a failure in either is only
            // traced; unlike the stream case, no error is raised even when both fail.
            try {
                hwKS = KeyStore.getInstance("JCECCARACFKS");
                hwKS.load(null, password);
                hwKSisInitialized = true;
            } catch (KeyStoreException e) {
                if (debug != null) {
                    debug.text(16384L, hybridClassName, "engineLoad",
                               "Exception Getting JCECCARACFKS Keystore.", e);
                }
            }
            try {
                swKS = KeyStore.getInstance("JCERACFKS");
                swKS.load(null, password);
                swKSisInitialized = true;
            } catch (KeyStoreException e) {
                if (debug != null) {
                    debug.text(16384L, hybridClassName, "engineLoad",
                               "Exception Getting JCERACFKS Keystore.", e);
                }
            }
        } else {
            // determine userid and ringid from input stream.
            if (!(stream instanceof HybridRACFInputStream)) {
                IOException e = new IOException("InputStream passed to JCEHYBRIDRACFKS load method"
                                                + " must be a com.ibm.crypto.ibmjcehybrid.provider.HybridRACFInputStream. User" +
                                                " passed " + stream.getClass().getName() + ".");
                if (debug != null) {
                    debug.exception(16384L, hybridClassName,
                                    "engineLoad", e);
                    debug.exit(16384L, hybridClassName, "engineLoad");
                }
                throw e;
            }
            String username = ((HybridRACFInputStream) stream).getUserid();
            String keyring = ((HybridRACFInputStream) stream).getRingid();
            // This stream password is passed on to both underlying streams and is later used to
            // recover private keys.
            char[] passwordStreamChars = ((HybridRACFInputStream) stream).getPassword();
            if (debug != null) {
                debug.text(16384L, hybridClassName, "engineLoad",
                           "Loading keyring "
                           + keyring
                           + " as a JCECCARACFKS type keystore.");
            }
            // If the input stream is not null then we will try to load the hardware provider first
            try {
                hwKS = KeyStore.getInstance("JCECCARACFKS");

                // Create an input stream for the JCECCARACFKS keystore implementation
                RACFInputStream hwInputStream =
                    new RACFInputStream(username, keyring, passwordStreamChars);
                // Use this stream to load the keyring
                hwKS.load(hwInputStream, password);
                // Key material is cached before the flag is set, so a failure while caching leaves
                // the hardware keystore marked as not initialized even though hwKS is already
                // assigned and some of its aliases may already be in entries.
                cacheCertificateAndKeyMaterial(hwKS, "IBMJCECCA", passwordStreamChars);
                hwKSisInitialized = true;
            } catch (Exception e) {
                if (debug != null) {
                    String message = "Error loading and storing certificates and " +
                                     "key material from underlying " + "JCECCARACFKS keyring " +
                                     keyring + "\n" + e + ". This can be expected if the IBMJCECCA " +
                                     "is not setup correctly or ICSF is down. Will now " +
                                     "attempt to load the keyring as a JCERACFKS keyring.";

                    debug.text(16384L, hybridClassName, "engineLoad",
                               message);
                }
                // Collected so that, if the software load also fails, both causes are reported
                // together.
                exceptionHistory.addElement(e);
            }
            if (debug != null) {
                debug.text(16384L, hybridClassName, "engineLoad",
                           "Loading keyring "
                           + keyring
                           + " as a JCERACFKS type keystore.");
            }
            // Then load the keyring through the software provider as well.
            try {
                swKS = KeyStore.getInstance("JCERACFKS");

                // Create an input stream for the JCERACFKS keystore implementation
                com.ibm.crypto.provider.RACFInputStream swInputStream =
                    new com.ibm.crypto.provider.RACFInputStream(username, keyring, passwordStreamChars);
                // Use this stream to load the keyring
                swKS.load(swInputStream, password);
                // As with the hardware keystore, the flag is set only after caching succeeds.
                cacheCertificateAndKeyMaterial(swKS, "IBMJCE", passwordStreamChars);
                swKSisInitialized = true;
            } catch (Exception e) {
                if (debug != null) {
                    String message = "Error loading and storing certificates and " +
                                     "key material from underlying " + "JCERACFKS keyring " +
                                     keyring + "\n" + e + ". This can be expected if the IBMJCE " +
                                     "is not setup correctly.";

                    debug.text(16384L, hybridClassName, "engineLoad",
                               message);
                }
                exceptionHistory.addElement(e);
            }
            // Load fails only when neither keystore could be loaded; if just one fails, its
            // exception is kept only in exceptionHistory and the keystore runs on the other alone.
            if (!swKSisInitialized && !hwKSisInitialized) {
                // If we can't load either of the keystore implementations then we have an issue
                IBMJCEHybridException cause = new IBMJCEHybridException("Errors encountered loading keyring. Keyring could " +
                                                                        "not be loaded as a JCECCARACFKS or JCERACFKS keystore.", exceptionHistory);
                IOException e = new IOException("Errors encountered loading keyring. Keyring could " +
                                                "not be loaded as a JCECCARACFKS or JCERACFKS keystore.", cause);
                if (debug != null) {
                    debug.exception(16384L, hybridClassName,
                                    "engineLoad", e);
                    debug.exit(16384L, hybridClassName, "engineLoad");
                }
                throw e;
            } else {
                if (debug != null) {
                    debug.text(16384L, hybridClassName, "engineLoad",
                               "JCEHYBRIDRACFKS keystore sucessfully loaded.");
                    debug.exit(16384L, hybridClassName, "engineLoad");
                }
            }
        }
    }

    /**
     * Merges every alias of one underlying keystore into the shared entries table; it is called
     * for the hardware keystore first and the software keystore second, so an alias present in
     * both ends up as a single container holding both private keys.
     */
    private void cacheCertificateAndKeyMaterial(KeyStore ks, String prov, char[] passwordStreamChars)
        throws KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException
    {
        if (debug != null) {
            String strParm = null;

            // never trace the password itself
            if (passwordStreamChars != null) {
                strParm = "********";
            }

            Object[] parms = {
                ks, prov, strParm
            };

            debug.entry(16384L, hybridClassName,
                        "cacheCertificateAndKeyMaterial", parms);
            debug.text(16384L, hybridClassName,
                       "cacheCertificateAndKeyMaterial",
                       "Adding key and certificate material from "
                       + prov
                       + " keystore");
        }
        // set each of the keys and certificates into the HashTable
        Enumeration<String> e = ks.aliases();
        while (e.hasMoreElements()) {
            String alias = (String) e.nextElement();
            if (debug != null) {
                debug.text(16384L, hybridClassName,
                           "cacheCertificateAndKeyMaterial", "   Alias: "
                           + alias);
            }
            // Get the Objects from the keystore.
            Certificate cert = ks.getCertificate(alias);
            Certificate[] certChain = ks.getCertificateChain(alias);
            // The password taken from the input stream, not the load password, is what recovers
            // private keys here.
            Key privKey = ks.getKey(alias, passwordStreamChars);
            // Check to see if an entry with that alias already exists in the hashtable
            HybridRACFKeyContainer existingKey =
                (HybridRACFKeyContainer) entries.get(alias);
            // Created on every pass even when an existing entry is reused, in which case it is
            // simply discarded.
            HybridRACFKeyContainer newKey =
                new HybridRACFKeyContainer();
            HybridRACFKeyContainer keyToUpdate = null;
            boolean isNew = false;
            if (existingKey != null) {
                if (debug != null) {
                    debug.text(16384L, hybridClassName,
                               "cacheCertificateAndKeyMaterial",
                               "      Alias " + alias + " already exists in local keystore.");

                }
                keyToUpdate = existingKey;
                isNew = false;
            } else {
                if (debug != null) {
                    debug.text(16384L, hybridClassName,
                               "cacheCertificateAndKeyMaterial",
                               "      Alias " + alias + " does not yet exist in local keystore.");

                }
                keyToUpdate = newKey;
                isNew = true;
            }
            // Check to see if the returned object was a cert
            if (cert != null) {
                if (debug != null) {
                    debug.text(16384L, hybridClassName,
                               "cacheCertificateAndKeyMaterial",
                               "      Alias " + alias + " contains a certificate.");

                }
                // Certificate and chain are overwritten rather than merged, so for an alias in
                // both keystores the values from the keystore loaded last, the software one, are
                // kept.
                keyToUpdate.setCertificate(cert);
                if (debug != null) {
                    debug.text(16384L, hybridClassName,
                               "cacheCertificateAndKeyMaterial",
                               "         Certificate added to hybrid key object.");

                }
            }
            // Check to see if we have a cert chain
            if (certChain != null) {
                if (debug != null) {
                    debug.text(16384L, hybridClassName,
                               "cacheCertificateAndKeyMaterial",
                               "      Alias " + alias + " contains a certificate chain.");

                }
                keyToUpdate.setCertificateChain(certChain);
                if (debug != null) {
                    debug.text(16384L, hybridClassName,
                               "cacheCertificateAndKeyMaterial",
                               "         Certificate chain added to hybrid key object.");

                }
            }
            // See if we have a private key object.  If so then add it to the KeyContainer object.
            if (privKey != null) {
                if (debug != null) {
                    debug.text(16384L, hybridClassName,
                               "cacheCertificateAndKeyMaterial",
                               "      Alias " + alias
                               + " contains a private key derived from "
                               + prov);
                }
                HybridRACFPrivateKey hybridPrivKeyTemp =
                    null;
                // If there was already a private key then first clone it, then set the
                // new data for one provider, then add it to the KeyContainer.
                if (keyToUpdate != null && keyToUpdate.getPrivateKey() != null) {
                    // Copies the existing private key halves into a new hybrid key, so the
                    // provider set below replaces only its own half and the half loaded from the
                    // other keystore survives.
                    hybridPrivKeyTemp =
                        new HybridRACFPrivateKey(keyToUpdate.getPrivateKey().getIBMJCECCAPrivateKey(),
                                                 keyToUpdate.getPrivateKey().getIBMJCEPrivateKey());

                } else {
                    hybridPrivKeyTemp = new HybridRACFPrivateKey(null, null);

                }
                // Any provider name other than IBMJCECCA, matched without regard to case, is
                // treated as the software half.
                if (prov.equalsIgnoreCase("IBMJCECCA")) {
                    hybridPrivKeyTemp.setIBMJCECCAPrivateKey((PrivateKey) privKey);
                } else {
                    hybridPrivKeyTemp.setIBMJCEPrivateKey((PrivateKey) privKey);
                }
                keyToUpdate.setPrivateKey(hybridPrivKeyTemp);
                if (debug != null) {
                    debug.text(16384L, hybridClassName,
                               "cacheCertificateAndKeyMaterial",
                               "         " + prov + " Private key added to hybrid key object.");
                }
            }
            // Only a newly created container has to be put in the table; an existing one was
            // changed in place.
            if (isNew) {
                if (debug != null) {
                    debug.text(16384L, hybridClassName,
                               "cacheCertificateAndKeyMaterial",
                               "      Alias " + alias + " does not yet exist in local keystore. " +
                               "Saving in local keystore cache.");
                }
                // Place this entry object into the hash table
                entries.put(alias, keyToUpdate);
            }
        }
        if (debug != null) {
            debug.exit(16384L, hybridClassName,
                       "cacheCertificateAndKeyMaterial");
        }
    }
}
