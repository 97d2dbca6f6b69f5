/*
 * Lets Jackson pick the concrete new-column value bean when reading and writing JSON. On write,
 * idFromValue takes the bean's numeric getType and turns it into the string id. On read,
 * typeFromId parses that id back to an int and maps it to a class. The numbers in getClassByType
 * must match each bean's getType, or a bean would come back from JSON as a different class.
 */
package com.solberix.burger.api.bean.configuration.table.etl.operator.add;

import com.solberix.burger.api.bean.configuration.table.etl.operator.add.cumulative.AddAllAccumulativeValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.cumulative.AddAllValueColumnBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.expression.AddExpressionValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.group.AddAutoGroupColumnBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.group.AddNumberCustomGroupBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.group.AddStringCustomGroupValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.rank.AddFieldRankColumnBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.time.GetFieldTimeValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.timediff.TimeDiffValueBean;
import com.solberix.foundation.api.bean.AbstractBeanTypeResolver;
import com.fr.general.GeneralUtils;
import com.fr.third.fasterxml.jackson.databind.DatabindContext;
import com.fr.third.fasterxml.jackson.databind.JavaType;
import com.fr.third.fasterxml.jackson.databind.type.SimpleType;

public class AddNewColumnValueTypeIdResolver extends AbstractBeanTypeResolver {
    @Override
    public String idFromValue(Object o) {
        // The cast throws ClassCastException for any object that is not an AddNewColumnValueBean,
        // so this resolver only suits that hierarchy.
        AddNewColumnValueBean addNewColumnValueBean = (AddNewColumnValueBean) o;
        return GeneralUtils.objectToString(addNewColumnValueBean.getType());
    }

    @Override
    public JavaType typeFromId(DatabindContext databindContext, String id) {
        // For example, id "4" parses to 4 and resolves to AddAllValueColumnBean, whose getType
        // also returns 4.
        int type = GeneralUtils.string2Number(id).intValue();
        Class<?> clazz = getClassByType(type);
        return null == clazz ? null : SimpleType.construct(clazz);
    }

    // Maps a serialized type id to its bean class; unknown ids fall back to the empty bean
    private Class<?> getClassByType(int type) {
        // Id 7 has no case and, like any number above 10, lands in the default branch; the cases
        // need not be in numeric order because switch matches by value.
        switch (type) {
            case 1:
                return AddExpressionValueBean.class;
            case 2:
                return TimeDiffValueBean.class;
            case 3:
                return GetFieldTimeValueBean.class;
            case 4:
                return AddAllValueColumnBean.class;
            case 5:
                return AddAllAccumulativeValueBean.class;
            case 6:
                return AddFieldRankColumnBean.class;
            case 8:
                return AddStringCustomGroupValueBean.class;
            case 10:
                return AddAutoGroupColumnBean.class;
            case 9:
                return AddNumberCustomGroupBean.class;
            case -1:
            default:
                return EmptyAddNewColumnBean.class;
        }
    }
}
