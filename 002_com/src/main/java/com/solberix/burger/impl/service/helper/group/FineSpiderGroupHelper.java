/*
 * Converts a group tree into SimpleGroupBean trees for several views, and collects all package ids
 * in a tree. Each conversion walks the tree depth-first: it builds package beans for the node,
 * converts sub-groups recursively and drops null results, then builds the node's own bean. The
 * views differ in which packages and groups are kept. The general view filters by visibility. The
 * analysis-group-manage, table-move and row-authority views share
 * getSimpleGroupBeanForAnalysisManage, which prunes groups that end up with no packages and no
 * sub-groups. Table counts come from a caller-supplied function.
 */
package com.solberix.burger.impl.service.helper.group;

import com.solberix.burger.api.bean.configuration.group.SimpleGroupBean;
import com.solberix.burger.api.bean.configuration.pack.SimplePackageBean;
import com.solberix.burger.impl.service.helper.FinePackageUtils;
import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.cell.user.authority.structure.GroupPackNode;
import com.solberix.common.api.vo.group.FinePackageGroup;
import com.solberix.common.api.vo.pack.FineBusinessPackage;
import com.solberix.common.api.vo.tree.GroupTreeNodeVO;
import com.solberix.common.api.vo.tree.PackageTreeNodeVO;
import com.solberix.common.exception.platform.FineUnknownUserException;
import com.solberix.common.exception.platform.FineUserExecuteException;
import com.solberix.spider.common.api.structure.pack.PackType;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.StringUtils;
import com.fr.locale.InterProviderFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

public class FineSpiderGroupHelper {
    /**
     * General view: the root node becomes an unnamed bean holding only converted sub-groups, and
     * any non-root node whose group is not visible returns null.
     */
    public static SimpleGroupBean convertToSimpleGroupBean( GroupTreeNodeVO groupTreeNodeVO, UserAuthority authorityUser
            , Function<PackageTreeNodeVO, Integer> packageTableCountFunction) throws FineUnknownUserException, FineUserExecuteException {
        SimpleGroupBean simpleGroupBean = new SimpleGroupBean();
        List<SimpleGroupBean> subSimpleGroupBeans = new ArrayList<>();
        // Packages attached directly to the root node are not converted.
        if (!groupTreeNodeVO.isRootGroup()) {
            List<SimplePackageBean> packageList = getSimplePackageBeansWithTableCount(groupTreeNodeVO, authorityUser, packageTableCountFunction);
            simpleGroupBean = getSimpleGroupBean(authorityUser, groupTreeNodeVO.getFinePackageGroup(), packageList);
            // Returns before recursing, so visible descendants of an invisible group are dropped
            // with it; empty visible groups are kept.
            if (null == simpleGroupBean) {
                return null;
            }
        }
        for (GroupTreeNodeVO subGroupTreeNodeVO : groupTreeNodeVO.getSubGroups()) {
            CollectionUtils.putIfNotNull(subSimpleGroupBeans, convertToSimpleGroupBean(subGroupTreeNodeVO, authorityUser, packageTableCountFunction));
        }
        // Always set, possibly to an empty list, so callers see a non-null group list.
        simpleGroupBean.setGroups(subSimpleGroupBeans);
        return simpleGroupBean;
    }

    /**
     * Adds, depth-first, the id of every package in the subtree to the caller's set; the set
     * merges duplicate ids, nodes with null or empty lists are skipped, and package nodes without
     * a business package are ignored.
     */
    public static void getAllPackageIds(GroupTreeNodeVO groupTreeNodeVO, Set<String> packageIds) {
        List<GroupTreeNodeVO> subGroups = groupTreeNodeVO.getSubGroups();
        if (CollectionUtils.isNotEmpty(subGroups)) {
            for (GroupTreeNodeVO subGroup : subGroups) {
                getAllPackageIds(subGroup, packageIds);
            }
        }

        List<PackageTreeNodeVO> packageTreeNodeVOS = groupTreeNodeVO.getPackageTreeNodeList();
        if (CollectionUtils.isNotEmpty(packageTreeNodeVOS)) {
            packageIds.addAll(packageTreeNodeVOS.stream()
                    .map(PackageTreeNodeVO::getBusinessPackage)
                    .filter(Objects::nonNull)
                    .map(FineBusinessPackage::getId)
                    .collect(Collectors.toSet()));
        }
    }

