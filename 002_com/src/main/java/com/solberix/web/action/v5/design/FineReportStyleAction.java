/*
 * Exposes admin-only management of global report styles under v5/design/global: listing, adding,
 * editing, deleting, selecting and renaming a style. Each handler first runs the admin check on
 * the requesting user. It then hands the call to the inherited report style service and wraps
 * whatever the service returns in a success FineRespond. Add and edit load the full User from the
 * request because its id is also passed to the service as the acting user; the other handlers need
 * only the id.
 */
package com.solberix.web.action.v5.design;

import com.solberix.common.authority.api.FineUserUtils;
import com.solberix.dashboard.api.bean.plate.PlateStyleBean;
import com.solberix.foundation.api.reponse.FineRespond;
import com.solberix.utils.CollectionUtils;
import com.solberix.web.action.v5.BaseAction;
import com.solberix.widget.api.cell.user.AuthorityUserCreator;
import com.fr.decision.authority.data.User;
import com.fr.decision.webservice.annotation.FinePathVariable;
import com.fr.third.springframework.stereotype.Controller;
import com.fr.third.springframework.web.bind.annotation.RequestBody;
import com.fr.third.springframework.web.bind.annotation.RequestMapping;
import com.fr.third.springframework.web.bind.annotation.RequestMethod;
import com.fr.third.springframework.web.bind.annotation.ResponseBody;

import javax.servlet.http.HttpServletRequest;

@Controller
@RequestMapping("v5/design/global")
public class FineReportStyleAction extends BaseAction {

    @SuppressWarnings("getallstyle")
    @ResponseBody
    @RequestMapping(value="/styles",method= RequestMethod.GET)
    public FineRespond getAllStyles(HttpServletRequest req)throws Exception{
        AuthorityUserCreator.checkAdmin(FineUserUtils.getUserIdFromReq(req));
        // The service's list of global styles is returned unchanged inside the success wrapper.
        return FineRespond.success(getFineReportStyleService().getAllGlobalStyle());
    }

    @SuppressWarnings("addnewstyle")
    @ResponseBody
    @RequestMapping(value="/style/add/{id}",method= RequestMethod.POST)
    public FineRespond addNewStyle(HttpServletRequest req,@RequestBody PlateStyleBean plateStyleBean)throws Exception{
        User user = FineUserUtils.getUserByRequest(req);
        //只有管理员可以
        AuthorityUserCreator.checkAdmin(user.getId());
        // The single bean from the body is wrapped in a one-element list for the service, along
        // with the admin's id.
        return FineRespond.success(getFineReportStyleService().addNewGlobalStyle(CollectionUtils.list(plateStyleBean),user.getId()));
    }

    @SuppressWarnings("updatestyle")
    @ResponseBody
    @RequestMapping(value="/style/edit/{id}",method= RequestMethod.POST)
    public FineRespond updateStyle(HttpServletRequest req, @RequestBody PlateStyleBean plateStyleBean)throws Exception {
        User user = FineUserUtils.getUserByRequest(req);
        //只有管理员可以
        AuthorityUserCreator.checkAdmin(user.getId());
        // Unlike add, the bean is passed on by itself rather than in a list, together with the
        // admin's id.
        return FineRespond.success(getFineReportStyleService().updateGlobalStyle(plateStyleBean,user.getId()));
    }

    @SuppressWarnings("deletestyle")
    @ResponseBody
    @RequestMapping(value="/style/{id}",method= RequestMethod.DELETE)
    public FineRespond deleteStyle(HttpServletRequest req,@FinePathVariable String id)throws Exception {
        AuthorityUserCreator.checkAdmin(FineUserUtils.getUserIdFromReq(req));
        // The style id comes from the path, and the service's result is returned unchanged in the
        // success wrapper.
        return FineRespond.success(getFineReportStyleService().deleteStyle(id));
    }
    @SuppressWarnings("updatestyle")
    @ResponseBody
    @RequestMapping(value="/style/selected/{id}",method= RequestMethod.POST)
    public FineRespond selectedStyle(HttpServletRequest req, @FinePathVariable String id)throws Exception {
        AuthorityUserCreator.checkAdmin(FineUserUtils.getUserIdFromReq(req));
        // No body is read here; the path id alone tells the service which style to select.
        return FineRespond.success(getFineReportStyleService().selectStyle(id));
    }
    @SuppressWarnings("updatestyle")
    @ResponseBody
    @RequestMapping(value="/style/{id}/name/{name}",method= RequestMethod.POST)
    public FineRespond renameStyle(HttpServletRequest req, @FinePathVariable String id,@FinePathVariable String name)throws Exception {
        AuthorityUserCreator.checkAdmin(FineUserUtils.getUserIdFromReq(req));
        // Both the style id and the new name come from path segments, so the name must fit in a
        // single URL segment.
        return FineRespond.success(getFineReportStyleService().renameStyle(id,name));
    }

}
