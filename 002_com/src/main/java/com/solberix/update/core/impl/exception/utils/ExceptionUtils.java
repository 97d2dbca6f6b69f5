/*
 * Shortens exception messages either to a fixed 128 characters with a localized suffix appended,
 * or to a caller-given length with no suffix.
 */
package com.solberix.update.core.impl.exception.utils;

import com.fr.locale.InterProviderFactory;

public class ExceptionUtils {
    public static final int MAX_TRUNCATURE_LENGTH = 128;

    private static String getOutOfLengthMsg() {
        return InterProviderFactory.getProvider().getLocText("BI-Spider-SqlEngine_Out_Of_Length_Suffix");
    }

    public static String getTruncationException(String msg) {
        if (msg == null) {
            // Both methods turn a null message into an empty string.
            return "";
        }
        if (msg.length() > MAX_TRUNCATURE_LENGTH) {
            // For a 200-character message, the first 128 characters are kept and the suffix is
            // appended, so the result is longer than 128 characters.
            return msg.substring(0, MAX_TRUNCATURE_LENGTH) + getOutOfLengthMsg();
        }
        return msg;
    }

    public static String truncationException(String msg, int maxLength) {
        if (msg == null) {
            return "";
        }
        if (msg.length() > maxLength) {
            // A negative maxLength makes substring throw StringIndexOutOfBoundsException.
            return msg.substring(0, maxLength);
        }
        return msg;
    }
}
