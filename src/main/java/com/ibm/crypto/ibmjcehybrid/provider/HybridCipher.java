/*
 * Implements a CipherSpi that forwards most engine calls to a javax.crypto.Cipher obtained from
 * the provider that the AlgorithmTable entry ranks best, and moves to the next provider when a
 * call fails. The init overloads record which overload ran and its arguments. reInitCipher can
 * then invalidate the failed provider, fetch a new Cipher through getCipher and getBestInstance,
 * and repeat the same init on it. While data blocking is on, update and doFinal keep copies of
 * their input in dataSegList and replay them into the new Cipher after a failover. Once a limited
 * cache fills, or blocking is off, failoverPossible turns false and a later failure is thrown as
 * IBMJCEHybridException carrying ExceptionHistory. An init must run before a data call can fail
 * over, and a successful doFinal restarts caching for the next operation.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import com.ibm.misc.Debug;

import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Vector;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherSpi;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;

/**
 * Cipher that delegates to the best registered provider and fails over
 * to the next provider when a call fails.
 **/
abstract class HybridCipher extends CipherSpi {

	/**
	 * Delegate from theProvider; null until the first getCipher call and set back to null by
	 * reInitCipher before the next provider is fetched, so each forwarding method checks it and
	 * calls getCipher lazily.
	 */
	private Cipher theCipher;

	/**
	 * First key for AlgorithmTable.getStateData; the second key is the algorithm or the full
	 * transformation, chosen by algorithmPassedSeparately.
	 */
	private final static String serviceType = "Cipher";
	/**
	 * algorithm, cipherMode and padding are joined into cipherSpec; cipherMode and padding may be
	 * null.
	 */
	private String algorithm;
	private String cipherMode = null;
	private String padding = null;
	/**
	 * True makes the provider table key the bare algorithm, false makes it the full cipherSpec.
	 * Only the four-argument constructor sets it false, and getBestInstance sets it back to true
	 * when the providers under the full transformation run out.
	 */
	private boolean algorithmPassedSeparately = true;
	/**
	 * Transformation string passed to Cipher.getInstance and shown in failover traces; rebuilt by
	 * getCipher and reInitCipher from the three fields above.
	 */
	private String cipherSpec = null;
	/**
	 * Name of the provider the current theCipher came from; reInitCipher invalidates it in the
	 * table entry and unwravelKey uses it to pick the key form.
	 */
	private String theProvider = null;

	/**
	 * Codes stored in initMethod naming the init overload last used; initMethod stays 0 until an
	 * init runs, and reInitCipher treats 0 as an internal error.
	 */
	private final static int ThreeArgInit = 1;
	private final static int FourArgInitParam = 2;
	private final static int FourArgInitParamSpec = 3;
	private int initMethod = 0;
	/**
	 * Arguments of the last init call, kept so reInitCipher can repeat that init on the next
	 * provider's cipher; key holds the key exactly as the caller passed it.
	 */
	private Key key = null;
	private SecureRandom random = null;
	private int opmode = -1;
	private AlgorithmParameterSpec paramspec = null;
	private AlgorithmParameters params = null;

	/**
	 * True until getBestInstance obtains a first cipher; selects between the "no provider found"
	 * and "failover exhausted" messages when no provider can supply one.
	 */
	private boolean firstProvider = true;

	// blockSize as passed to the constructor:
	// 0 == blockSize indicates no data[] blocking
	// 0 < blockSize indicates data[] blocking up to the blockSize value.
	// -1 == blockSize indicates unlimited data[] blocking.
	// Any value of -2 or less is treated as 0 (no data[] blocking)
	private int blockSize = -2;

	// blocking_active == true means that input data[] passed to update()
	// and doFinal() is saved for replay on failover.
	private boolean blocking_active = false;

	// blocking_limited == true means that saving stops once blockSize bytes
	// have been saved.
	private boolean blocking_limited = true;

	// data_bytes_saved is the total number of input data bytes saved in dataSegList
	private int data_bytes_saved = 0;

	// dataSegList contains the saved input segments, in the order they were passed.
	private Vector dataSegList;

	// When failoverPossible is true, the HybridCipher object may be reset to the state
	// it was in when dataSegList && ExceptionHistory were last reset to empty.
	// When failoverPossible is false, the HybridCipher object may not be reset
	// to the state it was in when dataSegList && ExceptionHistory were last reset to
	// empty.
	private boolean failoverPossible = true;

	// When true, the provider table for this algorithm has already been reset
	// (doReset) for this object.
	private boolean tableObjectReset = false;

	// The exception history for this HybridCipher object
	private Vector<Exception> ExceptionHistory = new Vector<Exception>();

	/**
	 * Null when tracing is off; every trace call in this class is guarded by a null check on it.
	 */
	static Debug debug = Debug.getInstance("ibmjcehybrid");
	private final String hybridClassName = "com.ibm.crypto.ibmjcehybrid.provider.HybridCipher";


	/**
	 * Used when only the algorithm is named; mode and padding come later through engineSetMode and
	 * engineSetPadding, and the provider table is looked up by the algorithm alone. No Cipher is
	 * fetched here: the first engine call does that through getCipher.
	 */
	public HybridCipher(String algorithm, int block_size) throws NoSuchAlgorithmException {
		if (debug != null) {
			debug.entry(16384L, hybridClassName,
					"HybridCipher", algorithm, block_size);
		}

		this.algorithm = algorithm;
		cipherMode = null;
		padding = null;
		blockSize = block_size;
		algorithmPassedSeparately = true;
		// Normalize blockSize: -2 or less means no caching, so for example -7 becomes 0 and
		// blocking_active stays false; -1 keeps unlimited caching and any positive value caps the
		// cache.
		if ( -2 >= blockSize) blockSize = 0;
		if ( 0 == blockSize) {
			blocking_active = false;
		} else {
			blocking_active = true;
			if ( -1 == blockSize) {
				blocking_limited = false;
			}
			else {
				blocking_limited = true;
			}
			// dataSegList is created only when caching is on, and it must exist before
			// turn_on_data_blocking, which reads its size; every later turn_on call is guarded by
			// blockSize != 0, so it never runs on a null list.
			dataSegList = new Vector();
			turn_on_data_blocking();
		}
		tableObjectReset = false;
		firstProvider = true;

		AlgorithmTable algTbl = new AlgorithmTable();
		if (null == algTbl) {
			String rteMessage = new String("Internal error in AlgorithmTable class.");
			RuntimeException rte = new RuntimeException(rteMessage);
			if (debug != null) {
				debug.text(16384L, hybridClassName,
						"HybridAlgorithmParameterGenerator", rteMessage);
				debug.exception(16384L, hybridClassName,
						"HybridAlgorithmParameterGenerator", rte);
				debug.exit(16384L, hybridClassName,
						"HybridAlgorithmParameterGenerator");
			}
			throw new RuntimeException(rte);
		}
		if (debug != null) {
			debug.exit(16384L, hybridClassName, "HybridCipher");
		}
	}

	// The Cipher object with specific data[] blocking depends on block_size
	//  ( block_size == 0 or block_size <= -2 ) => no data[] blocking
	//  ( block_size == -1 ) => unlimited data[] blocking
	//  ( block_size > 0  ) => data[] blocking with block_size maximum limit on blocked data size
	public HybridCipher(String algorithm, String mode, String paddingScheme,
			int block_size) throws NoSuchAlgorithmException, NoSuchPaddingException {
		// Used when the caller gave a full transformation; the provider table is first searched by
		// that transformation, for example AES/CBC/PKCS5Padding, and only after those providers
		// are exhausted by the bare algorithm.
		if (debug != null) {
			debug.entry(16384L, hybridClassName,
					"HybridCipher",
					new String("algorithm:" + algorithm + "  mode:" + mode +
							"  paddingScheme:" + paddingScheme + "  blockSize: " + block_size) );
		}

		this.algorithm = algorithm;
		cipherMode = mode;
		padding = paddingScheme;
		blockSize = block_size;
		// False makes getBestInstance and reInitCipher key the table by cipherSpec until
		// getBestInstance falls back to the algorithm.
		algorithmPassedSeparately = false;
		// Same blockSize normalization as the other constructor; for example 0 turns caching off,
		// while 32 lets caching continue until a successful external update brings the saved total
		// to 32 bytes or more.
		if( -2 >= blockSize ) blockSize = 0;
		if( 0 == blockSize ) {
			blocking_active = false;
		} else {
			blocking_active = true;
			if( -1 == blockSize ) {
				blocking_limited = false;
			} else {
				blocking_limited = true;
			}
			dataSegList = new Vector();
			turn_on_data_blocking();
		}
		tableObjectReset = false;

		AlgorithmTable algTbl = new AlgorithmTable();
		if( null == algTbl ) {
			String rteMessage = new String("Internal error in AlgorithmTable class.");
			RuntimeException rte = new RuntimeException(rteMessage);
			if( debug != null ) {
				debug.text(16384L, hybridClassName,
						"HybridCipher", rteMessage);
				debug.exception(16384L, hybridClassName,
						"HybridCipher", rte);
				debug.exit(16384L, hybridClassName,
						"HybridCipher");
			}
			throw new RuntimeException(rte);
		}

		firstProvider = true;
		if( debug != null ) {
			debug.exit(16384L, hybridClassName, "HybridCipher");
		}
	}

