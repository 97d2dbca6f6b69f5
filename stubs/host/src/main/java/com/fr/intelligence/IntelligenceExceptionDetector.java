// Stand-in for the host platform: an exception that carries an error code for the client.
package com.fr.intelligence;

public interface IntelligenceExceptionDetector {

    String errorCode();
}
