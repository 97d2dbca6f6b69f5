/*
 * Stores the parameters of a ranking column (an integer rule code, a source field, a summary code
 * and two string lists) and turns them into one of four rank item types. toItem switches on the
 * rule. Codes 10 and 11 rank over all rows and copy only origin and summary. Codes 12 and 13 rank
 * within groups and also copy the selects and ordered lists. Any other rule, including the initial
 * 0, yields null.
 */
package com.solberix.direct.persist.conf.entryinfo.analysis.operator.addcolumn.value.rank;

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
    /**
     * The rule starts at 0, which matches no case in toItem, so it must be set to 10, 11, 12 or 13
     * before conversion returns an item.
     */
    @Identifier("rule")
    private Conf<Integer> rule = Holders.simple(0);
    @Identifier("origin")
    private Conf<String> origin = Holders.simple("");
    @Identifier("summary")
    private Conf<Integer> summary = Holders.simple(0);
    /**
     * selects and ordered are plain string collections created as empty ArrayLists. They reach the
     * result only for the grouped rules 12 and 13.
     */
    @Identifier("selects")
    private ColConf<Collection<String>> selects = Holders.collection(new ArrayList<String>(), String.class);
    @Identifier("ordered")
    private ColConf<Collection<String>> ordered = Holders.collection(new ArrayList<String>(), String.class);

    public void setRule(int rule) {
        this.rule.set(rule);
    }

    public int getRule() {
        return this.rule.get();
    }

    public void setOrigin(String origin) {
        this.origin.set(origin);
    }

    public String getOrigin() {
        return this.origin.get();
    }

    public void setSummary(int summary) {
        this.summary.set(summary);
    }

    public int getSummary() {
        return this.summary.get();
    }

    public void setSelects(List<String> selects) {
        this.selects.set(selects);
    }

    public List<String> getSelects() {
        // The cast assumes the holder returns a List, as the ArrayList it was created with is.
        return (List<String>) this.selects.get();
    }

    public void setOrdered(List<String> ordered) {
        this.ordered.set(ordered);
    }

    public List<String> getOrdered() {
        return (List<String>) this.ordered.get();
    }

    /**
     * For example, rule 12 with origin f returns a GroupRankColumnItem carrying f, the summary
     * code and both lists. Rule 10 with the same data returns an AllRankColumnItem without the
     * lists.
     */
    public AddFieldRankColumnItem toItem() {
        switch (getRule()) {

            // rank over all rows, ascending
            case 10:
                AllRankColumnItem ascBean = new AllRankColumnItem();
                ascBean.setOrigin(getOrigin());
                ascBean.setSummary(getSummary());
                return ascBean;
            // rank over all rows, descending
            case 11:
                AllDscRankColumnItem dscBean = new AllDscRankColumnItem();
                dscBean.setOrigin(getOrigin());
                dscBean.setSummary(getSummary());
                return dscBean;
            // rank within groups, ascending
            case 12:
                GroupRankColumnItem ascGroupBean = new GroupRankColumnItem();
                ascGroupBean.setOrigin(getOrigin());
                ascGroupBean.setSummary(getSummary());
                ascGroupBean.setOrdered(getOrdered());
                ascGroupBean.setSelects(getSelects());
                return ascGroupBean;

            // rank within groups, descending
            case 13:
                GroupDscRankColumnItem dscGroupBean = new GroupDscRankColumnItem();
                dscGroupBean.setOrigin(getOrigin());
                dscGroupBean.setSummary(getSummary());
                dscGroupBean.setSelects(getSelects());
                dscGroupBean.setOrdered(getOrdered());
                return dscGroupBean;

        }
        // This line is reached only when the rule was not 10, 11, 12 or 13.
        return null;
    }
}
