/*
 * Holds a fixed set of values for one home entry: four ints, a type code, a title and an
 * extension, set once in the constructor and read only through getters.
 */
package com.talnedor.christmas.emoji.entity;

public class Home {

    private int icon;
    private int count;
    private int background;
    private int bgColor;
    private int type;
    private String title, extension;

    /**
     * The arguments come count first, then icon, unlike the field order above.
     */
    public Home(int count, int icon, int background, int bgColor, int type, String title, String extension) {
        this.count = count;
        this.icon = icon;
        this.background = background;
        this.bgColor = bgColor;
        this.type = type;
        this.title = title;
        this.extension = extension;
    }

    public int getIcon() {
        return icon;
    }

    public String getExtension() {
        return extension;
    }

    public int getCount() {
        return count;
    }

    public int getBackground() {
        return background;
    }

    public int getBgColor() {
        return bgColor;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }
}
