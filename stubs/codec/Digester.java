// Replacement for the digest helper codec.Digester, which no registry here serves: the
// lowercase hex MD5 of a byte string.
package codec;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Digester {

    public String digest(byte[] input) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(input)) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
