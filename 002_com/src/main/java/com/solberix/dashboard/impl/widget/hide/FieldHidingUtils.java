/*
 * Helper that forces a dimension bean inside a map entry to count as used.
 */
package com.solberix.dashboard.impl.widget.hide;

import com.solberix.dashboard.api.bean.widget.build.WidgetDimensionBeanBuilder;
import com.solberix.dashboard.api.bean.widget.dimension.WidgetDimensionBean;
import com.fr.third.org.apache.commons.collections4.keyvalue.DefaultMapEntry;

import java.util.Map;

public class FieldHidingUtils {

    /**
     * An entry that is already used is returned as is; otherwise a used copy of the bean goes into
     * a new entry under the same key, and the input entry stays unchanged.
     */
    public static Map.Entry<String, WidgetDimensionBean> updateUsed(final Map.Entry<String, WidgetDimensionBean> entry) {
        if (entry.getValue().isUsed()) return entry;
        WidgetDimensionBean build = new WidgetDimensionBeanBuilder(entry.getValue())
                .setUsed(true) // 此处需要将字段置为used，防止后面被过滤。
                .build();
        return new DefaultMapEntry(entry.getKey(), build);
    }

}
