// Stand-in for the host platform: a JSON error; hands on org.json's.
package com.fr.json;

public class JSONException extends org.json.JSONException {

    public JSONException(String message) {
        super(message);
    }

    public JSONException(String message, Throwable cause) {
        super(message, cause);
    }

    public JSONException(Throwable cause) {
        super(cause);
    }

    static JSONException of(RuntimeException e) {
        if (e instanceof JSONException) {
            return (JSONException) e;
        }
        return new JSONException(e.getMessage(), e);
    }
}
