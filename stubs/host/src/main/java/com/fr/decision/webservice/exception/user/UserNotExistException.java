// Stand-in for the host platform: a user asked for does not exist.
package com.fr.decision.webservice.exception.user;

public class UserNotExistException extends Exception {

    private static final long serialVersionUID = 1L;

    public UserNotExistException() {
        super("user does not exist");
    }

    public UserNotExistException(String message) {
        super(message);
    }
}
