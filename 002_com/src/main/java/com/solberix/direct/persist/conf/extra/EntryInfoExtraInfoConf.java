/*
 * Pairs a keyId with a free-text comment, both empty strings by default; the accessors pass
 * straight through to the holders with no checks on either value.
 */
package com.solberix.direct.persist.conf.extra;

import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.config.utils.UniqueKey;

public class EntryInfoExtraInfoConf extends UniqueKey {
    @Identifier("keyId")
    private Conf<String> keyId = Holders.simple("");
    @Identifier("comment")
    private Conf<String> comment = Holders.simple("");

    public String getKeyId() {
        return keyId.get();
    }

    public void setKeyId(String keyId) {
        this.keyId.set(keyId);
    }

    public String getComment() {
        return comment.get();
    }

    public void setComment(String comment) {
        this.comment.set(comment);
    }
}