	/**
	 * Switches table lookups to the bare algorithm and resets the lookup flags, but leaves an
	 * existing theCipher in place; the new mode only reaches cipherSpec on the next getCipher or
	 * reInitCipher.
	 */
	protected void engineSetMode(String mode) throws NoSuchAlgorithmException {
		if (debug != null) {
			debug.entry(16384L, hybridClassName,
					"engineSetMode", mode);
		}
		cipherMode = mode;
		algorithmPassedSeparately = true;
		tableObjectReset = false;
		firstProvider = true;
		if (debug != null) {
			debug.exit(16384L, hybridClassName, "engineSetMode");
		}
	}

	/**
	 * Same effect as engineSetMode, for the padding field.
	 */
	protected void engineSetPadding(String paddingScheme)
	throws NoSuchPaddingException {
		if (debug != null) {
			debug.entry(16384L, hybridClassName,
					"engineSetPadding", paddingScheme);
		}
		padding = paddingScheme;
		algorithmPassedSeparately = true;
		tableObjectReset = false;
		firstProvider = true;
		if (debug != null) {
			debug.exit(16384L, hybridClassName, "engineSetPadding");
		}
	}

	/**
	 * Answers from the current provider's cipher, fetching one first if none is held; the call is
	 * not wrapped for failover.
	 */
	protected int engineGetBlockSize() {
		int result = 0;
		if( debug != null ) {
			debug.entry(16384L, hybridClassName,
					"engineGetBlocksize");
		}

		if (null == theCipher) getCipher();
		result = theCipher.getBlockSize();
		if( debug != null ) {
			debug.text(16384L, hybridClassName,
					"engineGetBlocksize",
					"Successful call to getBlockSize() in provider: "+
					theProvider);
		}
		// ExceptionHistory is replaced after each successful provider call, at the start of
		// external calls and on a table reset, so an error report lists only failures collected
		// since then.
		ExceptionHistory = new Vector();
		if (debug != null) {
			debug.exit(16384L, hybridClassName,
					"engineGetBlocksize", result);
		}
		return result;
	}

	/**
	 * Ignores the key argument and returns the largest key length the installed JCE policy allows
	 * for the algorithm, as reported by Cipher.getMaxAllowedKeyLength. An unknown algorithm
	 * becomes a RuntimeException, and no provider cipher is fetched.
	 */
	protected int engineGetKeySize( Key key ) throws InvalidKeyException {

		if( debug != null ) {
			debug.entry(16384L, hybridClassName,
					"engineGetKeySize", "Cipher algorithm = " + algorithm );
		}

		int acceptableSize = 0;
		try {
			acceptableSize = Cipher.getMaxAllowedKeyLength( algorithm );
		} catch (NoSuchAlgorithmException nsae ){
			String rteMessage = new String( "algorithm not defined to Framework Cipher: "+algorithm ) ;
			RuntimeException rte = new RuntimeException(rteMessage);
			if( debug != null ) {
				debug.text(16384L, hybridClassName,
						"engineGetKeySize",rteMessage);
				debug.exception(16384L, hybridClassName,
						"engineGetKeySize", rte);
				debug.exit(16384L, hybridClassName,
						"engineGetKeySize");
			}
			throw new RuntimeException(rte);
		}

		if( debug != null ) {
			debug.exit(16384L, hybridClassName,
					"engineGetKeySize", acceptableSize );
		}
		return acceptableSize;
	}

	/**
	 * Same pattern as engineGetBlockSize: lazy fetch, no failover, history cleared on success.
	 */
	protected int engineGetOutputSize(int inputLen) {
		int result = 0;
		if( debug != null ) {
			debug.entry(16384L, hybridClassName,
					"engineGetOutputSize", inputLen);
		}

		if (null == theCipher) getCipher();
		result = theCipher.getOutputSize(inputLen);
		if( debug != null ) {
			debug.text(16384L, hybridClassName,
					"engineGetOutputSize",
					"Successful call to getOutputSize(inputLen) in provider: "+
					theProvider);
		}
		ExceptionHistory = new Vector();
		if (debug != null) {
			debug.exit(16384L, hybridClassName,
					"engineGetOutputSize", result);
		}
		return result;
	}

	/**
	 * Returns the current provider's IV; if theCipher is first fetched here, before any init,
	 * later init calls reuse that same provider because they only fetch when theCipher is null.
	 */
	protected byte[] engineGetIV() {
		if (debug != null) {
			debug.entry(16384L, hybridClassName,
					"engineGetIV");
		}

		if (null == theCipher) getCipher();
		byte[] result = theCipher.getIV();
		if( debug != null ) {
			debug.text(16384L, hybridClassName,
					"engineGetIV",
					"Successful call to getIV() in provider: "+ theProvider);
		}
		ExceptionHistory = new Vector();
		if (debug != null) {
			debug.exit(16384L, hybridClassName,
					"engineGetIV", result);
		}
		return result;
	}

	/**
	 * Same pattern as engineGetIV, for the cipher's parameters.
	 */
	protected AlgorithmParameters engineGetParameters() {
		AlgorithmParameters result = null;
		if (debug != null) {
			debug.entry(16384L, hybridClassName,
					"engineGetParameters");
		}

		if (null == theCipher) getCipher();
		result = theCipher.getParameters();
		if( debug != null ) {
			debug.text(16384L, hybridClassName,
					"engineGetParameters",
					"Successful call to getParameters() in provider: "+ theProvider);
		}
		ExceptionHistory = new Vector();
		if (debug != null) {
			debug.exit(16384L, hybridClassName,
					"engineGetParameters", result);
		}
		return result;
	}

	/**
	 * Public entry; passes isExternalCall true so init starts a fresh operation.
	 */
	protected void engineInit(int opmode, Key key, SecureRandom random)
	throws InvalidKeyException {
		if (debug != null) {
			debug.entry(16384L, hybridClassName,
					"engineInit",
					new String("opmode=" + opmode + "  key=" + key +
							"  random=" + random));
		}
		init( opmode, key, random, true );
		if (debug != null) {
			debug.exit(16384L, hybridClassName, "engineInit");
		}
		return;
	}

	/**
	 * Shared by engineInit and reInitCipher. An external call starts a new operation, with a
	 * cleared history, an emptied input cache and failover allowed again. reInitCipher passes
	 * false, so the cached segments and the collected exceptions survive the switch to the next
	 * provider.
	 */
	private void init(int opmode, Key key, SecureRandom random,
			boolean isExternalCall)
			throws InvalidKeyException {
		if (debug != null) {
			debug.entry(16384L, hybridClassName,
					"init",
					new String("opmode=" + opmode + "  key=" + key +
							"  random=" + random +
							"  isExternalCall=" + isExternalCall));
		}

		if (true == isExternalCall) {
			tableObjectReset = false;
			ExceptionHistory = new Vector();
			// Turn on data blocking whenever blockSize != 0.
			if (0 != blockSize) turn_on_data_blocking();
			failoverPossible = true;
		}

		// After reInitCipher has nulled theCipher, this fetch picks the next best provider.
		if (null == theCipher) getCipher();
		// Record the overload and its arguments before calling the provider, so a failure in this
		// very call can be retried by reInitCipher with the same values.
		this.initMethod = HybridCipher.ThreeArgInit;
		this.opmode = opmode;
		this.key = key;
		this.random = random;

		try {
			if(key instanceof HybridRACFPrivateKey) {
				if( debug != null ) {
					debug.text(16384L, hybridClassName,
							"init",
							"HybridRACFPrivateKey found. Need to unwravel the key for use with underlying provider.");
				}
				// Only the local key is replaced; this.key keeps the wrapper, so a re-init on
				// another provider unwravels it again into the form that provider needs.
				Key unwraveledKey = unwravelKey( (HybridRACFPrivateKey) key );
				key = unwraveledKey;
			}
			theCipher.init(opmode, key, random);
			if( debug != null ) {
				debug.text(16384L, hybridClassName,
						"init",
						"Successful call to init(opmode,key,random) in provider: "+
						theProvider);
			}
			ExceptionHistory = new Vector();
		} catch (IBMJCEHybridException ijhe) {
			throw ijhe;
		} catch (Exception ex) {
			if( debug != null ) {
				debug.text(16384L, hybridClassName,
						"init",
						ex.getMessage());
				debug.exception(16384L, hybridClassName,
						"init", ex);
			}
			ExceptionHistory.addElement(ex);
			// reInitCipher() repeats this init on a cipher from the next provider,
			// which is then used by all the other methods.
			reInitCipher();
		}

		if (debug != null) {
			debug.exit(16384L, hybridClassName, "init");
		}
		return;
	}

