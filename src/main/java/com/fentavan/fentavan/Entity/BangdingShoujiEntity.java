/*
 * Model of a bind-phone reply that holds only its msg text.
 */
package com.fentavan.fentavan.Entity;

public class BangdingShoujiEntity {
    private String msg;
    public String getMsg() { return msg; }
}
