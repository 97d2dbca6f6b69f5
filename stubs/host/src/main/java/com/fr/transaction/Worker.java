// Stand-in for the host platform: a unit of work run by Configurations.update on its target configurations.
package com.fr.transaction;

import com.fr.config.Configuration;

public interface Worker {

    void run();

    Class<? extends Configuration>[] targets();
}
