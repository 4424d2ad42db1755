/*
 * Response shape keeping only the reply's msg string.
 */
package com.fentavan.fentavan.Entity;

public class YanzhengmaEntity {
    private String msg;
    public String getMsg() { return msg; }
}
