/*
 * Maps ranking items to Jackson type ids and back. On writing, the item's rule number becomes a
 * string id. On reading, the id is parsed to a number and looked up as a subclass. Ids 10 to 13
 * map to the four ranking item classes, and any other number yields a null type.
 */
package com.solberix.burger.api.bean.configuration.table.etl.operator.add.rank;

import com.solberix.foundation.api.bean.AbstractBeanTypeResolver;
import com.fr.general.GeneralUtils;
import com.fr.third.fasterxml.jackson.databind.DatabindContext;
import com.fr.third.fasterxml.jackson.databind.JavaType;
import com.fr.third.fasterxml.jackson.databind.type.SimpleType;

public class AddFieldRankColumnItemTypeResolver extends AbstractBeanTypeResolver {

    @Override
    public String idFromValue(Object o) {
        // The cast assumes only AddFieldRankColumnItem values reach this resolver.
        AddFieldRankColumnItem v = (AddFieldRankColumnItem) o;
        return GeneralUtils.objectToString(v.getRule());
    }

    @Override
    public JavaType typeFromId(DatabindContext context, String id) {
        int beanType = GeneralUtils.string2Number(id).intValue();
        Class<?> classByType = this.getClassByType(beanType);
        // For example, id "12" parses to 12 and builds a type for GroupRankColumnItem, while id
        // "7" finds no class and returns null.
        return null == classByType ? null : SimpleType.construct(classByType);
    }

    private Class<?> getClassByType(int beanType) {
        switch (beanType) {
            case 10:
                return AllRankColumnItem.class;
            case 11:
                return AllDscRankColumnItem.class;
            case 12:
                return GroupRankColumnItem.class;
            case 13:
                return GroupDscRankColumnItem.class;
            default:
                return null;
        }

    }
}
