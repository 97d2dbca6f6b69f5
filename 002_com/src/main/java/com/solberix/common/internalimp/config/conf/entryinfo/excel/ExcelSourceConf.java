/*
 * Groups the Excel items of one source: a single base item and a list of additional attachment
 * items, both declared against the abstract ExcelItemConf so any subclass can be stored.
 * ExcelEntryInfoConf holds one of these.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.excel;

import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.config.holder.impl.ObjectColConf;
import com.fr.config.utils.UniqueKey;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ExcelSourceConf extends UniqueKey {
    /**
     * Despite the field name, it holds a whole ExcelItemConf rather than an id string, and
     * defaults to a new DefaultExcelItemConf.
     */
    @Identifier("baseExcelId")
    private Conf<ExcelItemConf> baseExcelId = Holders.obj(new DefaultExcelItemConf(), ExcelItemConf.class);
    @Identifier("additionExcelAttachment")
    private ObjectColConf<Collection<ExcelItemConf>> additionExcelAttachment = Holders.objCollection(new ArrayList<ExcelItemConf>(), ExcelItemConf.class, true);

    public void setBaseExcelId(ExcelItemConf baseExcelId) {
        this.baseExcelId.set(baseExcelId);
    }

    public ExcelItemConf getBaseExcelId() {
        return this.baseExcelId.get();
    }

    public void setAdditionExcelAttachment(List<ExcelItemConf> additionExcelAttachment) {
        this.additionExcelAttachment.set(additionExcelAttachment);
    }

    /**
     * The cast to List succeeds only when the holder returns a List; the list starts empty.
     */
    public List<ExcelItemConf> getAdditionExcelAttachment() {
        return (List<ExcelItemConf>) additionExcelAttachment.get();
    }
}
