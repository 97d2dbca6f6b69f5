/*
 * Groups the Excel items behind an Excel entry. It holds one base item, typed as ExcelItemConf and
 * defaulting to a new DefaultExcelItemConf, plus a list of additional item attachments that starts
 * as an empty ArrayList.
 */
package com.solberix.direct.persist.conf.entryinfo.excel;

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
     * The holder is typed by the abstract ExcelItemConf, so setBaseExcelId accepts any subclass,
     * not only DefaultExcelItemConf.
     */
    @Identifier("baseExcelId")
    private Conf<ExcelItemConf> baseExcelId = Holders.obj(new DefaultExcelItemConf(),ExcelItemConf.class);

    @Identifier("additionExcelAttachment")
    private ObjectColConf<Collection<ExcelItemConf>> additionExcelAttachment = Holders.objCollection(new ArrayList<ExcelItemConf>(),ExcelItemConf.class, true);


    public void setBaseExcelId(ExcelItemConf baseExcelId) {
        this.baseExcelId.set(baseExcelId);
    }

    public ExcelItemConf getBaseExcelId() {
        return baseExcelId.get();
    }

    public void setAdditionExcelAttachment(List<ExcelItemConf> additionExcelAttachment) {
        this.additionExcelAttachment.set(additionExcelAttachment);
    }

    /**
     * The cast relies on setAdditionExcelAttachment accepting only Lists and the default being an
     * ArrayList.
     */
    public List<ExcelItemConf> getAdditionExcelAttachment() {
        return (List<ExcelItemConf>) additionExcelAttachment.get();
    }
}
