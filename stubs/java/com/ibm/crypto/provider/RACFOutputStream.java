/*
 * Stand-in for the key-ring output stream of the software crypto provider: writes the key ring
 * (user, ring) to its PKCS12 file in the folder that RACFInputStream reads from.
 */
package com.ibm.crypto.provider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;

public class RACFOutputStream extends FilterOutputStream {

    private final char[] password;

    public RACFOutputStream(String user, String ring, char[] password) throws IOException {
        super(open(RACFInputStream.keyRingFile(user, ring)));
        this.password = password;
    }

    char[] getPassword() {
        return password;
    }

    private static FileOutputStream open(File file) throws IOException {
        file.getParentFile().mkdirs();
        return new FileOutputStream(file);
    }
}
