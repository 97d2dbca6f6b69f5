/*
 * Event carrying an untyped payload, so subscribers must cast what getContent returns.
 */
package com.solberix.spider.engine.event;

import com.solberix.event.Event;

public class EngineEvent implements Event{

    protected Object content;

    public EngineEvent(Object content){
        this.content = content;
    }

    public Object getContent(){
        return content;
    }
}
