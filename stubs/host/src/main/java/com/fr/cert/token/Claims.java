// Stand-in for the host platform: the claims (body) of a JSON web token.
package com.fr.cert.token;

import java.util.Map;

public interface Claims extends Map<String, Object> {

    String ISSUER = "iss";
    String ISSUED_AT = "iat";
    String ID = "jti";
    String EXPIRATION = "exp";
    String SUBJECT = "sub";

    String getSubject();

    /**
     * The claim converted to the type (numbers are widened or narrowed, other values cast).
     */
    <T> T get(String name, Class<T> type);
}
