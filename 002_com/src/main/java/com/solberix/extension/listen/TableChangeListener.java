/*
 * Forwards add and update notifications for a set of table names to every plugin-registered
 * TableChangeListenProvider. Providers are fetched again on each call, so a newly registered
 * plugin is reached on the next event.
 */
package com.solberix.extension.listen;

import com.solberix.common.api.provider.TableChangeListenProvider;
import com.solberix.utils.CollectionUtils;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.ExtraClassManager;

import java.util.Set;

/**
 * 通知插件提供的TableChangeListenProvider表的新增和更新
 */
public class TableChangeListener {

    public static void afterAddEvent(Set<String> tables) {

        Set<TableChangeListenProvider> providers = ExtraClassManager.getInstance().getArray("TableChangeListenProvider");
        if (CollectionUtils.isNotEmpty(providers)) {
            for (TableChangeListenProvider provider : providers) {
                // A failing provider is only logged, so one plugin's exception neither reaches the
                // caller nor skips the remaining providers.
                try {
                    provider.addEvent(tables);
                } catch (Exception e) {
                    FineLoggerFactory.getLogger().error(e, "[TableChangeListenProvider-add] error occur when listening table {}", tables);
                }
            }
        }
    }

    public static void afterUpdateEvent(Set<String> tables) {
        Set<TableChangeListenProvider> providers = ExtraClassManager.getInstance().getArray("TableChangeListenProvider");
        if (CollectionUtils.isNotEmpty(providers)) {
            for (TableChangeListenProvider provider : providers) {
                try {
                    provider.updateEvent(tables);
                } catch (Exception e) {
                    FineLoggerFactory.getLogger().error(e, "[TableChangeListenProvider-update] error occur when listening table {}", tables);
                }
            }
        }
    }

}
