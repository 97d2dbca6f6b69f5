/*
 * Keeps a named map of login field selections as platform configuration, with string keys and
 * LoginFieldKey values. getInstance gives the shared object, and the two accessors read or put one
 * entry.
 */
package com.fr.decision.solberix.data;

import com.fr.config.ConfigContext;
import com.fr.config.DefaultConfiguration;
import com.fr.config.Identifier;
import com.fr.config.holder.factory.Holders;
import com.fr.config.holder.impl.ObjectMapConf;

import java.util.LinkedHashMap;
import java.util.Map;

@SuppressWarnings("unchecked")
public class LoginFieldMapConfig extends DefaultConfiguration {

    /**
     * Starts as an empty LinkedHashMap, so entries keep their insertion order.
     */
    @Identifier("loginField")
    private ObjectMapConf<Map<String, LoginFieldKey>> loginField = Holders.objMap(new LinkedHashMap(), String.class, LoginFieldKey.class, true);


    private static volatile LoginFieldMapConfig config = null;

    /**
     * Looks the instance up from ConfigContext once and caches it in the volatile field.
     */
    public static LoginFieldMapConfig getInstance() {
        if (config == null) {
            config = ConfigContext.getConfigInstance(LoginFieldMapConfig.class);
        }
        return config;
    }

    public LoginFieldMapConfig() {
    }

    public LoginFieldKey getLoginField(String key) {
        return (LoginFieldKey) loginField.get(key);
    }

    public void setLoginField(String key, LoginFieldKey loginFieldKey) {
        loginField.put(key, loginFieldKey);
    }

}
