/*
 * Encrypts and decrypts SQL text with the platform transmission tool.
 */
package com.solberix.common.impl.provider;

import com.fr.decision.privilege.TransmissionTool;
import com.solberix.common.api.provider.SqlCryptProvider;
import com.solberix.utils.StringUtils;

/**
 * The SQL travels encrypted the way the platform encrypts its transmissions.
 */
public class DefaultSqlCryptProvider implements SqlCryptProvider {

    @Override
    public String getDecryptSql(String encryptSql) {
        // Null or empty input is returned unchanged and is never passed to the tool; the same
        // holds for encryption below.
        return StringUtils.isEmpty(encryptSql) ? encryptSql : TransmissionTool.decrypt(encryptSql);
    }

    @Override
    public String getEncryptSql(String sql) {
        return StringUtils.isEmpty(sql) ? sql : TransmissionTool.encrypt(sql);
    }
}
