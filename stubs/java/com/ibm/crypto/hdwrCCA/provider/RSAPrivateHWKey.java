/*
 * Stand-in for the RSA private key type of the hardware (crypto card) provider, which no
 * registry serves and which this machine has no card for. The hybrid provider only tests keys
 * against it and uses them as RSA CRT keys, so it adds no members of its own.
 */
package com.ibm.crypto.hdwrCCA.provider;

import java.security.interfaces.RSAPrivateCrtKey;

public interface RSAPrivateHWKey extends RSAPrivateCrtKey {
}
