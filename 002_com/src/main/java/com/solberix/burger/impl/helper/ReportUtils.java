/*
 * Creates shareable public links for reports and signs their tokens. createReportPublicLink checks
 * two permissions, reuses or creates the link, and builds a signed token with the report and user
 * ids only when the link has no URI yet. The signing key is read from a shared state store. If the
 * store has none, it comes from the security configuration, and if that is empty a new key is
 * generated and saved to both.
 */
package com.solberix.burger.impl.helper;

import com.solberix.common.exception.conf.FineNoAuthException;
import com.solberix.dashboard.api.service.FineReportAuthService;
import com.solberix.utils.StringUtils;
import com.fr.cert.token.JwtBuilder;
import com.fr.cert.token.Jwts;
import com.fr.cert.token.SignatureAlgorithm;
import com.fr.cert.token.impl.crypto.MacProvider;
import com.fr.decision.solberix.data.report.ReportIndex;
import com.fr.decision.solberix.data.report.ReportPublicLink;
import com.fr.locale.InterProviderFactory;
import com.fr.log.FineLoggerFactory;
import com.fr.security.SecurityConfig;
import com.fr.security.SecurityToolbox;
import com.fr.store.StateHubManager;
import com.fr.store.StateHubService;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ReportUtils {

    private static final String JWT_SHARE_TOKEN_KEY_SERVICE = "JwtShareTokenKeyService";
    private static final String KEY = "key";
    private static final String ISSUER = "example-vendor";
    private static final String JWT_ID = "jwt";
    private static final com.fr.cert.token.SignatureAlgorithm DEFAULT_ALGORITHM = SignatureAlgorithm.HS256;

    public static ReportPublicLink createReportPublicLink(ReportIndex index, String userId, FineReportAuthService reportAuthService) throws Exception {
        String reportId = index.getId();
        // Edit permission is checked before public-link permission, so a user lacking both gets
        // the localized no-edit message.
        if (!reportAuthService.hadEditAuth(userId, index)) {
            throw new FineNoAuthException(InterProviderFactory.getProvider().getLocText("BI-Design_No_Auth_Create_Report"));
        }
        if (!reportAuthService.canCreatePublicLink(userId, index)) {
            throw new FineNoAuthException("has no auth create public link, reportId = {}", reportId);
        }

        ReportPublicLink link = index.getPublicLink();
        if (link == null) {
            link = new ReportPublicLink();
            link.setReportId(reportId);
        }
        link.setShared(true);
        link.setUserId(userId);

        // An existing URI is kept, so a link shared again by another user still carries the token
        // made earlier.
        String uri = link.getUri();
        if (StringUtils.isEmpty(uri)) {
            Map<String, Object> claims = new HashMap<>();
            claims.put("reportId", reportId);
            claims.put("userId", userId);
            String shareKey = createShareJWT(claims);
            link.setUri(shareKey);
        }
        return link;
    }


    public static String createShareJWT(Map<String, Object> claims) {
        return createVariedJWT(getShareBase64KeyString(), claims);
    }

    /**
     * Signs with HS256, treating the key text as Base64, and returns the compact serialized token.
     */
    private static String createVariedJWT(String signatureKey, Map<String, Object> claims) {
        JwtBuilder builder = Jwts.builder()
                .setIssuer(ISSUER)
                .setIssuedAt(new Date())
                .setClaims(claims)
                .setId(JWT_ID)
                .signWithBase64SecretKey(DEFAULT_ALGORITHM, signatureKey);
        return builder.compact();
    }

    private static String getShareBase64KeyString() {
        // Lookup order is the state store entry, then the configured link key, then a new random
        // HS256 key. A key found in configuration or generated is written to the store, so later
        // calls find it there first.
        StateHubService service = StateHubManager.applyForService(JWT_SHARE_TOKEN_KEY_SERVICE);
        String keyText = null;
        try {
            keyText = (String) service.get(KEY);
            if (StringUtils.isEmpty(keyText)) {
                keyText = SecurityConfig.getInstance().getPublicLinkTokenKey();
                if (StringUtils.isEmpty(keyText)) {
                    keyText = SecurityToolbox.byte2Base64(MacProvider.generateKey(com.fr.cert.token.SignatureAlgorithm.HS256).getEncoded());
                    SecurityConfig.getInstance().setPublicLinkTokenKey(keyText);
                }
                service.put(KEY, keyText);
            }
        } catch (Exception e) {
            // Failures are only logged, so the caller may receive null or whatever key text was
            // read before the error.
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
        return keyText;
    }
}
