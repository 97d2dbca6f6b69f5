package com.solberix.update.core.impl.task.api;

import com.solberix.update.core.impl.task.DeleteTableTask;
import com.solberix.update.core.impl.task.GroupLoadTask;

/**
 * Double dispatch over task kinds. Each visit method returns a result of type T chosen by the
 * visitor.
 */
public interface TaskVisitor<T> {

    /**
     * visit delete
     *
     * @param task target
     */
    T visitDeleteTask(DeleteTableTask task);


    /**
     * visit group load
     *
     * @param task target
     */
    T visitGroupLoadTask(GroupLoadTask task);
}
