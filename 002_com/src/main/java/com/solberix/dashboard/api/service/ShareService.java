/*
 * Saves and reads share records keyed by ShareContext, returning a ShareIndex for a given context.
 * It keeps those records in step with the report tree: updatePath takes the affected ReportIndex
 * records, and deleteShareIndex removes records for a set of contexts.
 */
package com.solberix.dashboard.api.service;

import com.solberix.dashboard.share.ShareContext;
import com.solberix.dashboard.share.ShareIndex;
import com.solberix.foundation.api.service.FineService;
import com.fr.decision.solberix.data.report.ReportIndex;

import java.util.List;
import java.util.Set;

public interface ShareService extends FineService {
    /**
     * 保存分享信息
     *
     * @param shareInfo
     */
    void saveShareInfo(ShareContext shareInfo);

    /**
     * 获取所选分享信息
     *
     * @param shareContext
     * @return
     */
    ShareIndex getShareInfo(ShareContext shareContext);

    /**
     * 当目录下面有分享文件收到影响
     *
     * @param reports
     */
    void updatePath(List<ReportIndex> reports);

    /**
     * 删除分享目录
     * @param contexts
     */
    void deleteShareIndex(Set<ShareContext> contexts);
}
