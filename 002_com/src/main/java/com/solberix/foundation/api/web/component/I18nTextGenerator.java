/*
 * Supplies only the template path, leaving the rest of the text generation to
 * AbstractI18nTextGenerator.
 */
package com.solberix.foundation.api.web.component;

import com.fr.decision.web.i18n.AbstractI18nTextGenerator;

public class I18nTextGenerator extends AbstractI18nTextGenerator {

    @Override
    public String template() {
        return "/com/solberix/web/resources/i18n.tpl";
    }
}
