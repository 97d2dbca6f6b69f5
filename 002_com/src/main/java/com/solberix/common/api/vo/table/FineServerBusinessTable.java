/*
 * Describes a table read from a named server data set. It reports the server table type and
 * dispatches visitors to their overload for this class. Equality and hashing extend the base
 * table's with the source name.
 */
package com.solberix.common.api.vo.table;

import com.solberix.foundation.constant.BICommonConstants;
import java.util.Objects;

/**
 * A table read from a server data set of the platform.
 */
public class FineServerBusinessTable extends AbstractFineTable {
    private String sourceName;

    public FineServerBusinessTable() {
    }

    /**
     * Only the name and source are set, so the shown name and creator stay at the base defaults.
     */
    public FineServerBusinessTable(String name, String sourceName) {
        super(name);
        this.sourceName = sourceName;
    }

    @Override
    public int getType() {
        return BICommonConstants.TABLE.SERVER;
    }

    @Override
    public <T> T accept(FineBusinessTableVisitor<T> visitor) throws Exception {
        return visitor.visit(this);
    }

    @Override
    public FineServerBusinessTable clone() {
        return (FineServerBusinessTable) super.clone();
    }

    @Override
    public boolean equals(Object o) {
        // The source name is compared only once the base fields already match.
        if (!super.equals(o)) {
            return false;
        }
        FineServerBusinessTable that = (FineServerBusinessTable) o;
        return Objects.equals(sourceName, that.sourceName);
    }

    @Override
    public int hashCode() {
        // Built from the same values equals uses, which keeps equal objects on equal hashes.
        return Objects.hash(super.hashCode(), sourceName);
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }
}
