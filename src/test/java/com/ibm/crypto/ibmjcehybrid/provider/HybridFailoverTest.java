package com.ibm.crypto.ibmjcehybrid.provider;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import java.security.AlgorithmParameterGenerator;
import java.security.AlgorithmParameterGeneratorSpi;
import java.security.AlgorithmParameters;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.MessageDigest;
import java.security.MessageDigestSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.DSAParameterSpec;

import org.junit.BeforeClass;
import org.junit.Test;

/** Job B16: the best provider fails and the request is served by the next one. */
public class HybridFailoverTest {

	private static Provider hybrid;

	public static final class BrokenDigest extends MessageDigestSpi implements Cloneable {
		protected int engineGetDigestLength() { return 16; }
		protected void engineUpdate(byte input) { throw new IllegalStateException("broken"); }
		protected void engineUpdate(byte[] input, int offset, int len) { throw new IllegalStateException("broken"); }
		protected byte[] engineDigest() { throw new IllegalStateException("broken"); }
		protected void engineReset() { }
	}

	public static final class BrokenKeyPairGenerator extends KeyPairGeneratorSpi {
		public void initialize(int keysize, SecureRandom random) { }
		public KeyPair generateKeyPair() { throw new IllegalStateException("broken"); }
	}

	public static final class BrokenParameterGenerator extends AlgorithmParameterGeneratorSpi {
		protected void engineInit(int size, SecureRandom random) { }
		protected void engineInit(AlgorithmParameterSpec spec, SecureRandom random) { }
		protected AlgorithmParameters engineGenerateParameters() { throw new IllegalStateException("broken"); }
	}

	/** A provider whose MD5, RSA key pairs and DSA parameters always fail, installed ahead of the JDK's. */
	@BeforeClass
	public static void install() {
		hybrid = new IBMJCEHybrid();
		Security.insertProviderAt(hybrid, 1);
		Provider broken = new Provider("BrokenTest", "1.0", "fails every request") {
			private static final long serialVersionUID = 1L;
		};
		broken.put("MessageDigest.MD5", BrokenDigest.class.getName());
		broken.put("KeyPairGenerator.RSA", BrokenKeyPairGenerator.class.getName());
		broken.put("AlgorithmParameterGenerator.DSA", BrokenParameterGenerator.class.getName());
		Security.insertProviderAt(broken, 2);
	}

	@Test
	public void digestIsServedByTheNextProvider() throws Exception {
		byte[] data = "fail over".getBytes(StandardCharsets.UTF_8);
		MessageDigest md5 = MessageDigest.getInstance("MD5", hybrid);
		md5.update(data);
		assertArrayEquals(MessageDigest.getInstance("MD5", "SUN").digest(data), md5.digest());
	}

	@Test
	public void nextKeyPairGeneratorGetsTheCallersKeySize() throws Exception {
		KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA", hybrid);
		kpg.initialize(1024);
		assertEquals(1024, ((RSAPublicKey) kpg.generateKeyPair().getPublic()).getModulus().bitLength());
	}

	@Test
	public void nextParameterGeneratorKeepsItsDefaultsWhenNoSizeWasGiven() throws Exception {
		AlgorithmParameterGenerator dsa = AlgorithmParameterGenerator.getInstance("DSA", hybrid);
		DSAParameterSpec spec = dsa.generateParameters().getParameterSpec(DSAParameterSpec.class);
		assertEquals(2048, spec.getP().bitLength());
	}
}
