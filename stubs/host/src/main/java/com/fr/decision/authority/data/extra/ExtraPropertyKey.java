// Stand-in for the host platform: TODO.
package com.fr.decision.authority.data.extra;

public class ExtraPropertyKey {
}
