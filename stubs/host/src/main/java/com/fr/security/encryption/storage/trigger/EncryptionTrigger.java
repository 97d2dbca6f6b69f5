// Stand-in for the host platform: told when the storage encryption changes, to re-encrypt what it stored.
package com.fr.security.encryption.storage.trigger;

public interface EncryptionTrigger {

    void trigger();
}
