/*
 * Serves report style operations: the global style summary is assembled from
 * FineTemplateStyleUtils, and every other call goes through the ReportStyleCell from
 * DashboardCellCreator, converting beans with FineReportStyleTranslateHelper. The helper's boolean
 * argument is true on the global-style paths and false on the per-user ones. Id lookups that find
 * nothing throw FineReportStyleAbsentException instead of returning a value.
 */
package com.solberix.dashboard.impl.service;

import com.solberix.common.exception.conf.dashboard.FineReportStyleAbsentException;
import com.solberix.dashboard.api.bean.plate.PlateStyleBean;
import com.solberix.dashboard.api.bean.plate.style.GlobalStylesBean;
import com.solberix.dashboard.api.cell.DashboardCellCreator;
import com.solberix.dashboard.api.cell.ReportStyleCell;
import com.solberix.dashboard.api.service.FineReportStyleService;
import com.solberix.dashboard.impl.helper.FineTemplateStyleUtils;
import com.solberix.dashboard.impl.service.helper.FineReportStyleTranslateHelper;
import com.fr.decision.solberix.data.report.ReportStyle;
import com.fr.third.springframework.stereotype.Service;

import java.util.List;
import java.util.Optional;

/**
 * 报表样式相关业务
 *
 */
@Service
public class FineReportStyleServiceImpl implements FineReportStyleService {

    /**
     * 获取全局样式
     */
    @Override
    public GlobalStylesBean getAllGlobalStyle() throws Exception {
        // Combines four independent reads: custom styles, predefined styles, chart colors and the
        // currently selected style.
        GlobalStylesBean globalStylesBean = new GlobalStylesBean();
        globalStylesBean.setCustomStyles(FineTemplateStyleUtils.getGlobalTemplateStyleList());
        globalStylesBean.setPredefinedStyles(FineTemplateStyleUtils.getPlateStyleList());
        globalStylesBean.setChartColor(FineTemplateStyleUtils.getPlateChartColors());
        globalStylesBean.setSelectedStyle(FineTemplateStyleUtils.getBISelectStyle());
        return globalStylesBean;
    }

    /**
     * Fetches the cell from DashboardCellCreator on each call instead of holding it in a field.
     */
    private ReportStyleCell reportStyle() {
        return DashboardCellCreator.reportStyle();
    }

    /**
     * Removal comes first; if it reports false, the new list is not added and false is returned,
     * so true means the removal and the add both reported success.
     */
    @Override
    public boolean replaceStyle(List<PlateStyleBean> plateStyleBeans, String userId) throws Exception {
        boolean remove = this.reportStyle().removeByUserId(userId);
        if (remove) {
            return this.reportStyle().addAll(FineReportStyleTranslateHelper.translates(plateStyleBeans, false, userId));
        }
        return false;
    }

    /**
     * Translated with the flag set to true, as in updateGlobalStyle, unlike the per-user add in
     * replaceStyle.
     */
    @Override
    public boolean addNewGlobalStyle(List<PlateStyleBean> plateStyleBeans, String userId) throws Exception {
        return this.reportStyle().addAll(FineReportStyleTranslateHelper.translates(plateStyleBeans, true, userId));
    }

    @Override
    public boolean updateStyle(PlateStyleBean plateStyleBean, String userId) throws Exception {
        return this.reportStyle().update(FineReportStyleTranslateHelper.translate(plateStyleBean, false, userId));
    }

    @Override
    public boolean updateGlobalStyle(PlateStyleBean plateStyleBean, String userId) throws Exception {
        return this.reportStyle().update(FineReportStyleTranslateHelper.translate(plateStyleBean, true, userId));
    }

    @Override
    public boolean deleteStyle(String id) throws Exception {
        return this.reportStyle().remove(id);
    }

    /**
     * Loads the stored record first because rename takes the record rather than the id; an unknown
     * id throws instead of returning false.
     */
    @Override
    public boolean renameStyle(String id, String name) throws Exception {
        Optional<ReportStyle> byId = this.reportStyle().getById(id);
        if (byId.isPresent()) {
            return this.reportStyle().rename(byId.get(), name);
        }
        throw new FineReportStyleAbsentException(id);
    }

    @Override
    public boolean selectStyle(String id) throws Exception {
        return this.reportStyle().selected(id);
    }

    @Override
    public PlateStyleBean getById(String id) throws Exception {
        Optional<ReportStyle> byId = this.reportStyle().getById(id);
        if (byId.isPresent()) {
            return FineReportStyleTranslateHelper.translate(byId.get());
        }
        throw new FineReportStyleAbsentException(id);
    }
}