    /**
     * Keeps only packages visible to the user; each kept bean gets an editable flag from the
     * manageability check and a table count from the supplied function.
     */
    private static List<SimplePackageBean> getSimplePackageBeansWithTableCount(GroupTreeNodeVO groupTreeNodeVO, UserAuthority authorityUser
            , Function<PackageTreeNodeVO, Integer> packageTableCountFunction) throws FineUnknownUserException, FineUserExecuteException {
        List<SimplePackageBean> packageList = new ArrayList<>();
        for (PackageTreeNodeVO packageTreeNodeVO : groupTreeNodeVO.getPackageTreeNodeList()) {
            if (!authorityUser.isGroupPackVisible(GroupPackNode.pack(packageTreeNodeVO.getBusinessPackage().getId()))) {
                continue;
            }
            SimplePackageBean simplePackage = getSimplePackage(packageTreeNodeVO.getBusinessPackage());
            //增加写入权限预览列表
            simplePackage.setEditable(authorityUser.isGroupPackManageable(GroupPackNode.pack(simplePackage.getId())));
            simplePackage.setTableCount(packageTableCountFunction.apply(packageTreeNodeVO));
            CollectionUtils.putIfNotNull(packageList, simplePackage);
        }
        return packageList;
    }

    /**
     * Substitutes localized unknown-user text when the creator is empty.
     */
    private static SimplePackageBean getSimplePackage(FineBusinessPackage pack) {
        SimplePackageBean simplePackage = FinePackageUtils.createSimplePackageBean(pack);
        if (StringUtils.isEmpty(simplePackage.getCreateBy())) {
            simplePackage.setCreateBy(InterProviderFactory.getProvider().getLocText("BI-Unknown_User"));
        }
        return simplePackage;
    }

    /**
     * Returns null when the group is not visible. The show name uses the authority's own user id,
     * and the editable flag comes from isGroupPackManageable.
     */
    private static SimpleGroupBean getSimpleGroupBean(UserAuthority authorityUser, FinePackageGroup group, List<SimplePackageBean> packageList) throws FineUnknownUserException, FineUserExecuteException {
        GroupPackNode groupPackNode = GroupPackNode.group(group.getId());
        if (!authorityUser.isGroupPackVisible(groupPackNode)) {
            return null;
        }
        String groupName = FineGroupShowNameHelper.getGroupShowName(authorityUser.getUser().getInfo().getUserId(), group);
        SimpleGroupBean simpleGroup = new SimpleGroupBean(group.getId(), groupName, group.getInitTime(), packageList);
        simpleGroup.setEditable(authorityUser.isGroupPackManageable(groupPackNode));
        simpleGroup.setMyAnalysis(group.isMyAnalysis());
        return simpleGroup;
    }


    /**
     * Analysis-group-manage view: it makes no visibility check. Every node, including the root,
     * goes through getSimpleGroupBeanForAnalysisManage, so the root itself returns null when
     * nothing below it survives.
     */
    public static SimpleGroupBean convertToSimpleGroupBeanForAnalysisGroupManage(GroupTreeNodeVO groupTreeNodeVO
            , UserAuthority authorityUser
            , Function<PackageTreeNodeVO, Integer> packageTableCountFunction)
            throws FineUnknownUserException, FineUserExecuteException {
        List<SimpleGroupBean> subSimpleGroupBeans = new ArrayList<>();
        List<SimplePackageBean> packageList = getSimplePackageBeansForAnalysisGroupManage(groupTreeNodeVO, authorityUser, packageTableCountFunction);
        for (GroupTreeNodeVO subGroupTreeNodeVO : groupTreeNodeVO.getSubGroups()) {
            CollectionUtils.putIfNotNull(subSimpleGroupBeans,
                    convertToSimpleGroupBeanForAnalysisGroupManage(subGroupTreeNodeVO, authorityUser, packageTableCountFunction));
        }
        return getSimpleGroupBeanForAnalysisManage(authorityUser, groupTreeNodeVO.getFinePackageGroup(), packageList, subSimpleGroupBeans);
    }

