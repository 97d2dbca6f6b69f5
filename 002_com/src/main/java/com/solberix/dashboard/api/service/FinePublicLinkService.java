/*
 * Declares the operations behind public report links. They cover finding and updating a link
 * record, checking whether link access is shut down for a report index, and validating a link
 * string against an index. They also cover creating a token from a key and account, checking a
 * token or a login, listing shared tables by field ids, and producing an error page's HTML.
 */
package com.solberix.dashboard.api.service;

import com.solberix.burger.api.response.dashboard.ReportBusinessTableBeanResponseBean;
import com.solberix.foundation.api.service.FineService;
import com.solberix.widget.api.cell.user.FineAuthorityUser;
import com.fr.decision.solberix.data.report.ReportIndex;
import com.fr.decision.solberix.data.report.ReportPublicLink;

import java.util.List;

public interface FinePublicLinkService extends FineService {
    ReportBusinessTableBeanResponseBean getShareTablesByFieldIds(List<String> fields, FineAuthorityUser authorUser) throws Exception;

    boolean updateShareLink(ReportPublicLink publicLink) throws Exception;

    boolean tokenCheck(String token, String id);

    boolean loginCheck(ReportPublicLink publicLink, String token) throws Exception;

    String createToken(String key, String account);

    ReportPublicLink findReportPublicLink(String id) throws Exception;

    boolean isPublicLinkAuthShutdown(ReportIndex index);

    boolean checkLink(String str, ReportIndex index);

    String getErrorHtml() throws Exception;

}
