/*
 * Groups the FieldConf list of one entry, identified by entryId and entryType, both empty by
 * default. The field list starts as an empty ArrayList and is replaced as a whole through
 * setFields.
 */
package com.solberix.direct.persist.conf.fieldinfo;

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
    protected ObjectColConf<Collection<FieldConf>> fields = Holders.objCollection(new ArrayList<FieldConf>(), FieldConf.class, true);
    @Identifier("entryId")
    protected Conf<String> entryId = Holders.simple("");
    @Identifier("entryType")
    protected Conf<String> entryType = Holders.simple("");

    public void setFields(List<FieldConf> fieldConf) {
        this.fields.set(fieldConf);
    }

    /**
     * Casts the held Collection to List, so it relies on the held collection being a List, as the
     * ArrayList default is; anything else raises ClassCastException here.
     */
    public List<FieldConf> getFieldConf() {
        return (List<FieldConf>) fields.get();
    }

    public void setEntryId(String id) {
        this.entryId.set(id);
    }

    public String getEntryId() {
        return entryId.get();
    }

    /**
     * The parameter is named id but the value goes into entryType.
     */
    public void setEntryType(String id) {
        this.entryType.set(id);
    }

    public String getEntryType() {
        return entryType.get();
    }
}