    private static List<SimplePackageBean> getSimplePackageBeansForAnalysisGroupManage(GroupTreeNodeVO groupTreeNodeVO, UserAuthority authorityUser, Function<PackageTreeNodeVO, Integer> packageTableCountFunction) throws FineUnknownUserException, FineUserExecuteException {
        List<SimplePackageBean> packageList = new ArrayList<>();
        for (PackageTreeNodeVO packageTreeNodeVO : groupTreeNodeVO.getPackageTreeNodeList()) {
            // Skips SHARE packages owned by another user and any package whose table count is 0;
            // e.g. another user's SHARE package is dropped, and the user's own package with 3
            // tables is kept. The count function runs again below for kept packages.
            if (!(packageTreeNodeVO.getBusinessPackage().getPackType() == PackType.SHARE && !CompareUtils.isEqual(packageTreeNodeVO.getBusinessPackage().getOwner(), authorityUser.getUser().getInfo().getUserId()))
                    && !CompareUtils.isEqual(packageTableCountFunction.apply(packageTreeNodeVO), 0)) {
                SimplePackageBean simplePackage = getSimplePackage(packageTreeNodeVO.getBusinessPackage());
                // Exceptions from the manageability check or the count are swallowed; the bean is
                // still added with whatever fields were set before the failure.
                try {
                    simplePackage.setEditable(authorityUser.isGroupPackManageable(GroupPackNode.pack(simplePackage.getId())));
                    simplePackage.setTableCount(packageTableCountFunction.apply(packageTreeNodeVO));
                } catch (Exception ignore) {
                }
                CollectionUtils.putIfNotNull(packageList, simplePackage);
            }
        }
        return packageList;
    }

    /**
     * Returns null when the node has neither packages nor sub-groups, so empty groups are pruned
     * all the way up the recursion. The editable flag uses isFullControl on the manageable filter
     * rather than isGroupPackManageable.
     */
    private static SimpleGroupBean getSimpleGroupBeanForAnalysisManage(UserAuthority authorityUser, FinePackageGroup group, List<SimplePackageBean> packageList,
                                                                       List<SimpleGroupBean> subGroupBeans) throws FineUnknownUserException, FineUserExecuteException {
        GroupPackNode groupPackNode = GroupPackNode.group(group.getId());
        if (CollectionUtils.isEmpty(packageList) && CollectionUtils.isEmpty(subGroupBeans)) {
            return null;
        }
        String groupName = FineGroupShowNameHelper.getGroupShowName(authorityUser.getUser().getInfo().getUserId(), group);
        SimpleGroupBean simpleGroup = new SimpleGroupBean(group.getId(), groupName, group.getInitTime(), packageList);
        simpleGroup.setEditable(authorityUser.groupPackFilter().manageable().isFullControl(groupPackNode));
        simpleGroup.setMyAnalysis(group.isMyAnalysis());
        simpleGroup.setGroups(subGroupBeans);
        return simpleGroup;
    }

    /**
     * Table-move view: when the package being moved is not a my-analysis package, my-analysis
     * groups are excluded together with their subtrees.
     */
    public static SimpleGroupBean convertToSimpleGroupBeanForTableMove(GroupTreeNodeVO groupTreeNodeVO
            , FineBusinessPackage currentPackage, UserAuthority authorityUser) throws FineUnknownUserException, FineUserExecuteException {
        if (!currentPackage.isMyAnalysis() && groupTreeNodeVO.getFinePackageGroup().isMyAnalysis()) {
            return null;
        }
        List<SimpleGroupBean> subSimpleGroupBeans = new ArrayList<>();
        // Lists only packages the user can manage, excluding the package being moved; no table
        // count is set in this view.
        List<SimplePackageBean> packageList = getSimplePackageBeansForTableMove(groupTreeNodeVO, currentPackage, authorityUser);
        for (GroupTreeNodeVO subGroupTreeNodeVO : groupTreeNodeVO.getSubGroups()) {
            CollectionUtils.putIfNotNull(subSimpleGroupBeans, convertToSimpleGroupBeanForTableMove(subGroupTreeNodeVO, currentPackage, authorityUser));
        }
        return getSimpleGroupBeanForAnalysisManage(authorityUser, groupTreeNodeVO.getFinePackageGroup(), packageList, subSimpleGroupBeans);
    }

