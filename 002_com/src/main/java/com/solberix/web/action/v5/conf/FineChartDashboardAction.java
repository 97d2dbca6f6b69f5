/*
 * Serves chart and map design requests under v5/design. Map requests go to the geographic helper
 * from the base action. Clicks, box selection, hover tooltips and tiled images go to the chart
 * status service, keyed by an image or stamp id together with a position or range.
 * Dimension-domain and formula requests take a widget bean from the posted body, attach the
 * caller's user info and compute the value on the spot. Results are wrapped in FineRespond, except
 * tiled images, which are written to the response.
 */
package com.solberix.web.action.v5.conf;

import com.solberix.dashboard.api.bean.chart.chart.MapNodeBean;
import com.solberix.dashboard.api.bean.chart.chart.PreviewGeometriesInfoBean;
import com.solberix.dashboard.api.bean.widget.chart.BoxSelectBean;
import com.solberix.dashboard.api.bean.widget.chart.ChartCalculateBean;
import com.solberix.dashboard.api.bean.widget.chart.MapConfigBean;
import com.solberix.dashboard.api.bean.widget.chart.TooltipBean;
import com.solberix.dashboard.api.bean.widget.chart.VanChartWidgetBean;
import com.solberix.dashboard.api.bean.widget.field.GeographicBean;
import com.solberix.dashboard.api.bean.widget.table.TableWidgetBean;
import com.solberix.dashboard.api.chart.VanChartWidget;
import com.solberix.dashboard.api.chart.utils.ChartWidgetDesignUtils;
import com.solberix.dashboard.impl.helper.FineDashBoardUtils;
import com.solberix.foundation.api.reponse.FineRespond;
import com.fr.base.MapLayerConf;
import com.fr.decision.webservice.annotation.FinePathVariable;
import com.fr.third.springframework.stereotype.Controller;
import com.fr.third.springframework.web.bind.annotation.RequestBody;
import com.fr.third.springframework.web.bind.annotation.RequestMapping;
import com.fr.third.springframework.web.bind.annotation.RequestMethod;
import com.fr.third.springframework.web.bind.annotation.ResponseBody;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@Controller
@RequestMapping("v5/design")
public class FineChartDashboardAction extends BaseConfAction {

    @ResponseBody
    @RequestMapping(value = "/widget/map/geometry", method = RequestMethod.POST)
    public FineRespond getMapConfig(@RequestBody MapConfigBean mapBean) throws Exception {
        // The posted MapConfigBean drives the lookup, and the resulting node array is sent as the
        // payload.
        MapNodeBean[] mapGeometries = getGeographicMatchHepler().getMapGeometries(mapBean);
        return FineRespond.success(mapGeometries);
    }


    @ResponseBody
    @RequestMapping(value = "/widget/map/folder", method = RequestMethod.POST)
    public FineRespond getMapFolderEntries(@RequestBody MapConfigBean mapBean) throws Exception {
        // Same bean as the geometry endpoint, but the helper returns folder entries instead of
        // geometries.
        MapNodeBean[] mapFolderEntries = getGeographicMatchHepler().getMapFolderEntries(mapBean);
        return FineRespond.success(mapFolderEntries);
    }



    @ResponseBody
    @RequestMapping(value = "/widget/map/preview", method = RequestMethod.POST)
    public FineRespond getMapPreviewGeometries(@RequestBody GeographicBean geo) throws Exception {
        // Takes a GeographicBean rather than a MapConfigBean and returns preview geometry info.
        PreviewGeometriesInfoBean previewGeometries = getGeographicMatchHepler().getPreviewGeometries(geo);
        return FineRespond.success(previewGeometries);
    }

