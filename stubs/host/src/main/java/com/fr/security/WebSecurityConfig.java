// Stand-in for the host platform: web security settings.
package com.fr.security;

import com.fr.config.ConfigContext;
import com.fr.config.DefaultConfiguration;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;

public class WebSecurityConfig extends DefaultConfiguration {

    /**
     * Whether error responses hide details; off unless set.
     */
    @Identifier("securedResponse")
    private Conf<Boolean> securedResponse = Holders.simple(false);

    public static WebSecurityConfig getInstance() {
        return ConfigContext.getConfigInstance(WebSecurityConfig.class);
    }

    public boolean isSecuredResponse() {
        return Boolean.TRUE.equals(securedResponse.get());
    }

    public void setSecuredResponse(boolean secured) {
        securedResponse.set(secured);
    }
}
