// Stand-in for the host platform: TODO.
package com.fr.decision.system.monitor.gc.load;

public enum LoadLevel {
}
