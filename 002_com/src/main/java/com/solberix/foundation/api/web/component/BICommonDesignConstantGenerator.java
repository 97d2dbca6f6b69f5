/*
 * Serves the common, design and chart-setting constant classes as JavaScript under the name BICst,
 * ignoring the request and response.
 */
package com.solberix.foundation.api.web.component;

import com.solberix.foundation.constant.BIChartSettingConstants;
import com.solberix.foundation.constant.BICommonConstants;
import com.solberix.foundation.constant.BIDesignConstants;
import com.fr.decision.web.util.JavaScriptWriter;
import com.fr.gen.TextGenerator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * BI公共文件和设计器文件提供常量
 */
public class BICommonDesignConstantGenerator implements TextGenerator {

    @Override
    public String text(HttpServletRequest req, HttpServletResponse res) throws Exception {
        // The class list leaves out BIConfConstants, which BICommonConfConstantGenerator adds;
        // both generators write under the same BICst name.
        StringBuilder sb = JavaScriptWriter.write(new Class[]{BICommonConstants.class,
                BIDesignConstants.class,
                BIChartSettingConstants.class}, "BICst", "");
        return sb.toString();
    }

    @Override
    public String mimeType() {
        return "text/javascript";
    }

}
