/*
 * Resolves a display name for a package. An absent package gives an empty string, and an ordinary
 * package gives its own name. A "my analysis" package gives a localized label followed by its
 * owner's user name in parentheses, looked up from the package's user id.
 */
package com.solberix.update.core.impl.utils;

import com.solberix.common.api.cell.SpiderCellCreator;
import com.solberix.common.exception.FineEngineException;
import com.solberix.spider.common.api.structure.pack.PackageInfo;
import com.fr.locale.InterProviderFactory;
import com.fr.log.FineLoggerFactory;

import java.util.Optional;

public class PackageInfoUtils {


    private static final String DEFAULT_PACKAGE_NAME = "";

    public static String getPackageName(Optional<PackageInfo> packageInfoOptional){

        if (!packageInfoOptional.isPresent()){
            return DEFAULT_PACKAGE_NAME;
        }
        PackageInfo packageInfo = packageInfoOptional.get();
        if (packageInfo.isMyAnalysis()){
            String userIdFromMyAnalysis = packageInfo.getUserId();
            String userNameByUserId = null;
            // A failed user lookup is logged and leaves the name null, which StringBuilder then
            // appends as the text "null".
            try {
                userNameByUserId = SpiderCellCreator.getCellProvider().userCellProvider().userCell().construct(userIdFromMyAnalysis).getInfo().getUserName();
            } catch (FineEngineException e) {
                FineLoggerFactory.getLogger().error("user not found", e);
            }
            return buildMyAnalysisPackageName(userNameByUserId);
        } else {
            return packageInfo.getName();
        }
    }


    private static String buildMyAnalysisPackageName(String userName){
        // Example: label L and user name u give "L(u)".
        StringBuilder sb = new StringBuilder(InterProviderFactory.getProvider().getLocText("BI-My_Analysis"));
        sb.append("(");
        sb.append(userName);
        sb.append(")");
        return sb.toString();
    }
}
