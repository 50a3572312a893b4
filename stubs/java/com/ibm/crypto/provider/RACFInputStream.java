/*
 * Stand-in for the key-ring input stream of the software crypto provider, which no registry
 * serves. Key rings live in the operating system's security server, which is not here: each key
 * ring (user, ring) is one PKCS12 file, <user>.<ring>.p12, in the folder that the system property
 * com.ibm.crypto.keyrings names (default: the folder "keyrings" in the user's home). This stream
 * reads that file; the password it carries is the key ring's.
 */
package com.ibm.crypto.provider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilterInputStream;
import java.io.IOException;

public class RACFInputStream extends FilterInputStream {

    private final char[] password;

    public RACFInputStream(String user, String ring, char[] password) throws IOException {
        super(new FileInputStream(keyRingFile(user, ring)));
        this.password = password;
    }

    char[] getPassword() {
        return password;
    }

    static File keyRingFile(String user, String ring) {
        String folder = System.getProperty("com.ibm.crypto.keyrings",
                new File(System.getProperty("user.home"), "keyrings").getPath());
        return new File(folder, user + "." + ring + ".p12");
    }
}
