/*
 * Value object for one collected formula error, compared by all three fields so equal errors can
 * be recognised as duplicates.
 */
package com.solberix.direct.exception;

import com.fr.stable.AssistUtils;

public class ExpressionErrorInfo implements ErrorInfo {

    private String code;
    private String message;
    private String pos;

    /**
     * Leaves pos null; the collector builds its errors this way.
     */
    public ExpressionErrorInfo(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public ExpressionErrorInfo(String code, String message, String pos) {
        this.code = code;
        this.message = message;
        this.pos = pos;
    }

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public String getPos() {
        return pos;
    }

    /**
     * Hashes the same three fields that equals compares, keeping the two consistent when instances
     * are put in hash-based collections.
     */
    @Override
    public int hashCode() {
        return AssistUtils.hashCode(code, message, pos);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ExpressionErrorInfo &&
                AssistUtils.equals(code, ((ExpressionErrorInfo) o).code) &&
                AssistUtils.equals(message, ((ExpressionErrorInfo) o).message) &&
                AssistUtils.equals(pos, ((ExpressionErrorInfo) o).pos);
    }

    /**
     * Code and pos are quoted but message is appended raw, and null fields print as null, e.g.
     * {"code":"61500001","message":bad arg,"pos":"null"}.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("{");
        sb.append("\"code\":\"").append(code).append('\"');
        sb.append(",\"message\":").append(message);
        sb.append(",\"pos\":\"").append(pos).append('\"');
        sb.append('}');
        return sb.toString();
    }
}
