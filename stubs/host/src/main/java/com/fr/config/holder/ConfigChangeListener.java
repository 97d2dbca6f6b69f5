// Stand-in for the host platform: told when a configuration it accepts has been updated.
package com.fr.config.holder;

import com.fr.config.Configuration;

public interface ConfigChangeListener {

    void change();

    boolean accept(Class<? extends Configuration> clazz);
}
