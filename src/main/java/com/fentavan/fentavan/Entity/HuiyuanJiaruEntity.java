/*
 * Response shape keeping only msg; other JSON keys are ignored when parsed.
 */
package com.fentavan.fentavan.Entity;

public class HuiyuanJiaruEntity {
    private String msg;
    public String getMsg() { return msg; }
}
