// Stand-in for the host platform: the privileges of one entity (a type only here).
package com.fr.decision.webservice.bean.authority;

public class PrivilegeDetailBean {
}
