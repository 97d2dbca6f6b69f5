/*
 * Decides whether tables of one package can be moved out of it, given the user's authority and the
 * full list of packages passed at construction. The source package is loaded with that authority.
 * The answer is whether at least one other package in the list is manageable by the user, with the
 * kind of source package deciding which targets count.
 */
package com.solberix.burger.impl.service.helper.table;

import com.solberix.common.api.cell.PackageCell;
import com.solberix.common.api.cell.SpiderCellCreator;
import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.cell.user.authority.structure.GroupPackNode;
import com.solberix.common.api.vo.pack.FineBusinessPackage;
import com.solberix.common.exception.FineEngineException;
import com.solberix.utils.CompareUtils;
import com.fr.log.FineLoggerFactory;

import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;

public class FineTableMovableHelper {
    private String packId;
    private UserAuthority authorityUser;
    private List<FineBusinessPackage> allPackages;

    public FineTableMovableHelper(String packId, UserAuthority authorityUser, List<FineBusinessPackage> allPackages) {
        this.packId = packId;
        this.authorityUser = authorityUser;
        this.allPackages = allPackages;
    }

    private PackageCell getEnginePackageCell() {
        return SpiderCellCreator.getCellProvider().packageCell();
    }

    public boolean isTableMovable() {
        try {
            Optional<FineBusinessPackage> packageOpt = getEnginePackageCell().getPackageByPackageId(packId, authorityUser);
            // A package the user cannot load, or a failed lookup caught below, counts as not
            // movable.
            if (!packageOpt.isPresent()) {
                return false;
            }
            if (packageOpt.get().isMyAnalysis()) {
                return isTableMovableInAnalysisPackage();
            } else {
                return isTableMovableInCommonPackage();
            }
        } catch (FineEngineException e) {
            FineLoggerFactory.getLogger().warn("find package fail, pack id {}", packId);
            return false;
        }
    }

    private boolean isTableMovableInCommonPackage() {
        // Tables of a regular package may only go to another manageable package that is not a
        // my-analysis package.
        Predicate<FineBusinessPackage> packagePredicate = p -> !CompareUtils.isEqual(p.getId(), packId)
                && !p.isMyAnalysis()
                && authorityUser.isGroupPackManageable(GroupPackNode.pack(p.getId()));
        return allPackages.stream().anyMatch(packagePredicate);
    }

    private boolean isTableMovableInAnalysisPackage() {
        // From a my-analysis package, any other manageable package qualifies, whether it is a
        // my-analysis package or not.
        Predicate<FineBusinessPackage> packagePredicate = p -> !CompareUtils.isEqual(p.getId(), packId)
                && authorityUser.isGroupPackManageable(GroupPackNode.pack(p.getId()));
        return allPackages.stream().anyMatch(packagePredicate);
    }
}
