/*
 * Entry-info conf for the Excel driver: on top of the common fields from AbstractEntryInfoConf it
 * holds the list of BaseFieldConf field descriptions, an ExcelSourceConf naming the base Excel
 * item and any additional attachments, and a dataAnalysis flag that starts false. The driver type
 * is fixed to the Excel type.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.excel;

import com.solberix.base.driver.DefaultDriverTypes;
import com.solberix.base.driver.DriverType;
import com.solberix.common.internalimp.config.conf.entryinfo.AbstractEntryInfoConf;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.config.holder.impl.ObjectColConf;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ExcelEntryInfoConf extends AbstractEntryInfoConf {
    @Identifier("baseFields")
    private ObjectColConf<Collection<BaseFieldConf>> baseFields = Holders.objCollection(new ArrayList<BaseFieldConf>(), BaseFieldConf.class, true);
    /**
     * Starts as a fresh ExcelSourceConf rather than null, so getExcelSourceConf returns a usable
     * source, whose base item is itself a DefaultExcelItemConf, until a setter replaces it.
     */
    @Identifier("excelSourceConf")
    private Conf<ExcelSourceConf> excelSourceConf = Holders.obj(new ExcelSourceConf(), ExcelSourceConf.class);
    @Identifier("dataAnalysis")
    private Conf<Boolean> dataAnalysis = Holders.simple(false);

    @Override
    public DriverType getDriverType() {
        return DefaultDriverTypes.EXCEL;
    }

    public void setBaseFields(List<BaseFieldConf> baseFields) {
        this.baseFields.set(baseFields);
    }

    /**
     * The cast to List succeeds only when the holder returns a List; the list starts empty.
     */
    public List<BaseFieldConf> getBaseFields() {
        return (List<BaseFieldConf>) baseFields.get();
    }

    public void setExcelSourceConf(ExcelSourceConf excelSourceConf) {
        this.excelSourceConf.set(excelSourceConf);
    }

    public ExcelSourceConf getExcelSourceConf() {
        return excelSourceConf.get();
    }

    public boolean getDataAnalysis() {
        return this.dataAnalysis.get();
    }

    public void setDataAnalysis(boolean dataAnalysis) {
        this.dataAnalysis.set(dataAnalysis);
    }
}
