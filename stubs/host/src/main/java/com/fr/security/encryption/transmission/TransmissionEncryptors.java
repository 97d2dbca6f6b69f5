// Stand-in for the host platform: the transmission encryption in use; the stand-in sends values
// unencrypted (type 0), as the host does when transmission encryption is switched off.
package com.fr.security.encryption.transmission;

public class TransmissionEncryptors {

    private static final TransmissionEncryption NONE = new TransmissionEncryption() {
        public int getType() {
            return 0;
        }

        public String encrypt(String text) {
            return text;
        }

        public String decrypt(String text) {
            return text;
        }
    };

    // after NONE, which its constructor reads
    private static final TransmissionEncryptors INSTANCE = new TransmissionEncryptors();

    private volatile TransmissionEncryption current = NONE;

    public static TransmissionEncryptors getInstance() {
        return INSTANCE;
    }

    public TransmissionEncryption getCurrentTransmissionEncryption() {
        return current;
    }

    public void setCurrentTransmissionEncryption(TransmissionEncryption encryption) {
        current = encryption == null ? NONE : encryption;
    }

    public String encrypt(String text) {
        return current.encrypt(text);
    }

    public String decrypt(String text) {
        return current.decrypt(text);
    }
}
