/*
 * Converts between PlateStyleBean and the stored ReportStyle record in both directions, using
 * BeanHelper's mappers for the JSON column. Writing may give the bean a new id. Reading always
 * takes the id and name from the record's columns.
 */
package com.solberix.dashboard.impl.service.helper;

import com.solberix.dashboard.api.bean.plate.PlateStyleBean;
import com.solberix.foundation.api.bean.BeanHelper;
import com.solberix.utils.StringUtils;
import com.fr.decision.solberix.data.report.ReportStyle;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Turns the style beans of the style screens into stored style records and back. A record keeps
 * the style's id, name, creator and global flag as columns and the whole bean as JSON.
 */
public class FineReportStyleTranslateHelper {

    /**
     * Only static methods, so there are no instances.
     */
    private FineReportStyleTranslateHelper() {
    }

    /**
     * @return records in the order of the beans; null gives an empty list
     */
    public static List<ReportStyle> translates(List<PlateStyleBean> beans, boolean global, String userId) throws Exception {
        List<ReportStyle> styles = new ArrayList<>();
        if (beans != null) {
            for (PlateStyleBean bean : beans) {
                // Beans are converted one at a time, so an exception stops the loop and no partial
                // list is returned.
                styles.add(translate(bean, global, userId));
            }
        }
        return styles;
    }

    /**
     * A bean without id gets a new random one, which is also written into the stored JSON.
     */
    public static ReportStyle translate(PlateStyleBean bean, boolean global, String userId) throws Exception {
        if (StringUtils.isEmpty(bean.getId())) {
            // The id is set on the caller's own bean, so after the call the caller also sees the
            // generated id.
            bean.setId(UUID.randomUUID().toString());
        }
        ReportStyle style = new ReportStyle();
        style.setId(bean.getId());
        style.setName(bean.getName());
        style.setCreateBy(userId);
        style.setGlobal(global);
        // The JSON is written after the id is settled, so the stored JSON holds the same id as the
        // id column.
        style.setStyle(BeanHelper.excludeNullMapper().writeValueAsString(bean));
        return style;
    }

    /**
     * The bean read from the record's JSON; the record's id and name win over those in the JSON,
     * since a rename changes only the column.
     */
    public static PlateStyleBean translate(ReportStyle style) throws Exception {
        // A record with empty style text gives a blank bean that carries only the id and name set
        // below.
        PlateStyleBean bean = StringUtils.isEmpty(style.getStyle())
                ? new PlateStyleBean()
                : BeanHelper.normalMapper().readValue(style.getStyle(), PlateStyleBean.class);
        bean.setId(style.getId());
        bean.setName(style.getName());
        return bean;
    }
}
