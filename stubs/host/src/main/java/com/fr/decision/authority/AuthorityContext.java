// Stand-in for the host platform: TODO.
package com.fr.decision.authority;

public class AuthorityContext {
}
