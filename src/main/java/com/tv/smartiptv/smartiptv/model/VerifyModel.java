/*
 * Carries the heartbeat answer: a status code, an info text, the account email and an expire
 * value. All four are read-only here and are filled from JSON by the converter.
 */
package com.tv.smartiptv.smartiptv.model;

/**
 * The server's answer to the subscription heartbeat (hb.php)
 */
public class VerifyModel {
    private int status;
    private String info;
    private String email;
    private int expire;

    public int getStatus() {
        return status;
    }

    public String getInfo() {
        return info;
    }

    public String getEmail() {
        return email;
    }

    public int getExpire() {
        return expire;
    }
}
