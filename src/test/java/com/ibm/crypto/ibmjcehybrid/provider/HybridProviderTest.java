/*
 * Checks that an IBMJCEHybrid instance, installed as the most preferred provider, answers JCA
 * requests for ciphers, PBE, key and parameter generators, key factories, key agreement,
 * signatures, MACs, digests, SecureRandom and X.509 certificates. Most tests produce output
 * through the hybrid provider and compare it with, or decrypt it by, the SunJCE, SUN or SunRsaSign
 * provider, so matching results show compatible output. The shared hybrid field is set once by
 * install, which must run before every test. The certificate test runs the JDK keytool through the
 * keytool helper to build a keystore, certificate and CRL in a temporary directory.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.AlgorithmParameterGenerator;
import java.security.AlgorithmParameters;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.Signature;
import java.security.cert.CertPath;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.DSAParameterSpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.InvalidParameterSpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.Collections;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.KeyGenerator;
import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.DHParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

import org.junit.BeforeClass;
import org.junit.Test;

/** Every service through the JCA, served by the best other installed provider. */
public class HybridProviderTest {

	/**
	 * 35 bytes, a multiple of neither 8 nor 16, so it is only passed to padded or stream
	 * transformations. The CBC buffer test splits it as 32 bytes plus a 3-byte tail.
	 */
	private static final byte[] DATA = "sixteen byte msg and a little more!".getBytes(StandardCharsets.UTF_8);

	/**
	 * Shared by every test. Tests pass this instance to getInstance, so they reach it even if
	 * another provider also registers the name.
	 */
	private static Provider hybrid;

	@BeforeClass
	public static void install() {
		hybrid = new IBMJCEHybrid();
		// Position 1 is the most preferred slot, so getInstance calls that name no provider ask
		// this one first, as in installedProviderServesByDefault and the key pair generators in
		// the signature test.
		Security.insertProviderAt(hybrid, 1);
	}

	/**
	 * Runs keytool from the running JDK and appends the keystore options to every command. The
	 * array is args.length + 5: one slot for the executable and four for the options. For three
	 * args it has 8 slots, with the options in slots 4 to 7. Returns the merged stdout and stderr,
	 * which with -exportcert -rfc is the Base64 text form.
	 */
	private static byte[] keytool(File dir, String... args) throws Exception {
		String[] command = new String[args.length + 5];
		command[0] = new File(System.getProperty("java.home"), "bin/keytool").getPath();
		System.arraycopy(args, 0, command, 1, args.length);
		System.arraycopy(new String[] { "-keystore", new File(dir, "ks.p12").getPath(), "-storepass", "secret" },
				0, command, args.length + 1, 4);
		Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
		// Reading all output before waitFor keeps the child from blocking on a full pipe. The
		// output becomes the failure message when the exit code is not 0.
		byte[] out = p.getInputStream().readAllBytes();
		assertEquals(new String(out), 0, p.waitFor());
		return out;
	}

	@Test
	public void installedProviderServesByDefault() throws Exception {
		// The name lookup must return the very instance that was installed, not another copy.
		assertSame(hybrid, Security.getProvider("IBMJCEHybrid"));
		assertSame(hybrid, Cipher.getInstance("AES/CBC/PKCS5Padding").getProvider());
		assertSame(hybrid, new SecureRandom().getProvider());
	}

	/**
	 * Encrypts with the hybrid provider, then decrypts once with SunJCE and once with the hybrid
	 * cipher re-initialised. This shows the ciphertext works with the JDK and that the hybrid
	 * cipher can be re-initialised in another mode. A null iv means init without parameters, as
	 * ECB, RSA and stream ciphers need.
	 */
	private static void roundTrip(String transformation, Key encryptKey, Key decryptKey, IvParameterSpec iv,
			byte[] data) throws Exception {
		Cipher ours = Cipher.getInstance(transformation, hybrid);
		Cipher jdk = Cipher.getInstance(transformation, "SunJCE");
		if (iv == null) {
			ours.init(Cipher.ENCRYPT_MODE, encryptKey);
		} else {
			ours.init(Cipher.ENCRYPT_MODE, encryptKey, iv);
		}
		byte[] encrypted = ours.doFinal(data);
		if (iv == null) {
			jdk.init(Cipher.DECRYPT_MODE, decryptKey);
		} else {
			jdk.init(Cipher.DECRYPT_MODE, decryptKey, iv);
		}
		assertArrayEquals(transformation, data, jdk.doFinal(encrypted));
		if (iv == null) {
			ours.init(Cipher.DECRYPT_MODE, decryptKey);
		} else {
			ours.init(Cipher.DECRYPT_MODE, decryptKey, iv);
		}
		assertArrayEquals(transformation, data, ours.doFinal(encrypted));
	}

