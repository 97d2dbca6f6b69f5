// Stand-in for the host platform: reads a signed JSON web token and checks its signature and expiration.
package com.fr.cert.token;

import com.fr.third.fasterxml.jackson.databind.ObjectMapper;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;

public class JwtParser {

    private byte[] key;

    /**
     * The signing key given in Base64.
     */
    public JwtParser setSigningKey(String base64Key) {
        this.key = base64Key == null ? null : Base64.getDecoder().decode(base64Key);
        return this;
    }

    public JwtParser setSigningKey(byte[] key) {
        this.key = key;
        return this;
    }

    @SuppressWarnings("unchecked")
    public Jws<Claims> parseClaimsJws(String jwt) {
        if (jwt == null) {
            throw new JwtException("no token");
        }
        if (key == null) {
            throw new JwtException("no signing key");
        }
        String[] parts = jwt.split("\\.");
        if (parts.length != 3) {
            throw new JwtException("not a signed token");
        }
        try {
            ObjectMapper mapper = new ObjectMapper();
            Base64.Decoder decoder = Base64.getUrlDecoder();
            Map<String, Object> header = mapper.readValue(decoder.decode(parts[0]), Map.class);
            SignatureAlgorithm algorithm = SignatureAlgorithm.forName(String.valueOf(header.get("alg")));
            byte[] expected = DefaultJwtBuilder.sign(algorithm, key, parts[0] + "." + parts[1]);
            if (!MessageDigest.isEqual(expected, decoder.decode(parts[2]))) {
                throw new JwtException("token signature does not match");
            }
            Map<String, Object> body = mapper.readValue(new String(decoder.decode(parts[1]), StandardCharsets.UTF_8), Map.class);
            DefaultClaims claims = new DefaultClaims(body);
            Object exp = claims.get(Claims.EXPIRATION);
            if (exp instanceof Number && ((Number) exp).longValue() * 1000L < System.currentTimeMillis()) {
                throw new JwtException("token expired");
            }
            return new Jws<Claims>(header, claims, parts[2]);
        } catch (JwtException e) {
            throw e;
        } catch (Exception e) {
            throw new JwtException("cannot read token: " + e.getMessage(), e);
        }
    }
}