    @ResponseBody
    @RequestMapping(value = "/widget/chart/clicked", method = RequestMethod.POST)
    public FineRespond getChartClickedInfo(@RequestBody TooltipBean mapBean) throws Exception {
        // The click is resolved from the image id and the position in the body, and the result map
        // is sent unchanged.
        Map<String, Object> clickedInfoByPosition = getChartStatusService().getClickedInfoByPosition(mapBean.getImageId(), mapBean.getPos());
        return FineRespond.success(clickedInfoByPosition);
    }

    @ResponseBody
    @RequestMapping(value = "/widget/chart/boxSelect", method = RequestMethod.POST)
    public FineRespond getBoxSelectResult(@RequestBody BoxSelectBean selectBean
    ) throws Exception {
        // Box selection is keyed by a stamp id and a range rather than an image id and a position.
        Map<String, Object> boxSelectResult = getChartStatusService().getBoxSelectResult(selectBean.getStampId(), selectBean.getRange());
        return FineRespond.success(boxSelectResult);
    }

    @ResponseBody
    @RequestMapping(value = "/widget/chart/tooltip", method = RequestMethod.POST)
    public FineRespond getTooltipInfo(@RequestBody TooltipBean mapBean) throws Exception {
        // Uses the same TooltipBean fields as the click endpoint but asks for hover info.
        Map<String, Object> hoverInfoByPosition = getChartStatusService().getHoverInfoByPosition(mapBean.getImageId(), mapBean.getPos());
        return FineRespond.success(hoverInfoByPosition);
    }


    @ResponseBody
    @RequestMapping(value = "/widget/chart/tiles/{tiledImageId}", method = RequestMethod.GET)
    public FineRespond getTiledImage(@FinePathVariable("tiledImageId") String tiledImageId, HttpServletRequest req, HttpServletResponse res) throws Exception {
        // showImage writes the tile into the response itself, so the handler has no FineRespond to
        // return.
        getChartStatusService().showImage(tiledImageId, req, res);
        return null;
    }

    @ResponseBody
    @RequestMapping(value = "/dimension/domain", method = RequestMethod.POST)
    public FineRespond getDimensionDomain(@RequestBody ChartCalculateBean bean, HttpServletRequest request) throws Exception {
        VanChartWidgetBean widgetBean = bean.getWidgetBean();
        // The real-data flag and the user info are set on the bean before a VanChartWidget is
        // created from it.
        widgetBean.setRealData(true);
        FineDashBoardUtils.bindUserInfoToWidgetBean(widgetBean, request);
        Map<String, Object> ret = new HashMap<>();
        // The domain for the requested dimension, computed with the type from
        // ChartWidgetDesignUtils.getAesType, is returned under the data key.
        ret.put("data", new VanChartWidget(widgetBean).calculateDimensionDomain(bean.getDimensionId(), ChartWidgetDesignUtils.getAesType(bean)));
        return FineRespond.success(ret);
    }

    @ResponseBody
    @RequestMapping(value = "/formula/result", method = RequestMethod.POST)
    public FineRespond getFormulaResult(@RequestBody ChartCalculateBean bean, HttpServletRequest request) throws Exception {
        TableWidgetBean widgetBean = bean.getWidgetBean();
        // Unlike the domain endpoint, real data is not switched on here; only the user info is
        // bound before the formula is evaluated.
        FineDashBoardUtils.bindUserInfoToWidgetBean(widgetBean, request);
        Map<String, Object> ret = new HashMap<>();
        // The formula text is evaluated against the target id on this widget, and the result is
        // returned under the value key.
        ret.put("value", ChartWidgetDesignUtils.calculateFormulaResult(widgetBean, bean.getTargetId(), bean.getFormulaText()));
        return FineRespond.success(ret);
    }

    @ResponseBody
    @RequestMapping(value = "/map/layers", method = RequestMethod.GET)
    public FineRespond getMapLayers() throws Exception {
        // Layer names come straight from the MapLayerConf singleton; no request input is used.
        List<String> names = MapLayerConf.getInstance().names();
        return FineRespond.success(names);
    }


}
