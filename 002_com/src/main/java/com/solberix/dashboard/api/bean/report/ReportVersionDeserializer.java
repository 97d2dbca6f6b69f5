/*
 * Reads a report version from a JSON scalar and returns it as a long. It also stores the same
 * value, wrapped in a ReportVersion, as the per-call context attribute "version", so other code
 * running in the same deserialization can read it.
 */
package com.solberix.dashboard.api.bean.report;

import com.solberix.utils.CompareUtils;
import com.solberix.utils.StringUtils;
import com.fr.stable.CommonUtils;
import com.fr.third.fasterxml.jackson.core.JsonParser;
import com.fr.third.fasterxml.jackson.databind.DeserializationContext;
import com.fr.third.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;

public class ReportVersionDeserializer extends JsonDeserializer<Long> {
    @Override
    public Long deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
        String vStr = p.getValueAsString();
        // an empty or "0" version falls back to the default version
        long version = StringUtils.isEmpty(vStr) || CompareUtils.isEqual(vStr, "0") ? 20180831 : CommonUtils.string2Number(vStr).longValue();
        ReportVersion reportVersion = new ReportVersion();
        reportVersion.setReportVersion(version);
        // The attribute is set before the value is returned, so it is already in place when later
        // properties are read.
        ctxt.setAttribute("version", reportVersion);
        return version;
    }
}
