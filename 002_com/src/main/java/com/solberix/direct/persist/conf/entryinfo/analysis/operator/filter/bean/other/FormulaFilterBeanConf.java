/*
 * Persists a formula filter as a String filter value plus a list of formula ids. toFilterBean
 * copies both onto a new FormulaFilterBean before passing it to initBean.
 */
package com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.other;

import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.AbstractFilterBeanConf;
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
    private ColConf<Collection<String>> formulaIds = Holders.collection(new ArrayList<>(), String.class);

    public FormulaFilterBeanConf() {
        // The String filter value defaults to "", not null.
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
        // The cast needs the stored collection to be a List. The ArrayList default and the
        // List-only setter supply one.
        return (List<String>) formulaIds.get();
    }
}
