// Stand-in for the host platform: TODO.
package com.fr.cert.token;

public interface Claims {
}
