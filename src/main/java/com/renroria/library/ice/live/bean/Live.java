package com.renroria.library.ice.live.bean;

/**
 * Receiver's reply to ID_EVENT_LIVING_START: the video and audio ports to push to and the number
 * of screens shown, or an error number when success is false (7 = maximum reached).
 */
public class Live {
    private boolean success;
    private int errorno;
    private int port;
    private int audioPort;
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

    public int getAudioPort() {
        return audioPort;
    }

    public void setAudioPort(int audioPort) {
        this.audioPort = audioPort;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    @Override
    public String toString() {
        return "Live{" +
                "success=" + success +
                ", errorno=" + errorno +
                ", port=" + port +
                ", audioPort=" + audioPort +
                ", number=" + number +
                '}';
    }
}
