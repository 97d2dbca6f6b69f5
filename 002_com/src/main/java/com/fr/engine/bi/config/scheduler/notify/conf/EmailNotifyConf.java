/*
 * Holds one Boolean switch for the email channel. It is kept in a Conf holder under the key
 * "check", starts as false, and the getter and setter read and write that holder.
 */
package com.fr.engine.bi.config.scheduler.notify.conf;

import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.config.utils.UniqueKey;

public class EmailNotifyConf extends UniqueKey {
    @Identifier("check")
    private Conf<Boolean> check = Holders.simple(false);
    public EmailNotifyConf() {
    }

    public Boolean getCheck() {
        return this.check.get();
    }

    public void setCheck(Boolean check) {
        this.check.set(check);
    }
}
