// Stand-in for the host platform: the HMAC algorithms JSON web tokens are signed with.
package com.fr.cert.token;

public enum SignatureAlgorithm {
    HS256("HmacSHA256", 256), HS384("HmacSHA384", 384), HS512("HmacSHA512", 512);

    private final String jcaName;
    private final int keyBits;

    SignatureAlgorithm(String jcaName, int keyBits) {
        this.jcaName = jcaName;
        this.keyBits = keyBits;
    }

    public String getJcaName() {
        return jcaName;
    }

    public int getKeyBits() {
        return keyBits;
    }

    public static SignatureAlgorithm forName(String name) {
        for (SignatureAlgorithm algorithm : values()) {
            if (algorithm.name().equalsIgnoreCase(name)) {
                return algorithm;
            }
        }
        throw new JwtException("unsupported signature algorithm " + name);
    }
}
