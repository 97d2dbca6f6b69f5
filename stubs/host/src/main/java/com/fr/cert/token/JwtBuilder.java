// Stand-in for the host platform: builds a signed JSON web token.
package com.fr.cert.token;

import java.util.Date;
import java.util.Map;

public interface JwtBuilder {

    JwtBuilder setIssuer(String issuer);

    JwtBuilder setIssuedAt(Date issuedAt);

    /**
     * Replaces all claims set so far by these.
     */
    JwtBuilder setClaims(Map<String, ?> claims);

    JwtBuilder setId(String id);

    JwtBuilder setExpiration(Date expiration);

    JwtBuilder claim(String name, Object value);

    /**
     * Signs with the key given in Base64.
     */
    JwtBuilder signWithBase64SecretKey(SignatureAlgorithm algorithm, String base64Key);

    JwtBuilder signWith(SignatureAlgorithm algorithm, byte[] key);

    /**
     * The token: header.claims.signature, each Base64url encoded.
     */
    String compact();
}
