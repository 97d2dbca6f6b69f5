/*
 * Implements the platform's EncryptionTrigger callback by scanning every report index. Each stored
 * link password is decrypted with StorageEncryptors and encrypted again. All changed indexes are
 * then saved in one update call. A failure on one link only skips that link; a failure of the scan
 * or of the update is logged and trigger returns normally.
 */
package com.solberix.dashboard.impl.helper;

import com.solberix.dashboard.api.cell.DashboardCellCreator;
import com.solberix.utils.StringUtils;
import com.fr.decision.solberix.data.report.ReportIndex;
import com.fr.decision.solberix.data.report.ReportPublicLink;
import com.fr.log.FineLoggerFactory;
import com.fr.security.encryption.storage.StorageEncryptors;
import com.fr.security.encryption.storage.trigger.EncryptionTrigger;

import java.util.ArrayList;
import java.util.List;

/**
 * 存储加密方式变化时, 重新加密公共链接的访问密码. The passwords of password-protected public links
 * are kept under the storage encryption (see FinePublicLinkServiceImpl); when the platform tells that
 * this encryption changes, each one is read back and stored again under the encryption now in force.
 * A password that cannot be read is logged and left as it is.
 */
public class PublicLinkEncryptionTrigger implements EncryptionTrigger {

    @Override
    public void trigger() {
        try {
            // Changed indexes are collected so the store is written once at the end, and not at
            // all when nothing changed.
            List<ReportIndex> changed = new ArrayList<ReportIndex>();
            for (ReportIndex index : DashboardCellCreator.reportIndex().findAll()) {
                ReportPublicLink link = index.getPublicLink();
                // Skips links with no password to carry over: no link, no password protection, or
                // an empty stored value.
                if (link == null || !link.isPassProtected() || StringUtils.isEmpty(link.getPassword())) {
                    continue;
                }
                try {
                    // The plain password exists only in this local variable, between the decrypt
                    // and encrypt calls.
                    String password = StorageEncryptors.getInstance().decrypt(link.getPassword());
                    link.setPassword(StorageEncryptors.getInstance().encrypt(password));
                    // Reached only after encrypt succeeds; if either call throws, setPassword is
                    // not reached and the link keeps its stored value.
                    changed.add(index);
                } catch (Exception e) {
                    FineLoggerFactory.getLogger().error(e, "public link password of report {} cannot be read", index.getId());
                }
            }
            if (!changed.isEmpty()) {
                // All changed indexes are written in one call.
                DashboardCellCreator.reportIndex().update(changed);
            }
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e, "public link passwords cannot be encrypted again");
        }
    }
}
