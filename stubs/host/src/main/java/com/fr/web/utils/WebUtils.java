// Stand-in for the host platform: TODO.
package com.fr.web.utils;

public class WebUtils {
}
