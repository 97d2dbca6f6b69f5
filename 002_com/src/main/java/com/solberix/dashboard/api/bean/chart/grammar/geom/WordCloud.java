/*
 * Text geometry that keeps all rich-text font and theme handling from Text and only reports
 * WORLD_CLOUD as its type.
 */
package com.solberix.dashboard.api.bean.chart.grammar.geom;

import com.solberix.dashboard.api.bean.chart.data.VanDataModelProvider;
import com.solberix.dashboard.api.bean.chart.style.Field;

public class WordCloud extends Text {
    public WordCloud(Field field, VanDataModelProvider data) {
        super(field, data);
    }

    @Override
    public GeomType getType() {
        return GeomType.WORLD_CLOUD;
    }
}
