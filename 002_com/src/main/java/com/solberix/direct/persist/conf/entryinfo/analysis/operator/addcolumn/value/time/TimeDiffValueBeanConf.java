/*
 * Configuration for an added column computed as a time difference, stored as minuend and minus
 * strings plus an integer unit. toBean copies the three settings into a TimeDiffValueItem, sets it
 * as the TimeDiffValueBean's value and returns the result of the inherited initBean.
 */
package com.solberix.direct.persist.conf.entryinfo.analysis.operator.addcolumn.value.time;

import com.solberix.burger.api.bean.configuration.table.etl.operator.add.AddNewColumnValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.timediff.TimeDiffValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.timediff.TimeDiffValueItem;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.addcolumn.value.AbstractAddColumnValueBeanConf;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;

public class TimeDiffValueBeanConf extends AbstractAddColumnValueBeanConf {

    /**
     * Both operands default to the empty string, so an unset one reaches the item as "" rather
     * than null.
     */
    @Identifier("minuend")
    private Conf<String> minuend = Holders.simple("");
    @Identifier("minus")
    private Conf<String> minus = Holders.simple("");
    /**
     * Defaults to 0 and is unboxed by getUnit, so an unset unit reaches the item as 0.
     */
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
        item.setMinuend(getMinuend());
        item.setMinus(getMinus());
        item.setUnit(getUnit());
        bean.setValue(item);
        return initBean(bean);
    }
}
