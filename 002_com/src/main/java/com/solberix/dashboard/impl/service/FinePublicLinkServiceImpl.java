/*
 * Runs a report's public share link: saving its settings, checking a visitor's password, issuing
 * and renewing access tokens, and locking out repeated wrong passwords. State lives in three named
 * stores from the state store provider: login tokens keyed by token, and failure counts and lock
 * records both keyed by client IP joined to report id. A visit goes through loginCheck, which may
 * throw lock, wrong-password or absent-report exceptions, then createToken, and later tokenCheck.
 * Passwords travel in transmission encryption and are kept in storage encryption, and
 * encryptAndSet and decryptAndSet convert between the two.
 */
package com.solberix.dashboard.impl.service;

import com.solberix.burger.api.response.dashboard.DashboardTableInfoResponseBean;
import com.solberix.burger.api.response.dashboard.ReportBusinessTableBeanResponseBean;
import com.solberix.common.api.provider.ProviderFactory;
import com.solberix.common.api.provider.StateStoreProvider;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.common.exception.common.FinePubLinkValidateException;
import com.solberix.common.exception.conf.FineNoAuthException;
import com.solberix.common.exception.conf.dashboard.FineReportAbsentException;
import com.solberix.common.exception.platform.FinePubLinkLoginCheckException;
import com.solberix.dashboard.api.cell.DashboardCellCreator;
import com.solberix.dashboard.api.cell.ReportIndexCell;
import com.solberix.dashboard.api.service.FinePublicLinkService;
import com.solberix.dashboard.impl.helper.FineShareUtils;
import com.solberix.dashboard.impl.helper.PublicLinkExportProviderHelper;
import com.solberix.dashboard.impl.service.helper.FineDashBoardTableHelper;
import com.solberix.foundation.api.web.component.AssembleComponentFactory;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.StringUtils;
import com.solberix.widget.api.cell.user.FineAuthorityUser;
import com.fr.cert.token.Claims;
import com.fr.decision.solberix.data.report.PubLicInvalidation;
import com.fr.decision.solberix.data.report.PubLinkLoginStatus;
import com.fr.decision.solberix.data.report.ReportIndex;
import com.fr.decision.solberix.data.report.ReportPublicLink;
import com.fr.decision.privilege.TransmissionTool;
import com.fr.decision.webservice.utils.WebServiceUtils;
import com.fr.log.FineLoggerFactory;
import com.fr.security.encryption.storage.StorageEncryptors;
import com.fr.security.encryption.transmission.TransmissionEncryptors;
import com.fr.third.springframework.stereotype.Service;
import com.fr.web.struct.AssembleComponent;
import com.fr.web.struct.AtomBuilder;
import com.fr.web.struct.Path;
import com.fr.web.struct.PathGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.stream.Collectors;

@Service
public class FinePublicLinkServiceImpl implements FinePublicLinkService {
    /**
     * Names of the three state stores; the getters below look each one up by name on every call.
     */
    private static final String PUBLIC_LINK_STATUS = "public_link_status";
    private static final String PUBLIC_LINK_INVALIDATION = "public_link_invalidation";
    private static final String PUBLIC_LINK_FAIL = "public_link_fail";
    // 登陆失败记录及账户锁定的有效时间
    private static final int REJECT_SETTING_TIMEOUT = 60000;
    // token有效期为10分钟
    private static final int TOKEN_ALIVE_TIME = 10 * 60 * 1000;
    /**
     * Five wrong passwords, each within a minute of the previous one, lock that IP for that report
     * for 60000 ms, because each failure re-puts the count with a fresh 60000 ms lifetime.
     */
    private static final int LOCK_TIMES = 5;

    public ReportIndexCell getReportIndexCell() {
        return DashboardCellCreator.reportIndex();
    }

