// Stand-in for the host platform: generates random HMAC keys.
package com.fr.cert.token.impl.crypto;

import com.fr.cert.token.JwtException;
import com.fr.cert.token.SignatureAlgorithm;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public class MacProvider {

    public static SecretKey generateKey(SignatureAlgorithm algorithm) {
        try {
            KeyGenerator generator = KeyGenerator.getInstance(algorithm.getJcaName());
            generator.init(algorithm.getKeyBits(), new SecureRandom());
            return generator.generateKey();
        } catch (NoSuchAlgorithmException e) {
            throw new JwtException("cannot generate key: " + e.getMessage(), e);
        }
    }
}
