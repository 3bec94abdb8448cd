package com.solrirel.base.network;

/**
 * The server envelope's result code (0 is success) and message; subclasses add the payload.
 */
public class ResponseBody<T> {
    public int code;
    public T message;
}
