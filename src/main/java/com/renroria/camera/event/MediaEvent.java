package com.renroria.camera.event;

import com.renroria.library.bean.event.EventFrom;

/**
 * EventBus message about the album selection: the file path, whether it was added or removed,
 * who sent it and to whom (7 is the album screen), and the selected count against the maximum.
 */
public class MediaEvent {
    private String path;
    private boolean add;
    private EventFrom from;
    private int to;
    private int count;
    private int max;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isAdd() {
        return add;
    }

    public void setAdd(boolean add) {
        this.add = add;
    }

    public EventFrom getFrom() {
        return from;
    }

    public void setFrom(EventFrom from) {
        this.from = from;
    }

    public int getTo() {
        return to;
    }

    public void setTo(int to) {
        this.to = to;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }
}
