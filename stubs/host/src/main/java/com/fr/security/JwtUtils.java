// Stand-in for the host platform: reads the platform's signed login tokens (JSON web tokens).
package com.fr.security;

import com.fr.cert.token.Claims;
import com.fr.cert.token.Jwts;

public final class JwtUtils {

    private JwtUtils() {
    }

    /**
     * The claims of a token signed with the platform's token key.
     *
     * @throws com.fr.cert.token.JwtException when the token is malformed, its signature does not
     *                                        match or it has expired
     */
    public static Claims parseJWT(String token) {
        return Jwts.parser()
                .setSigningKey(SecurityConfig.getInstance().getTokenKey())
                .parseClaimsJws(token)
                .getBody();
    }
}
