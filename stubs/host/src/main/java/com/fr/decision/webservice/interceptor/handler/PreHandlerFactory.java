// Stand-in for the host platform: TODO.
package com.fr.decision.webservice.interceptor.handler;

public class PreHandlerFactory {
}