    /**
     * One business table is looked up per field id, in the given order, so duplicate ids yield
     * duplicate tables and an empty list yields an empty response.
     */
    @Override
    public ReportBusinessTableBeanResponseBean getShareTablesByFieldIds(List<String> fieldIds, FineAuthorityUser authorityUser) throws Exception {
        List<FineBusinessTable> result = new ArrayList<>();
        for (String fieldId : fieldIds) {
            result.add(FineDashBoardTableHelper.getBusinessTableByFieldId(fieldId));
        }
        List<DashboardTableInfoResponseBean> businessTableBeans = FineDashBoardTableHelper.getDashboardTableInfoResponseBeanFromFineBusinessTables(result, authorityUser);
        return ReportBusinessTableBeanResponseBean.create(businessTableBeans);

    }

    /**
     * Returns false without changes when the report is not found. Otherwise the password is
     * re-encrypted for storage, the link replaces the report's current one, and every token issued
     * for this report is dropped so earlier visitors must pass loginCheck again. An unshared link
     * also loses its export provider entry.
     */
    @Override
    public boolean updateShareLink(ReportPublicLink publicLink) throws Exception {
        Optional<ReportIndex> optional = getReportIndexCell().find(publicLink.getReportId());
        if (optional.isPresent()) {
            ReportIndex index = optional.get();
            encryptAndSet(publicLink.getPassword(), publicLink);
            index.setPublicLink(publicLink);
            clearStoreToken(index);
            if (!publicLink.isShared()) {
                PublicLinkExportProviderHelper.remove(index.getId());
            }
            return getReportIndexCell().update(index);
        } else {
            return false;
        }
    }

    /**
     * Tokens are gathered into a list first, so removal starts only after the stream over the
     * store's values has finished.
     */
    private void clearStoreToken(ReportIndex index) {
        List<String> tokenList = getStatusStore().getAll().values().stream().filter(x -> CompareUtils.isEqual(x.getReportId(), index.getId())).map(PubLinkLoginStatus::getToken).collect(Collectors.toList());
        tokenList.forEach(x -> getStatusStore().remove(x));
    }