	@Test
	public void ciphersEncryptAndDecrypt() throws Exception {
		// 32 zero bytes fill whole 8- and 16-byte blocks, which the NoPadding transformations
		// require.
		byte[] block = new byte[32];
		// Each row gives the key algorithm, the transformation and the IV length in bytes; "0"
		// means no IV is passed.
		String[][] symmetric = {
			{ "AES", "AES/CBC/NoPadding", "16" }, { "AES", "AES/ECB/PKCS5Padding", "0" },
			{ "AES", "AES/CBC/PKCS5Padding", "16" }, { "AES", "AES/ECB/NoPadding", "0" },
			{ "DES", "DES/CBC/NoPadding", "8" }, { "DES", "DES/ECB/PKCS5Padding", "0" },
			{ "DESede", "DESede/CBC/NoPadding", "8" }, { "DESede", "TripleDES/ECB/PKCS5Padding", "0" },
			{ "Blowfish", "Blowfish/CBC/PKCS5Padding", "8" }, { "RC2", "RC2/ECB/PKCS5Padding", "0" },
			{ "ARCFOUR", "ARCFOUR", "0" }, { "ARCFOUR", "RC4", "0" } };
		for (String[] c : symmetric) {
			// Keys come from SunJCE, so only the cipher is under test.
			SecretKey key = KeyGenerator.getInstance(c[0], "SunJCE").generateKey();
			int ivLength = Integer.parseInt(c[2]);
			IvParameterSpec iv = ivLength == 0 ? null : new IvParameterSpec(new byte[ivLength]);
			roundTrip(c[1], key, key, iv, c[1].contains("NoPadding") ? block : DATA);
		}

		KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA", "SunRsaSign");
		kpg.initialize(1024);
		KeyPair rsa = kpg.generateKeyPair();
		roundTrip("RSA/ECB/PKCS1Padding", rsa.getPublic(), rsa.getPrivate(), null, DATA);
		// Raw RSA takes at most the modulus length: 128 bytes for 1024 bits. All zeros is
		// numerically below any modulus.
		roundTrip("RSA/ECB/NoPadding", rsa.getPublic(), rsa.getPrivate(), null, new byte[128]);

		SecretKey aes = KeyGenerator.getInstance("AES", "SunJCE").generateKey();
		Cipher wrapper = Cipher.getInstance("RSA/ECB/PKCS1Padding", hybrid);
		wrapper.init(Cipher.WRAP_MODE, rsa.getPublic());
		// The wrapped AES key is rebuilt by unwrap; equal encodings show the key material
		// survived.
		byte[] wrapped = wrapper.wrap(aes);
		wrapper.init(Cipher.UNWRAP_MODE, rsa.getPrivate());
		assertArrayEquals(aes.getEncoded(), wrapper.unwrap(wrapped, "AES", Cipher.SECRET_KEY).getEncoded());

		// a buffer too small is the caller's to retry with a larger one
		Cipher cbc = Cipher.getInstance("AES/CBC/PKCS5Padding", hybrid);
		cbc.init(Cipher.ENCRYPT_MODE, aes, new IvParameterSpec(new byte[16]));
		byte[] out = new byte[48];
		try {
			// Two 16-byte blocks in encrypt mode give 32 bytes of output, which cannot fit in 4.
			cbc.update(DATA, 0, 32, new byte[4], 0);
			fail("32 bytes of output do not fit in 4");
		} catch (ShortBufferException expected) {
		}
		// Returns 32, used below as the offset for the final block.
		int length = cbc.update(DATA, 0, 32, out, 0);
		try {
			// The 3 remaining bytes plus PKCS5 padding make one 16-byte block, so 48 bytes come
			// out in all, exactly the size of out.
			cbc.doFinal(DATA, 32, DATA.length - 32, new byte[4], 0);
			fail("16 bytes of output do not fit in 4");
		} catch (ShortBufferException expected) {
		}
		cbc.doFinal(DATA, 32, DATA.length - 32, out, length);
		Cipher jdk = Cipher.getInstance("AES/CBC/PKCS5Padding", "SunJCE");
		jdk.init(Cipher.ENCRYPT_MODE, aes, new IvParameterSpec(new byte[16]));
		// Equality with a single-shot SunJCE encryption shows that the refused calls left the
		// cipher's state and IV chain untouched.
		assertArrayEquals(jdk.doFinal(DATA), out);
	}

