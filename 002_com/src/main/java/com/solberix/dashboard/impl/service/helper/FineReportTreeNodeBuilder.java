/*
 * Builds a report tree for one user: a root whose children are one node per user, with the current
 * user first, and under each user that user's folders and reports, nested as the folders nest. The
 * constructor loads the user list and the set of ids that have children in the report index once.
 * build then walks the index from each user id down through folder ids, and it queries children
 * only for ids in that set. Loading failures are logged and leave the affected fields empty.
 */
package com.solberix.dashboard.impl.service.helper;

import com.solberix.common.authority.api.FineUserUtils;
import com.solberix.dashboard.api.bean.report.tree.ReportDirNodeBean;
import com.solberix.dashboard.api.bean.report.tree.ReportNodeBean;
import com.solberix.dashboard.api.bean.report.tree.ReportRootNodeBean;
import com.solberix.dashboard.api.bean.report.tree.ReportTreeNodeBean;
import com.solberix.dashboard.api.bean.report.tree.ReportUserNodeBean;
import com.solberix.dashboard.api.cell.DashboardCellCreator;
import com.solberix.dashboard.api.cell.ReportIndexCell;
import com.solberix.utils.CompareUtils;
import com.fr.decision.authority.data.User;
import com.fr.decision.solberix.data.report.ReportIndex;
import com.fr.decision.webservice.bean.user.UserBean;
import com.fr.log.FineLoggerFactory;
import com.fr.third.javax.annotation.Nonnull;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public class FineReportTreeNodeBuilder {
    private User user;
    /**
     * Users returned by FineUserUtils for the current user's name. The list stays empty if loading
     * fails.
     */
    private List<UserBean> allUsers = new ArrayList<>();
    /**
     * Ids for which buildNodes will query children. Any id not in this set gets an empty child
     * list, and that includes every id when loading failed.
     */
    private Set<String> allPIds = new HashSet<>();

    public FineReportTreeNodeBuilder(User user) {
        this.user = user;
        init(user);
    }

    private void init(User user) {
        // Both loads share one try block. If getAllUsers throws, findAllPIds is never attempted
        // and both fields keep their empty defaults.
        try {
            allUsers = FineUserUtils.getAllUsers(user.getUserName());
            allPIds = getReportIndexCell().findAllPIds();
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e, "FineReportTreeNodeBuilder get managed users error ! ");
        }
    }

    public ReportTreeNodeBean build() {
        ReportRootNodeBean reportRootNodeBean = new ReportRootNodeBean();
        List<ReportTreeNodeBean> nodes = new ArrayList<>();
        nodes.add(buildCurrentUserBean());
        // Every other user is added after the current one. Filtering by id keeps the current user
        // from appearing twice even if getAllUsers returns that user as well.
        List<ReportTreeNodeBean> collect = allUsers.stream().filter(userBean -> !CompareUtils.isEqual(userBean.getId(), user.getId())).map(this::buildUserNode).collect(Collectors.toList());
        nodes.addAll(collect);
        reportRootNodeBean.setChildren(nodes);
        return reportRootNodeBean;
    }

    private ReportTreeNodeBean buildCurrentUserBean() {
        ReportUserNodeBean nodeBean = new ReportUserNodeBean();
        nodeBean.setId(user.getId());
        nodeBean.setName(user.getDisplayName());
        nodeBean.setChildren(buildNodes(user.getId()));
        return nodeBean;
    }

    @Nonnull
    private ReportTreeNodeBean buildUserNode(UserBean userBean) {
        ReportUserNodeBean nodeBean = new ReportUserNodeBean();
        nodeBean.setId(userBean.getId());
        nodeBean.setName(getDisplayName(userBean));
        nodeBean.setChildren(buildNodes(userBean.getId()));
        return nodeBean;
    }

    /**
     * A temporary User is filled from the bean so that other users' names come from the same
     * getDisplayName logic used for the current user.
     */
    private String getDisplayName(UserBean userBean) {
        return new User()
                .id(userBean.getId())
                .userName(userBean.getUsername())
                .realName(userBean.getRealName()).getDisplayName();
    }

    /**
     * Returns the children of one parent id. Folders become dir nodes that recurse into their own
     * ids, and other entries become report leaves. Because user ids are passed in here, a user's
     * top-level entries are the ones whose parent id is that user's id.
     */
    private List<ReportTreeNodeBean> buildNodes(String id) {
        List<ReportTreeNodeBean> list = new ArrayList<>();
        if (!allPIds.contains(id)) {
            return list;
        }
        // If reading the index throws, the exception is dropped and the nodes already added are
        // returned.
        try {
            List<ReportIndex> reportIndices = getReportIndexCell().findReportIndexByPid(id);
            reportIndices.forEach(index -> {
                if (index.isFolder()) {
                    list.add(buildDirNodeBean(index));
                } else {
                    ReportNodeBean reportNodeBean = new ReportNodeBean();
                    reportNodeBean.setId(index.getId());
                    reportNodeBean.setName(index.getName());
                    reportNodeBean.setLastUpdateTime(index.getLastUpdateTime());
                    list.add(reportNodeBean);
                }
            });
        } catch (Exception e) {
        }
        return list;
    }

    private ReportTreeNodeBean buildDirNodeBean(ReportIndex reportIndex) {
        ReportDirNodeBean nodeBean = new ReportDirNodeBean();
        nodeBean.setId(reportIndex.getId());
        nodeBean.setName(reportIndex.getName());
        nodeBean.setLastUpdateTime(reportIndex.getLastUpdateTime());
        nodeBean.setChildren(buildNodes(reportIndex.getId()));
        return nodeBean;
    }

    /**
     * Fetched on each call instead of being kept in a field.
     */
    private ReportIndexCell getReportIndexCell() {
        return DashboardCellCreator.reportIndex();
    }

}