    @Override
    public boolean tokenCheck(String token, String reportId) {
        PubLinkLoginStatus pubLinkLoginStatus = getStatusStore().get(token);
        if (pubLinkLoginStatus == null) {
            return false;
        }
        if (CompareUtils.isEqual(pubLinkLoginStatus.getReportId(), reportId)) {
            // Re-putting the same status restarts its ten-minute lifetime, so a token lapses only
            // after ten minutes without a successful check; a token for another report is refused
            // and not renewed.
            getStatusStore().put(token, pubLinkLoginStatus, TOKEN_ALIVE_TIME);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean loginCheck(ReportPublicLink publicLink, String ip) throws Exception {
        String reportId = publicLink.getReportId();
        // Failures and locks are tracked per client IP and report, by plain concatenation of the
        // two strings.
        String key = ip + reportId;
        // 存储在服务器的锁定信息
        PubLicInvalidation invalidation = getInvalidation().get(key);
        // A lock record counts only when its report id matches. The exception message is the
        // remaining lock time in milliseconds, e.g. a lock ending 20000 ms from now gives "20000";
        // once remainTime is negative the check goes on as if unlocked.
        if (null != invalidation && CompareUtils.isEqual(invalidation.getReportId(), reportId)) {
            // 锁定账户信息中的锁定截止时间减去现在时间
            long remainTime = invalidation.getEndTime() - System.currentTimeMillis();
            // 若不小于零，返回信息，账户被锁，等待remainTime毫秒
            if (remainTime >= 0) {
                throw new FinePubLinkValidateException(remainTime + "");
            }
        }
        // 查找服务器存储的报表的公共链接信息
        Optional<ReportIndex> reportIndexOptional = Optional.empty();
        // A lookup failure is logged and then handled like a missing report, ending in
        // FineReportAbsentException below.
        try {
            reportIndexOptional = getReportIndexCell().find(publicLink.getReportId());
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e, e.getMessage());
        }
        if (reportIndexOptional.isPresent()) {
            ReportIndex reportIndex = reportIndexOptional.get();
            ReportPublicLink storePublicLink = reportIndex.getPublicLink();
            // A link without password protection admits any request for an existing report, and no
            // failure is counted.
            if (!storePublicLink.isPassProtected()) {
                return true;
            } else {
                // The client password arrives transmission-encrypted and the stored one is
                // storage-encrypted, so both are decrypted to plain text before comparing. On a
                // mismatch loginFail throws in each of its branches, so its exception is the one
                // the caller sees.
                String decryptClientPassWord = TransmissionTool.decrypt(publicLink.getPassword());
                String password = storePublicLink.getPassword();
                String decryptStorePassword = StorageEncryptors.getInstance().decrypt(password);
                if (CompareUtils.isEqual(decryptStorePassword, decryptClientPassWord)) {
                    return true;
                } else {
                    loginFail(key, reportIndex.getId());
                    throw new FineNoAuthException();
                }
            }
        } else {
            throw new FineReportAbsentException();
        }
    }

    @Override
    public String createToken(String reportId, String ip) {
        String key = ip + reportId;
        String token = UUID.randomUUID().toString();
        PubLinkLoginStatus status = new PubLinkLoginStatus();
        status.setReportId(reportId);
        status.setToken(token);
        getStatusStore().put(token, status, TOKEN_ALIVE_TIME);

        //登录成功后，移除该id的信息
        getInvalidation().remove(key);
        // Clearing both the lock and the failure count for this IP and report means the next wrong
        // password starts counting again at one.
        getFail().remove(key);

        return token;
    }

    /**
     * Throws FineReportAbsentException both when the report is missing and when it has no public
     * link. The returned link's password is converted from storage to transmission encryption.
     */
    @Override
    public ReportPublicLink findReportPublicLink(String reportId) throws Exception {
        Optional<ReportIndex> reportIndexOptional = getReportIndexCell().find(reportId);
        if (reportIndexOptional.isPresent()) {
            ReportIndex reportIndex = reportIndexOptional.get();
            ReportPublicLink reportPublicLink = reportIndex.getPublicLink();
            if (reportPublicLink != null) {
                String encryptStorePass = reportPublicLink.getPassword();
                decryptAndSet(encryptStorePass, reportPublicLink);
                return reportPublicLink;
            }
        }
        throw new FineReportAbsentException();
    }

    /**
     * Any exception while checking the creator's permission is logged and counted as shut down, so
     * the method returns true.
     */
    @Override
    public boolean isPublicLinkAuthShutdown(ReportIndex reportIndex) {
        try {
            return !DashboardCellCreator.reportAuthCell().canCreatePublicLink(reportIndex.getCreateBy(), reportIndex);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e, e.getMessage());
            return true;
        }
    }

    /**
     * The share link id is a JWT whose reportId claim must equal this report's id; the id must
     * also equal the stored link's uri, and the link must be shared.
     */
    @Override
    public boolean checkLink(String shareLinkId, ReportIndex reportIndex) {
        Claims claims = FineShareUtils.parseShareJWT(shareLinkId);
        String realReportId = claims.get("reportId", String.class);
        ReportPublicLink publicLink = reportIndex.getPublicLink();
        return CompareUtils.isEqual(publicLink.getUri(), shareLinkId) && CompareUtils.isEqual(realReportId, reportIndex.getId()) && publicLink.isShared();
    }

    /**
     * Fills the error page template with style and script tags built from the report component's
     * assembled file paths, under the names styleTag and scriptTag.
     */
    @Override
    public String getErrorHtml() throws Exception {
        Map<String, Object> param = new HashMap<>();
        AssembleComponent component = AssembleComponentFactory.getReportComponent();
        String targetPath = "/com/solberix/web/html/share_error.html";
        PathGroup group = AtomBuilder.create().buildAssembleFilePath(component);
        param.put("styleTag", AtomBuilder.create().toHtmlTag((Path[]) group.toStylePathGroup()));
        param.put("scriptTag", AtomBuilder.create().toHtmlTag((Path[]) group.toScriptPathGroup()));
        return WebServiceUtils.parseWebPageResourceSafe(targetPath, param);
    }

