/*
 * Extends the base String-typed network response with a typed data payload.
 */
package com.solrirel.aclass.service.bean;

public class ResponseBody<T> extends com.solrirel.base.network.ResponseBody<String> {

    public T data;

}
