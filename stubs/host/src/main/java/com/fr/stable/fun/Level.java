// Stand-in for the host platform: an extension point implementation's API level.
package com.fr.stable.fun;

public interface Level {

    int currentAPILevel();
}
