/*
 * Gathers the dashboard styles offered to users from three sources: a classpath JSON resource with
 * the predefined styles, the stored global custom styles, and the styles stored per user. It also
 * reads the id of the style selected platform-wide. Predefined styles are parsed afresh on every
 * call. Stored ones are turned into beans record by record through FineReportStyleTranslateHelper.
 * getPlateChartColors joins the predefined list with the selected id to mark one scheme as
 * current. Nothing is cached, so a change in the resource or the store shows on the next call.
 */
package com.solberix.dashboard.impl.helper;

import com.solberix.dashboard.api.bean.plate.PlateConfBean;
import com.solberix.dashboard.api.bean.plate.PlateStyleBean;
import com.solberix.dashboard.api.bean.plate.style.chart.color.PlateChartColorBean;
import com.solberix.dashboard.api.cell.DashboardCellCreator;
import com.solberix.dashboard.impl.service.helper.FineReportStyleTranslateHelper;
import com.solberix.foundation.api.bean.BeanHelper;
import com.fr.decision.solberix.config.BiStyleConfig;
import com.fr.decision.solberix.data.report.ReportStyle;
import com.fr.log.FineLoggerFactory;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * The dashboard styles the pages and style screens list: the predefined styles and their chart
 * colours, the global custom styles, a user's own styles and the selected style. A failed read is
 * logged and gives an empty list, so a page still opens.
 */
public class FineTemplateStyleUtils {

    /**
     * The predefined styles shipped with the product, a JSON document read as {@link PlateConfBean}.
     */
    private static final String PLATE_CONFIG_RESOURCE = "com/solberix/dashboard/plate/plate_config.json";

    private FineTemplateStyleUtils() {
    }

    /**
     * @return the id of the style selected for all dashboards
     */
    public static String getBISelectStyle() {
        return BiStyleConfig.getInstance().getSelectStyle();
    }

    /**
     * @return the predefined styles, read from {@link #PLATE_CONFIG_RESOURCE} on each call
     */
    public static List<PlateStyleBean> getPlateStyleList() {
        // try-with-resources closes the stream on every path, including the early return and a
        // parse failure.
        try (InputStream in = FineTemplateStyleUtils.class.getClassLoader().getResourceAsStream(PLATE_CONFIG_RESOURCE)) {
            // getResourceAsStream gives null rather than throwing when the resource is absent, so
            // this case is checked apart from the catch below.
            if (in == null) {
                FineLoggerFactory.getLogger().error("predefined styles {} not found", PLATE_CONFIG_RESOURCE);
                return new ArrayList<>();
            }
            // The whole document is mapped to PlateConfBean and only its list of predefined styles
            // is kept.
            return BeanHelper.normalMapper().readValue(in, PlateConfBean.class).getPlateStyle();
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e, "predefined styles cannot be read");
            return new ArrayList<>();
        }
    }

    /**
     * @return one chart colour scheme per predefined style that sets chart colours: named by the
     * style id, with the style's colours, current when that style is the selected one
     */
    public static List<PlateChartColorBean> getPlateChartColors() {
        // Read once before the loop so every scheme is compared with the same selected id.
        String selected = getBISelectStyle();
        List<PlateChartColorBean> colors = new ArrayList<>();
        for (PlateStyleBean style : getPlateStyleList()) {
            // Styles without chart colours are skipped, so the result may be shorter than the
            // style list: three styles of which one has no colours give two schemes.
            List<String> chartColor = style.getChart().getChartColor();
            if (chartColor == null || chartColor.isEmpty()) {
                continue;
            }
            PlateChartColorBean bean = new PlateChartColorBean();
            bean.setValue(style.getId());
            // The colours are copied, so changing a scheme's list does not change the style bean.
            bean.setColors(new ArrayList<>(chartColor));
            // Objects.equals also handles a null selected id, in which case no scheme is marked
            // current.
            bean.setCurrent(Objects.equals(style.getId(), selected));
            colors.add(bean);
        }
        return colors;
    }

    /**
     * @return the custom styles shared by all users
     */
    public static List<PlateStyleBean> getGlobalTemplateStyleList() {
        try {
            // A failure of the store as a whole ends here with an empty list; single bad records
            // are dropped in translate instead.
            return translate(DashboardCellCreator.reportStyle().getAllGlobal());
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e, "global styles cannot be read");
            return new ArrayList<>();
        }
    }

    /**
     * @return the styles the user created
     */
    public static List<PlateStyleBean> getUserStyleList(String userId) {
        try {
            // Same fallback as the global list, per user: a store failure gives an empty list for
            // this user only.
            return translate(DashboardCellCreator.reportStyle().getAll(userId));
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e, "styles of user {} cannot be read", userId);
            return new ArrayList<>();
        }
    }

    /**
     * A record whose JSON cannot be read is logged and left out.
     */
    private static List<PlateStyleBean> translate(List<ReportStyle> styles) {
        List<PlateStyleBean> beans = new ArrayList<>();
        // The store's order is kept; a record that fails to translate only drops itself.
        for (ReportStyle style : styles) {
            try {
                beans.add(FineReportStyleTranslateHelper.translate(style));
            } catch (Exception e) {
                FineLoggerFactory.getLogger().error(e, "style {} cannot be read", style.getId());
            }
        }
        return beans;
    }
}
