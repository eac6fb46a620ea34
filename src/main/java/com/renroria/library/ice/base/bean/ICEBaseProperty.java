package com.renroria.library.ice.base.bean;

/**
 * Common reply fields of the receiver: whether the request succeeded, its error number
 * (see ICEEventIdConstant) and a message.
 */
public class ICEBaseProperty {
    private boolean success;
    private int errorno;
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getErrorNo() {
        return errorno;
    }

    public void setErrorNo(int errorNo) {
        this.errorno = errorNo;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "ICEBaseProperty{" +
                "success=" + success +
                ", errorno=" + errorno +
                ", message='" + message + '\'' +
                '}';
    }
}