    /**
     * Worked example: with no stored count the first failure gives times 1, stores "1" for 60000
     * ms and throws FinePubLinkLoginCheckException("4"). The fifth failure reaches LOCK_TIMES,
     * writes a lock record instead of a count and throws FinePubLinkValidateException. The method
     * ends only by throwing.
     */
    private void loginFail(String key, String reportId) throws Exception {
        String strTimes = getFail().get(key);
        int times = StringUtils.isEmpty(strTimes) ? 1 : Integer.parseInt(strTimes) + 1;
        String currentTimes = times + "";
        //增加锁定信息
        if (times >= LOCK_TIMES) {
            putInvalidation(key, reportId, currentTimes);
        }
        // 登陆失败信息即记录多少次登陆失败
        else {
            getFail().put(key, currentTimes, REJECT_SETTING_TIMEOUT);
        }
        // 计算剩余登陆次数
        int remainTimes = LOCK_TIMES - times;
        // 剩余登陆次数为0，则锁定账户
        if (remainTimes == 0) {
            throw new FinePubLinkValidateException();
        } else {
            // 否则返回剩余登陆次数
            String remainTimesStr = remainTimes + "";
            throw new FinePubLinkLoginCheckException(remainTimesStr);
        }
    }

    /**
     * The lock's end time and its store lifetime are both now plus 60000 ms; loginCheck compares
     * the end time with the clock instead of relying only on the record being present.
     */
    private void putInvalidation(String key, String reportId, String currentTimes) {
        PubLicInvalidation invalidation = new PubLicInvalidation();
        invalidation.setTimes(currentTimes);
        invalidation.setReportId(reportId);
        invalidation.setEndTime(System.currentTimeMillis() + REJECT_SETTING_TIMEOUT);
        getInvalidation().put(key, invalidation, REJECT_SETTING_TIMEOUT);
    }

    /**
     * Each store is fetched from the provider factory on every call rather than held in a field.
     */
    private StateStoreProvider.StatusStore<PubLinkLoginStatus> getStatusStore() {
        return ProviderFactory.INSTANCE.getStateStoreProvider().getStore(PUBLIC_LINK_STATUS);
    }

    private StateStoreProvider.StatusStore<PubLicInvalidation> getInvalidation() {
        return ProviderFactory.INSTANCE.getStateStoreProvider().getStore(PUBLIC_LINK_INVALIDATION);
    }

    private StateStoreProvider.StatusStore<String> getFail() {
        return ProviderFactory.INSTANCE.getStateStoreProvider().getStore(PUBLIC_LINK_FAIL);
    }

    /**
     * Turns a transmission-encrypted password into its storage-encrypted form; an empty password
     * leaves the link's current password untouched.
     */
    private void encryptAndSet(String password, ReportPublicLink publicLink) {
        if (StringUtils.isNotEmpty(password)) {
            String aesDecrypt = TransmissionTool.decrypt(password);
            String rsaEncrypt = StorageEncryptors.getInstance().encrypt(aesDecrypt);
            publicLink.setPassword(rsaEncrypt);
        }
    }

    /**
     * The reverse of encryptAndSet, turning a storage-encrypted password into
     * transmission-encrypted form for sending out; empty passwords are left as they are.
     */
    private void decryptAndSet(String password, ReportPublicLink publicLink) {
        if (StringUtils.isNotEmpty(password)) {
            String rsaDecrypt = StorageEncryptors.getInstance().decrypt(password);
            String aesEncrypt = TransmissionEncryptors.getInstance().encrypt(rsaDecrypt);
            publicLink.setPassword(aesEncrypt);
        }
    }

}
