/*
 * Builds a flat list of RemarriageReportBean entries for a user from three sources. The sources
 * are the indexes the user created, the indexes the report auth cell lists as shared to the user,
 * and the platform catalog entries and home pages from EntryService. Beans from each source carry
 * the originType isMine, isShared or isPlatform. Some items get a fixed placeholder pId ("-1",
 * "-2" or "-4") in place of the stored one.
 */
package com.solberix.dashboard.impl.service;

import com.solberix.dashboard.api.bean.report.RemarriageReportBean;
import com.solberix.dashboard.api.bean.report.RemarriageReportBeanBuilder;
import com.solberix.dashboard.api.cell.DashboardCellCreator;
import com.solberix.dashboard.api.cell.ReportAuthCell;
import com.solberix.dashboard.api.cell.ReportIndexCell;
import com.solberix.dashboard.api.service.FineReportService;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.StringUtils;
import com.fr.decision.solberix.bean.BiReportBean;
import com.fr.decision.solberix.data.report.ReportIndex;
import com.fr.decision.webservice.bean.entry.DirectoryBean;
import com.fr.decision.webservice.bean.entry.EntryBean;
import com.fr.decision.webservice.bean.entry.HomePageBean;
import com.fr.decision.webservice.v10.entry.EntryService;
import com.fr.third.springframework.stereotype.Service;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

@Service
public class FineReportServiceImpl implements FineReportService {

    private ReportAuthCell getReportAuthCellIml() {
        return DashboardCellCreator.reportAuthCell();
    }

    private ReportIndexCell getReportIndexCell() {
        return DashboardCellCreator.reportIndex();
    }

    //+++++++++++++++++++++++++++find+++++++++++++++++++++++++

    @Override
    public List<RemarriageReportBean> findAllTemplates(String userId) throws Exception {
        // Concatenates in the order created, shared, mounted with no deduplication, so an item
        // returned by more than one source appears once per source.
        List<RemarriageReportBean> result = new ArrayList<>();
        result.addAll(findCreateByMe(userId));
        result.addAll(findShareToMe(userId));
        result.addAll(findMounted(userId));
        return result;
    }

    @Override
    public List<RemarriageReportBean> findCreateByMe(String userId) throws Exception {
        List<RemarriageReportBean> createByMeIndexes = new ArrayList<>();
        List<ReportIndex> allReportIndex = getReportIndexCell().findReportIndexByUserId(userId);
        for (ReportIndex reportIndex : allReportIndex) {
            RemarriageReportBean tempReportIndex = getRespondReportIndex(reportIndex);
            // The builder fills reportID but not id, so id is set here after building.
            tempReportIndex.setId(reportIndex.getId());
            // The builder's pId is overwritten here. When pId equals the creator's id, it becomes
            // the placeholder "-1". For example, createBy "u1" with pId "u1" gives "-1", while pId
            // "f9" stays "f9".
            tempReportIndex.setpId(CompareUtils.isEqual(reportIndex.getCreateBy(), reportIndex.getpId()) ? "-1" : reportIndex.getpId());
            tempReportIndex.setOriginType("isMine");
            createByMeIndexes.add(tempReportIndex);
        }
        return createByMeIndexes;
    }

    @Override
    public List<RemarriageReportBean> findShareToMe(String userId) throws Exception {
        List<ReportIndex> shareToMeLists = getReportAuthCellIml().getShareToMeReports(userId);
        List<RemarriageReportBean> shareToMeIndexes = new ArrayList<>();
        // Null entries from the auth cell are skipped. The placeholder here is "-2", and the
        // creator is copied onto the bean.
        shareToMeLists.stream().filter(Objects::nonNull).forEach(reportIndex -> {
            RemarriageReportBean tempReportIndex = getRespondReportIndex(reportIndex);
            tempReportIndex.setpId(CompareUtils.isEqual(reportIndex.getCreateBy(), reportIndex.getpId()) ? "-2" : reportIndex.getpId());
            tempReportIndex.setOriginType("isShared");
            tempReportIndex.setId(reportIndex.getId());
            tempReportIndex.setCreateBy(reportIndex.getCreateBy());
            shareToMeIndexes.add(tempReportIndex);
        });
        return shareToMeIndexes;
    }

    @Override
    public List<RemarriageReportBean> findMounted(String userId) throws Exception {
        List<EntryBean> catalogBeans = EntryService.getInstance().getAllEntries(userId);
        List<EntryBean> homepageBeans = EntryService.getInstance().getAllHomePages(userId);
        // Beans of any type other than DirectoryBean, HomePageBean or BiReportBean are dropped.
        // getRespondDirectoryReportIndex runs twice for each kept bean, once to test and once to
        // take the value.
        return Stream.of(catalogBeans, homepageBeans).flatMap(Collection::stream)
                .filter(bean -> getRespondDirectoryReportIndex(bean).isPresent())
                .map(bean -> getRespondDirectoryReportIndex(bean).get())
                .collect(Collectors.toList());
    }

    private RemarriageReportBean getRespondReportIndex(ReportIndex reportIndex) {
        RemarriageReportBeanBuilder builder = new RemarriageReportBeanBuilder();
        String reportId = reportIndex.getId();
        String text = reportIndex.getName();
        builder.setFolder(reportIndex.isFolder())
                .setReportID(reportId)
                .setpId(reportIndex.getpId())
                .setText(text);
        return builder.build();
    }

    /**
     * Dispatches on the bean's runtime type after setting the fields common to all three kinds;
     * any other type yields an empty Optional.
     */
    private Optional<RemarriageReportBean> getRespondDirectoryReportIndex(EntryBean bean) {
        RemarriageReportBeanBuilder builder = new RemarriageReportBeanBuilder();
        builder.setId(bean.getId()).setText(bean.getText()).setOriginType("isPlatform");
        if (bean instanceof DirectoryBean) {
            // A directory with a null or empty pId gets the placeholder "-4" and is always a
            // folder.
            String pid = StringUtils.isEmpty(bean.getpId()) ? "-4" : bean.getpId();
            builder.setpId(pid).setFolder(true);
        } else if (bean instanceof HomePageBean) {
            int type = ((HomePageBean) bean).getHomePageType();
            // Home page type 3 is built as a leaf and any other type as a folder; the PC home page
            // value becomes the report id.
            builder.setFolder(type != 3);
            builder.setReportID(((HomePageBean) bean).getPcHomePage());
            builder.setpId(bean.getpId());
        } else if (bean instanceof BiReportBean) {
            // A BiReportBean becomes a leaf whose report id is its template id.
            builder.setFolder(false).setpId(bean.getpId()).setReportID(((BiReportBean) bean).getTemplateId());
        } else {
            return Optional.empty();
        }
        return Optional.of(builder.build());
    }
}
