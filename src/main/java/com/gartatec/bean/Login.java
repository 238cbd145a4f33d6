/*
 * Gson fills both fields by reflection. With no setters or constructor, an absent key leaves
 * status at 0 and ticket at null.
 */
package com.gartatec.bean;

/**
 * Reply of login. Status 2 means the account and password were accepted; ticket is then the value
 * every later request carries in its Ticket header. Plain fields, since ApiClient's Gson skips
 * final ones.
 */
public class Login {
    private int status;
    private String ticket;

    public int getStatus() {
        return status;
    }

    public String getTicket() {
        return ticket;
    }
}
