/*
 * Turns an exception into a mobile error response bean that always carries the exception's
 * message. It also carries an error code when the exception is one of three listed engine
 * exceptions or an IntelligenceExceptionDetector.
 */
package com.solberix.web.action.v5.utils;

import com.solberix.common.exception.FineEngineException;
import com.solberix.common.exception.conf.FineNoAuthException;
import com.solberix.common.exception.conf.dashboard.FinePubLinkShutdownException;
import com.solberix.common.exception.conf.dashboard.FineReportAbsentException;
import com.fr.intelligence.IntelligenceExceptionDetector;

public class MobileExceptionMsgResponseBeanUtils {

    public static MobileExceptionMsgResponseBean create(Exception e) {
        // A null exception gives a null bean, not an empty one.
        if (null == e) {
            return null;
        }
        MobileExceptionMsgResponseBean mobileExceptionMsg = new MobileExceptionMsgResponseBean();
        // Only the three types listed in isMobileNeedsException get a code from this branch. Any
        // other exception type gets no code from this method unless the next check matches.
        if (isMobileNeedsException(e)) {
            FineEngineException exception = (FineEngineException) e;
            mobileExceptionMsg.setErrorCode(exception.errorCode());
        }
        // This check runs separately from the one above. If an exception matched both, the code
        // set here would overwrite the earlier one.
        if (e instanceof IntelligenceExceptionDetector) {
            IntelligenceExceptionDetector exception = (IntelligenceExceptionDetector) e;
            mobileExceptionMsg.setErrorCode(exception.errorCode());
        }
        // The message is copied for every exception, even when getMessage returns null.
        mobileExceptionMsg.setErrorMsg(e.getMessage());
        return mobileExceptionMsg;
    }

    private static boolean isMobileNeedsException(Exception e) {
        return e instanceof FineNoAuthException || e instanceof FineReportAbsentException || (Object) e instanceof FinePubLinkShutdownException;
    }
}
