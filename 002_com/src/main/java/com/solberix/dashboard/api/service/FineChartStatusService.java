/*
 * Declares chart-state operations keyed by a session id: hover, click and box-select lookups that
 * return key-value maps, and cleanup of a session's resources or of charts past a time limit. It
 * also covers finding an attachment id for an image id and writing an image to the response.
 */
package com.solberix.dashboard.api.service;

import com.solberix.dashboard.api.bean.report.ChartStatusBean;
import com.solberix.dashboard.api.bean.widget.chart.Bounds;
import com.solberix.dashboard.api.bean.widget.chart.Position;
import com.solberix.foundation.api.service.FineService;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public interface FineChartStatusService extends FineService {

    String getAttachmentIdByImageId(String imageId) throws Exception;

    Map<String, Object> getHoverInfoByPosition(String sessionId, Position hoverPosition);

    Map<String, Object> getClickedInfoByPosition(String sessionId, Position clickPosition);

    Map<String, Object> getBoxSelectResult(String sessionId, Bounds bounds);

    void clearSessionResources(String sessionId) throws Exception;

    void closeOverTimeChart(ChartStatusBean chartStatusBean) throws Exception;

    void showImage(String imageId, HttpServletRequest req, HttpServletResponse resp) throws Exception;
}
