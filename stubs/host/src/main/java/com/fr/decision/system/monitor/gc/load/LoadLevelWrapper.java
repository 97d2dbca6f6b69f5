// Stand-in for the host platform: the load level carried by a load event.
package com.fr.decision.system.monitor.gc.load;

public class LoadLevelWrapper {

    private final LoadLevel loadLevel;

    public LoadLevelWrapper(LoadLevel loadLevel) {
        this.loadLevel = loadLevel;
    }

    public LoadLevel getLoadLevel() {
        return loadLevel;
    }
}
