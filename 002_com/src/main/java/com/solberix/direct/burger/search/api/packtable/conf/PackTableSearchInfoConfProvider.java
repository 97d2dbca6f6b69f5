/*
 * Declares lookups of PackTableSearchInfo for a given user authority. The variants differ in which
 * analysis packages they take in, and one is narrowed to a single table pack id.
 */
package com.solberix.direct.burger.search.api.packtable.conf;

import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.search.impl.PackTableSearchInfo;

public interface PackTableSearchInfoConfProvider {
    PackTableSearchInfo getAllPackTableSearchInfo(UserAuthority authorityUser);

    PackTableSearchInfo getPackTableSearchInfoWithOthersAnalysisPack(UserAuthority authorityUser);

    PackTableSearchInfo getPackTableSearchInfoWithoutAnalysisPackage(UserAuthority authorityUser);

    PackTableSearchInfo getAttachedPackTableWithoutAnalysisPackage(String tablePackId, UserAuthority authorityUser);
}
