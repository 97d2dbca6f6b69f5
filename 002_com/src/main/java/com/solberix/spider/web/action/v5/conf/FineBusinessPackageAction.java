/*
 * Exposes HTTP endpoints under v5/conf for creating, reading, renaming, deleting and searching
 * packages. Most handlers follow the same pattern: resolve the caller's UserAuthority from the
 * servlet request, pass it with the path or body values to the package service from
 * SpiderConfAction, and wrap the result in a FineRespond. getAllPackNames is the exception; it
 * takes no request and passes only the group id. The handlers share no state of their own, and no
 * call order between endpoints is required.
 */
package com.solberix.spider.web.action.v5.conf;

import com.solberix.burger.api.bean.configuration.pack.SimplePackageBean;
import com.solberix.burger.api.bean.configuration.search.PackageTableSearchResultBean;
import com.solberix.burger.api.request.configuration.pack.PackageGroupInfoUpdateRequestBean;
import com.solberix.burger.api.request.configuration.pack.PackageSearchRequestBean;
import com.solberix.burger.api.response.configuration.pack.CheckedTablePackage;
import com.solberix.burger.impl.service.helper.FinePackageUtils;
import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.vo.pack.FineBusinessPackage;
import com.solberix.foundation.api.reponse.FineRespond;
import com.fr.decision.webservice.annotation.FinePathVariable;
import com.fr.third.springframework.stereotype.Controller;
import com.fr.third.springframework.web.bind.annotation.RequestBody;
import com.fr.third.springframework.web.bind.annotation.RequestMapping;
import com.fr.third.springframework.web.bind.annotation.RequestMethod;
import com.fr.third.springframework.web.bind.annotation.ResponseBody;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

@Controller
@RequestMapping("v5/conf")
public class FineBusinessPackageAction extends SpiderConfAction {
    //新增Package
    @ResponseBody
    @RequestMapping(value = "/groups/{groupId}/packs", method = RequestMethod.POST)
    public FineRespond addNewPackage(@FinePathVariable("groupId") String groupId, HttpServletRequest request) throws Exception {
        // The path value is overwritten before any service call, so addNewPackage receives the id
        // returned by parseNoGroupId rather than the raw path segment.
        groupId = parseNoGroupId(groupId);    //无分组的id处理
        UserAuthority authorityUser = getFineUserInfoService().getUserAuthority(request);
        FineBusinessPackage newPackage = getPackageService().addNewPackage(groupId, authorityUser);
        // The created FineBusinessPackage is turned into a SimplePackageBean, so the client gets
        // that bean instead of the full package object.
        SimplePackageBean simplePackage = FinePackageUtils.createSimplePackageBean(newPackage);
        return FineRespond.success(simplePackage);
    }

    //根据packId，获取包里的信息
    @ResponseBody
    @RequestMapping(value = "/packs/{packId}", method = RequestMethod.GET)
    public FineRespond getPackageTables(@FinePathVariable("packId") String packId, HttpServletRequest request) throws Exception {
        UserAuthority authorityUser = getFineUserInfoService().getUserAuthority(request);
        // The third argument is fixed at false for this endpoint, and the CheckedTablePackage is
        // returned unchanged inside the success response.
        CheckedTablePackage packageTables = getPackageService().getPackageTables(packId, authorityUser, false);
        return FineRespond.success(packageTables);
    }

    //删除一个package
    @ResponseBody
    @RequestMapping(value = "/packs/{packId}", method = RequestMethod.DELETE)
    public FineRespond delPackage(@FinePathVariable("packId") String packId, HttpServletRequest request) throws Exception {
        UserAuthority authorityUser = getFineUserInfoService().getUserAuthority(request);
        boolean success = getPackageService().removePackage(packId, authorityUser);
        // Only the service's boolean reaches the client: true becomes an empty success response
        // and false an empty fail response.
        return success ? FineRespond.success() : FineRespond.fail();
    }

    //修改一个Package
    @ResponseBody
    @RequestMapping(value = "/packs/{packId}", method = RequestMethod.PUT)
    public FineRespond updatePackageInfo(@FinePathVariable("packId") String packId, @RequestBody PackageGroupInfoUpdateRequestBean updatePackInfo, HttpServletRequest request) throws Exception {
        UserAuthority authorityUser = getFineUserInfoService().getUserAuthority(request);
        // Only the name from the request body is applied. Other fields of
        // PackageGroupInfoUpdateRequestBean are not read here.
        boolean result = getPackageService().updatePackageName(packId, updatePackInfo.getNewName(), authorityUser);
        if (result) {
            // After a successful rename, the package is fetched again by id, so the returned bean
            // reflects what the service holds after the update rather than the request body.
            SimplePackageBean simplePackage = FinePackageUtils.createSimplePackageBean(getPackageService().getPackageById(packId));
            return FineRespond.success(simplePackage);
        }
        // When the rename returns false, no package data is sent back.
        return FineRespond.fail();
    }

    //通过一个group id ，获取相应Packages名字
    @ResponseBody
    @RequestMapping(value = "/pack/{groupId}/names", method = RequestMethod.GET)
    public FineRespond getAllPackNames(@FinePathVariable("groupId") String groupId) throws Exception {
        // No authority is resolved here; the names list comes from the service keyed only by the
        // raw groupId path value.
        List<String> packNames = getPackageService().getPackageNamesByGroupId(groupId);
        return FineRespond.success(packNames);
    }

    /**
     * 获取查询结果
     */
    @ResponseBody
    @RequestMapping(value = "/groups/search", method = RequestMethod.POST)
    public FineRespond getSearchResult(@RequestBody PackageSearchRequestBean searchInfo, HttpServletRequest request) throws Exception {
        UserAuthority authorityUser = getFineUserInfoService().getUserAuthority(request);
        // Only the keyword and page index are taken from the search bean; any other fields it
        // carries are not forwarded.
        PackageTableSearchResultBean result = getPackageService().getAllSearchResult(authorityUser, searchInfo.getKeyword(), searchInfo.getPageIndex());
        return FineRespond.success(result);
    }

    /**
     * 获取数据分析查询结果(其他人的)
     */
    @ResponseBody
    @RequestMapping(value = "/groups/analysis/search", method = RequestMethod.POST)
    public FineRespond getOthersAnalysisSearchResult(@RequestBody PackageSearchRequestBean searchInfo, HttpServletRequest request) throws Exception {
        UserAuthority authorityUser = getFineUserInfoService().getUserAuthority(request);
        // Uses the same keyword and page index inputs as getSearchResult but a different service
        // method.
        PackageTableSearchResultBean result = getPackageService().getOthersAnalysisSearchResult(authorityUser, searchInfo.getKeyword(), searchInfo.getPageIndex());
        return FineRespond.success(result);
    }

    /**
     * 获取数据分析查询结果
     */
    @ResponseBody
    @RequestMapping(value = "/analysis/groups/search", method = RequestMethod.POST)
    public FineRespond getAnalysisSearchResult(@RequestBody PackageSearchRequestBean searchInfo, HttpServletRequest request) throws Exception {
        UserAuthority authorityUser = getFineUserInfoService().getUserAuthority(request);
        // Unlike the two other search endpoints, the whole PackageSearchRequestBean is forwarded,
        // so the service reads whichever fields it needs.
        PackageTableSearchResultBean result = getPackageService().getAnalysisSearchResult(authorityUser, searchInfo);
        return FineRespond.success(result);
    }
}
