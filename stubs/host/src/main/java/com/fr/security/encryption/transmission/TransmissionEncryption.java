// Stand-in for the host platform: how values sent to the browser are encrypted.
package com.fr.security.encryption.transmission;

public interface TransmissionEncryption {

    /**
     * The kind of the encryption, told to the web page (0: none).
     */
    int getType();

    String encrypt(String text);

    String decrypt(String text);
}
