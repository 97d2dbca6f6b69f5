/*
 * Exposes share records through whatever sharer SharerFactory returns, fetched anew on every call.
 * Saving, reading and deleting pass exceptions to the caller, while path updates log errors and
 * continue.
 */
package com.solberix.dashboard.impl.service;

import com.solberix.dashboard.api.service.ShareService;
import com.solberix.dashboard.share.ShareContext;
import com.solberix.dashboard.share.ShareIndex;
import com.solberix.dashboard.share.SharerFactory;
import com.fr.decision.solberix.data.report.ReportIndex;
import com.fr.log.FineLoggerFactory;
import com.fr.third.springframework.stereotype.Service;

import java.util.List;
import java.util.Set;

@Service
public class ShareServiceImpl implements ShareService {

    @Override
    public void saveShareInfo(ShareContext shareContext) {
        SharerFactory.getSharer().setShareInfo(shareContext);
    }

    @Override
    public ShareIndex getShareInfo(ShareContext shareContext) {
        return SharerFactory.getSharer().getShareInfo(shareContext);
    }

    @Override
    public void updatePath(List<ReportIndex> ReportIndexes) {
        // Failures while updating paths are logged rather than rethrown, so callers continue even
        // if share paths stay stale.
        try {
            SharerFactory.getSharer().updatePath(ReportIndexes);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error("update share index path error.", e);
        }
    }
    
    @Override
    public void deleteShareIndex(Set<ShareContext> ShareContexts) {
        SharerFactory.getSharer().deleteShareInfos(ShareContexts);
    }
}