	/**
	 * Public entry for the AlgorithmParameterSpec overload.
	 */
	protected void engineInit(int opmode, Key key, AlgorithmParameterSpec params,
			SecureRandom random)
			throws InvalidKeyException,
			InvalidAlgorithmParameterException {
		if (debug != null) {
			debug.entry(16384L, hybridClassName,
					"engineInit",
					new String("opmode=" + opmode + "  key=" + key +
							"  params=" + params + "  random=" + random));
		}
		init( opmode, key, params, random, true );
		if (debug != null) {
			debug.exit(16384L, hybridClassName, "engineInit");
		}
		return;
	}

	/**
	 * Same steps as the three-argument init, recording FourArgInitParamSpec and the spec so a
	 * re-init repeats this overload.
	 */
	private void init(int opmode, Key key, AlgorithmParameterSpec params,
			SecureRandom random,
			boolean isExternalCall)
			throws InvalidKeyException,
			InvalidAlgorithmParameterException {
		if (debug != null) {
			debug.entry(16384L, hybridClassName,
					"init",
					new String("opmode=" + opmode + "  key=" + key +
							"  params=" + params + "  random=" + random +
							"  isExternalCall=" + isExternalCall));
		}

		if( true == isExternalCall ) {
			tableObjectReset = false;
			ExceptionHistory = new Vector();
			// Turn on data blocking whenever blockSize != 0.
			if ( 0 != blockSize ) turn_on_data_blocking();
			failoverPossible = true;
		}

		if( null == theCipher ) getCipher();
		this.initMethod = HybridCipher.FourArgInitParamSpec;
		this.opmode = opmode;
		this.key = key;
		this.paramspec = params;
		this.random = random;

		try {
			if(key instanceof HybridRACFPrivateKey) {
				if( debug != null ) {
					debug.text(16384L, hybridClassName,
							"init",
							"HybridRACFPrivateKey found. Need to unwravel the key for use with underlying provider.");
				}
				// As in the three-argument init, only the local key is unwravelled.
				Key unwraveledKey = unwravelKey( (HybridRACFPrivateKey) key );
				key = unwraveledKey;
			}
			theCipher.init(opmode, key, params, random);
			if( debug != null ) {
				debug.text(16384L, hybridClassName,
						"init",
						"Successful call to init(opmode,key,paramSpec,random) in provider: "+
						theProvider);
			}
			ExceptionHistory = new Vector();
		} catch (IBMJCEHybridException ijhe) {
			throw ijhe;
		} catch (Exception ex) {
			if( debug != null ) {
				debug.text(16384L, hybridClassName,
						"init",
						ex.getMessage());
				debug.exception(16384L, hybridClassName,
						"init", ex);
			}
			ExceptionHistory.addElement(ex);
			// reInitCipher() repeats this init on a cipher from the next provider,
			// which is then used by all the other methods.
			reInitCipher();
		}

		if( debug != null ) {
			debug.exit(16384L, hybridClassName, "init");
		}
		return;
	}

	/**
	 * Public entry for the AlgorithmParameters overload.
	 */
	protected void engineInit(int opmode, Key key, AlgorithmParameters params,
			SecureRandom random)
			throws InvalidKeyException, InvalidAlgorithmParameterException {
		if (debug != null) {
			debug.entry(16384L, hybridClassName,
					"engineInit",
					new String("opmode=" + opmode + "  key=" + key +
							"  params=" + params + "  random=" + random));
		}
		init( opmode, key, params, random, true );
		if (debug != null) {
			debug.exit(16384L, hybridClassName, "engineInit");
		}
		return;
	}

	/**
	 * Same steps again, recording FourArgInitParam and the parameters object.
	 */
	private void init(int opmode, Key key, AlgorithmParameters params,
			SecureRandom random,
			boolean isExternalCall)
			throws InvalidKeyException, InvalidAlgorithmParameterException {
		if (debug != null) {
			debug.entry(16384L, hybridClassName,
					"init",
					new String("opmode=" + opmode + "  key=" + key +
							"  params=" + params + "  random=" + random));
		}

		if( true == isExternalCall ) {
			tableObjectReset = false;
			ExceptionHistory = new Vector();
			// Turn on data blocking whenever blockSize != 0.
			if ( 0 != blockSize ) turn_on_data_blocking();
			failoverPossible = true;
		}

		if( null == theCipher ) getCipher();
		this.initMethod = HybridCipher.FourArgInitParam;
		this.opmode = opmode;
		this.key = key;
		this.params = params;
		this.random = random;

		try {
			if(key instanceof HybridRACFPrivateKey) {
				if( debug != null ) {
					debug.text(16384L, hybridClassName,
							"init",
							"HybridRACFPrivateKey found. Need to unwravel the key for use with underlying provider.");
				}
				Key unwraveledKey = unwravelKey( (HybridRACFPrivateKey) key );
				key = unwraveledKey;
			}
			theCipher.init(opmode, key, params, random);
			if( debug != null ) {
				debug.text(16384L, hybridClassName,
						"init",
						"Successful call to init(opmode,key,params,random) in provider: "+
						theProvider);
			}
			ExceptionHistory = new Vector();
		} catch (IBMJCEHybridException ijhe) {
			throw ijhe;
		} catch (Exception ex) {
			if( debug != null ) {
				debug.text(16384L, hybridClassName,
						"init",
						ex.getMessage());
				debug.exception(16384L, hybridClassName,
						"init", ex);
			}
			ExceptionHistory.addElement(ex);
			// reInitCipher() repeats this init on a cipher from the next provider,
			// which is then used by all the other methods.
			reInitCipher();
		}

		if( debug != null ) {
			debug.exit(16384L, hybridClassName, "init");
		}
		return;
	}

	/**
	 * Public entry returning the output as a new array.
	 */
	protected byte[] engineUpdate(byte[] input, int inputOffset, int inputLen) {
		byte[] result = null;
		if (debug != null) {
			debug.entry(16384L, hybridClassName,
					"engineUpdate",
					new String("inputOffset=" + inputOffset + "  inputLen=" +
							inputLen));
		}
		result = update( input, inputOffset, inputLen, true );
		if (debug != null) {
			debug.exit(16384L, hybridClassName,
					"engineUpdate");
		}
		return result;
	}


	/**
	 * Forwards one update and, while caching, keeps a copy of the input so it can be replayed on a
	 * new provider. Calls with isExternalCall false come from replay; they neither save their
	 * input again nor stop caching.
	 */
	private byte[] update(byte[] input, int inputOffset, int inputLen, boolean isExternalCall) {
		byte[] result = null;
		if (debug != null) {
			debug.entry(16384L, hybridClassName,
					"update",
					new String("inputOffset=" + inputOffset + "  inputLen=" +
							inputLen + "  isExternalCall=" + isExternalCall));
		}

		if( true == isExternalCall ) {
			tableObjectReset = false;
			ExceptionHistory = new Vector();
			// Copy the slice rather than keep the caller's array, so later changes to it cannot
			// alter a replay. data_bytes_saved is kept equal to the summed segment lengths at
			// every add and removal.
			if ( ( true == blocking_active ) && ( 0 < inputLen )){
				byte[] data_seg = new byte[inputLen];
				System.arraycopy( input, inputOffset, data_seg, 0, inputLen );
				dataSegList.addElement( data_seg );
				data_bytes_saved += inputLen;
			}
		}

		if (null == theCipher) getCipher();

		try{
			result = theCipher.update(input, inputOffset, inputLen);
			if (debug != null) {
				String msg = null;
				if( true == blocking_active ) {
					if( true == blocking_limited ) {
						msg = new String( "Successful call to update(input,inputOffset,inputLen) in provider: "+
								theProvider + "\n\tBlocking is active.  Data caching is limited.  blocksize = "+
								blockSize + ".  Bytes passed since last reset = " + data_bytes_saved );
					} else{
						msg = new String( "Successful call to update(input,inputOffset,inputLen) in provider: "+
								theProvider + "\n\tBlocking is active.  Data caching is not limited.  blocksize = "+
								blockSize + ".  Bytes passed since last reset = " + data_bytes_saved );
					}
				} else{
					msg = new String( "Successful call to update(input,inputOffset,inputLen) in provider: "+
							theProvider + "\n\tBlocking is not active.");
				}
				debug.text(16384L, hybridClassName,
						"update",
						msg );
			}

			ExceptionHistory = new Vector();

			// A limited cache that has reached blockSize is dropped after this success. For
			// example, blockSize 16 with updates of 10 then 8 bytes gives 18 saved, so caching
			// stops and failover is refused until the next init or successful doFinal. Only
			// external calls trigger this, so a replay never clears the list it is iterating.
			if( true == blocking_active ) {
				if( ( true == blocking_limited ) &&
						( blockSize <= data_bytes_saved ) &&
						( true == isExternalCall )) {
					turn_off_data_blocking();
					failoverPossible = false;
				}
			} else {
				// Without caching, the input already processed cannot be reproduced on another
				// provider, so failover ends after the first successful update.
				failoverPossible = false;
			}
		} catch (IBMJCEHybridException ijhe) {
			throw ijhe;
		} catch (Exception ex) {
			if( debug != null ) {
				debug.text(16384L,
						hybridClassName, "update", ex.getMessage());
				debug.exception(16384L,
						hybridClassName, "update", ex);
			}
			ExceptionHistory.addElement( ex );
			// On failover, reInitCipher switches the provider and repeats the recorded init before
			// any input is replayed.
			if( true == failoverPossible ) {
				if( debug != null ) {
					debug.text(16384L,
							hybridClassName, "update",
							"Attempting failover to another provider for " + cipherSpec );
				}
				reInitCipher();
				// Replay every cached segment in order, including the current one appended above.
				// The output of each earlier replayed segment is discarded and only the last
				// call's output is returned; with 3 segments cached, the new cipher sees all 3 and
				// the caller gets the output of the third.
				if( ( true == blocking_active ) && ( 0 < data_bytes_saved ) ){
					byte[] seg = null;
					int data_seg_count = dataSegList.size();
					if( debug != null ) {
						debug.text(16384L,
								hybridClassName, "update",
								"Beginning replay of "+data_seg_count+" data[] segments." );
					}
					byte[] lastReturn = null;
					for( int idx = 0; idx < data_seg_count; idx++) {
						seg = (byte[]) dataSegList.get(idx);
						lastReturn = update( seg, 0, seg.length, false );
					}
					if( debug != null ) {
						debug.text(16384L,
								hybridClassName, "update",
								"Completed replay of "+data_seg_count+" data[] segments." );
					}
					return lastReturn;
				} else {
					// Nothing cached, for example the first update after init with caching off, or
					// an empty input: retry just this call on the new provider.
					return update( input, inputOffset, inputLen, false );
				}
			}
			else {
				// Failover is no longer possible, so the error is reported with every exception
				// collected since the history was last cleared.
				String ijheMsg = "Object state does not permit failover.";
				IBMJCEHybridException ijhe = new IBMJCEHybridException(ijheMsg, ExceptionHistory);
				if( debug != null ) {
					debug.text(16384L, hybridClassName,
							"update",ijheMsg);
					debug.exception(16384L, hybridClassName,
							"update", ijhe);
					debug.exit(16384L, hybridClassName,
							"update");
				}
				throw ijhe;
			}
		}

		if (debug != null) {
			debug.exit(16384L, hybridClassName,
					"update");
		}
		return result;
	}

