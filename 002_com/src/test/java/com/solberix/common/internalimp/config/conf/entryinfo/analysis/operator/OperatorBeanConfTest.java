/*
 * Two conf kinds each receive the same three common values and are turned back into beans through
 * getOperatorBean. The three values read back are compared as one list, so a failure shows all of
 * them at once.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator;

import com.solberix.burger.api.bean.configuration.table.etl.operator.AbstractOperatorBean;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.conftransfer.ConfTransferBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.rowcolumn.ColumnTransBeanConf;
import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * A stored operator of a self-service table turned back into its bean keeps the name, comment and
 * field renames that every operator has.
 */
public class OperatorBeanConfTest {

    @Test
    public void aStoredOperatorKeepsItsNameCommentAndFieldRenames() {
        List<AbstractOperatorBeanConf> confs = Arrays.asList(new ColumnTransBeanConf(), new ConfTransferBeanConf());
        for (AbstractOperatorBeanConf conf : confs) {
            conf.setCustomName("by month");
            conf.setComment("one row per month");
            conf.setSourceToResultFieldNameMap(Collections.singletonMap("amount", "total"));

            // The three common getters are declared on AbstractOperatorBean, so a conf that
            // returns any other bean type fails at this cast.
            AbstractOperatorBean bean = (AbstractOperatorBean) conf.getOperatorBean();

            assertEquals(Arrays.asList("by month", "one row per month", Collections.singletonMap("amount", "total")),
                    Arrays.asList(bean.getCustomName(), bean.getComment(), bean.getSourceToResultFieldNameMap()));
        }
    }
}
