package com.renroria.library.ice.projectionscreen.bean;

/**
 * Receiver's reply to ID_EVENT_MIRACAST_SENDER_START: the video and audio ports to push the phone
 * screen to and the number of screens shown, or an error number when success is false
 * (7 = maximum reached).
 */
public class PhoneProjectionScreen {
    private boolean success;
    private int errorno;
    private int port;
    private int audioport;
    private int number;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getErrorno() {
        return errorno;
    }

    public void setErrorno(int errorno) {
        this.errorno = errorno;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public int getAudioport() {
        return audioport;
    }

    public void setAudioport(int audioport) {
        this.audioport = audioport;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    @Override
    public String toString() {
        return "PhoneProjectionScreen{" +
                "success=" + success +
                ", errorno=" + errorno +
                ", port=" + port +
                ", audioport=" + audioport +
                ", number=" + number +
                '}';
    }
}
