/*
 * Models an axis-aligned integer rectangle (top-left x and y, plus width and height) used in chart
 * layout. It supports intersection and point tests, trimming one side at a time, applying
 * four-sided padding, and recentering. The trimming and recentering methods change this instance
 * in place rather than returning a copy. Getters marked with JsonIgnore compute edges and centers
 * from the four fields, so only x, y, width and height are serialized.
 */
package com.solberix.dashboard.api.bean.widget.chart;

import com.solberix.dashboard.api.bean.widget.chart.type.Location;
import com.fr.third.fasterxml.jackson.annotation.JsonIgnore;

public class Bounds {
    private int x;
    private int y;
    private int width;
    private int height;

    public Bounds() {
        reset(0, 0, 0, 0);
    }

    public Bounds(int x, int y, int width, int height) {
        reset(x, y, width, height);
    }

    /**
     * Copies the four fields one by one, so later changes to either object do not affect the
     * other; a null origin throws NullPointerException.
     */
    public Bounds(Bounds origin) {
        this.x = origin.getX();
        this.y = origin.getY();
        this.width = origin.getWidth();
        this.height = origin.getHeight();
    }

    /**
     * The Position's x and y become width and height, and the rectangle is anchored at (0,0).
     */
    public Bounds(final Position size) {
        this.x = 0;
        this.y = 0;
        this.width = size.getX();
        this.height = size.getY();
    }

    public void reset(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Touching edges count as overlap because the test uses <=. For example, (0,0,10,10) against
     * (10,0,5,5) gives minX 10 and maxX min(10,15)=10, so the result is true.
     */
    public boolean overlapped(Bounds other) {
        if (other == null) {
            return false;
        }

        int minX = Math.max(this.getX(), other.getX());
        int minY = Math.max(this.getY(), other.getY());
        int maxX = Math.min(this.getX() + this.getWidth(), other.getX() + other.getWidth());
        int maxY = Math.min(this.getY() + this.getHeight(), other.getY() + other.getHeight());
        return minX <= maxX && minY <= maxY;
    }

    /**
     * Strict comparisons exclude the border, so for a rectangle at x=0 the point (0,5) is not
     * contained.
     */
    public boolean containsPoint(final Position point) {
        int posX = point.getX();
        int posY = point.getY();
        return this.x < posX && (this.x + this.width) > posX && this.y < posY && (this.y + this.height) > posY;
    }

    /**
     * 从Bounds中去掉相应距离
     */
    public void clip(final Location location, final int size) {
        // TOP and LEFT move the origin inward and shrink the size, while BOTTOM and RIGHT only
        // shrink it. Nothing stops width or height from going negative.
        switch (location) {
            case TOP:
                y += size;
                height -= size;
                break;
            case BOTTOM:
                height -= size;
                break;
            case LEFT:
                x += size;
                width -= size;
                break;
            case RIGHT:
                width -= size;
                break;
            default:
                break;
        }
    }

    /**
     * 设置padding
     *
     * @param padding 上右下左
     */
    public void padding(final int[] padding) {
        // Index i maps through Location.getLocationByIndex to top, right, bottom, then left. Every
        // index from 3 upward is LEFT, so extra entries trim the left side again. For example,
        // {1,2,3,4} applied to (0,0,100,50) gives (4,1,94,46).
        int len = padding.length;
        for (int i = 0; i < len; i++) {
            clip(Location.getLocationByIndex(i), padding[i]);
        }
    }

    /**
     * 通过中心设置bounds
     */
    public void setCenter(Position center) {
        // Keeps the current size and moves the origin, using integer division. For example, width
        // 5 and center x 10 give x = 10 - 2 = 8.
        this.x = center.getX() - width / 2;
        this.y = center.getY() - height / 2;
    }

    /**
     * 获得最大的y值
     */
    @JsonIgnore
    public int getMaxY() {
        return y + height;
    }

    /**
     * 获得最大的x值
     */
    @JsonIgnore
    public int getMaxX() {
        return x + width;
    }

    /**
     * 中心X坐标
     *
     * @return x + width/2
     */
    @JsonIgnore
    public int getCenterX() {
        // Integer division rounds down for a positive odd width, so (0,0,5,5) reports center 2.
        return x + width / 2;
    }

    /**
     * 中心Y坐标
     *
     * @return y + height/2
     */
    @JsonIgnore
    public int getCenterY() {
        return y + height / 2;
    }

    /**
     * 最小的位置
     *
     * @return new Position(x, y)
     */
    @JsonIgnore
    public Position getMin() {
        return new Position(x, y);
    }

    /**
     * 最大的值
     *
     * @return new Position(x + width, y + height)
     */
    @JsonIgnore
    public Position getMax() {
        return new Position(x + width, y + height);
    }

    /**
     * 获得中心位置
     *
     * @return new Position(x + width / 2, y + height / 2)
     */
    @JsonIgnore
    public Position getCenter() {
        return new Position(x + width / 2, y + height / 2);
    }

}
