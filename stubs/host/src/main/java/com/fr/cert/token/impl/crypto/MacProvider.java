// Stand-in for the host platform: TODO.
package com.fr.cert.token.impl.crypto;

public class MacProvider {
}
