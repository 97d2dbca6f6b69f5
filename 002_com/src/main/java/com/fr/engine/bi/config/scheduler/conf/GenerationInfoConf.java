/*
 * Groups three row-iterator generator configurations, in add, delete and modify slots, with an
 * integer update type. Each slot is typed as the abstract RowIteratorGeneratorConf, so any
 * concrete subclass such as SqlRowIteratorGeneratorConf can be stored there, and each slot starts
 * with null.
 */
package com.fr.engine.bi.config.scheduler.conf;

import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.config.utils.UniqueKey;

public class GenerationInfoConf extends UniqueKey {
    @Identifier("add")
    private Conf<RowIteratorGeneratorConf> add = Holders.obj(null, RowIteratorGeneratorConf.class);

    @Identifier("delete")
    private Conf<RowIteratorGeneratorConf> delete = Holders.obj(null, RowIteratorGeneratorConf.class);

    @Identifier("modify")
    private Conf<RowIteratorGeneratorConf> modify = Holders.obj(null, RowIteratorGeneratorConf.class);

    /**
     * The update type starts at 0; this class puts no range on it and gives its values no meaning.
     */
    @Identifier("updateType")
    private Conf<Integer> updateType = Holders.simple(0);

    public void setAdd(RowIteratorGeneratorConf add) {
        this.add.set(add);
    }

    public RowIteratorGeneratorConf getAdd() {
        return this.add.get();
    }

    public void setDelete(RowIteratorGeneratorConf delete) {
        this.delete.set(delete);
    }

    public RowIteratorGeneratorConf getDelete() {
        return this.delete.get();
    }

    public void setModify(RowIteratorGeneratorConf modify) {
        this.modify.set(modify);
    }

    public RowIteratorGeneratorConf getModify() {
        return this.modify.get();
    }

    public void setUpdateType(int updateType) {
        this.updateType.set(updateType);
    }

    /**
     * Reads back the value written by setUpdateType, unboxing the stored Integer to an int.
     */
    public int getUpateType() {
        return this.updateType.get();
    }
}
