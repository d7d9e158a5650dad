/*
 * Immutable event with an integer state code and an untyped payload. For example,
 * MeasureController posts state 10 with a DetectResult and state 18 with a device.
 */
package com.study.vascular.model;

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
