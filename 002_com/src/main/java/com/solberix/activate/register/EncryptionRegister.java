/*
 * Adds a public-link encryption trigger to the shared encryption trigger manager at registration;
 * this register does nothing else at startup.
 */
package com.solberix.activate.register;

import com.solberix.activate.api.SpiderRegister;
import com.solberix.dashboard.impl.helper.PublicLinkEncryptionTrigger;
import com.fr.security.encryption.storage.trigger.EncryptionTriggerManager;

public class EncryptionRegister implements SpiderRegister {
    @Override
    public String getName() {
        return "Encryption";
    }

    @Override
    public void register() {
        EncryptionTriggerManager.getInstance().register(new PublicLinkEncryptionTrigger());
    }
}