	@Test
	public void wrongKeyOrUnservedNameIsRefused() throws Exception {
		Cipher des = Cipher.getInstance("DES/ECB/PKCS5Padding", hybrid);
		// Any exception type passes here; only a successful init fails the test.
		try {
			des.init(Cipher.ENCRYPT_MODE, KeyGenerator.getInstance("AES", "SunJCE").generateKey());
			fail("an AES key must not initialise DES");
		} catch (Exception expected) {
		}
		try {
			// The exception may come from getInstance or from digest; either passes.
			MessageDigest.getInstance("MD4", hybrid).digest(DATA);
			fail("no installed provider serves MD4");
		} catch (Exception expected) {
		}
	}

	@Test
	public void passwordBasedEncryption() throws Exception {
		PBEKeySpec spec = new PBEKeySpec("password".toCharArray());
		SecretKey key = SecretKeyFactory.getInstance("PBEWithMD5AndDES", hybrid).generateSecret(spec);
		// Salt of 8 zero bytes and 20 iterations. Both sides derive their key from the same
		// password spec through separate factories.
		PBEParameterSpec params = new PBEParameterSpec(new byte[8], 20);
		Cipher ours = Cipher.getInstance("PBEWithMD5AndDES", hybrid);
		ours.init(Cipher.ENCRYPT_MODE, key, params);
		byte[] encrypted = ours.doFinal(DATA);
		Cipher jdk = Cipher.getInstance("PBEWithMD5AndDES", "SunJCE");
		jdk.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("PBEWithMD5AndDES", "SunJCE").generateSecret(spec),
				params);
		assertArrayEquals(DATA, jdk.doFinal(encrypted));
	}

	@Test
	public void keyGeneratorsUseTheirDefaultOrGivenSize() throws Exception {
		// Expected encoded sizes in bytes when no init is called: DESede 24 is three 8-byte DES
		// keys, and HmacSHA256 32 matches its digest size.
		String[][] sizes = { { "AES", "16" }, { "DES", "8" }, { "DESede", "24" }, { "Blowfish", "16" },
			{ "RC2", "16" }, { "ARCFOUR", "16" }, { "HmacSHA256", "32" } };
		for (String[] s : sizes) {
			KeyGenerator kg = KeyGenerator.getInstance(s[0], hybrid);
			SecretKey key = kg.generateKey();
			assertEquals(s[0], Integer.parseInt(s[1]), key.getEncoded().length);
		}
		KeyGenerator aes = KeyGenerator.getInstance("AES", hybrid);
		// 256 bits give 32 bytes.
		aes.init(256);
		assertEquals(32, aes.generateKey().getEncoded().length);
		// by default three independent DES keys, not two with the third repeating the first
		byte[] desede = KeyGenerator.getInstance("DESede", hybrid).generateKey().getEncoded();
		// Compares bytes 0 to 7 with bytes 16 to 23. Random independent keys match there only with
		// negligible chance.
		assertFalse(Arrays.equals(Arrays.copyOfRange(desede, 0, 8), Arrays.copyOfRange(desede, 16, 24)));
	}

	@Test
	public void secretKeyFactoriesTranslateSpecs() throws Exception {
		byte[] material = new byte[24];
		for (int i = 0; i < material.length; i++) {
			// Bytes 1, 8, 15 and onward in steps of 7; i = 23 gives 162, which wraps to -94 as a
			// byte.
			material[i] = (byte) (i * 7 + 1);
		}
		SecretKeyFactory desede = SecretKeyFactory.getInstance("DESede", hybrid);
		SecretKey key = desede.generateSecret(new DESedeKeySpec(material));
		// getKeySpec and translateKey must both give back the same key bytes.
		DESedeKeySpec back = (DESedeKeySpec) desede.getKeySpec(key, DESedeKeySpec.class);
		assertArrayEquals(key.getEncoded(), back.getKey());
		assertArrayEquals(key.getEncoded(), desede.translateKey(key).getEncoded());

		SecretKeyFactory pbe = SecretKeyFactory.getInstance("PBEWithMD5AndDES", hybrid);
		SecretKey pbeKey = pbe.generateSecret(new PBEKeySpec("pw".toCharArray()));
		// The PBE key spec keeps the password, so it reads back as "pw".
		assertEquals("pw", new String(((PBEKeySpec) pbe.getKeySpec(pbeKey, PBEKeySpec.class)).getPassword()));
	}

	@Test
	public void keyPairsAndKeyFactories() throws Exception {
		String[][] algorithms = { { "RSA", "1024" }, { "DSA", "1024" }, { "DiffieHellman", "2048" } };
		for (String[] a : algorithms) {
			KeyPairGenerator kpg = KeyPairGenerator.getInstance(a[0], hybrid);
			kpg.initialize(Integer.parseInt(a[1]));
			KeyPair pair = kpg.generateKeyPair();
			KeyFactory kf = KeyFactory.getInstance(a[0], hybrid);
			// Public keys round-trip through their X.509 encoding and private keys through PKCS#8,
			// for RSA, DSA and DH.
			assertArrayEquals(a[0], pair.getPublic().getEncoded(),
					kf.generatePublic(new X509EncodedKeySpec(pair.getPublic().getEncoded())).getEncoded());
			assertArrayEquals(a[0], pair.getPrivate().getEncoded(),
					kf.generatePrivate(new PKCS8EncodedKeySpec(pair.getPrivate().getEncoded())).getEncoded());
		}
		KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA", hybrid);
		kpg.initialize(1024);
		RSAPublicKey pub = (RSAPublicKey) kpg.generateKeyPair().getPublic();
		assertEquals(1024, pub.getModulus().bitLength());
		RSAPublicKeySpec spec = KeyFactory.getInstance("RSA", hybrid).getKeySpec(pub, RSAPublicKeySpec.class);
		assertEquals(pub.getModulus(), spec.getModulus());
		try {
			// The public key's X.509 encoding is handed to generatePrivate; only
			// InvalidKeySpecException counts as the right refusal.
			KeyFactory.getInstance("RSA", hybrid).generatePrivate(new X509EncodedKeySpec(pub.getEncoded()));
			fail("a public key's spec makes no private key");
		} catch (InvalidKeySpecException expected) {
		}
	}

	@Test
	public void diffieHellmanPartiesAgree() throws Exception {
		KeyPairGenerator kpg = KeyPairGenerator.getInstance("DiffieHellman", hybrid);
		kpg.initialize(2048);
		KeyPair alice = kpg.generateKeyPair();
		// Bob must use Alice's prime and generator, because the agreement works only within one
		// group.
		DHParameterSpec params = ((javax.crypto.interfaces.DHPublicKey) alice.getPublic()).getParams();
		KeyPairGenerator bobGen = KeyPairGenerator.getInstance("DiffieHellman", hybrid);
		bobGen.initialize(params);
		KeyPair bob = bobGen.generateKeyPair();
		KeyAgreement a = KeyAgreement.getInstance("DiffieHellman", hybrid);
		a.init(alice.getPrivate());
		a.doPhase(bob.getPublic(), true);
		KeyAgreement b = KeyAgreement.getInstance("DiffieHellman", hybrid);
		b.init(bob.getPrivate());
		b.doPhase(alice.getPublic(), true);
		try {
			// A 2048-bit DH secret takes up to 256 bytes. Afterwards a.generateSecret() must still
			// match b's, so the refused call must not reset the agreement.
			a.generateSecret(new byte[8], 0);
			fail("a 2048-bit secret does not fit in 8 bytes");
		} catch (ShortBufferException expected) {
		}
		assertArrayEquals(a.generateSecret(), b.generateSecret());
	}

	@Test
	public void signaturesVerifyAndRejectChangedMessages() throws Exception {
		String[][] algorithms = { { "MD5withRSA", "RSA" }, { "SHA1withRSA", "RSA" }, { "SHA1withDSA", "DSA" } };
		for (String[] a : algorithms) {
			// No provider is named, so key generation goes to the preferred provider that supports
			// the algorithm.
			KeyPairGenerator kpg = KeyPairGenerator.getInstance(a[1]);
			kpg.initialize(1024);
			KeyPair pair = kpg.generateKeyPair();
			Signature signer = Signature.getInstance(a[0], hybrid);
			signer.initSign(pair.getPrivate());
			signer.update(DATA);
			byte[] signature = signer.sign();
			Signature verifier = Signature.getInstance(a[0], hybrid);
			verifier.initVerify(pair.getPublic());
			verifier.update(DATA);
			assertTrue(a[0], verifier.verify(signature));
			// Re-initialising resets the verifier, so the second check sees only the other
			// message.
			verifier.initVerify(pair.getPublic());
			verifier.update("another message".getBytes(StandardCharsets.UTF_8));
			assertFalse(a[0], verifier.verify(signature));
		}
	}

	@Test
	public void macsMatchTheJdk() throws Exception {
		// One random HMAC key serves all five algorithms, since HMAC accepts keys of any length.
		SecretKey key = KeyGenerator.getInstance("HmacSHA256", "SunJCE").generateKey();
		for (String algorithm : new String[] { "HmacMD5", "HmacSHA1", "HmacSHA256", "HmacSHA384", "HmacSHA512" }) {
			Mac ours = Mac.getInstance(algorithm, hybrid);
			ours.init(key);
			Mac jdk = Mac.getInstance(algorithm, "SunJCE");
			jdk.init(key);
			assertArrayEquals(algorithm, jdk.doFinal(DATA), ours.doFinal(DATA));
		}
	}

	@Test
	public void digestsMatchTheJdk() throws Exception {
		// In the SUN provider "SHA" names SHA-1.
		for (String algorithm : new String[] { "MD2", "SHA" }) {
			MessageDigest ours = MessageDigest.getInstance(algorithm, hybrid);
			// Feeding 5 bytes and then the other 30 must give the same digest as SUN's one-shot
			// digest.
			ours.update(DATA, 0, 5);
			ours.update(DATA, 5, DATA.length - 5);
			assertArrayEquals(algorithm, MessageDigest.getInstance(algorithm, "SUN").digest(DATA), ours.digest());
		}
	}

	@Test
	public void algorithmParametersEncodeAndDecode() throws Exception {
		byte[] iv = new byte[16];
		// A non-zero byte keeps an all-zero decoded IV from passing.
		iv[3] = 42;
		AlgorithmParameters params = AlgorithmParameters.getInstance("AES", hybrid);
		params.init(new IvParameterSpec(iv));
		byte[] encoded = params.getEncoded();
		AlgorithmParameters decoded = AlgorithmParameters.getInstance("AES", hybrid);
		// Decoding goes through a fresh instance, so only the encoded bytes carry the IV.
		decoded.init(encoded);
		assertArrayEquals(iv, decoded.getParameterSpec(IvParameterSpec.class).getIV());
		try {
			decoded.getParameterSpec(DHParameterSpec.class);
			fail("AES parameters are no Diffie-Hellman parameters");
		} catch (InvalidParameterSpecException expected) {
		}
		AlgorithmParameters rejecting = AlgorithmParameters.getInstance("AES", hybrid);
		try {
			// A DH spec cannot initialise AES parameters; only InvalidParameterSpecException
			// counts.
			rejecting.init(new DHParameterSpec(BigInteger.TEN, BigInteger.TWO));
			fail("AES parameters take no Diffie-Hellman spec");
		} catch (InvalidParameterSpecException expected) {
		}
		try {
			// Bytes that do not decode must raise IOException.
			rejecting.init(new byte[] { 1, 2, 3 });
			fail("three bytes are no encoded IV");
		} catch (IOException expected) {
		}
	}

	@Test
	public void parameterGenerators() throws Exception {
		AlgorithmParameterGenerator dsa = AlgorithmParameterGenerator.getInstance("DSA", hybrid);
		// Both generators must give a prime p of exactly the requested 512 bits.
		dsa.init(512);
		DSAParameterSpec spec = dsa.generateParameters().getParameterSpec(DSAParameterSpec.class);
		assertEquals(512, spec.getP().bitLength());
		AlgorithmParameterGenerator dh = AlgorithmParameterGenerator.getInstance("DiffieHellman", hybrid);
		dh.init(512);
		assertEquals(512, dh.generateParameters().getParameterSpec(DHParameterSpec.class).getP().bitLength());
	}

	@Test
	public void secureRandomIsSeededThroughTheDelegate() throws Exception {
		byte[] seed = "seed".getBytes(StandardCharsets.UTF_8);
		SecureRandom ours = SecureRandom.getInstance("SHA1PRNG", hybrid);
		// SUN's SHA1PRNG seeded before its first output is deterministic, so the same seed must
		// yield the same 20 bytes from both.
		ours.setSeed(seed);
		SecureRandom jdk = SecureRandom.getInstance("SHA1PRNG", "SUN");
		jdk.setSeed(seed);
		byte[] a = new byte[20];
		byte[] b = new byte[20];
		ours.nextBytes(a);
		jdk.nextBytes(b);
		assertArrayEquals(b, a);
		// generateSeed must return exactly the requested 8 bytes.
		assertEquals(8, ours.generateSeed(8).length);
	}

	@Test
	public void certificatesCrlsAndPaths() throws Exception {
		File dir = Files.createTempDirectory("hybrid-certs").toFile();
		// Creates a self-signed RSA certificate with subject CN=test in a PKCS12 keystore. Each
		// call also gets the keystore path and password from the helper.
		keytool(dir, "-genkeypair", "-alias", "ca", "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=test",
				"-validity", "30", "-storetype", "PKCS12");
		byte[] der = keytool(dir, "-exportcert", "-rfc", "-alias", "ca");
		File crlFile = new File(dir, "ca.crl");
		// Writes a CRL, signed by the same key, that lists serial number 7 as revoked; it is
		// looked up below.
		keytool(dir, "-gencrl", "-id", "7", "-alias", "ca", "-file", crlFile.getPath());

		CertificateFactory cf = CertificateFactory.getInstance("X509", hybrid);
		X509Certificate cert = (X509Certificate) cf.generateCertificate(new ByteArrayInputStream(der));
		assertEquals("CN=test", cert.getSubjectX500Principal().getName());
		X509CRL crl = (X509CRL) cf.generateCRL(new ByteArrayInputStream(Files.readAllBytes(crlFile.toPath())));
		assertNotNull(crl.getRevokedCertificate(BigInteger.valueOf(7)));
		// a damaged certificate is reported, and the stream goes on with the next one
		String damaged = "-----BEGIN CERTIFICATE-----\nAAAA\n-----END CERTIFICATE-----\n";
		// The damaged certificate comes first, followed by the good PEM one in the same stream.
		ByteArrayInputStream two = new ByteArrayInputStream(
				(damaged + new String(der, StandardCharsets.US_ASCII)).getBytes(StandardCharsets.US_ASCII));
		try {
			cf.generateCertificate(two);
			fail("the damaged certificate is the first in the stream");
		} catch (CertificateException expected) {
		}
		// The second call must read past the refused block and return the good certificate.
		assertEquals(cert, cf.generateCertificate(two));
		CertPath path = cf.generateCertPath(Collections.singletonList(cert));
		// Encoding the path and parsing it back must give the same first certificate.
		assertEquals(cert, cf.generateCertPath(new ByteArrayInputStream(path.getEncoded())).getCertificates().get(0));
	}
}
