/*
 * Gson fills idList by reflection. When the key is absent, the array is null rather than empty.
 */
package com.gartatec.bean;

/**
 * Reply of the quoted-order submit, audit and reject: the ids of the items the action changed.
 * Callers count success by the length of the list.
 */
public class SubmitResult {
    private int[] idList;

    public int[] getIdList() {
        return idList;
    }
}
