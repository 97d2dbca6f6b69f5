// Stand-in for the host platform: TODO.
package com.fr.decision.webservice.impl.user.type;

public enum UserProductType {
}
