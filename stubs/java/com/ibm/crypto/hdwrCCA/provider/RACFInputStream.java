/*
 * Stand-in for the key-ring input stream of the hardware (crypto card) provider. There is no
 * card and so no JCECCARACFKS key store here; the stream only extends the software one.
 */
package com.ibm.crypto.hdwrCCA.provider;

import java.io.IOException;

public class RACFInputStream extends com.ibm.crypto.provider.RACFInputStream {

    public RACFInputStream(String user, String ring, char[] password) throws IOException {
        super(user, ring, password);
    }
}
