/*
 * Text generator that serves the constants of four constant classes as JavaScript, published under
 * the name BICst. It reads neither the request nor the response.
 */
package com.solberix.foundation.api.web.component;

import com.solberix.foundation.constant.BIChartSettingConstants;
import com.solberix.foundation.constant.BICommonConstants;
import com.solberix.foundation.constant.BIConfConstants;
import com.solberix.foundation.constant.BIDesignConstants;
import com.fr.decision.web.util.JavaScriptWriter;
import com.fr.gen.TextGenerator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class BICommonConfConstantGenerator implements TextGenerator {
    @Override
    public String text(HttpServletRequest req, HttpServletResponse res) throws Exception {
        // Unlike BICommonDesignConstantGenerator, this list also includes BIConfConstants, so the
        // emitted BICst carries those constants as well.
        StringBuilder sb = JavaScriptWriter.write(new Class[]{BICommonConstants.class, BIConfConstants.class, BIDesignConstants.class, BIChartSettingConstants.class}, "BICst", "");
        return sb.toString();
    }

    @Override
    public String mimeType() {
        return "text/javascript";
    }
}
