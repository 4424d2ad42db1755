/*
 * Response with msg and data, where data is a plain string rather than an object.
 */
package com.fentavan.fentavan.Entity;

public class ZhifubaoEntity {
    private String msg, data;
    public String getMsg() { return msg; }
    public String getData() { return data; }
}
