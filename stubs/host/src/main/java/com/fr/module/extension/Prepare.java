// Stand-in for the host platform: an activator that has a prepare step, run before start.
package com.fr.module.extension;

public interface Prepare {

    void prepare();
}
