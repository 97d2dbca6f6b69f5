// Stand-in for the host platform: where an accepted authority comes from (a type only here).
package com.fr.decision.authority.data.detail;

public class AcceptedAuthoritySource {
}
