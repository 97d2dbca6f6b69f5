/*
 * Exposes HTTP endpoints under v5/conf/relations for listing, removing, adding or updating, and
 * usage-checking table relations through the relation service. Except for the usage check, each
 * handler first resolves the caller's UserAuthority from the request. Results are returned in
 * three ways: the list and remove handlers return the service values directly, the PUT handler
 * returns a RelationUpdateResponseBean, and the check handler wraps its result in FineRespond.
 */
package com.solberix.spider.web.action.v5.conf;

import com.solberix.burger.api.bean.configuration.relation.RelationViewBean;
import com.solberix.burger.api.request.configuration.relation.RelationConfigRecordRequestBean;
import com.solberix.burger.api.request.configuration.relation.RelationConfigUpdateRequestBean;
import com.solberix.burger.api.response.configuration.relation.RelationUpdateResponseBean;
import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.foundation.api.reponse.FineRespond;
import com.fr.decision.webservice.annotation.FinePathVariable;
import com.fr.third.springframework.stereotype.Controller;
import com.fr.third.springframework.web.bind.annotation.RequestBody;
import com.fr.third.springframework.web.bind.annotation.RequestMapping;
import com.fr.third.springframework.web.bind.annotation.RequestMethod;
import com.fr.third.springframework.web.bind.annotation.ResponseBody;

import javax.servlet.http.HttpServletRequest;

@Controller
@RequestMapping("v5/conf/relations")
public class FineBusinessRelationAction extends SpiderConfAction {

    //拿所有关联关系
    @ResponseBody
    @RequestMapping(value = "", method = RequestMethod.GET)
    public RelationViewBean getAllRelations(
            HttpServletRequest request) throws Exception {
        UserAuthority authorityUser = getFineUserInfoService().getUserAuthority(request);
        // The RelationViewBean is returned as the response body itself, not wrapped in a
        // FineRespond.
        return getRelationService().getRelationalView(authorityUser);
    }

    //移除某一关联关系
    @ResponseBody
    @RequestMapping(value = "/{relationId}", method = RequestMethod.DELETE)
    public boolean removeRelation(@FinePathVariable("relationId") String relationId, @RequestBody RelationConfigUpdateRequestBean requestBean, HttpServletRequest request) throws Exception {
        UserAuthority authorityUser = getFineUserInfoService().getUserAuthority(request);
        // The relation to remove comes from the body's relation field; the relationId path
        // variable is not passed to the service.
        return getRelationService().removeTableRelation(requestBean.getRelation(), authorityUser);
    }

    //无旧关联时新增，否则更新
    @ResponseBody
    @RequestMapping(value = "/{relationId}", method = RequestMethod.PUT)
    public RelationUpdateResponseBean addRelation(
            @FinePathVariable("relationId") String relationId,
            @RequestBody RelationConfigUpdateRequestBean requestBean,
            HttpServletRequest request) throws Exception {
        UserAuthority authorityUser = getFineUserInfoService().getUserAuthority(request);
        RelationConfigRecordRequestBean relation = requestBean.getRelation();
        RelationConfigRecordRequestBean oldRelation = requestBean.getOldRelation();
        // A single PUT covers both cases. With a body of relation R and oldRelation null,
        // addTableRelation(R) runs; with oldRelation O present, updateTableRelation(O, R) runs
        // instead.
        boolean result = oldRelation == null
                ? getRelationService().addTableRelation(relation, authorityUser)
                : getRelationService().updateTableRelation(oldRelation, relation, authorityUser);
        // The path relationId is echoed back with the boolean outcome, letting the caller match
        // the result to the relation it sent.
        return RelationUpdateResponseBean.create(relationId, result);
    }

    /**
     * 检查关联关系是否被使用
     */
    @ResponseBody
    @RequestMapping(value = "/check/{relationName}", method = RequestMethod.POST)
    public FineRespond checkRelationUsed(@RequestBody RelationConfigUpdateRequestBean requestBean, HttpServletRequest req) throws Exception {
        //判断关联关系是否有使用
        boolean used = getRelationService().relationUsedCheck(requestBean.getRelation());
        // The usage check resolves no user authority, and the boolean is returned as the success
        // payload whether it is true or false.
        return FineRespond.success(used);
    }
}
