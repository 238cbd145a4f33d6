/*
 * A name and password pair. Being Serializable, it can also travel in an Intent or a Bundle, and
 * Gson writes both fields.
 */
package com.gartatec.bean;

import java.io.Serializable;

/**
 * The account that logged in, as LoginActivity hands it to AppConfig.saveUser, which keeps its
 * Gson form.
 */
public class User implements Serializable {
    private String name;
    private String password;

    public User(String name, String password) {
        this.name = name;
        this.password = password;
    }
}
