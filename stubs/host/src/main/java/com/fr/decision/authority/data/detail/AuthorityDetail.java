// Stand-in for the host platform: the authority details of an entity given to a role (a type only here).
package com.fr.decision.authority.data.detail;

public class AuthorityDetail {
}
