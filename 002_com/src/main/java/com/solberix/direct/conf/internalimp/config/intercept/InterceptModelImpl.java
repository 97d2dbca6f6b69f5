/*
 * Value object wrapping one intercept entry-info id. Equality and hash depend only on that id and
 * handle null, so two instances whose ids are both null are equal and both hash to 0.
 */
package com.solberix.direct.conf.internalimp.config.intercept;

import com.solberix.direct.conf.structure.config.intercept.InterceptModel;

public class InterceptModelImpl implements InterceptModel {
    private String entryInfoId;

    public InterceptModelImpl(String entryInfoId) {
        this.entryInfoId = entryInfoId;
    }

    @Override
    public String getInterceptEntryInfoID() {
        return entryInfoId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof also rejects null and accepts subclasses, so equals(null) returns false.
        if (!(o instanceof InterceptModelImpl)) return false;

        InterceptModelImpl that = (InterceptModelImpl) o;

        return entryInfoId != null ? entryInfoId.equals(that.entryInfoId) : that.entryInfoId == null;
    }

    @Override
    public int hashCode() {
        return entryInfoId != null ? entryInfoId.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "InterceptModelImpl{" +
                "entryInfoId='" + entryInfoId + '\'' +
                '}';
    }
}
