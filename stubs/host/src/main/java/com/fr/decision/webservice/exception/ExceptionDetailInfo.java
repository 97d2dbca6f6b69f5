// Stand-in for the host platform: TODO.
package com.fr.decision.webservice.exception;

public class ExceptionDetailInfo {
}
