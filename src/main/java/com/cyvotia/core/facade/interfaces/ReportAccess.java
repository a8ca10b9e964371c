package com.cyvotia.core.facade.interfaces;

import unnamed.AnalyticsEvent;

public interface ReportAccess {
    void submitReport(AnalyticsEvent event);
}
