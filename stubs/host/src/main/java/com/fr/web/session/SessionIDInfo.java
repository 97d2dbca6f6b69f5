// Stand-in for the host platform: TODO.
package com.fr.web.session;

public class SessionIDInfo {
}
