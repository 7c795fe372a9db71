/*
 * Holds a status code and message, which can be set but are never read here.
 */
package com.brivonex.weiwenpatient.entity;

public class StatusHolder {
    private int status;

    private String message;

    public void setStatus(int status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
