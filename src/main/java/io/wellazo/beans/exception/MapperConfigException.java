/*
 * Reports a mapping that could not be built during a scan: BeanMapperRegister.parse throws it with
 * the underlying cause, and each constructor passes its arguments straight to SystemException.
 */
package io.wellazo.beans.exception;

import io.wellazo.core.exception.SystemException;

public class MapperConfigException extends SystemException {
    public MapperConfigException() {
    }

    public MapperConfigException(String message) {
        super(message);
    }

    public MapperConfigException(Throwable cause) {
        super(cause);
    }

    public MapperConfigException(String message, Throwable cause) {
        super(message, cause);
    }

    public MapperConfigException(int errorCode, String message) {
        super(errorCode, message);
    }

    public MapperConfigException(int errorCode, String message, Throwable cause) {
        super(errorCode, message, cause);
    }
}
