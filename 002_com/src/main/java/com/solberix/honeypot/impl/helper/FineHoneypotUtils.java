/*
 * Records report usage in the platform metric registry and turns stored execute messages back into
 * service items. Consume points and focus points are built from item objects and submitted
 * directly. Execute messages first get user, role, report name and template path, looked up by
 * username and report id. The consume and execute-message paths catch their own failures; the
 * focus-point path does not. getIpAddress picks a socket client's address from proxy headers and
 * falls back to the connection's remote address.
 */
package com.solberix.honeypot.impl.helper;

import com.solberix.common.authority.api.FineUserUtils;
import com.solberix.common.honeypot.ConsumeItem;
import com.solberix.dashboard.api.bean.report.ReportBean;
import com.solberix.dashboard.api.cell.DashboardCellCreator;
import com.solberix.foundation.api.utils.IPFactory;
import com.solberix.honeypot.api.bean.ReportConsumeTimeItem;
import com.solberix.honeypot.api.service.structure.ExecuteMessageItem;
import com.solberix.honeypot.api.service.structure.HoneypotItem;
import com.solberix.utils.StringUtils;
import com.fr.decision.authority.data.User;
import com.fr.decision.log.ExecuteMessage;
import com.fr.general.BIDeclareRecordType;
import com.fr.intelli.record.ConsumePoint;
import com.fr.intelli.record.FocusPoint;
import com.fr.intelli.record.MetricRegistry;
import com.fr.intelli.record.Original;
import com.fr.log.FineLoggerFactory;
import com.fr.stable.core.UUID;
import com.fr.third.socketio.HandshakeData;
import com.fr.third.socketio.SocketIOClient;

import io.netty.handler.codec.http.HttpHeaders;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Optional;

public class FineHoneypotUtils {

    /**
     * Wraps the arguments in a ConsumeItem and submits it; the success flag is discarded, so
     * callers cannot tell that a write failed.
     */
    public static void insertCommonConsumeHoneypot(String id, long consume, String userName, String text, String body) {
        ConsumeItem consumeItem=new ConsumeItem(id,null,consume,userName,text,body,0,true);
        insertCommonConsumeHoneypot(consumeItem);
    }

    private static boolean insertCommonConsumeHoneypot(ConsumeItem consumeItem) {
        // The point is tagged with Original.BI, and its time is stamped as the moment of
        // submission rather than taken from the item.
        ConsumePoint consumePoint = ConsumePoint.create(consumeItem.getId(), consumeItem.getConsume(), Original.BI);
        try {
            consumePoint.setTime(System.currentTimeMillis());
            consumePoint.setUsername(consumeItem.getUserName());
            consumePoint.setText(consumeItem.getText());
            consumePoint.setBody(consumeItem.getBody());
            MetricRegistry.getMetric().submit(consumePoint);
            // Returns true once submit returns; any exception from building or submitting gives
            // false instead of propagating.
            return true;
        } catch (Exception ignore) {
            // submission failures are ignored
        }
        return false;
    }

    /**
     * Delegates using the enum's integer type mark.
     */
    public static void insertExecuteMessage(ReportConsumeTimeItem item, BIDeclareRecordType type,String username,String browser){
        insertExecuteMessage(item,type.getTypeMark(),username,browser);
    }

    /**
     * Builds one execute message for a report view or edit and submits it. Every failure,
     * including a failed report or user lookup, is logged with the report id and swallowed.
     */
    public static void insertExecuteMessage(ReportConsumeTimeItem item, int type,String username,String browser){
        try {
            ExecuteMessage executeMessage =new ExecuteMessage();
            User user = FineUserUtils.getUserByUserName(username);
            // Each message gets a fresh random id, so repeated calls for the same report produce
            // separate records.
            executeMessage.setId(UUID.randomUUID().toString());
            executeMessage.setType(type);
            // The recorded ip is the server's address, not the client's.
            executeMessage.setIp(IPFactory.INSTANCE.getServerIP());
            executeMessage.setBrowser(browser);
            // The display name prefers the item's report path. Only when that path is empty is the
            // report name looked up by id, which gives an empty string if no report bean matches.
            executeMessage.setDisplayName(StringUtils.isEmpty(item.getReportPath())?getReportName(item.getReportId()):item.getReportPath());
            executeMessage.setTemplate(DashboardCellCreator.reportIndex().getReportFullPathName(item.getReportId()));
            // User fields are filled only when the username resolves; otherwise the message is
            // still submitted with them unset. The username field holds the user's display name,
            // not the login name.
            if (user!=null) {
                executeMessage.setUsername(user.getDisplayName());
                executeMessage.setUserrole(FineUserUtils.getUserRoleByUserId(user.getId()));
                executeMessage.setUserId(user.getId());
            }
            executeMessage.setReportId(item.getReportId());
            // The consume value is truncated toward zero when converted to long, so 12.9 becomes
            // 12.
            executeMessage.setConsume(new Double(item.getConsume()).longValue());
            MetricRegistry.getMetric().submit(executeMessage);
        }catch (Exception e){
            FineLoggerFactory.getLogger().error(e,"error insert report consume point, reportId is {}",item.getReportId());
        }
    }

