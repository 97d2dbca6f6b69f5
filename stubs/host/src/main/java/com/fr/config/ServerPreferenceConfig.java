// Stand-in for the host platform: server preferences (first day of week).
package com.fr.config;

import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;

public class ServerPreferenceConfig extends DefaultConfiguration {

    @Identifier("firstDayOfWeek")
    private Conf<DayOfWeek> firstDayOfWeek = Holders.simple(DayOfWeek.MONDAY);

    public static ServerPreferenceConfig getInstance() {
        return ConfigContext.getConfigInstance(ServerPreferenceConfig.class);
    }

    public DayOfWeek getFirstDayOfWeek() {
        return firstDayOfWeek.get();
    }

    public void setFirstDayOfWeek(DayOfWeek day) {
        firstDayOfWeek.set(day);
    }
}
