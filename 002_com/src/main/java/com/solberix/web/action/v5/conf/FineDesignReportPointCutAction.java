/*
 * Exposes one export endpoint that passes the whole request and response to the service from
 * getHoneypotService, which writes the export itself.
 */
package com.solberix.web.action.v5.conf;

import com.fr.decision.webservice.annotation.LoginStatusChecker;
import com.fr.third.springframework.stereotype.Controller;
import com.fr.third.springframework.web.bind.annotation.RequestMapping;
import com.fr.third.springframework.web.bind.annotation.ResponseBody;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@Controller
@RequestMapping("v5/design/report/point")
public class FineDesignReportPointCutAction extends BaseConfAction {

    /**
     * 蜜罐埋点日志导出
     *
     * @param request  请求
     * @param response 响应
     * @throws Exception 抛出异常
     */
    @LoginStatusChecker(required = false)
    @ResponseBody
    @RequestMapping("/export")
    public void exportPointCutLogs(HttpServletRequest request, HttpServletResponse response) throws Exception {
        // No value is returned and no status is set here; whatever the client receives is written
        // to the response by exportRecord.
        getHoneypotService().exportRecord(request, response);
    }
}
