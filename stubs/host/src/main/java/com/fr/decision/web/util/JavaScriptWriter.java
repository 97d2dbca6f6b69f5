// Stand-in for the host platform: TODO.
package com.fr.decision.web.util;

public class JavaScriptWriter {
}
