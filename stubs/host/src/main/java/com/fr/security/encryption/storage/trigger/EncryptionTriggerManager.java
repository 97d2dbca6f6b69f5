// Stand-in for the host platform: the registered encryption triggers.
package com.fr.security.encryption.storage.trigger;

import com.fr.log.FineLoggerFactory;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EncryptionTriggerManager {

    private static final EncryptionTriggerManager INSTANCE = new EncryptionTriggerManager();

    private final List<EncryptionTrigger> triggers = new CopyOnWriteArrayList<EncryptionTrigger>();

    public static EncryptionTriggerManager getInstance() {
        return INSTANCE;
    }

    public void register(EncryptionTrigger trigger) {
        if (trigger != null) {
            triggers.add(trigger);
        }
    }

    /**
     * Runs every trigger; a failure is logged.
     */
    public void fireTriggers() {
        for (EncryptionTrigger trigger : triggers) {
            try {
                trigger.trigger();
            } catch (Throwable e) {
                FineLoggerFactory.getLogger().error(e.getMessage(), e);
            }
        }
    }
}
