// Stand-in for the host platform: the request carries no valid login.
package com.fr.decision.webservice.exception.login;

public class LoginInfoNotAvailableException extends Exception {

    private static final long serialVersionUID = 1L;

    public LoginInfoNotAvailableException() {
        super("login info not available");
    }

    public LoginInfoNotAvailableException(String message) {
        super(message);
    }
}
