// Stand-in for the host platform: generates the script of a product's translated texts: its template with
// ${i18n} replaced by the texts of the request's locale as a JSON object.
package com.fr.decision.web.i18n;

import com.fr.decision.webservice.utils.WebServiceUtils;
import com.fr.gen.TextGenerator;
import com.fr.locale.InterProviderFactory;
import com.fr.locale.LocaleScope;
import com.fr.third.fasterxml.jackson.databind.ObjectMapper;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import java.util.HashMap;
import java.util.Map;

public abstract class AbstractI18nTextGenerator implements TextGenerator {

    /**
     * The class path of the script template.
     */
    public abstract String template();

    @Override
    public String text(HttpServletRequest req, HttpServletResponse res) throws Exception {
        Map<String, String> texts = InterProviderFactory.getProvider().getLocaleTexts(WebServiceUtils.getLocale(req), LocaleScope.WEB);
        Map<String, Object> values = new HashMap<String, Object>();
        values.put("i18n", new ObjectMapper().writeValueAsString(texts));
        return WebServiceUtils.parseWebPageResourceSafe(template(), values);
    }

    @Override
    public String mimeType() {
        return "text/javascript";
    }
}
