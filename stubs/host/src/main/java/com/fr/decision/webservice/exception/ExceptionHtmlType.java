// Stand-in for the host platform: the forms of the error page.
package com.fr.decision.webservice.exception;

public enum ExceptionHtmlType {
    /** title, message and solution only */
    BRIEF_HTML,
    /** with the exception's stack trace */
    DETAIL_HTML
}