    /**
     * Chooses the record type from the item: edit when isEdit is true, view otherwise.
     */
    public static void insertExecuteMessage(ReportConsumeTimeItem item, String username,String browser){
        insertExecuteMessage(item,getDeclareRecordType(item),username,browser);
    }

    /**
     * Logs an error and returns an empty string when no report bean matches the id.
     */
    private static String getReportName(String reportId)throws Exception{
        Optional<ReportBean> optional = DashboardCellCreator.reportBean().getReportBeanByReportId(reportId);
        if (optional.isPresent()){
            return optional.get().getReportName();
        }
        FineLoggerFactory.getLogger().error("get reportBean error, id:{}",reportId);
            return "";
    }

    private static BIDeclareRecordType getDeclareRecordType(ReportConsumeTimeItem item){
        return item.isEdit() ? BIDeclareRecordType.EXECUTE_TYPE_BI_EDIT : BIDeclareRecordType.EXECUTE_TYPE_BI_VIEW;
    }

    /**
     * Maps each message with convert2ExecuteMessageItem; an empty input gives an empty list.
     */
    public static List<ExecuteMessageItem> convert2ExecuteMessageItems(List<ExecuteMessage> executeMessages){
        List<ExecuteMessageItem> executeMessageItems=new ArrayList<>();
        executeMessages.stream().forEach((executeMessage -> executeMessageItems.add(convert2ExecuteMessageItem(executeMessage))));
        return executeMessageItems;
    }

    /**
     * Copies every field one to one except time, which goes from a Date to epoch milliseconds.
     */
    public static ExecuteMessageItem convert2ExecuteMessageItem(ExecuteMessage executeMessage){
        ExecuteMessageItem item=new ExecuteMessageItem();
        item.setBrowser(executeMessage.getBrowser());
        item.setConsume(executeMessage.getConsume());
        item.setDisplayName(executeMessage.getDisplayName());
        item.setIp(executeMessage.getIp());
        item.setReportId(executeMessage.getReportId());
        item.setTemplate(executeMessage.getTemplate());
        item.setType(executeMessage.getType());
        item.setUserId(executeMessage.getUserId());
        item.setUsername(executeMessage.getUsername());
        item.setUserrole(executeMessage.getUserrole());
        item.setId(executeMessage.getId());
        item.setParameters(executeMessage.getParameters());
        item.setSource(executeMessage.getSource());
        item.setComplete(executeMessage.getComplete());
        item.setMemory(executeMessage.getMemory());
        item.setSessionID(executeMessage.getSessionID());
        item.setSqlTime(executeMessage.getSqlTime());
        item.setTime(executeMessage.getTime().getTime());
        return item;
    }

    /**
     * The item's describe text is passed to create and also set as the body. Target becomes the
     * title, addr becomes the ip, and the millisecond time becomes a Date.
     */
    private static FocusPoint convert2FocusPoint(HoneypotItem item){
        FocusPoint focusPoint=FocusPoint.create(item.getId(),item.getComment(),Original.BI,item.getDescribe());
        focusPoint.setTitle(item.getTarget());
        focusPoint.setIp(item.getAddr());
        focusPoint.setTime(new Date(item.getTime()));
        focusPoint.setUsername(item.getUserName());
        focusPoint.setBody(item.getDescribe());
        return focusPoint;
    }

    /**
     * Unlike the other insert methods, exceptions from conversion or submission are not caught
     * here and reach the caller.
     */
    public static void insertHoneypotItem(HoneypotItem item){
        FocusPoint focusPoint=convert2FocusPoint(item);
        MetricRegistry.getMetric().submit(focusPoint);
    }

    /**
     * Checks x-forwarded-for first, then Proxy-Client-IP, then WL-Proxy-Client-IP, skipping each
     * one that is empty or equals unknown in any letter case. A header value is returned as it
     * stands, so a forwarded list of several addresses comes back whole.
     */
    public static String getIpAddress(SocketIOClient socketIOClient) {
        HandshakeData handshakeData=socketIOClient.getHandshakeData();
        HttpHeaders httpHeaders=handshakeData.getHttpHeaders();
        String ip = httpHeaders.get("x-forwarded-for");
        if (StringUtils.isEmpty(ip)|| "unknown".equalsIgnoreCase(ip)) {
            ip = httpHeaders.get("Proxy-Client-IP");
        }
        if (StringUtils.isEmpty(ip)|| "unknown".equalsIgnoreCase(ip)) {
            ip = httpHeaders.get("WL-Proxy-Client-IP");
        }
        if (StringUtils.isEmpty(ip)|| "unknown".equalsIgnoreCase(ip)) {
            // With no usable header, the socket's remote address is turned into a host name and
            // resolved back to a textual address. If that fails, the error is logged and the last
            // header value is returned, which may be null, empty or unknown.
            InetSocketAddress address=handshakeData.getAddress();
            InetAddress inetAddress=address.getAddress();
            String hostName = inetAddress.getHostName();
            try {
                ip=InetAddress.getByName(hostName).getHostAddress();
            } catch (UnknownHostException e) {
                FineLoggerFactory.getLogger().error(e.getMessage(),e);
            }
        }
        return ip;
    }
}
