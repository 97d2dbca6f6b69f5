// Stand-in for the host platform: what an error page shows.
package com.fr.decision.webservice.exception;

public class ExceptionDetailInfo {

    private final String title;
    private final String message;
    private final String solution;
    private final ExceptionHtmlType htmlType;

    public ExceptionDetailInfo(String title, String message, String solution, ExceptionHtmlType htmlType) {
        this.title = title;
        this.message = message;
        this.solution = solution;
        this.htmlType = htmlType;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getSolution() {
        return solution;
    }

    public ExceptionHtmlType getHtmlType() {
        return htmlType;
    }
}
