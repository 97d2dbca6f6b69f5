// Stand-in for the host platform: TODO.
package com.fr.decision.system.bean.message;

public enum MessageUrlType {
}
