// Stand-in for the host platform: the metric store could not answer.
package com.fr.intelli.record;

public class MetricException extends Exception {

    public MetricException(String message) {
        super(message);
    }

    public MetricException(String message, Throwable cause) {
        super(message, cause);
    }

    public MetricException(Throwable cause) {
        super(cause);
    }
}
