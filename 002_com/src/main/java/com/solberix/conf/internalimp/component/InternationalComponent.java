/*
 * Singleton internationalization component that passes only a class name to AbstractInternational.
 * ReportComponent and ShowComponent refer to it through KEY.
 */
package com.solberix.conf.internalimp.component;

import com.solberix.foundation.api.web.component.I18nTextGenerator;
import com.fr.decision.web.AbstractInternational;

/**
 * International
 * 国际化字符组件，由 I18nTextGenerator 提供国际化文本
 */
public class InternationalComponent extends AbstractInternational {
    public static final InternationalComponent KEY = new InternationalComponent();

    private InternationalComponent() {

    }

    @Override
    public String className() {
        return I18nTextGenerator.class.getName();
    }
}
