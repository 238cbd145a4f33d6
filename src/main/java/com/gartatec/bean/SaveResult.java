/*
 * A single flag that Gson fills by reflection; there is no setter.
 */
package com.gartatec.bean;

/**
 * Reply of logout and of the save, audit, reject and confirm actions. A missing key reads as
 * false.
 */
public class SaveResult {
    private boolean succeeded;

    public boolean isSucceeded() {
        return succeeded;
    }
}
