/*
 * Holds an icon id, two texts, a text orientation and a color.
 */
package com.zenromex.app.myquiz.luckyWheelView.model;

public class LuckyItem{

    public int icon;

    public String topText;

    public String secondaryText;

    public int secondaryTextOrientation;

    public int color;
}
