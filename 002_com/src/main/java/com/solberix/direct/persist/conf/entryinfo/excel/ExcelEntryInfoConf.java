/*
 * Configuration of an Excel-type entry, extending AbstractEntryInfoConf with three additions: a
 * list of BaseFieldConf field descriptions, an ExcelSourceConf that holds the base and additional
 * Excel items, and a dataAnalysis flag. It always reports DefaultDriverTypes.EXCEL as its driver
 * type.
 */
package com.solberix.direct.persist.conf.entryinfo.excel;

import com.solberix.base.driver.DefaultDriverTypes;
import com.solberix.base.driver.DriverType;
import com.solberix.direct.persist.conf.entryinfo.AbstractEntryInfoConf;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.config.holder.impl.ObjectColConf;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ExcelEntryInfoConf extends AbstractEntryInfoConf {
    @Identifier("baseFields")
    private ObjectColConf<Collection<BaseFieldConf>> baseFields = Holders.objCollection(new ArrayList<BaseFieldConf>(),BaseFieldConf.class, true);

    /**
     * The holder's default is a new ExcelSourceConf rather than null, and that object in turn
     * defaults its base item to a DefaultExcelItemConf.
     */
    @Identifier("excelSourceConf")
    private Conf<ExcelSourceConf> excelSourceConf = Holders.obj(new ExcelSourceConf(),ExcelSourceConf.class);

    /**
     * Starts false; setDataAnalysis takes a primitive, so the unboxing getter never sees null.
     */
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
     * The cast relies on setBaseFields accepting only Lists and the default being an ArrayList.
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
        return dataAnalysis.get();

    }

    public void setDataAnalysis(boolean dataAnalysis) {
        this.dataAnalysis.set(dataAnalysis);
    }

}
