/*
 * Declares lookups of package-table search information for a user's authority. The variants cover
 * all packages, packages including other users' analysis packages, packages without analysis
 * packages, and attached tables for a given id.
 */
package com.solberix.burger.search.api.packtable.conf;

import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.search.impl.PackTableSearchInfo;

public interface PackTableSearchInfoConfProvider {

    PackTableSearchInfo getAllPackTableSearchInfo(UserAuthority authorityUser);

    PackTableSearchInfo getPackTableSearchInfoWithOthersAnalysisPack(UserAuthority authorityUser);

    PackTableSearchInfo getPackTableSearchInfoWithoutAnalysisPackage(UserAuthority authorityUser);

    PackTableSearchInfo getAttachedPackTableWithoutAnalysisPackage(String id, UserAuthority authorityUser);
}
