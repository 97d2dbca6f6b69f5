/*
 * Carries state between pipe steps: the field info the next checker reads as its input columns,
 * and the result bean for the step just checked. The factories and setters replace null with fresh
 * empty objects, so the getters never return null and hasMissInfo can call the bean directly.
 */
package com.solberix.common.grammar.impl.analysis;

import com.solberix.burger.api.bean.configuration.table.grammar.GrammarCheckResultBean;
import com.solberix.common.grammar.impl.fieldinfo.GrammarCheckFieldService;

/**
 * What one checked step hands to the next: the columns after the step and what the step found
 * missing.
 */
public class GrammarPipeCheckResult {
    private GrammarCheckFieldService fieldInfo;
    private GrammarCheckResultBean grammarCheckResultBean;

    private GrammarPipeCheckResult(GrammarCheckFieldService fieldInfo, GrammarCheckResultBean grammarCheckResultBean) {
        this.fieldInfo = fieldInfo;
        this.grammarCheckResultBean = grammarCheckResultBean;
    }

    /**
     * No columns and nothing missing.
     */
    public static GrammarPipeCheckResult createEmpty() {
        return new GrammarPipeCheckResult(new GrammarCheckFieldService(), new GrammarCheckResultBean());
    }

    public static GrammarPipeCheckResult create(GrammarCheckFieldService fieldInfo) {
        // Keeps the given columns but always starts with an empty finding, so one step's findings
        // never carry over into the next.
        return new GrammarPipeCheckResult(null == fieldInfo ? new GrammarCheckFieldService() : fieldInfo, new GrammarCheckResultBean());
    }

    public GrammarCheckFieldService getFieldInfo() {
        return fieldInfo;
    }

    public void setFieldInfo(GrammarCheckFieldService fieldInfo) {
        this.fieldInfo = null == fieldInfo ? new GrammarCheckFieldService() : fieldInfo;
    }

    public GrammarCheckResultBean getGrammarCheckResultBean() {
        return grammarCheckResultBean;
    }

    public void setGrammarCheckResultBean(GrammarCheckResultBean grammarCheckResultBean) {
        this.grammarCheckResultBean = null == grammarCheckResultBean ? new GrammarCheckResultBean() : grammarCheckResultBean;
    }

    /**
     * Whether the step found anything missing.
     */
    public boolean hasMissInfo() {
        // Reads the bean's miss flag; the non-null rule above keeps this call from failing.
        return grammarCheckResultBean.isMissInfo();
    }
}
