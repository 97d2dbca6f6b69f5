/*
 * Reads the notice switches and receivers for platform messages, email and SMS directly from the
 * info notice configuration singleton, with one getter per setting.
 */
package com.solberix.common.impl.provider;

import com.fr.decision.solberix.config.InfoNoticeConfig;
import com.solberix.common.api.provider.TemplateInformerProvider;

import java.util.List;

/**
 * The notice settings stored in the info notice configuration.
 */
public class DefaultTemplateInformerProvider implements TemplateInformerProvider {

    /**
     * The singleton is fetched on every call instead of being kept in a field.
     */
    private InfoNoticeConfig config() {
        return InfoNoticeConfig.getInstance();
    }

    @Override
    public boolean isInfoNoticeStarted() {
        return config().isInfoNoticeStarted();
    }

    @Override
    public boolean isPlatformMessageChecked() {
        return config().isPlatformMessageChecked();
    }

    @Override
    public List<String> getPlatformMessageReceiver() {
        // The list is returned exactly as the configuration gives it; no copy is made here.
        return config().getPlatformMessageReceiver();
    }

    @Override
    public boolean isEmailChecked() {
        return config().isEmailChecked();
    }

    @Override
    public String getEmailReceiver() {
        return config().getEmailReceiver();
    }

    @Override
    public boolean isSmsChecked() {
        return config().isSmsChecked();
    }

    @Override
    public String getSmsReceiver() {
        return config().getSmsReceiver();
    }
}
