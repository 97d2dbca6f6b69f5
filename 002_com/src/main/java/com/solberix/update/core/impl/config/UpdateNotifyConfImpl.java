package com.solberix.update.core.impl.config;

import com.solberix.spider.conf.structure.config.notify.NotifySessionManager;
import com.solberix.update.core.api.config.UpdateNotifyConf;
import com.solberix.update.impl.notify.ResultNotify;

import java.util.Optional;

public class UpdateNotifyConfImpl implements UpdateNotifyConf {
    @Override
    public void saveNotify(ResultNotify resultNotify) {
        // Stored under resultNotify.getId(); that id is the key for getNotifyWithId and delete.
        NotifySessionManager.INSTANCE.getNotifySession().save(resultNotify.getId(), resultNotify);
    }

    @Override
    public Optional<ResultNotify> getNotifyWithId(String id) {
        // Empty when the session holds nothing under this id.
        return Optional.ofNullable(NotifySessionManager.INSTANCE.getNotifySession().get(id));
    }

    @Override
    public void delete(String id) {
        NotifySessionManager.INSTANCE.getNotifySession().remove(id);
    }
}
