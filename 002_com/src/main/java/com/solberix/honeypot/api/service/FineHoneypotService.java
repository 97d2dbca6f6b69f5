/*
 * Service contract for honeypot records: addRecord stores one HoneypotItem, the getters return
 * data models, and exportRecord works directly on the servlet request and response.
 */
package com.solberix.honeypot.api.service;

import com.solberix.foundation.api.service.FineService;
import com.solberix.honeypot.api.service.structure.HoneypotDataModel;
import com.solberix.honeypot.api.service.structure.HoneypotItem;
import com.solberix.honeypot.api.service.structure.LogHoneypotDataModel;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public interface FineHoneypotService extends FineService {
    void exportRecord(HttpServletRequest request, HttpServletResponse response) throws Exception;

    void addRecord(HoneypotItem item) throws Exception;

    HoneypotDataModel getHoneypotDataModel();

    /**
     * Range form taking startTime and endTime as long values. getLogHoneypotDataModel has the same
     * two forms, while getExecuteMessageDataModel has only this range form.
     */
    HoneypotDataModel getHoneypotDataModel(long startTime, long endTime);

    HoneypotDataModel getExecuteMessageDataModel(long startTime, long endTime);

    LogHoneypotDataModel getLogHoneypotDataModel();

    LogHoneypotDataModel getLogHoneypotDataModel(long startTime, long endTime);
}
