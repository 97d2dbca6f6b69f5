/*
 * Service contract with a single operation that accepts a ConsumePoint and may throw any
 * Exception.
 */
package com.solberix.honeypot.api.service;

import com.solberix.foundation.api.service.FineService;
import com.fr.intelli.record.ConsumePoint;

public interface FineConsumeHoneypotService extends FineService {
    void addConsumePoint(ConsumePoint point) throws Exception;
}
