/*
 * Holds the rule for a rank column: an integer rule code, the origin field name, an integer
 * summary code, and two string lists named selects and ordered. The lists sit in collection
 * holders seeded with empty ArrayLists, and the scalar values sit in simple holders. toItem reads
 * the rule code and builds the matching rank item subclass. For each known code it copies origin
 * and summary, and it copies the two lists only for the grouped rules. AddFieldRankColumnBeanConf
 * calls toItem when building its bean.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.addcolumn.value.rank;

import com.solberix.burger.api.bean.configuration.table.etl.operator.add.rank.AddFieldRankColumnItem;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.rank.AllDscRankColumnItem;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.rank.AllRankColumnItem;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.rank.GroupDscRankColumnItem;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.rank.GroupRankColumnItem;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.config.holder.impl.ColConf;
import com.fr.config.utils.UniqueKey;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AddFieldRankColumnItemConf extends UniqueKey {
    @Identifier("rule")
    private Conf<Integer> rule = Holders.simple(0);
    @Identifier("origin")
    private Conf<String> origin = Holders.simple("");
    @Identifier("summary")
    private Conf<Integer> summary = Holders.simple(0);
    @Identifier("selects")
    private ColConf<Collection<String>> selects = Holders.collection(new ArrayList<String>(), String.class);
    @Identifier("ordered")
    private ColConf<Collection<String>> ordered = Holders.collection(new ArrayList<String>(), String.class);


    public AddFieldRankColumnItemConf() {
    }

    public void setRule(int rule) {
        this.rule.set(rule);
    }

    public int getRule() {
        return rule.get();
    }

    public void setOrigin(String origin) {
        this.origin.set(origin);

    }

    public String getOrigin() {
        return origin.get();
    }

    public void setSummary(int summary) {
        this.summary.set(summary);
    }

    public int getSummary() {
        return summary.get();
    }

    public void setSelects(List<String> selects) {
        this.selects.set(selects);
    }

    /**
     * Both list getters cast the stored collection to List. The cast holds while values come from
     * the seeded ArrayList or from the List-typed setters.
     */
    public List<String> getSelects() {
        return (List<String>) selects.get();
    }

    public void setOrdered(List<String> ordered) {
        this.ordered.set(ordered);
    }

    public List<String> getOrdered() {
        return (List<String>) ordered.get();
    }


    /**
     * For example, rule 12 with origin sales, selects [region] and ordered [year] gives a
     * GroupRankColumnItem carrying all four values. Rule 10 with the same settings gives an
     * AllRankColumnItem that carries only origin and summary and drops both lists.
     */
    public AddFieldRankColumnItem toItem() {
        // rule codes: 10 all ascending, 11 all descending, 12 grouped ascending, 13 grouped descending
        switch (getRule()) {
            case 10:
                AllRankColumnItem ascBean = new AllRankColumnItem();
                ascBean.setOrigin(getOrigin());
                ascBean.setSummary(getSummary());
                return ascBean;
            case 11:
                AllDscRankColumnItem dscBean = new AllDscRankColumnItem();
                dscBean.setOrigin(getOrigin());
                dscBean.setSummary(getSummary());
                return dscBean;
            case 12:
                GroupRankColumnItem ascGroupBean = new GroupRankColumnItem();
                ascGroupBean.setOrigin(getOrigin());
                ascGroupBean.setSummary(getSummary());
                ascGroupBean.setOrdered(getOrdered());
                ascGroupBean.setSelects(getSelects());
                return ascGroupBean;
            case 13:
                GroupDscRankColumnItem dscGroupBean = new GroupDscRankColumnItem();
                dscGroupBean.setOrigin(getOrigin());
                dscGroupBean.setSummary(getSummary());
                dscGroupBean.setSelects(getSelects());
                dscGroupBean.setOrdered(getOrdered());

                return dscGroupBean;
            // An unknown code yields null rather than an exception, so the caller gets neither an
            // item nor an error.
            default:
                return null;
        }
    }
}
