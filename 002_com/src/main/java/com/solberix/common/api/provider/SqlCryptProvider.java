/*
 * Contract for turning encrypted data set SQL into plain SQL and back.
 */
package com.solberix.common.api.provider;

/**
 * Encrypts and decrypts the SQL of data sets on its way between browser and server.
 */
public interface SqlCryptProvider {

    String getDecryptSql(String encryptSql);

    String getEncryptSql(String sql);
}