	/**
	 * Public entry writing the output into the caller's buffer.
	 */
	protected int engineUpdate(byte[] input, int inputOffset, int inputLen,
			byte[] output, int outputOffset)
	throws ShortBufferException {
		int result = 0;
		if (debug != null) {
			int inLen = 0;
			if (null != input) {
				inLen = input.length;
			}
			int outLen = 0;
			if (null != output) {
				outLen = output.length;
			}
			debug.entry(16384L, hybridClassName,
					"engineUpdate",
					new String("input length=" + inLen +
							"  inputOffset=" + inputOffset +
							"  inputLen=" + inputLen +
							"  output length=" + outLen +
							"  outputOffset=" + outputOffset));
		}
		result = update( input, inputOffset, inputLen,
						 output, outputOffset, true );
		if (debug != null) {
			debug.exit(16384L, hybridClassName,
					"engineUpdate",result);
		}
		return result;
	}

	/**
	 * Buffer-writing counterpart of the array update; caching and the failover rules are the same.
	 */
	private int update(byte[] input, int inputOffset, int inputLen,
			byte[] output, int outputOffset,
			boolean isExternalCall)
			throws ShortBufferException {
		int result = 0;
		if (debug != null) {
			int inLen = 0;
			if (null != input) {
				inLen = input.length;
			}
			int outLen = 0;
			if (null != output) {
				outLen = output.length;
			}
			debug.entry(16384L, hybridClassName,
					"update", new String("input length=" + inLen +
							"  inputOffset=" + inputOffset +
							"  inputLen=" + inputLen +
							"  output length=" + outLen +
							"  outputOffset=" + outputOffset +
							"  isExternalCall=" + isExternalCall)
					);
		}

		if( true == isExternalCall ) {
			tableObjectReset = false;
			ExceptionHistory = new Vector();
			if ( ( true == blocking_active ) && ( 0 < inputLen )){
				byte[] data_seg = new byte[inputLen];
				System.arraycopy( input, inputOffset, data_seg, 0, inputLen );
				dataSegList.addElement( data_seg );
				data_bytes_saved += inputLen;
			}
		}

		if (null == theCipher) getCipher();

		try{
			result = theCipher.update(input, inputOffset, inputLen,
					output, outputOffset);
			if (debug != null) {
				String msg = null;
				if( true == blocking_active ) {
					if( true == blocking_limited ) {
						msg = new String( "Successful call to update(input,inputOffset,inputLen,output,outputOffset) in provider: "+
								theProvider + "\n\tBlocking is active.  Data caching is limited.  blocksize = "+
								blockSize+ ".  Bytes passed since last reset = " + data_bytes_saved );
					} else{
						msg = new String( "Successful call to update(input,inputOffset,inputLen,output,outputOffset) in provider: "+
								theProvider + "\n\tBlocking is active.  Data caching is not limited.  blocksize = "+
								blockSize+ ".  Bytes passed since last reset = " + data_bytes_saved );
					}
				} else{
					msg = new String( "Successful call to update(input,inputOffset,inputLen,output,outputOffset) in provider: "+
							theProvider + "\n\tBlocking is not active.");
				}
				debug.text(16384L, hybridClassName,
						"update",
						msg );
			}
			ExceptionHistory = new Vector();

			if( true == blocking_active ) {
				if( ( true == blocking_limited ) &&
						( blockSize <= data_bytes_saved ) &&
						( true == isExternalCall )) {
					turn_off_data_blocking();
					failoverPossible = false;
				}
			} else {
				failoverPossible = false;
			}
		} catch (IBMJCEHybridException ijhe) {
			throw ijhe;
		} catch (ShortBufferException sbe) {
			// The caller's buffer is too small. The caller may retry with a larger one, so this
			// call's input is no longer kept for replay.
			if( ( true == blocking_active ) && ( 0 < inputLen ) ) {
				dataSegList.remove( dataSegList.size()-1 );
				data_bytes_saved -= inputLen;
			}
			throw sbe;
		} catch (Exception ex) {
			if( debug != null ) {
				debug.text(16384L,
						hybridClassName, "update", ex.getMessage());
				debug.exception(16384L,
						hybridClassName, "update", ex);
			}
			ExceptionHistory.addElement( ex );
			if( true == failoverPossible ) {
				if( debug != null ) {
					debug.text(16384L,
							hybridClassName, "update",
							"Attempting failover to another provider for " + cipherSpec );
				}
				reInitCipher();
				if( ( true == blocking_active ) && ( 0 < data_bytes_saved ) ) {
					byte[] seg = null;
					int data_seg_count = dataSegList.size();
					if( debug != null ) {
						debug.text(16384L,
								hybridClassName, "update",
								"Beginning replay of " + data_seg_count +" data[] segments." );
					}
					int lastReturn = 0;
					// The current input, when non-empty, is the last cached segment and is
					// replayed by the buffer-writing call below instead. For example, with 3
					// cached segments and inputLen 5, two go through the array update and the
					// current input is written into output; with inputLen 0 all three are replayed
					// first.
					int replay_count = ( 0 < inputLen ) ? data_seg_count-1 : data_seg_count;
					for( int idx = 0; idx < replay_count; idx++) {
						seg = (byte[]) dataSegList.get(idx);
						update( seg, 0, seg.length, false );
					}
					lastReturn = update( input, inputOffset, inputLen, output, outputOffset, false );
					if( debug != null ) {
						debug.text(16384L,
								hybridClassName, "update",
								"Completed replay of "+data_seg_count+" data[] segments." );
					}
					return lastReturn;
				} else {
					return update( input, inputOffset, inputLen, output, outputOffset, false );
				}
			}
			else {
				String ijheMsg = "Object state does not permit failover.";
				IBMJCEHybridException ijhe = new IBMJCEHybridException(ijheMsg, ExceptionHistory);
				if( debug != null ) {
					debug.text(16384L, hybridClassName,
							"update",ijheMsg);
					debug.exception(16384L, hybridClassName,
							"update", ijhe);
					debug.exit(16384L, hybridClassName,
							"update");
				}
				throw ijhe;
			}
		}

		if (debug != null) {
			debug.exit(16384L, hybridClassName,
					"update", new Integer(result));
		}
		return result;
	}

	/**
	 * Public entry returning the final output as a new array.
	 */
	protected byte[] engineDoFinal(byte[] input, int inputOffset, int inputLen)
	throws IllegalBlockSizeException, BadPaddingException {
		byte[] result = null;
		if (debug != null) {
			debug.entry(16384L, hybridClassName,
					"engineDoFinal",
					new String("inputOffset=" + inputOffset + "  inputLen=" +
							inputLen));
		}
		result = doFinal( input, inputOffset, inputLen, true );
		if (debug != null) {
			debug.exit(16384L, hybridClassName,
					"engineDoFinal", result);
		}
		return result;
	}

