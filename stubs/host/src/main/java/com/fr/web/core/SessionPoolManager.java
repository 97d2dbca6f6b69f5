// Stand-in for the host platform: TODO.
package com.fr.web.core;

public class SessionPoolManager {
}
