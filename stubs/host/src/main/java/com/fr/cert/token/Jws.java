// Stand-in for the host platform: a signed JSON web token whose signature has been checked.
package com.fr.cert.token;

import java.util.Map;

public class Jws<B> {

    private final Map<String, Object> header;
    private final B body;
    private final String signature;

    public Jws(Map<String, Object> header, B body, String signature) {
        this.header = header;
        this.body = body;
        this.signature = signature;
    }

    public Map<String, Object> getHeader() {
        return header;
    }

    public B getBody() {
        return body;
    }

    public String getSignature() {
        return signature;
    }
}
