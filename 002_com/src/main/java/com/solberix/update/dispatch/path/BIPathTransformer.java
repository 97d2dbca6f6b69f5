/*
 * Converts paths between full disk form and a short database form in which the workspace's parent
 * folder becomes $ROOT. Both directions use getWebReportFolder, whose result is cached in a static
 * field shared by all instances until setRootPath replaces it.
 */
package com.solberix.update.dispatch.path;

import com.solberix.utils.StringUtils;
import com.fr.io.utils.ResourceIOUtils;
import com.fr.workspace.WorkContext;

import java.io.File;

public class BIPathTransformer {
    private static final String PLACEHOLDER = "$ROOT";
    private static String ROOTPATH;

    /**
     * 把存到数据库的路径转换为plaform中可以访问的路径
     *
     * @param folderPath
     * @return
     */
    public String transformer2Direct(String folderPath) {
        if (StringUtils.isEmpty(folderPath)) {
            return folderPath;
        }
        folderPath = folderPath.replace("/", File.separator);
        if (folderPath.contains(PLACEHOLDER)) {
            // Keeps only what follows the first separator, so with root /opt/web,
            // $ROOT/reports/a.cpt becomes /opt/web/reports/a.cpt.
            folderPath = getWebReportFolder() + File.separator + folderPath.substring(folderPath.indexOf(File.separator) + 1);
        }
        return folderPath;
    }

    private String getWebReportFolder() {
        if (StringUtils.isEmpty(ROOTPATH)) {
            ROOTPATH = ResourceIOUtils.getParent(WorkContext.getCurrent().getPath());
        }
        return ROOTPATH;
    }


    /**
     * 把全路径转为短路径存到数据库
     *
     * @param folderPath
     * @return
     */
    public String transformer2BI(String folderPath) {
        String reportFolder = getWebReportFolder();
        if (folderPath.indexOf(reportFolder) != -1) {
            // Replaces every occurrence of the root and keeps the separator after it, which
            // transformer2Direct later strips.
            folderPath = folderPath.replace(reportFolder, PLACEHOLDER);
        }
        return folderPath;
    }

    public void setRootPath(String path) {
        ROOTPATH = path;
    }
}
