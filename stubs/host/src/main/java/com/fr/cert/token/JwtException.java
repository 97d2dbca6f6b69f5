// Stand-in for the host platform: a JSON web token cannot be built, read or trusted.
package com.fr.cert.token;

public class JwtException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public JwtException(String message) {
        super(message);
    }

    public JwtException(String message, Throwable cause) {
        super(message, cause);
    }
}
