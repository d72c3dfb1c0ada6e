/*
 * Holds a reminder id plus its time, repeat and ison as strings.
 */
package com.zenromex.app.myquiz.model;

public class ReminderModel {
    public int id;
    public String time;
    public String repeat;
    public String ison;
}
