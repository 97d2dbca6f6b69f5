/*
 * Names the field or fields on one side of a RelationConf: fieldIds lists the field ids and starts
 * as an empty ArrayList of String, and a flag named isSingleField starts true.
 */
package com.solberix.common.internalimp.config.conf.relation;

import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.config.holder.impl.ColConf;
import com.fr.config.utils.UniqueKey;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class RelationFieldIdConf extends UniqueKey {
    @Identifier("fieldIds")
    private ColConf<Collection<String>> fieldIds = Holders.collection(new ArrayList<String>(), String.class);

    @Identifier("isSingleField")
    private Conf<Boolean> isSingleField = Holders.simple(true);

    public void setIsSingleField(boolean isSingleField) {
        this.isSingleField.set(isSingleField);
    }

    public boolean isSingleField() {
        // The holder returns a Boolean, which the cast unboxes to primitive boolean.
        return (boolean) this.isSingleField.get();
    }

    public void setFieldIds(List<String> fieldIds) {
        this.fieldIds.set(fieldIds);
    }

    /**
     * Casts the stored collection to List; the default value is an ArrayList.
     */
    public List<String> getFieldIds() {
        return (List<String>) this.fieldIds.get();
    }


}
