// Stand-in for the host platform: entry point of JSON web token building and reading.
package com.fr.cert.token;

public final class Jwts {

    private Jwts() {
    }

    public static JwtBuilder builder() {
        return new DefaultJwtBuilder();
    }

    public static JwtParser parser() {
        return new JwtParser();
    }
}
