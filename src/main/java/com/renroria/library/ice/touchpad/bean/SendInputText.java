package com.renroria.library.ice.touchpad.bean;

/**
 * Payload of ID_EVENT_INPUT_TEXT: text typed on the phone for the receiver.
 */
public class SendInputText {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return "SendInputText{" +
                "text='" + text + '\'' +
                '}';
    }
}
