// Stand-in for the host platform: TODO.
package com.fr.decision.webservice.utils;

public class WebServiceUtils {
}
