/*
 * Builds a summary bean for a business package by copying its id, display name, table count, init
 * time, analysis flags and owner. The owner id is turned into a user name through the user helper
 * from the cell provider.
 */
package com.solberix.burger.impl.service.helper;

import com.solberix.burger.api.bean.configuration.pack.SimplePackageBean;
import com.solberix.common.api.cell.SpiderCellCreator;
import com.solberix.common.api.cell.user.identification.UserHelper;
import com.solberix.common.api.helper.pack.PackageGroupHelper;
import com.solberix.common.api.vo.pack.FineBusinessPackage;
import com.solberix.spider.common.api.structure.pack.PackType;

public class FinePackageUtils {
    public static SimplePackageBean createSimplePackageBean(FineBusinessPackage pack) {
        SimplePackageBean bean = new SimplePackageBean();
        bean.setId(pack.getId());
        bean.setName(PackageGroupHelper.getPackageShowName(pack));
        // A package whose table list is null is reported as having zero tables instead of failing.
        bean.setTableCount(null == pack.getTables() ? 0 : pack.getTables().size());
        bean.setTimeStamp(pack.getInitTime());
        bean.setMyAnalysis(pack.isMyAnalysis());
        bean.setCreateBy(getUserName(pack.getOwner()));
        // The share flag is true only when the pack type is exactly SHARE.
        bean.setShareAnalysis(pack.getPackType() == PackType.SHARE);
        return bean;
    }

    /**
     * The helper is fetched from the cell provider on every call, and nothing is cached between
     * packages.
     */
    private static String getUserName(String userId) {
        UserHelper userHelper = SpiderCellCreator.getCellProvider().userCellProvider().userCell().getHelper();
        return userHelper.construct(userId).getOptional().orUnknown().getUserName();
    }
}
