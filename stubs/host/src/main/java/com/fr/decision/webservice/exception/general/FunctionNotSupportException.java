// Stand-in for the host platform: the function asked for is not supported here.
package com.fr.decision.webservice.exception.general;

public class FunctionNotSupportException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public FunctionNotSupportException() {
        super("function not supported");
    }

    public FunctionNotSupportException(String message) {
        super(message);
    }
}
