/*
 * Resolves the concrete cumulative item class from its rule for Jackson: idFromValue writes
 * getRule as a string, and typeFromId parses it back. For example, AllCumulativeItemBean writes
 * "0" and reads back as itself, while "1", or any other number, yields GroupCumulativeItemBean.
 */
package com.solberix.burger.api.bean.configuration.table.etl.operator.add.cumulative;

import com.solberix.foundation.api.bean.AbstractBeanTypeResolver;
import com.solberix.utils.CompareUtils;
import com.fr.general.GeneralUtils;
import com.fr.third.fasterxml.jackson.databind.DatabindContext;
import com.fr.third.fasterxml.jackson.databind.JavaType;
import com.fr.third.fasterxml.jackson.databind.type.SimpleType;

public class CumulativeItemBeanTypeResolver extends AbstractBeanTypeResolver {
    @Override
    public String idFromValue(Object o) {
        // Throws ClassCastException if handed anything other than a CumulativeItemBean.
        CumulativeItemBean cumulativeItemBean = (CumulativeItemBean) o;
        return GeneralUtils.objectToString(cumulativeItemBean.getRule());
    }

    @Override
    public JavaType typeFromId(DatabindContext databindContext, String id) {
        int type = GeneralUtils.string2Number(id).intValue();
        // Rule 0 accumulates over all rows; any other rule is grouped
        if (CompareUtils.isEqual(0, type)) {
            return SimpleType.construct(AllCumulativeItemBean.class);
        }
        return SimpleType.construct(GroupCumulativeItemBean.class);
    }
}
