/*
 * Unchecked exception used across the library, for example to wrap a ClassNotFoundException during
 * scanning, so callers need no throws clause. Its constructors mirror RuntimeException's, and two
 * more also set an int error code.
 */
package io.wellazo.core.exception;

/**
 * 系统异常，errorCode未指定时为0
 */
public class SystemException extends RuntimeException {

    private int errorCode;

    public SystemException() {
    }

    public SystemException(String message) {
        super(message);
    }

    public SystemException(Throwable cause) {
        super(cause);
    }

    public SystemException(String message, Throwable cause) {
        super(message, cause);
    }

    public SystemException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public SystemException(int errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
