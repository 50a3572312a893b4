/*
 * Stand-in provider for the software key-ring key store type JCERACFKS. It hands every call on
 * to the JDK's PKCS12 key store over the key ring's file (see RACFInputStream); a key-ring stream
 * supplies the ring's password. Install it as the caller's security setup installs the real one:
 * Security.addProvider(new RACFKeyStoreProvider()) or a security.provider.N line.
 */
package com.ibm.crypto.provider;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.KeyStoreSpi;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.util.Date;
import java.util.Enumeration;

public final class RACFKeyStoreProvider extends Provider {

    private static final long serialVersionUID = 1L;

    public RACFKeyStoreProvider() {
        super("RACFKeyStoreProvider", "1.0", "Stand-in JCERACFKS key store over PKCS12 files");
        put("KeyStore.JCERACFKS", KeyRingKeyStore.class.getName());
    }

    public static final class KeyRingKeyStore extends KeyStoreSpi {

        private final KeyStore pkcs12;

        public KeyRingKeyStore() throws KeyStoreException {
            pkcs12 = KeyStore.getInstance("PKCS12");
        }

        public void engineLoad(InputStream stream, char[] password)
                throws IOException, NoSuchAlgorithmException, CertificateException {
            pkcs12.load(stream, stream instanceof RACFInputStream ? ((RACFInputStream) stream).getPassword() : password);
        }

        public void engineStore(OutputStream stream, char[] password)
                throws IOException, NoSuchAlgorithmException, CertificateException {
            try {
                pkcs12.store(stream,
                        stream instanceof RACFOutputStream ? ((RACFOutputStream) stream).getPassword() : password);
            } catch (KeyStoreException e) {
                throw new IOException(e);
            } finally {
                stream.close();
            }
        }

        public Key engineGetKey(String alias, char[] password)
                throws NoSuchAlgorithmException, UnrecoverableKeyException {
            try {
                return pkcs12.getKey(alias, password);
            } catch (KeyStoreException e) {
                throw new IllegalStateException(e);
            }
        }

        public Certificate[] engineGetCertificateChain(String alias) {
            return call(() -> pkcs12.getCertificateChain(alias));
        }

        public Certificate engineGetCertificate(String alias) {
            return call(() -> pkcs12.getCertificate(alias));
        }

        public Date engineGetCreationDate(String alias) {
            return call(() -> pkcs12.getCreationDate(alias));
        }

        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain)
                throws KeyStoreException {
            pkcs12.setKeyEntry(alias, key, password, chain);
        }

        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) throws KeyStoreException {
            pkcs12.setKeyEntry(alias, key, chain);
        }

        public void engineSetCertificateEntry(String alias, Certificate cert) throws KeyStoreException {
            pkcs12.setCertificateEntry(alias, cert);
        }

        public void engineDeleteEntry(String alias) throws KeyStoreException {
            pkcs12.deleteEntry(alias);
        }

        public Enumeration<String> engineAliases() {
            return call(pkcs12::aliases);
        }

        public boolean engineContainsAlias(String alias) {
            return call(() -> pkcs12.containsAlias(alias));
        }

        public int engineSize() {
            return call(pkcs12::size);
        }

        public boolean engineIsKeyEntry(String alias) {
            return call(() -> pkcs12.isKeyEntry(alias));
        }

        public boolean engineIsCertificateEntry(String alias) {
            return call(() -> pkcs12.isCertificateEntry(alias));
        }

        public String engineGetCertificateAlias(Certificate cert) {
            return call(() -> pkcs12.getCertificateAlias(cert));
        }

        private interface Call<T> {
            T run() throws KeyStoreException;
        }

        /** The PKCS12 store is always loaded before these are called, so its KeyStoreException cannot occur. */
        private static <T> T call(Call<T> call) {
            try {
                return call.run();
            } catch (KeyStoreException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
