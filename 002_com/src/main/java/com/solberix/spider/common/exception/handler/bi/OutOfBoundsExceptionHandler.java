/*
 * Turns failures whose chain text names OutOfBoundsException into an actual instance: an existing
 * one from the cause chain is reused, otherwise three integers are parsed from the top message,
 * and the result is recorded before it is returned.
 */
package com.solberix.spider.common.exception.handler.bi;

import com.solberix.exception.OutOfBoundsException;
import com.solberix.honeypot.utils.LogHoneypotUtils;
import com.solberix.spider.common.exception.handler.DSExceptionHandler;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OutOfBoundsExceptionHandler extends DSExceptionHandler {

    private static String msgTag = OutOfBoundsException.class.getCanonicalName();
    private static Pattern pattern = Pattern.compile(OutOfBoundsException.REG);

    @Override
    protected void initPredicate() {
        isMatch = errorInfo -> errorInfo.contains(msgTag);
    }

    @Override
    public RuntimeException handle(Throwable throwable) {
        OutOfBoundsException exception = fetch(throwable);
        LogHoneypotUtils.record(exception);
        return exception;
    }

    private OutOfBoundsException fetch(Throwable e) {
        if (isAccurateException(e)) {
            return (OutOfBoundsException) e;
        }
        Throwable t = e;
        // The cause chain is searched because match accepts the tag at any depth, not only at the
        // top.
        while ((t = t.getCause()) != null) {
            if (isAccurateException(t)) {
                return (OutOfBoundsException) t;
            }
        }
        // Reached when the tag appeared only as text; each of groups 1 to 3 must parse as an int,
        // or Integer.valueOf throws.
        Matcher matcher = pattern.matcher(e.getMessage());
        if (matcher.find()) {
            return OutOfBoundsException.
                    buildOutOfBoundsExceptionOnlyForOutOfBoundsHandler(
                            Integer.valueOf(matcher.group(1)),
                            Integer.valueOf(matcher.group(2)),
                            Integer.valueOf(matcher.group(3)));
        }
        // Used when the pattern finds nothing, with zeros for the second and third values.
        return OutOfBoundsException.buildOutOfBoundsExceptionOnlyForOutOfBoundsHandler(62400001, 0, 0);

    }

    private boolean isAccurateException(Throwable t) {
        return t instanceof OutOfBoundsException;
    }

}
