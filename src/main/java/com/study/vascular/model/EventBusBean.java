package com.study.vascular.model;

/**
 * EventBus消息：state区分消息类型，object为携带的数据
 */
public class EventBusBean {
    private int state;
    private Object object;

    public EventBusBean(int state, Object object) {
        this.state = state;
        this.object = object;
    }

    public int getState() {
        return state;
    }

    public Object getObject() {
        return object;
    }
}
