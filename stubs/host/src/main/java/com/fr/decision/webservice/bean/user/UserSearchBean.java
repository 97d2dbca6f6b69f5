// Stand-in for the host platform: TODO.
package com.fr.decision.webservice.bean.user;

public class UserSearchBean {
}
