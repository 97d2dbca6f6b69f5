/*
 * Stores and reads the share records of reports through the platform's share index controller,
 * converting between ShareIndex and ShareIndexEntity, with the report id used as both the entity's
 * id and its entity id. Writing a share first computes the report's path by walking its parents in
 * the report index, then adds or updates depending on whether a record already exists. Every
 * controller or index failure is rethrown as an IllegalStateException, naming the report where one
 * is at hand.
 */
package com.solberix.dashboard.share;

import com.fr.decision.solberix.BiSystemContext;
import com.fr.decision.solberix.controller.ShareIndexController;
import com.fr.decision.solberix.data.report.ReportIndex;
import com.fr.decision.solberix.entity.share.ShareIndexEntity;
import com.solberix.dashboard.api.cell.DashboardCellCreator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.Set;

/**
 * Keeps the share indexes in the platform database (fine_share_index) through the share index
 * controller. The path of a report is the chain of its ancestors' ids read from the report
 * index, starting with its owner's id.
 */
public class DefaultSharer implements Sharer {

    @Override
    public void setShareInfo(ShareContext shareContext) {
        ShareIndex shareIndex = new ShareIndex();
        shareIndex.setId(shareContext.getReportId());
        shareIndex.setShareType(shareContext.getShareType());
        shareIndex.setShareEntityType(shareContext.getShareEntityType());
        // The path is recomputed from the report index on each call, so the stored share follows
        // the report's current folder.
        shareIndex.setFullPath(createFullPath(shareContext.getReportId()));
        saveShareInfo(shareIndex);
    }

    @Override
    public ShareIndex getShareInfo(ShareContext shareContext) {
        // Delegates to the persisted read, so both return the same result: null when no record
        // exists.
        return getShareInfoPersisted(shareContext);
    }

    @Override
    public ShareIndex getShareInfoPersisted(ShareContext shareContext) {
        try {
            ShareIndexEntity entity = controller().getById(shareContext.getReportId());
            return entity == null ? null : toShareIndex(entity);
        } catch (Exception e) {
            throw new IllegalStateException("read share index of " + shareContext.getReportId() + " failed: " + e.getMessage(), e);
        }
    }

    @Override
    public void saveShareInfo(ShareIndex shareIndex) {
        try {
            ShareIndexEntity entity = toEntity(shareIndex);
            // Existence is checked by id to choose between add and update.
            if (controller().getById(shareIndex.getId()) == null) {
                controller().add(entity);
            } else {
                controller().update(entity);
            }
        } catch (Exception e) {
            throw new IllegalStateException("save share index of " + shareIndex.getId() + " failed: " + e.getMessage(), e);
        }
    }

    @Override
    public void updatePath(List<ReportIndex> reportIndexes) {
        try {
            for (ReportIndex reportIndex : reportIndexes) {
                ShareIndexEntity entity = controller().getById(reportIndex.getId());
                if (entity != null) {
                    entity.setEntityPath(createFullPath(reportIndex.getId()));
                    controller().update(entity);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("update share index path failed: " + e.getMessage(), e);
        }
    }

    @Override
    public void deleteShareInfos(Set<ShareContext> shareContexts) {
        try {
            for (ShareContext shareContext : shareContexts) {
                // Missing records are skipped, so deleting the share of an unshared report is not
                // an error.
                if (controller().getById(shareContext.getReportId()) != null) {
                    controller().remove(shareContext.getReportId());
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("delete share index failed: " + e.getMessage(), e);
        }
    }

    /**
     * owner id, then the ids of the folders from the top down, then the report id.
     */
    private String createFullPath(String reportId) {
        // ids starts with the report and grows upward; each step adds the parent found in the
        // index, stopping at a null parent, at the owner's id or at an id already collected. E.g.
        // report R in F2 inside F1, owned by U with F1's parent U: ids become [R, F2, F1, U] and
        // the path is U, F1, F2, R.
        List<String> ids = new ArrayList<String>();
        ids.add(reportId);
        try {
            Optional<ReportIndex> current = DashboardCellCreator.reportIndex().find(reportId);
            // An unknown report has no owner and skips the loop, so its path is its own id alone.
            String owner = current.isPresent() ? current.get().getCreateBy() : null;
            while (current.isPresent()) {
                String pId = current.get().getpId();
                if (pId == null || pId.equals(owner) || ids.contains(pId)) {
                    break;
                }
                current = DashboardCellCreator.reportIndex().find(pId);
                // A parent id missing from the index is not added, and the empty lookup ends the
                // walk.
                if (current.isPresent()) {
                    ids.add(pId);
                }
            }
            if (owner != null) {
                ids.add(owner);
            }
        } catch (Exception e) {
            throw new IllegalStateException("read path of report " + reportId + " failed: " + e.getMessage(), e);
        }
        Collections.reverse(ids);
        return String.join(ShareIndex.PATH_SEPARATOR, ids);
    }

    private static ShareIndex toShareIndex(ShareIndexEntity entity) {
        ShareIndex shareIndex = new ShareIndex();
        shareIndex.setId(entity.getEntityId());
        shareIndex.setShareType(ShareType.getByType(entity.getShareType()));
        shareIndex.setShareEntityType(ShareEntityType.getByType(entity.getEntityType()));
        shareIndex.setFullPath(entity.getEntityPath());
        return shareIndex;
    }

    private static ShareIndexEntity toEntity(ShareIndex shareIndex) {
        ShareIndexEntity entity = new ShareIndexEntity();
        entity.setId(shareIndex.getId());
        entity.setEntityId(shareIndex.getId());
        // A missing share type defaults to AUTHORITY and a missing entity type to REPORT.
        entity.setShareType(shareIndex.getShareType() == null ? ShareType.AUTHORITY.getType() : shareIndex.getShareType().getType());
        entity.setEntityType(shareIndex.getShareEntityType() == null ? ShareEntityType.REPORT.getType() : shareIndex.getShareEntityType().getType());
        entity.setEntityPath(shareIndex.getFullPath());
        return entity;
    }

    private static ShareIndexController controller() {
        return BiSystemContext.getInstance().getShareIndexController();
    }
}
