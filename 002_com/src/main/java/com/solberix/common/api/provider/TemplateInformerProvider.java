/*
 * Contract for reading the notice settings: whether notices are on, and per channel whether it is
 * checked and who receives it.
 */
package com.solberix.common.api.provider;

import java.util.List;

/**
 * The settings of the notices sent when an update of the data fails.
 */
public interface TemplateInformerProvider {

    boolean isInfoNoticeStarted();

    boolean isPlatformMessageChecked();

    /**
     * The platform message channel takes a list of receivers; email and SMS each take one string.
     */
    List<String> getPlatformMessageReceiver();

    boolean isEmailChecked();

    String getEmailReceiver();

    boolean isSmsChecked();

    String getSmsReceiver();
}
