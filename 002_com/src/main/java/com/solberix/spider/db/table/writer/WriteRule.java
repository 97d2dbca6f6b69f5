package com.solberix.spider.db.table.writer;

import com.solberix.api.data.columnar.Protocol;
import com.solberix.spider.db.satellite.meta.SatelliteMeta;

/**
 * This interface define the rule about writing data.
 * It could be used to transform the field.
 * the rule is individual about every field.
 *
 */
@Deprecated
public interface WriteRule {

    /**
     * Get the protocol of IO according to the field.
     * the column protocol is the basic concept, there is no advance about protocol.
     *
     * @param columnIndex the column sequence number in database
     * @return {@link Protocol} Protocol
     */
    Protocol getProtocol(int columnIndex);

    /**
     * Get the protocol of IO according to the field.
     * the column protocol is the basic concept, there is no advance about protocol.
     *
     * @param fieldName the column name in database
     * @return {@link Protocol} Protocol
     */
    Protocol getProtocol(String fieldName);

    /**
     * Set the protocol of IO according to the field.
     *
     * @param columnIndex the column sequence number in database
     * @param protocol    the protocol
     */
    void setProtocol(int columnIndex, Protocol protocol);

    /**
     * Set the protocol of IO according to the field.
     *
     * @param fieldName the column field in database
     * @param protocol  the protocol
     */
    void setProtocol(String fieldName, Protocol protocol);

    /**
     * Get the default rule of table.
     *
     * @param satelliteMeta The meta info about the satellite
     * @return {@link WriteRule} Write rule
     */
    static WriteRule get(SatelliteMeta satelliteMeta) {
        // Each call builds a new DefaultWriteRule and never returns a shared or cached one.
        // Callers that set protocols and later read them back should keep and reuse the rule they
        // were given.
        return new DefaultWriteRule(satelliteMeta);
    }
}
