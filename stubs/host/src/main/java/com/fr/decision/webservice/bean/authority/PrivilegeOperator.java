// Stand-in for the host platform: the role a privilege is given to (a type only here).
package com.fr.decision.webservice.bean.authority;

public class PrivilegeOperator {
}
