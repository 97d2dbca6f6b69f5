/*
 * Groups the field descriptions of one entry, identified by an entry id and an entry type string
 * that both start empty. The fields live in an object collection holder whose declared element
 * class is FieldConf.
 */
package com.solberix.common.internalimp.config.conf.fieldinfo;

import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.config.holder.impl.ObjectColConf;
import com.fr.config.utils.UniqueKey;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FieldInfoConf extends UniqueKey {
    @Identifier("fields")
    protected ObjectColConf<Collection<FieldConf>> fields = Holders.objCollection(new ArrayList(), FieldConf.class, true);
    @Identifier("entryId")
    protected Conf<String> entryId = Holders.simple("");
    @Identifier("entryType")
    protected Conf<String> entryType = Holders.simple("");

    public FieldInfoConf() {
    }

    public void setFields(List<FieldConf> fields) {
        this.fields.set(fields);
    }

    public List<FieldConf> getFieldConf() {
        return (List)this.fields.get();
    }

    public void setEntryId(String entryId) {
        this.entryId.set(entryId);
    }

    public String getEntryId() {
        return (String)this.entryId.get();
    }

    public void setEntryType(String entryType) {
        this.entryType.set(entryType);
    }

    public String getEntryType() {
        return (String)this.entryType.get();
    }
}
