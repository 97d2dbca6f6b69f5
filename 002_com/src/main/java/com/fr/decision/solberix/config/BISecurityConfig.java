/*
 * Holds two configuration switches, pythonValid and rValid, and both default to false. getInstance
 * asks ConfigContext for the instance only while the static cache is null and returns the cached
 * object after that. Each getter and setter goes straight through to its holder.
 */
package com.fr.decision.solberix.config;

import com.fr.config.ConfigContext;
import com.fr.config.DefaultConfiguration;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;

public class BISecurityConfig extends DefaultConfiguration {
    /**
     * Filled by the first getInstance call and shared by all later callers.
     */
    private volatile static BISecurityConfig instance = null;

    public static BISecurityConfig getInstance() {
        if (instance == null) {
            instance = ConfigContext.getConfigInstance(BISecurityConfig.class);
        }
        return instance;
    }
    /**
     * Both switches start false, so both report false until a setter stores true.
     */
    @Identifier(value = "pythonValid")
    private Conf<Boolean> pythonValid = Holders.simple(false);
    @Identifier(value = "rValid")
    private Conf<Boolean> rValid = Holders.simple(false);

    public boolean isPythonValid() {
        return pythonValid.get();
    }

    public void setPythonValid(boolean enable) {
        this.pythonValid.set(enable);
    }

    public boolean isRValid() {
        return rValid.get();
    }

    public void setRValid(boolean enable) {
        this.rValid.set(enable);
    }

}
