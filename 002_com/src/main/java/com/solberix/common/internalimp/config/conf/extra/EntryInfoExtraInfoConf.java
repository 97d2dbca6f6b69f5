/*
 * Pairs a key id with a comment. Both are stored as configuration strings that start empty rather
 * than null, so the getters return an empty string until they are set.
 */
package com.solberix.common.internalimp.config.conf.extra;

import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.config.utils.UniqueKey;

public class EntryInfoExtraInfoConf extends UniqueKey {
    @Identifier("keyId")
    private Conf<String> keyId = Holders.simple("");
    @Identifier("comment")
    private Conf<String> comment = Holders.simple("");

    public EntryInfoExtraInfoConf() {
    }

    public String getKeyId() {
        return this.keyId.get();
    }

    public void setKeyId(String keyId) {
        this.keyId.set(keyId);
    }

    public String getComment() {
        return this.comment.get();
    }

    public void setComment(String comment) {
        this.comment.set(comment);
    }
}
