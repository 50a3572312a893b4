/*
 * Stand-in for the key-ring output stream of the hardware (crypto card) provider; it only
 * extends the software one (see RACFInputStream here).
 */
package com.ibm.crypto.hdwrCCA.provider;

import java.io.IOException;

public class RACFOutputStream extends com.ibm.crypto.provider.RACFOutputStream {

    public RACFOutputStream(String user, String ring, char[] password) throws IOException {
        super(user, ring, password);
    }
}
