/*
 * Spring service whose addConsumePoint hands each ConsumePoint, unchanged, to
 * MetricRegistry.getMetric().submit; it keeps no state of its own, and any exception thrown by
 * submit reaches the caller.
 */
package com.solberix.honeypot.impl.service;

import com.solberix.honeypot.api.service.FineConsumeHoneypotService;
import com.fr.intelli.record.ConsumePoint;
import com.fr.intelli.record.MetricRegistry;
import com.fr.third.springframework.stereotype.Service;

/**
 * 耗时埋点: keeps consume points in the platform's metric store, beside those the honeypot cells
 * submit.
 */
@Service
public class FineConsumeHoneypotServiceImpl implements FineConsumeHoneypotService {

    @Override
    public void addConsumePoint(ConsumePoint point) throws Exception {
        MetricRegistry.getMetric().submit(point);
    }
}
