/*
 * Contract for storing and reading share indexes keyed by a ShareContext. Callers get the
 * implementation from SharerFactory, and lists of ReportIndex drive the path updates.
 */
package com.solberix.dashboard.share;

import com.fr.decision.solberix.data.report.ReportIndex;

import java.util.List;
import java.util.Set;

/**
 * 分享索引的读写
 */
public interface Sharer {

    /**
     * Records the report or folder of the context as shared, with its current path.
     */
    void setShareInfo(ShareContext shareContext);

    /**
     * @return the share index of the context's report, or null when it is not shared
     */
    ShareIndex getShareInfo(ShareContext shareContext);

    /**
     * The same as getShareInfo: the index as it is stored.
     */
    ShareIndex getShareInfoPersisted(ShareContext shareContext);

    /**
     * Stores the index as given, replacing any index of the same id.
     */
    void saveShareInfo(ShareIndex shareIndex);

    /**
     * Recomputes the stored paths of the given reports that are shared.
     */
    void updatePath(List<ReportIndex> reportIndexes);

    /**
     * Removes the indexes of the given contexts. ShareContext equality ignores share type, so the
     * set holds at most one context per id and folder flag.
     */
    void deleteShareInfos(Set<ShareContext> shareContexts);
}