	/**
	 * Finishes the operation on the current provider. A success restores failover and clears the
	 * cache, because the next operation under the same init starts with no input.
	 */
	private byte[] doFinal(byte[] input, int inputOffset, int inputLen, boolean isExternalCall)
	throws IllegalBlockSizeException, BadPaddingException {
		byte[] result = null;
		if (debug != null) {
			int inLen = 0;
			if (null != input) {
				inLen = input.length;
			}
			debug.entry(16384L, hybridClassName,
					"doFinal",
					new String("input length=" + inLen +
							"  inputOffset=" + inputOffset +
							"  inputLen=" + inputLen +
							"  isExternalCall=" + isExternalCall));
		}

		if( true == isExternalCall ) {
			tableObjectReset = false;
			ExceptionHistory = new Vector();
			if ( ( true == blocking_active ) && ( 0 < inputLen )){
				byte[] data_seg = new byte[inputLen];
				System.arraycopy( input, inputOffset, data_seg, 0, inputLen );
				dataSegList.addElement( data_seg );
				data_bytes_saved += inputLen;
			}
		}

		if (null == theCipher) getCipher();

		try {
			// Offset 0 with length 0 calls the no-argument doFinal; a zero length with a non-zero
			// offset still goes through the three-argument form.
			if ((0 == inputOffset) && (0 == inputLen)) {
				if( debug != null ) {
					debug.text(16384L,
							hybridClassName, "doFinal",
							"Calling theCipher.doFinal() with no arguments" );
				}
				result = theCipher.doFinal();
			} else {
				if( debug != null ) {
					debug.text(16384L,
							hybridClassName, "doFinal",
							"Calling theCipher.doFinal(input,inputOffset,inputLen)" );
				}
				result = theCipher.doFinal(input, inputOffset, inputLen);
			}
			if( debug != null ) {
				debug.text(16384L, hybridClassName,
						"doFinal",
						"Successful call to doFinal(input,inputOffset,inputLen) in provider: "+
						theProvider);
			}
			ExceptionHistory = new Vector();
			// Restart with failover allowed and an empty cache. For example, a blockSize 16 cache
			// that was switched off during a long update is caching again for the next operation.
			failoverPossible = true;
			// Turn on data blocking whenever blockSize != 0.
			if ( 0 != blockSize ) turn_on_data_blocking();
			if (debug != null) {
				debug.exit(16384L, hybridClassName,
						"doFinal", result);
			}
			return result;
		} catch (IBMJCEHybridException ijhe) {
			throw ijhe;
		} catch (Exception ex) {
			if( debug != null ) {
				debug.text(16384L,
						hybridClassName, "doFinal", ex.getMessage());
				debug.exception(16384L,
						hybridClassName, "doFinal", ex);
			}
			ExceptionHistory.addElement( ex );
			// Same failover rule as update: allowed only while no uncached input has been
			// processed since init or the last successful doFinal.
			if( true == failoverPossible ) {
				if( debug != null ) {
					debug.text(16384L,
							hybridClassName, "doFinal",
							"Attempting failover to another provider for " + cipherSpec );
				}
				reInitCipher();
				if( ( true == blocking_active ) && ( 0 < data_bytes_saved ) ) {
					byte[] seg = null;
					int data_seg_count = dataSegList.size();
					// When the current call passed input it is the last saved segment; a single
					// such segment is replayed as doFinal alone, otherwise the earlier segments go
					// through update and the current input through doFinal.
					if( ( 1 == data_seg_count ) && ( 0 < inputLen ) ){
						if( debug != null ) {
							debug.text(16384L,
									hybridClassName, "doFinal",
									"Beginning replay of "+ data_seg_count +" data[] segments." );
						}
						seg = (byte[]) dataSegList.get(0);
						byte[] lastReturn = doFinal( seg, 0, seg.length, false );
						if( debug != null ) {
							debug.text(16384L,
									hybridClassName, "doFinal",
									"Completed replay of "+data_seg_count+" data[] segments." );
						}
						return lastReturn;
					}
					else {
						if( debug != null ) {
							debug.text(16384L,
									hybridClassName, "doFinal",
									"Beginning replay of "+data_seg_count+" data[] segments." );
						}
						// For example, with 4 cached segments and inputLen 7, the first 3 go
						// through update and the current input through doFinal; with inputLen 0,
						// all 4 go through update and doFinal then runs with no input.
						for( int idx = 0; idx < ( ( 0 < inputLen ) ? data_seg_count-1 : data_seg_count ); idx++ ) {
							seg = (byte[]) dataSegList.get(idx);
							update( seg, 0, seg.length, false );
						}
						byte[] lastReturn = doFinal( input, inputOffset, inputLen, false );
						if( debug != null ) {
							debug.text(16384L,
									hybridClassName, "doFinal",
									"Completed replay of "+data_seg_count+" data[] segments." );
						}
						return lastReturn;
					}
				} else {
					// Nothing cached: retry only this final step on the new provider.
					return doFinal( input, inputOffset, inputLen , false );
				}
			}
			else {
				String ijheMsg = "Object state does not permit failover.";
				IBMJCEHybridException ijhe = new IBMJCEHybridException(ijheMsg, ExceptionHistory);
				if( debug != null ) {
					debug.text(16384L, hybridClassName,
							"doFinal",ijheMsg);
					debug.exception(16384L, hybridClassName,
							"doFinal", ijhe);
					debug.exit(16384L, hybridClassName,
							"doFinal");
				}
				throw ijhe;
			}
		}
	}

	/**
	 * Public entry writing the final output into the caller's buffer.
	 */
	protected int engineDoFinal(byte[] input, int inputOffset, int inputLen,
			byte[] output, int outputOffset)
	throws IllegalBlockSizeException, ShortBufferException,
	BadPaddingException {
		int result = 0;
		if (debug != null) {
			int inLen = 0;
			if (null != input) {
				inLen = input.length;
			}
			int outLen = 0;
			if (null != output) {
				outLen = output.length;
			}
			debug.entry(16384L, hybridClassName,
					"engineDoFinal",
					new String("input length=" + inLen +
							"  inputOffset=" + inputOffset +
							"  inputLen=" + inputLen +
							"  output length=" + outLen +
							"  outputOffset=" + outputOffset));
		}

		result = doFinal( input, inputOffset, inputLen,
						  output, outputOffset, true );

		if (debug != null) {
			debug.exit(16384L, hybridClassName,
					"engineDoFinal", new Integer(result));
		}
		return result;
	}

