// Stand-in for the host platform: fills "{}" placeholders, as slf4j does.
package com.fr.general.log;

public class MessageFormatter {

    /**
     * Replaces each "{}" by the next argument ("\{}" stays literal); a last argument left over that
     * is a Throwable is returned as the throwable.
     */
    public static FormattingTuple arrayFormat(String pattern, Object[] args) {
        if (pattern == null) {
            return new FormattingTuple(null, null);
        }
        Object[] a = args == null ? new Object[0] : args;
        StringBuilder sb = new StringBuilder();
        int from = 0;
        int used = 0;
        while (used < a.length) {
            int at = pattern.indexOf("{}", from);
            if (at < 0) {
                break;
            }
            if (at > 0 && pattern.charAt(at - 1) == '\\') {
                sb.append(pattern, from, at - 1).append("{}");
                from = at + 2;
                continue;
            }
            sb.append(pattern, from, at).append(a[used++]);
            from = at + 2;
        }
        sb.append(pattern.substring(from));
        Throwable t = used < a.length && a[a.length - 1] instanceof Throwable ? (Throwable) a[a.length - 1] : null;
        return new FormattingTuple(sb.toString(), t);
    }

    public static FormattingTuple format(String pattern, Object arg) {
        return arrayFormat(pattern, new Object[]{arg});
    }

    public static FormattingTuple format(String pattern, Object arg1, Object arg2) {
        return arrayFormat(pattern, new Object[]{arg1, arg2});
    }
}
