/*
 * Wraps one ordered group of OldETLFieldConf in a config holder that defaults to an empty
 * ArrayList; OldETLEntryInfoConf keeps a list of these as its before fields, giving a list of
 * field lists.
 */
package com.solberix.common.internalimp.config.entryinfo.oldetl;

import com.fr.config.Identifier;
import com.fr.config.holder.factory.Holders;
import com.fr.config.holder.impl.ObjectColConf;
import com.fr.config.utils.UniqueKey;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class OldETLFieldListConf extends UniqueKey {
    @Identifier("fields")
    private ObjectColConf<Collection<OldETLFieldConf>> fields = Holders.objCollection(new ArrayList<OldETLFieldConf>(), OldETLFieldConf.class, true);

    public void setFields(List<OldETLFieldConf> fields) {
        this.fields.set(fields);
    }

    public List<OldETLFieldConf> getFields() {
        return (List<OldETLFieldConf>) fields.get();
    }

}
