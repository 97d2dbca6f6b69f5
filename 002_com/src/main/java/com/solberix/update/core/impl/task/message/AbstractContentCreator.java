/*
 * Resolves display names for failure-message text through the update bundle. A package id becomes
 * a package name via its package info, and a table id becomes the transfer name from its task
 * record.
 */
package com.solberix.update.core.impl.task.message;

import com.solberix.update.core.api.bo.TaskBO;
import com.solberix.update.core.api.bundle.BundleProvider;
import com.solberix.update.core.impl.utils.PackageInfoUtils;

public class AbstractContentCreator implements BundleProvider {


    protected String getPackageName(String packageId) {
        return PackageInfoUtils.getPackageName(updateBundle().common().getPackageInfoForPackageId(packageId));
    }

    protected String getTransferName(String tableId) {
        TaskBO targetTask = updateBundle().bo().task(tableId);
        // A table id with no task record yields an empty string, so callers append nothing in its
        // place rather than failing.
        if (targetTask == null) {
            return "";
        }
        return targetTask.transferName();
    }
}