    private static List<SimplePackageBean> getSimplePackageBeansForTableMove(GroupTreeNodeVO groupTreeNodeVO, FineBusinessPackage currentPackage, UserAuthority authorityUser) throws FineUnknownUserException, FineUserExecuteException {
        List<SimplePackageBean> packageList = new ArrayList<>();
        for (PackageTreeNodeVO packageTreeNodeVO : groupTreeNodeVO.getPackageTreeNodeList()) {
            if (authorityUser.isGroupPackManageable(GroupPackNode.pack(packageTreeNodeVO.getBusinessPackage().getId()))
                    && !CompareUtils.isEqual(packageTreeNodeVO.getBusinessPackage().getId(), currentPackage.getId())) {
                SimplePackageBean simplePackage = getSimplePackage(packageTreeNodeVO.getBusinessPackage());
                //增加写入权限预览列表
                simplePackage.setEditable(authorityUser.isGroupPackManageable(GroupPackNode.pack(simplePackage.getId())));
                CollectionUtils.putIfNotNull(packageList, simplePackage);
            }
        }
        return packageList;
    }

    /**
     * Row-authority view: it keeps packages that are not my-analysis and have a non-zero table
     * count. Groups are pruned by the shared empty check, and ownership and visibility are not
     * considered.
     */
    public static SimpleGroupBean convertToSimpleGroupBeanForTableRowAuthorityManage(GroupTreeNodeVO groupTreeNodeVO
            , UserAuthority authorityUser
            , Function<PackageTreeNodeVO, Integer> packageTableCountFunction)
            throws FineUnknownUserException, FineUserExecuteException {
        List<SimpleGroupBean> subSimpleGroupBeans = new ArrayList<>();
        List<SimplePackageBean> packageList = getSimplePackageBeansForTableRowAuthorityManage(groupTreeNodeVO, authorityUser, packageTableCountFunction);
        // Sub-groups use the same row-authority conversion, so its filter applies at every level.
        for (GroupTreeNodeVO subGroupTreeNodeVO : groupTreeNodeVO.getSubGroups()) {
            CollectionUtils.putIfNotNull(subSimpleGroupBeans
                    , convertToSimpleGroupBeanForTableRowAuthorityManage(subGroupTreeNodeVO
                            , authorityUser, packageTableCountFunction)
            );
        }
        return getSimpleGroupBeanForAnalysisManage(authorityUser, groupTreeNodeVO.getFinePackageGroup(), packageList, subSimpleGroupBeans);
    }

    private static List<SimplePackageBean> getSimplePackageBeansForTableRowAuthorityManage(GroupTreeNodeVO groupTreeNodeVO,
                                                                                           UserAuthority authorityUser,
                                                                                           Function<PackageTreeNodeVO, Integer> packageTableCountFunction)
            throws FineUnknownUserException, FineUserExecuteException {
        List<SimplePackageBean> packageList = new ArrayList<>();
        for (PackageTreeNodeVO packageTreeNodeVO : groupTreeNodeVO.getPackageTreeNodeList()) {
            // The count function is applied here and again below for every package that passes.
            if (!packageTreeNodeVO.getBusinessPackage().isMyAnalysis()
                    && !CompareUtils.isEqual(packageTableCountFunction.apply(packageTreeNodeVO), 0)) {
                SimplePackageBean simplePackage = getSimplePackage(packageTreeNodeVO.getBusinessPackage());
                // As in the analysis-manage view, failures while setting the editable flag or the
                // count are ignored and the bean is still added.
                try {
                    simplePackage.setEditable(authorityUser.isGroupPackManageable(GroupPackNode.pack(simplePackage.getId())));
                    simplePackage.setTableCount(packageTableCountFunction.apply(packageTreeNodeVO));
                } catch (Exception ignore) {
                }
                CollectionUtils.putIfNotNull(packageList, simplePackage);
            }
        }
        return packageList;
    }
}
