// Stand-in for the host platform: TODO.
package com.fr.decision.authority.data.extra.user.type;

public class PlatformUserKey {
}
