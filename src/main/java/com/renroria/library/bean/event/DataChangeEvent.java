package com.renroria.library.bean.event;

import com.renroria.library.bean.FileType;

/**
 * EventBus payload telling the pickers that a file changed: to 32 (EventTo.ALBUM_MEDIA_FRAGMENT)
 * means the file at position was deleted, 33 (EventTo.ALBUM_MEDIA_FRAGMENT_CHANGE) means it was
 * replaced by the file at changeTo.
 */
public class DataChangeEvent {
    private EventFrom from;
    private int to;
    private FileType type;
    private int position;
    private String changeTo;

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

    public FileType getType() {
        return type;
    }

    public void setType(FileType type) {
        this.type = type;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getChangeTo() {
        return changeTo;
    }

    public void setChangeTo(String changeTo) {
        this.changeTo = changeTo;
    }

    @Override
    public String toString() {
        return "DataChangeEvent{from=" + from + ", to=" + to + ", type=" + type
                + ", position=" + position + ", changeTo='" + changeTo + "'}";
    }
}
