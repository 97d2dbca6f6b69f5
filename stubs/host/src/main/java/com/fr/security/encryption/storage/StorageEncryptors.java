// Stand-in for the host platform: encrypts values for storage (AES with a key generated once and
// kept in the security config); text is Base64.
package com.fr.security.encryption.storage;

import com.fr.config.ConfigContext;
import com.fr.config.DefaultConfiguration;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;

public class StorageEncryptors {

    private static final StorageEncryptors INSTANCE = new StorageEncryptors();

    public static StorageEncryptors getInstance() {
        return INSTANCE;
    }

    private SecretKeySpec key() {
        return new SecretKeySpec(Base64.getDecoder().decode(KeyConfig.get().getKey()), "AES");
    }

    /**
     * The Base64 text of the AES encryption of the UTF-8 text; null stays null.
     */
    public String encrypt(String text) {
        if (text == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key());
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException("encrypt failed", e);
        }
    }

    /**
     * Reverses encrypt; null stays null.
     */
    public String decrypt(String text) {
        if (text == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key());
            return new String(cipher.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException("decrypt failed", e);
        }
    }

    /**
     * Keeps the storage key.
     */
    public static class KeyConfig extends DefaultConfiguration {

        @Identifier("storageKey")
        private Conf<String> storageKey = Holders.simple(newKey());

        static KeyConfig get() {
            return ConfigContext.getConfigInstance(KeyConfig.class);
        }

        private static String newKey() {
            byte[] bytes = new byte[16];
            new SecureRandom().nextBytes(bytes);
            return Base64.getEncoder().encodeToString(bytes);
        }

        public String getKey() {
            return storageKey.get();
        }
    }
}
