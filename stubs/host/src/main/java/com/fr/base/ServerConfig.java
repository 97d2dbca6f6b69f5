// Stand-in for the host platform: server settings (charset).
package com.fr.base;

import com.fr.config.ConfigContext;
import com.fr.config.DefaultConfiguration;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;

public class ServerConfig extends DefaultConfiguration {

    @Identifier("serverCharset")
    private Conf<String> serverCharset = Holders.simple("UTF-8");

    public static ServerConfig getInstance() {
        return ConfigContext.getConfigInstance(ServerConfig.class);
    }

    public String getServerCharset() {
        return serverCharset.get();
    }

    public void setServerCharset(String charset) {
        serverCharset.set(charset);
    }
}
