/*
 * Converts business table beans to and from numeric JSON type ids. On write, getType is turned
 * into a string. On read, the string is parsed back to an int and switched to a concrete bean
 * class.
 */
package com.solberix.burger.api.bean.configuration.table;

import com.solberix.foundation.api.bean.AbstractBeanTypeResolver;
import com.fr.general.GeneralUtils;
import com.fr.third.fasterxml.jackson.databind.DatabindContext;
import com.fr.third.fasterxml.jackson.databind.JavaType;
import com.fr.third.fasterxml.jackson.databind.type.SimpleType;

public class BusinessTableBeanTypeIdResolver extends AbstractBeanTypeResolver {

    @Override
    public String idFromValue(Object obj) {
        BusinessTableBean bean = (BusinessTableBean) obj;
        return GeneralUtils.objectToString(bean.getType());
    }

    @Override
    public JavaType typeFromId(DatabindContext context, String id) {
        // For example, the id "5" parses to 5 and yields ServerTableBean. Any number outside 1 to
        // 7 gives no class, and null is returned instead of a type.
        int type = GeneralUtils.string2Number(id).intValue();
        Class<?> clazz = getClassByType(type);

        return null == clazz ? null : SimpleType.construct(clazz);
    }

    /**
     * Must stay in step with each bean's getType. Preview subclasses inherit their parent's id, so
     * for example a DBPreviewTableBean reads back as a plain DBTableBean.
     */
    private Class<?> getClassByType(int type) {
        switch (type) {
            case 1:
                return DBTableBean.class;
            case 2:
                return SqlTableBean.class;
            case 3:
                return ExcelTableBean.class;
            case 4:
                return AnalysisTableBean.class;
            case 5:
                return ServerTableBean.class;
            case 6:
                return OldETLTableBean.class;
            case 7:
                return DataMiningTableBean.class;
            default:
                return null;
        }
    }
}
