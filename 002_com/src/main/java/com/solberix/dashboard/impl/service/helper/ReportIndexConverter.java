/*
 * Copies report index entries between the persisted ReportIndex form and the ReportIndexBean form,
 * in both directions, one field at a time. The list methods pass each element through the
 * single-item overloads and turn a null list into a new empty list. Hangout types go through the
 * burger converters, and a public link is copied into a new object only when one is present.
 */
package com.solberix.dashboard.impl.service.helper;

import com.solberix.burger.impl.service.helper.BeanToVOConverter;
import com.solberix.burger.impl.service.helper.VOToBeanConverter;
import com.solberix.dashboard.api.response.report.dashboard.ReportIndexBean;
import com.solberix.dashboard.api.response.report.dashboard.ReportPublicLinkBean;
import com.fr.decision.solberix.data.report.ReportIndex;
import com.fr.decision.solberix.data.report.ReportPublicLink;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

public class ReportIndexConverter {
    /**
     * The result is a new list whose order matches the input. A null input gives an empty list,
     * not null.
     */
    public static List<ReportIndexBean> convert(List<ReportIndex> reportIndexList) {
        if (Objects.isNull(reportIndexList)) {
            return new ArrayList<>();
        }
        return reportIndexList.stream().map(ReportIndexConverter::convert).collect(Collectors.toList());
    }

    public static List<ReportIndex> convertBean(List<ReportIndexBean> reportIndexList) {
        if (Objects.isNull(reportIndexList)) {
            return new ArrayList<>();
        }
        return reportIndexList.stream().map(ReportIndexConverter::convertBean).collect(Collectors.toList());
    }

    public static ReportIndexBean convert(ReportIndex reportIndex) {
        ReportIndexBean bean = new ReportIndexBean();
        bean.setCreateBy(reportIndex.getCreateBy());
        bean.setFolder(reportIndex.isFolder());
        // Hangout has its own type on each side, so it is translated by the converter instead of
        // being copied.
        bean.setHangout(VOToBeanConverter.convertHangoutType(reportIndex.getHangout()));
        bean.setId(reportIndex.getId());
        bean.setPid(reportIndex.getpId());
        bean.setInitTime(reportIndex.getInitTime());
        bean.setLastUpdateTime(reportIndex.getLastUpdateTime());
        bean.setName(reportIndex.getName());
        bean.setMountedDirIds(reportIndex.getMountedDirIds());
        bean.setApplyTime(reportIndex.getApplyTime());
        // With no link, setPublicLink is never called and the bean keeps whatever value a new
        // ReportIndexBean starts with.
        if (Objects.nonNull(reportIndex.getPublicLink())) {
            bean.setPublicLink(convertPublicLink(reportIndex.getPublicLink()));
        }
        bean.setWatermark(reportIndex.isWatermark());
        bean.setShared(reportIndex.isShared());
        return bean;
    }

    /**
     * Mirror of convert(ReportIndex), with the same fields in the same order. A field added to one
     * direction has to be added to the other, or it is lost on the way back.
     */
    public static ReportIndex convertBean(ReportIndexBean bean) {
        ReportIndex reportIndex = new ReportIndex();
        reportIndex.setCreateBy(bean.getCreateBy());
        reportIndex.setFolder(bean.isFolder());
        reportIndex.setHangout(BeanToVOConverter.convertHangoutType(bean.getHangout()));
        reportIndex.setId(bean.getId());
        reportIndex.setpId(bean.getPid());
        reportIndex.setInitTime(bean.getInitTime());
        reportIndex.setLastUpdateTime(bean.getLastUpdateTime());
        reportIndex.setName(bean.getName());
        reportIndex.setMountedDirIds(bean.getMountedDirIds());
        reportIndex.setApplyTime(bean.getApplyTime());
        if (Objects.nonNull(bean.getPublicLink())) {
            reportIndex.setPublicLink(convertPublicLink(bean.getPublicLink()));
        }
        reportIndex.setWatermark(bean.isWatermark());
        reportIndex.setShared(bean.isShared());
        return reportIndex;
    }

    /**
     * Overloaded on parameter type. Both directions copy the same six link fields, including the
     * password, unchanged.
     */
    private static ReportPublicLinkBean convertPublicLink(ReportPublicLink publicLink) {
        ReportPublicLinkBean bean = new ReportPublicLinkBean();
        bean.setPassProtected(publicLink.isPassProtected());
        bean.setPassword(publicLink.getPassword());
        bean.setReportId(publicLink.getReportId());
        bean.setShared(publicLink.isShared());
        bean.setUri(publicLink.getUri());
        bean.setUserId(publicLink.getUserId());
        return bean;
    }

    private static ReportPublicLink convertPublicLink(ReportPublicLinkBean bean) {
        ReportPublicLink publicLink = new ReportPublicLink();
        publicLink.setPassProtected(bean.isPassProtected());
        publicLink.setPassword(bean.getPassword());
        publicLink.setReportId(bean.getReportId());
        publicLink.setShared(bean.isShared());
        publicLink.setUri(bean.getUri());
        publicLink.setUserId(bean.getUserId());
        return publicLink;
    }

}
