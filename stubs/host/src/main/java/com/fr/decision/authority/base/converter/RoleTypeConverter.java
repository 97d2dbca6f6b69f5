// Stand-in for the host platform: TODO.
package com.fr.decision.authority.base.converter;

public class RoleTypeConverter {
}
