/*
 * Persisted configuration for a time-difference column value, holding two field strings, minuend
 * and minus, and an integer unit. toBean copies all three into a TimeDiffValueItem, attaches it to
 * a TimeDiffValueBean and returns the bean after the base class's initBean.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.addcolumn.value.time;

import com.solberix.burger.api.bean.configuration.table.etl.operator.add.AddNewColumnValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.timediff.TimeDiffValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.timediff.TimeDiffValueItem;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.addcolumn.value.AbstractAddColumnValueBeanConf;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;

public class TimeDiffValueBeanConf extends AbstractAddColumnValueBeanConf {
    /**
     * Both operands default to the empty string, so a configuration that was never set still
     * converts without null operands.
     */
    @Identifier("minuend")
    private Conf<String> minuend = Holders.simple("");
    @Identifier("minus")
    private Conf<String> minus = Holders.simple("");
    @Identifier("unit")
    private Conf<Integer> unit = Holders.simple(0);

    public void setMinuend(String minuend) {
        this.minuend.set(minuend);
    }

    public String getMinuend() {
        return minuend.get();
    }

    public void setMinus(String minus) {
        this.minus.set(minus);
    }

    public String getMinus() {
        return minus.get();
    }

    public void setUnit(int unit) {
        this.unit.set(unit);
    }

    public int getUnit() {
        return unit.get();
    }

    @Override
    public AddNewColumnValueBean toBean() {
        TimeDiffValueBean bean = new TimeDiffValueBean();
        TimeDiffValueItem item = new TimeDiffValueItem();
        // Operands keep their stored roles, minuend to minuend and minus to minus, so swapping the
        // two setters swaps the operands in the bean.
        item.setMinuend(getMinuend());
        item.setMinus(getMinus());
        item.setUnit(getUnit());
        bean.setValue(item);
        return initBean(bean);
    }
}
