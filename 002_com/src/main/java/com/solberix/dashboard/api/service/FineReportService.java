/*
 * Lists template beans for a user in four views: all templates, ones the user created, ones shared
 * to the user, and mounted ones. Every query may throw a checked Exception.
 */
package com.solberix.dashboard.api.service;

import com.solberix.dashboard.api.bean.report.RemarriageReportBean;
import com.solberix.foundation.api.service.FineService;

import java.util.List;

public interface FineReportService extends FineService {
    List<RemarriageReportBean> findAllTemplates(String userId) throws Exception;

    List<RemarriageReportBean> findCreateByMe(String userId) throws Exception;

    List<RemarriageReportBean> findShareToMe(String userId) throws Exception;

    List<RemarriageReportBean> findMounted(String userId) throws Exception;
}
