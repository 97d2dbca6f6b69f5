/*
 * Reads and writes per-table field label info through a LabelSession taken once from the config
 * bundle at construction. Reads go straight to the session with no lock. The two writes first try
 * the shared label lock for 30 units of the default lock time unit. They return false without
 * touching the session if the lock is not acquired or the wait is interrupted.
 */
package com.solberix.direct.conf.internalimp.bo.label;

import com.solberix.direct.conf.constant.DirectLockConstant;
import com.solberix.direct.conf.internalimp.lock.BOLocksHelper;
import com.solberix.direct.conf.structure.bo.SessionConfigBundle;
import com.solberix.direct.conf.structure.bo.label.LabelsBO;
import com.solberix.direct.conf.structure.bo.table.TableBO;
import com.solberix.direct.conf.structure.config.session.LabelSession;
import com.solberix.spider.common.api.structure.label.FieldLabelInfo;
import com.solberix.utils.CollectionUtils;
import com.fr.collections.api.FineLock;
import com.fr.log.FineLoggerFactory;

import java.util.List;

public class LabelsBOImpl implements LabelsBO {

    private LabelSession session;

    public LabelsBOImpl(SessionConfigBundle configBundle) {
        session = configBundle.getManagerBundle().getCommon().getLabelSession();
    }

    @Override
    public FieldLabelInfo getLabelInfo(TableBO tableBO) {
        // Looks up by the table id of the BO, so an unknown table gets whatever the session
        // returns for a missing id.
        return session.getLabelInfo(tableBO.getTableId());
    }

    @Override
    public List<FieldLabelInfo> getAllTableLabelInfos() {
        return session.getAllLabelInfo();
    }


    @Override
    public boolean updateTableLabel(FieldLabelInfo labelInfo) {

        // Every label write in this class takes this same lock, so an update and a delete never
        // run at the same time.
        FineLock labelLock = BOLocksHelper.getLabelLock();
        boolean locked = false;
        try {
            locked = labelLock.tryLock(30L, DirectLockConstant.LockSettings.DEFAULT_TIME_UNIT);
            // On timeout the caller gets false and nothing is changed.
            if (!locked) {
                return false;
            }
            // an empty label list means the label info is removed
            if (CollectionUtils.isEmpty(labelInfo.getLabels())) {
                // The delete is keyed by the entry info id carried in the label info, and its
                // result is passed back as the method's result.
                return session.deleteLabelInfo(labelInfo.getEntryInfoId());
            } else {
                return session.updateLabelInfo(labelInfo);

            }
        } catch (InterruptedException e) {
            FineLoggerFactory.getLogger().error(e, "thread interrupted");
            return false;
        } finally {
            // The flag stays false when tryLock times out or is interrupted, so unlock is called
            // only by the thread that holds the lock.
            if (locked) {
                labelLock.unlock();
            }
        }
    }

    @Override
    public boolean deleteLabelInfo(TableBO tableBO) {
        FineLock labelLock = BOLocksHelper.getLabelLock();
        boolean locked = false;
        try {
            locked = labelLock.tryLock(30L, DirectLockConstant.LockSettings.DEFAULT_TIME_UNIT);
            if (!locked) {
                return false;
            }
            return session.deleteLabelInfo(tableBO.getTableId());

        } catch (InterruptedException e) {
            FineLoggerFactory.getLogger().error(e, "thread interrupted");
            return false;
        } finally {
            if (locked) {
                labelLock.unlock();
            }
        }

    }
}