	/**
	 * Buffer-writing counterpart of the array doFinal; offset 0 with length 0 calls
	 * theCipher.doFinal(output, outputOffset).
	 */
	private int doFinal(byte[] input, int inputOffset, int inputLen,
			byte[] output, int outputOffset,
			boolean isExternalCall )
	throws IllegalBlockSizeException, ShortBufferException,
	BadPaddingException {
		int result = 0;
		if (debug != null) {
			int inLen = 0;
			if (null != input) {
				inLen = input.length;
			}
			int outLen = 0;
			if (null != output) {
				outLen = output.length;
			}
			debug.entry(16384L, hybridClassName,
					"doFinal",
					new String("input length=" + inLen +
							"  inputOffset=" + inputOffset +
							"  inputLen=" + inputLen +
							"  output length=" + outLen +
							"  outputOffset=" + outputOffset +
							"  isExternalCall=" + isExternalCall));
		}

		if( true == isExternalCall ) {
			tableObjectReset = false;
			ExceptionHistory = new Vector();
			if ( ( true == blocking_active ) && ( 0 < inputLen ) ){
				byte[] data_seg = new byte[inputLen];
				System.arraycopy( input, inputOffset, data_seg, 0, inputLen );
				dataSegList.addElement( data_seg );
				data_bytes_saved += inputLen;
			}
		}

		if (null == theCipher) getCipher();

		try {
			if ((0 == inputOffset) && (0 == inputLen)) {
				if( debug != null ) {
					debug.text(16384L,
							hybridClassName, "doFinal",
							"Calling theCipher.doFinal(output,outputOffset)" );
				}
				result = theCipher.doFinal(output, outputOffset);
			} else {
				if( debug != null ) {
					debug.text(16384L,
							hybridClassName, "doFinal",
							"Calling theCipher.doFinal(input,inputOffset,inputLen,output,outputOffset)" );
				}
				result = theCipher.doFinal(input, inputOffset, inputLen,
						output, outputOffset);
			}
			if( debug != null ) {
				debug.text(16384L, hybridClassName,
						"doFinal", "Successful call to doFinal(input,inputOffset,inputLen,output,outputOffset) in provider: "+
						theProvider);
			}
			ExceptionHistory = new Vector();
			// As in the array doFinal, a success restores failover and restarts caching.
			failoverPossible = true;
			// Turn on data blocking whenever blockSize != 0.
			if ( 0 != blockSize ) turn_on_data_blocking();
			if (debug != null) {
				debug.exit(16384L, hybridClassName,
						"doFinal", new Integer(result));
			}
			return result;
		} catch (IBMJCEHybridException ijhe) {
			throw ijhe;
		} catch (ShortBufferException sbe) {
			// The caller's buffer is too small. The caller may retry with a larger one, so this
			// call's input is no longer kept for replay.
			if( ( true == blocking_active ) && ( 0 < inputLen ) ) {
				dataSegList.remove( dataSegList.size()-1 );
				data_bytes_saved -= inputLen;
			}
			throw sbe;
		} catch (Exception ex) {
			if( debug != null ) {
				debug.text(16384L,
						hybridClassName, "doFinal", ex.getMessage());
				debug.exception(16384L,
						hybridClassName, "doFinal", ex);
			}
			ExceptionHistory.addElement( ex );
			if( true == failoverPossible ) {
				if( debug != null ) {
					debug.text(16384L,
							hybridClassName, "doFinal",
							"Attempting failover to another provider for " + cipherSpec );
				}
				reInitCipher();
				if( ( true == blocking_active ) && ( 0 < data_bytes_saved ) ){
					byte[] seg = null;
					int data_seg_count = dataSegList.size();
					// Replay writes into the caller's output buffer at outputOffset; only the
					// final doFinal's byte count is returned. As in the byte[] doFinal, the current
					// input is the last saved segment only when the call passed input.
					if( ( 1 == data_seg_count ) && ( 0 < inputLen ) ){
						if( debug != null ) {
							debug.text(16384L,
									hybridClassName, "doFinal",
									"Beginning replay of "+ data_seg_count +" data[] segments." );
						}
						seg = (byte[]) dataSegList.get(0);
						int lastReturn = doFinal( seg, 0, seg.length, output, outputOffset, false );
						if( debug != null ) {
							debug.text(16384L,
									hybridClassName, "doFinal",
									"Completed replay of "+data_seg_count+" data[] segments." );
						}
						return lastReturn;
					} else {
						if( debug != null ) {
							debug.text(16384L,
									hybridClassName, "doFinal",
									"Beginning replay of "+data_seg_count+" data[] segments." );
						}
						for( int idx = 0; idx < ( ( 0 < inputLen ) ? data_seg_count-1 : data_seg_count ); idx++ ) {
							seg = (byte[]) dataSegList.get(idx);
							update( seg, 0, seg.length, false );
						}
						int lastReturn = 0;
						// Only this call writes into output; the update output for the earlier
						// replayed segments is discarded, so output holds just the bytes of this
						// final step, starting at outputOffset.
						lastReturn = doFinal( input, inputOffset, inputLen, output, outputOffset, false );
						if( debug != null ) {
							debug.text(16384L,
									hybridClassName, "doFinal",
									"Completed replay of "+data_seg_count+" data[] segments." );
						}
						return lastReturn;
					}
				} else {
					return doFinal( input, inputOffset, inputLen, output, outputOffset, false );
				}
			}
			else {
				String ijheMsg = "Object state does not permit failover.";
				IBMJCEHybridException ijhe = new IBMJCEHybridException(ijheMsg, ExceptionHistory);
				if( debug != null ) {
					debug.text(16384L, hybridClassName,
							"doFinal",ijheMsg);
					debug.exception(16384L, hybridClassName,
							"doFinal", ijhe);
					debug.exit(16384L, hybridClassName,
							"doFinal");
				}
				throw ijhe;
			}
		}
	} // end of HybridCipher.doFinal();

	/**
	 * Public entry for key wrapping.
	 */
	protected byte[] engineWrap(Key key)
	throws IllegalBlockSizeException, InvalidKeyException {
		byte[] result = null;
		if (debug != null) {
			debug.entry(16384L, hybridClassName,
					"engineWrap");
		}

		result = wrap( key, true );
		if (debug != null) {
			debug.exit(16384L, hybridClassName,
					"engineWrap", result);
		}
		return result;
	}

	/**
	 * Wraps on the current provider. Any failure other than IBMJCEHybridException invalidates the
	 * provider, re-inits the next one and retries. Unlike update and doFinal, this ignores
	 * failoverPossible and the input cache, and passes the key to wrap as given.
	 */
	protected byte[] wrap(Key key, boolean isExternalCall)
	throws IllegalBlockSizeException, InvalidKeyException {
		byte[] result = null;
		if (debug != null) {
			debug.entry(16384L, hybridClassName,
					"wrap",key, isExternalCall);
		}

		if( true == isExternalCall ) {
			tableObjectReset = false;
			// External calls start with a fresh history and allow one provider table reset in
			// getBestInstance.
			ExceptionHistory = new Vector();
		}

		if (null == theCipher) getCipher();
		try {
			result = theCipher.wrap(key);
			if( debug != null ) {
				debug.text(16384L, hybridClassName,
						"wrap", "Successful call to wrap(key) in provider: "+ theProvider);
			}
			ExceptionHistory = new Vector();
		} catch (IBMJCEHybridException ijhe) {
			throw ijhe;
		} catch (Exception ex) {
			if( debug != null ) {
				debug.text(16384L, hybridClassName,
						"wrap", ex.getMessage());
				debug.exception(16384L, hybridClassName, "sign", ex);
			}
			ExceptionHistory.addElement( ex );
			reInitCipher();
			// The retry passes isExternalCall false so that exceptions from this call's earlier
			// attempts stay in ExceptionHistory.
			return wrap(key, false);
		}
		if( debug != null ) {
			debug.exit(16384L, hybridClassName, "wrap", result);
		}
		return result;
	}

	protected Key engineUnwrap(byte[] wrappedKey, String wrappedKeyAlgorithm,
			int wrappedKeyType)
	throws InvalidKeyException, NoSuchAlgorithmException {
		Key result = null;
		if (debug != null) {
			debug.entry(16384L, hybridClassName,
					"engineUnwrap",
					new String("wrappedKey=" + wrappedKey +
							"  wrappedKeyAlgorithm=" + wrappedKeyAlgorithm +
							"  wrappedKeyType=" + wrappedKeyType));
		}
		result = unwrap( wrappedKey, wrappedKeyAlgorithm, wrappedKeyType, true );
		if (debug != null) {
			debug.exit(16384L, hybridClassName,
					"engineUnwrap", result);
		}
		return result;
	}

	/**
	 * Same retry scheme as wrap, for unwrapping.
	 */
	protected Key unwrap(byte[] wrappedKey, String wrappedKeyAlgorithm,
			int wrappedKeyType, boolean isExternalCall)
	throws InvalidKeyException, NoSuchAlgorithmException {
		Key result = null;
		if (debug != null) {
			debug.entry(16384L, hybridClassName,
					"unwrap",
					new String("wrappedKey=" + wrappedKey +
							"  wrappedKeyAlgorithm=" + wrappedKeyAlgorithm +
							"  wrappedKeyType=" + wrappedKeyType +
							" isExternalCall = " + isExternalCall));
		}

		if( true == isExternalCall ) {
			tableObjectReset = false;
			ExceptionHistory = new Vector();
		}

		if (null == theCipher) getCipher();
		try {
			result = theCipher.unwrap(wrappedKey, wrappedKeyAlgorithm,
					wrappedKeyType);
			if( debug != null ) {
				debug.text(16384L, hybridClassName,
						"unwrap",
						"Successful call to unwrap(wrappedKey,wrappedKeyAlgorithm,wrappedKeyType) in provider: "+
						theProvider);
			}
			ExceptionHistory = new Vector();
		} catch (IBMJCEHybridException ijhe) {
			throw ijhe;
		} catch (Exception ex) {
			if( debug != null ) {
				debug.text(16384L, hybridClassName,
						"unwrap", ex.getMessage());
				debug.exception(16384L, hybridClassName, "sign", ex);
			}
			ExceptionHistory.addElement( ex );
			reInitCipher();
			return unwrap(wrappedKey, wrappedKeyAlgorithm, wrappedKeyType, false);
		}
		if( debug != null ) {
			debug.exit(16384L, hybridClassName, "unwrap", result);
		}
		return result;
	}

	// Turns on data blocking and sets blocking_limited.
	// Initializes/clears the dataSegList buffer to hold any input data.
	private void turn_on_data_blocking() {
		// Caching stays on from here until a limited cache fills or turn_off_data_blocking runs.
		blocking_active = true;
		// The cache is limited unless blockSize is -1.
		if( -1 == blockSize ){
			blocking_limited = false;
		} else {
			blocking_limited = true;
		}
		// clear out the dataSegList and set data_bytes_saved to be sure
		// those are in a known state.
		int data_seg_count = dataSegList.size();
		byte[] seg = null;
		for( int idx = data_seg_count-1; idx >= 0; idx-- ) {
			seg = (byte[]) dataSegList.get(idx);
			dataSegList.remove( idx );
			seg = null;
		}
		// data_bytes_saved returns to 0 together with the emptied list, keeping it equal to the
		// cached byte count.
		data_bytes_saved = 0;
		dataSegList.clear();

		if( debug != null ) {
			debug.exit(16384L, hybridClassName,
					"turn_on_data_blocking",
					"blockSize = " + blockSize + "  blocking_limited = " + blocking_limited);
		}
		return;
	}  // end of "turn_on_data_blocking()"

