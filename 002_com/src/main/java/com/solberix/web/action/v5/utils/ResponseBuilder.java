/*
 * Builds the model map for a page. It holds the system config as JSON, the server charset, and
 * HTML style and script tags for the given component, with paths resolved for the requesting
 * browser. When the request cookie identifies a user, it also holds that user's initialize data as
 * JSON.
 */
package com.solberix.web.action.v5.utils;

import com.solberix.common.authority.api.FineUserUtils;
import com.fr.base.ServerConfig;
import com.fr.decision.authority.data.User;
import com.fr.decision.webservice.utils.WebServiceUtils;
import com.fr.third.fasterxml.jackson.databind.ObjectMapper;
import com.fr.web.Browser;
import com.fr.web.struct.AssembleComponent;
import com.fr.web.struct.AtomBuilder;
import com.fr.web.struct.Path;
import com.fr.web.struct.PathGroup;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.jetbrains.annotations.NotNull;

public class ResponseBuilder {
    /**
     * Exceptions from JSON serialization or path building are not caught here and pass to the
     * caller.
     */
    public static Map<String, Object> createPageInfoMap(@NotNull ObjectMapper mapper, @NotNull HttpServletRequest req, AssembleComponent assembleComponent) throws Exception {
        PathGroup pathGroup = AtomBuilder.create().buildAssembleFilePath(Browser.resolve(req), assembleComponent);
        // The map keys are personal (present only when a user is found), system, charset, styleTag
        // and scriptTag.
        Map<String, Object> param = new HashMap<>(10);
        User user = FineUserUtils.getUserByRequestCookie(req);
        // If no user is resolved from the cookie, the personal key is left out of the map rather
        // than set to null.
        if (user != null) {
            param.put("personal", mapper.writeValueAsString(WebServiceUtils.createInitializeData(user)));
        }
        param.put("system", mapper.writeValueAsString(WebServiceUtils.createSystemConfig()));
        param.put("charset", ServerConfig.getInstance().getServerCharset());
        // The style and script tags both come from the same PathGroup, so both reflect the browser
        // resolved once above.
        param.put("styleTag", AtomBuilder.create().toHtmlTag((Path[]) (Object) pathGroup.toStylePathGroup()));
        param.put("scriptTag", AtomBuilder.create().toHtmlTag((Path[]) (Object) pathGroup.toScriptPathGroup()));
        return param;
    }
}
