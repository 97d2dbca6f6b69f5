/*
 * Persists a formula filter made of a String filter value and a list of formula ids. toFilterBean
 * copies both onto a FormulaFilterBean before initBean finishes it.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.other;

import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.AbstractFilterBeanConf;
import com.solberix.foundation.api.bean.filter.FilterBean;
import com.solberix.foundation.api.bean.filter.basic.FormulaFilterBean;
import com.fr.config.Identifier;
import com.fr.config.holder.factory.Holders;
import com.fr.config.holder.impl.ColConf;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FormulaFilterBeanConf extends AbstractFilterBeanConf<String> {
    @Identifier("formulaIds")
    private ColConf<Collection<String>> formulaIds = Holders.collection(new ArrayList<String>(), String.class);

    public FormulaFilterBeanConf() {
        // The String filter value defaults to an empty string and is copied to the bean as it is.
        super(Holders.simple(""));
    }

    @Override
    public FilterBean toFilterBean() {
        FormulaFilterBean bean = new FormulaFilterBean();
        bean.setFormulaIds(getFormulaIds());
        bean.setFilterValue(getFilterValue());
        return initBean(bean);
    }


    public void setFormulaIds(List<String> formulaIds) {
        this.formulaIds.set(formulaIds);
    }

    public List<String> getFormulaIds() {
        // The holder returns a Collection, which is cast to List here; setFormulaIds stores a
        // List, and the default is an ArrayList.
        return (List<String>) formulaIds.get();
    }

}