	// Turns off data blocking.
	// Clears the dataSegList buffer of any saved input data.
	private void turn_off_data_blocking() {
		// Stops saving input; update and doFinal add no segments until turn_on_data_blocking runs
		// again after a new init or a successful doFinal.
		blocking_active = false;
		int data_seg_count = dataSegList.size();
		byte[] seg = null;
		for( int idx = data_seg_count-1; idx >= 0; idx-- ) {
			seg = (byte[]) dataSegList.get(idx);
			dataSegList.remove( idx );
			seg = null;
		}
		data_bytes_saved = 0;
		dataSegList.clear();

		if( debug != null ) {
			debug.exit(16384L, hybridClassName,
					"turn_off_data_blocking",
					"blockSize = " + blockSize + "  blocking_limited = " + blocking_limited);
		}
		return;
	}  // end of "turn_off_data_blocking()"

	/**
	 * Builds cipherSpec and asks getBestInstance for a cipher. For example, AES with mode CBC and
	 * padding PKCS5Padding gives AES/CBC/PKCS5Padding; AES with only padding NoPadding gives
	 * AES//NoPadding; with neither, just AES.
	 */
	private void getCipher() {
		if( debug != null ) {
			String data = new String("this.algorithm="+ this.algorithm+
					"; this.cipherMode="+ this.cipherMode+
					"; this.padding="+ this.padding+
					"; algorithmPassedSeparately="+ this.algorithmPassedSeparately+
					"; tableObjectReset="+ this.tableObjectReset+
					"; firstProvider="+ this.firstProvider );
			debug.entry(16384L, hybridClassName,
					"getCipher", data );
		}

		cipherSpec = algorithm;
		if (null != cipherMode) {
			cipherSpec += "/" + cipherMode;
		}
		if (null != padding) {
			if (null == cipherMode) {
				cipherSpec += "/";
			}
			cipherSpec += "/" + padding;
		}

		if (debug != null) {
			debug.text(16384L, hybridClassName,
					"getCipher", new String(
							"cipherSpec = " + cipherSpec));
		}

		// getBestInstance also sets theProvider. Its own IBMJCEHybridException passes through; any
		// other exception is added to the history and wrapped.
		try {
			theCipher = getBestInstance();
		} catch (IBMJCEHybridException ijhe) {
			throw ijhe;
		} catch (Exception e) {
			if( debug != null ) {
				debug.text(16384L, hybridClassName,
						"getCipher",e.getMessage());
				debug.exception(16384L, hybridClassName,
						"getCipher",e);
			}
			ExceptionHistory.addElement( e );
			String ijheMsg = "Failover exhausted, all registered providers attempted and failed.";
			IBMJCEHybridException ijhe = new IBMJCEHybridException(ijheMsg, ExceptionHistory);
			if( debug != null ) {
				debug.text(16384L, hybridClassName,
						"getCipher",ijheMsg);
				debug.exception(16384L, hybridClassName,
						"getCipher", ijhe);
				debug.exit(16384L, hybridClassName,
						"getCipher");
			}
			throw ijhe;
		}
		if( debug != null ) {
			debug.exit(16384L, hybridClassName,"getCipher" );
		}
		return;
	}

	/**
	 * Moves to the next provider: marks the current one invalid in the table entry, drops
	 * theCipher and repeats the recorded init with isExternalCall false. That init fetches a new
	 * cipher through getCipher and, if it fails again, calls back here, so the chain continues
	 * until an init succeeds or an IBMJCEHybridException escapes.
	 */
	private void reInitCipher() {
		TableObject tblObject = null;

		if( debug != null ) {
			debug.entry(16384L, hybridClassName, "reInitCipher");
		}

		// Rebuilt here so that a mode or padding set since the last fetch is used for the next
		// provider.
		cipherSpec = algorithm;
		if (null != cipherMode) {
			cipherSpec += "/" + cipherMode;
		}
		if (null != padding) {
			if (null == cipherMode) {
				cipherSpec += "/";
			}
			cipherSpec += "/" + padding;
		}

		// Same table key rule as getBestInstance, so the provider is invalidated in the entry it
		// was chosen from.
		String tblKey = null;
		if( true == algorithmPassedSeparately ) {
			tblKey = algorithm;
		} else{
			tblKey = cipherSpec;
		}

		// With no provider chosen yet there is nothing to invalidate.
		if (null != theProvider) {
			tblObject = (TableObject) AlgorithmTable.getStateData(serviceType, tblKey);
			tblObject.invalidateProvider(theProvider);
			if( debug != null ) {
				debug.text(16384L, hybridClassName,
						"reInitCipher",
						"Calling tblObj.invalidateProvider( "+theProvider+" ) for "
						+ serviceType + " " + algorithm );
			}
		}

		theCipher = null;

		// Repeat the same init overload; initMethod 0, meaning no init has run, falls to the
		// default branch and throws.
		switch( initMethod ) {
		case HybridCipher.ThreeArgInit:
			try {
				init( opmode, key, random, false );
			} catch (IBMJCEHybridException ijhe) {
				throw ijhe;
			} catch( Exception ex) {
				if( debug != null ) {
					debug.text(16384L, hybridClassName,
							"reInitCipher",  ex.getMessage());
					debug.exception(16384L, hybridClassName,
							"reInitCipher",  ex);
				}
				ExceptionHistory.addElement( ex );
				String ijheMsg = "Failover exhausted, all registered providers attempted and failed.";
				IBMJCEHybridException ijhe = new IBMJCEHybridException(ijheMsg, ExceptionHistory);
				if( debug != null ) {
					debug.text(16384L, hybridClassName,
							"reInitCipher",ijheMsg);
					debug.exception(16384L, hybridClassName,
							"reInitCipher", ijhe);
					debug.exit(16384L, hybridClassName,
							"reInitCipher");
				}
				throw ijhe;
			}
			break;
		case HybridCipher.FourArgInitParam:
			try {
				init( opmode, key, params, random, false );
			} catch (IBMJCEHybridException ijhe) {
				throw ijhe;
			} catch( Exception ex) {
				if( debug != null ) {
					debug.text(16384L, hybridClassName,
							"reInitCipher", ex.getMessage());
					debug.exception(16384L, hybridClassName,
							"reInitCipher", ex);
				}
				ExceptionHistory.addElement( ex );
				String ijheMsg = "Failover exhausted, all registered providers attempted and failed.";
				IBMJCEHybridException ijhe = new IBMJCEHybridException(ijheMsg, ExceptionHistory);
				if( debug != null ) {
					debug.text(16384L, hybridClassName,
							"reInitCipher",ijheMsg);
					debug.exception(16384L, hybridClassName,
							"reInitCipher", ijhe);
					debug.exit(16384L, hybridClassName,
							"reInitCipher");
				}
				throw ijhe;
			}
			break;
		case HybridCipher.FourArgInitParamSpec:
			try {
				init( opmode, key, paramspec, random, false );
			} catch (IBMJCEHybridException ijhe) {
				throw ijhe;
			} catch( Exception ex) {
				if( debug != null ) {
					debug.text(16384L, hybridClassName,
							"reInitCipher", ex.getMessage());
					debug.exception(16384L, hybridClassName,
							"reInitCipher", ex);
				}
				ExceptionHistory.addElement( ex );
				String ijheMsg = "Failover exhausted, all registered providers attempted and failed.";
				IBMJCEHybridException ijhe = new IBMJCEHybridException(ijheMsg, ExceptionHistory);
				if( debug != null ) {
					debug.text(16384L, hybridClassName,
							"reInitCipher",ijheMsg);
					debug.exception(16384L, hybridClassName,
							"reInitCipher", ijhe);
					debug.exit(16384L, hybridClassName,
							"reInitCipher");
				}
				throw ijhe;
			}
			break;
		default:
			IllegalArgumentException ex = new IllegalArgumentException("Internal error");
			ExceptionHistory.addElement( ex );
			String ijheMsg = "Failover exhausted, all registered providers attempted and failed.";
			IBMJCEHybridException ijhe = new IBMJCEHybridException(ijheMsg, ExceptionHistory);
			if( debug != null ) {
				debug.text(16384L, hybridClassName,
						"reInitCipher",ijheMsg);
				debug.exception(16384L, hybridClassName,
						"reInitCipher", ijhe);
				debug.exit(16384L, hybridClassName,
						"reInitCipher");
			}
			throw ijhe;
		}

		if( debug != null ) {
			debug.exit(16384L, hybridClassName, "reInitCipher");
		}
		return;
	}

