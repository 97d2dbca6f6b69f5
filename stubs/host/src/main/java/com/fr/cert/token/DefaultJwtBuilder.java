// Stand-in for the host platform: builds HMAC-signed JSON web tokens.
package com.fr.cert.token;

import com.fr.third.fasterxml.jackson.databind.ObjectMapper;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public class DefaultJwtBuilder implements JwtBuilder {

    private Map<String, Object> claims = new LinkedHashMap<String, Object>();
    private SignatureAlgorithm algorithm;
    private byte[] key;

    @Override
    public JwtBuilder setIssuer(String issuer) {
        return claim(Claims.ISSUER, issuer);
    }

    @Override
    public JwtBuilder setIssuedAt(Date issuedAt) {
        return claim(Claims.ISSUED_AT, issuedAt == null ? null : issuedAt.getTime() / 1000L);
    }

    @Override
    public JwtBuilder setClaims(Map<String, ?> claims) {
        this.claims = claims == null ? new LinkedHashMap<String, Object>() : new LinkedHashMap<String, Object>(claims);
        return this;
    }

    @Override
    public JwtBuilder setId(String id) {
        return claim(Claims.ID, id);
    }

    @Override
    public JwtBuilder setExpiration(Date expiration) {
        return claim(Claims.EXPIRATION, expiration == null ? null : expiration.getTime() / 1000L);
    }

    @Override
    public JwtBuilder claim(String name, Object value) {
        if (value == null) {
            claims.remove(name);
        } else {
            claims.put(name, value);
        }
        return this;
    }

    @Override
    public JwtBuilder signWithBase64SecretKey(SignatureAlgorithm algorithm, String base64Key) {
        return signWith(algorithm, Base64.getDecoder().decode(base64Key));
    }

    @Override
    public JwtBuilder signWith(SignatureAlgorithm algorithm, byte[] key) {
        this.algorithm = algorithm;
        this.key = key;
        return this;
    }

    @Override
    public String compact() {
        if (algorithm == null || key == null) {
            throw new JwtException("the token has no signing key");
        }
        try {
            ObjectMapper mapper = new ObjectMapper();
            Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();
            Map<String, Object> header = new LinkedHashMap<String, Object>();
            header.put("alg", algorithm.name());
            header.put("typ", "JWT");
            String content = encoder.encodeToString(mapper.writeValueAsBytes(header)) + "."
                    + encoder.encodeToString(mapper.writeValueAsString(claims).getBytes(StandardCharsets.UTF_8));
            return content + "." + encoder.encodeToString(sign(algorithm, key, content));
        } catch (JwtException e) {
            throw e;
        } catch (Exception e) {
            throw new JwtException("cannot build token: " + e.getMessage(), e);
        }
    }

    static byte[] sign(SignatureAlgorithm algorithm, byte[] key, String content) throws Exception {
        Mac mac = Mac.getInstance(algorithm.getJcaName());
        mac.init(new SecretKeySpec(key, algorithm.getJcaName()));
        return mac.doFinal(content.getBytes(StandardCharsets.US_ASCII));
    }
}