	/**
	 * Looks up the table entry and walks its providers, best first, until Cipher.getInstance
	 * succeeds, invalidating each one that fails. When none remain, the entry is reset once; if it
	 * is still exhausted under a transformation key, the search repeats under the bare algorithm.
	 */
	private Cipher getBestInstance() throws NoSuchAlgorithmException,
	NoSuchProviderException,
	NoSuchPaddingException {
		TableObject tblObj = null;

		if( debug != null ) {
			debug.entry(16384L, hybridClassName,
					"getBestInstance", cipherSpec );
		}

		String tblKey = null;
		if( true == algorithmPassedSeparately ) {
			tblKey = algorithm;
		} else{
			tblKey = cipherSpec;
		}
		if( debug != null ) {
			debug.text(16384L, hybridClassName,
					"getBestInstance",
					new String( "tblKey = " + tblKey + "  cipherSpec = " + cipherSpec ) );
		}
		// A null entry means the key is not in the table, so the error is thrown without trying
		// any provider.
		tblObj = (TableObject) AlgorithmTable.getStateData(serviceType, tblKey);
		if (null == tblObj) {
			String ijheMessage = new String("Cipher." + algorithm + " not found as a registered algorithm");
			IBMJCEHybridException ijhe = new IBMJCEHybridException( ijheMessage, ExceptionHistory );
			if( debug != null ) {
				debug.exception(16384L, hybridClassName,
						"getBestInstance",ijhe);
				debug.text(16384L, hybridClassName,
						"getBestInstance", ijheMessage);
				debug.exit(16384L, hybridClassName, "getBestInstance");
			}
			throw ijhe;
		}

		// get the best provider for this object
		theProvider = tblObj.getBestProvider();

		// initialize the cipher object to null
		theCipher = null;

		boolean notDone = true;

		while (true == notDone) {
			if( debug != null ) {
				debug.text(16384L, hybridClassName,
						"getBestInstance", "Top of loop 1");
			}

			// Inner loop: try a provider; on failure, record the exception, invalidate that
			// provider and take the next best, ending with either a cipher or no provider left.
			while (null == theCipher && null != theProvider) {
				if( debug != null ) {
					debug.text(16384L, hybridClassName,
							"getBestInstance", "Top of loop 2");
				}

				try {
					// The transformation requested is always cipherSpec; only the table used to
					// rank providers changes when the key falls back to the algorithm.
					theCipher = Cipher.getInstance(cipherSpec, theProvider);
					notDone = false;
				} catch (Exception ex) {
					if( debug != null ) {
						debug.text(16384L, hybridClassName,
								"getBestInstance",  ex.getMessage());
						debug.exception(16384L, hybridClassName,
								"getBestInstance",  ex);
					}
					ExceptionHistory.addElement( ex );

					if (debug != null) {
						debug.exception(
								16384L, hybridClassName,
								"getBestInstance", ex );
						debug.text(16384L, hybridClassName,
								"getBestInstance", "Exception thrown on Cipher.getInstance(" +
								cipherSpec + ", " + theProvider + ") " + "\n\t" + ex.getMessage());
						debug.text(16384L,
								hybridClassName, "getBestInstance",
								"Calling tblObj.invalidateProvider() then tblObj.getBestProvider() for Cipher " + algorithm);
					}

					if( null != theProvider ) {
						tblObj.invalidateProvider(theProvider);
					}
					theProvider = tblObj.getBestProvider();
				}
			}  // end while null == theCipher  && null != theProvider

			// All providers failed. tableObjectReset is cleared at the start of each external
			// call, so each such call gets one doReset per table entry before giving up.
			if( null == theCipher ) {
				if( true == tableObjectReset ) {
					if( false == algorithmPassedSeparately ) {
						if( debug != null ) {
							debug.text(16384L,
									hybridClassName, "getBestInstance",
									"No cipher obtained from providers registered for " + cipherSpec +
									". \n\tRetrying with providers registered for " + algorithm );
						}
						// Fall back to the algorithm key with tableObjectReset false and
						// theProvider still null, so the next pass skips the inner loop, resets
						// this entry and starts from its best provider. For example, with no
						// working provider under AES/CBC/PKCS5Padding, the next search ranks
						// providers registered for AES but still asks them for
						// AES/CBC/PKCS5Padding.
						algorithmPassedSeparately = true;
						tableObjectReset = false;
						tblKey = algorithm;
						tblObj = (TableObject) AlgorithmTable.getStateData(serviceType, tblKey);
					}
					else {
						// Already on the algorithm key after its reset: report that no provider
						// was found if none ever worked, otherwise that failover is exhausted.
						if( true == firstProvider ) {
							String ijheMessage = new String( "No provider found for Cipher " + algorithm );
							IBMJCEHybridException ijhe = new IBMJCEHybridException( ijheMessage, ExceptionHistory );
							if( debug != null ) {
								debug.text(16384L,
										hybridClassName, "getBestInstance", ijheMessage		);
								debug.exception(16384L,
										hybridClassName, "getBestInstance",	 ijhe );
								debug.exit(16384L,
										hybridClassName, "getBestInstance" );
							}
							throw ijhe;
						} else {
							String ijheMsg = "Failover exhausted, all registered providers attempted and failed.";
							IBMJCEHybridException ijhe = new IBMJCEHybridException(ijheMsg, ExceptionHistory);
							if( debug != null ) {
								debug.text(16384L,
										hybridClassName, "getBestInstance", ijheMsg	);
								debug.exception(16384L,
										hybridClassName, "getBestInstance",    ijhe	);
								debug.exit(16384L,
										hybridClassName, "getBestInstance" );
							}
							throw ijhe;
						}
					}
				}  // end of "if (true == tableObjectReset)"
				else {
					if( debug != null ) {
						debug.text(16384L, hybridClassName,
								"getBestInstance", "Calling tblObj.doReset() for " +
								serviceType + "," + algorithm + "provider list reset." );
					}
					// First exhaustion of this entry: restore its provider list and drop that
					// pass's exceptions before retrying from the best provider.
					tblObj.doReset();
					tableObjectReset = true;
					ExceptionHistory = new Vector();
					theProvider = tblObj.getBestProvider();
				}
			}
		} // end while (true == notDone)

		if (null != theCipher) {
			// From now on, exhaustion is reported as failover exhausted rather than as no provider
			// found.
			firstProvider = false;
			if( debug != null ) {
				debug.text(16384L, hybridClassName,
						"getBestInstance",
						"Cipher " + cipherSpec + " obtained from provider: "+ theProvider);
			}
			if (debug != null) {
				debug.exit(16384L, hybridClassName,
						"getBestInstance", theCipher);
			}
			return (Cipher) theCipher;
		}

		if( true == firstProvider ) {
			String ijheMessage = new String( "No provider found for Cipher " + algorithm );
			IBMJCEHybridException ijhe = new IBMJCEHybridException( ijheMessage, ExceptionHistory );
			if( debug != null ) {
				debug.text(16384L, hybridClassName,
						"getBestInstance",ijheMessage);
				debug.exception(16384L, hybridClassName,
						"getBestInstance", ijhe);
				debug.exit(16384L, hybridClassName, "getBestInstance");
			}
			throw new RuntimeException(ijhe);
		} else {
			String ijheMsg = "Failover exhausted, all registered providers attempted and failed.";
			IBMJCEHybridException ijhe = new IBMJCEHybridException(ijheMsg, ExceptionHistory);
			if( debug != null ) {
				debug.text(16384L, hybridClassName,
						"getBestInstance",ijheMsg);
				debug.exception(16384L, hybridClassName,
						"getBestInstance",ijhe);
				debug.exit(16384L, hybridClassName, "getBestInstance");
			}
			throw ijhe;
		}

	}  // end of HybridCipher.getBestInstance()

	// converts a HybridRACFPrivateKey to the private key for the current provider:
	// the IBMJCECCA key for IBMJCECCA, otherwise the IBMJCE key
	private Key unwravelKey( HybridRACFPrivateKey key ) {
		// Chooses the key form by theProvider, which init has set through getCipher before calling
		// here; the name comparison ignores case. After a failover, the same wrapper yields the
		// form suited to the new provider.
		if( debug != null ) {
			debug.entry(16384L, hybridClassName, "unwravelKey", key );
			debug.text(16384L, hybridClassName, "unwravelKey", "Provider is: " + theProvider );
		}
		if( theProvider.equalsIgnoreCase( "IBMJCECCA")) {
			if( debug != null ) {
				debug.text(16384L, hybridClassName, "unwravelKey", "Unwraveled to a hardware key.");
				debug.exit(16384L, hybridClassName, "unwravelKey");
			}
			return key.getIBMJCECCAPrivateKey();
		}
		else {
			if( debug != null ) {
				debug.text(16384L, hybridClassName, "unwravelKey", "Unwraveled to a software key.");
				debug.exit(16384L, hybridClassName, "unwravelKey");
			}
			return key.getIBMJCEPrivateKey();
		}
	}
} // end class HybridCipher
