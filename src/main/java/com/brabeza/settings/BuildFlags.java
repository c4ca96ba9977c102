package com.brabeza.settings;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

/**
 * A display list: records drawing operations and paints them later, as often as needed.
 *
 * Each operation takes a flag first. A text, line or rectangle recorded with the flag set keeps a
 * style of its own: a font or color applied with the flag set right after it goes to that item. A
 * font or color applied otherwise changes the style of what is drawn after it.
 */
public class BuildFlags {

    public static boolean flowFlag = false;

    public static boolean switched = false;

    final ArrayList<Item> items = new ArrayList<Item>();

    /**
     * One recorded operation: a text, a shape, or a change of font or color.
     */
    static class Item {
        /**
         * This flag is fixed at creation. A style change made with the flag set attaches to this
         * item only when this item has the flag too.
         */
        final boolean ownStyle;
        String text;
        float x;
        float y;
        Shape shape;
        boolean filled;
        Font font;
        Color color;

        Item(boolean ownStyle) {
            this.ownStyle = ownStyle;
        }
    }

    public void clear() {
        items.clear();
    }

    public void addText(boolean ownStyle, String text, float x, float y) {
        Item item = new Item(ownStyle);
        item.text = text;
        item.x = x;
        item.y = y;
        items.add(item);
    }

    public void drawString(boolean ownStyle, String text, float x, float y) {
        addText(ownStyle, text, x, y);
    }

    public void applyFont(boolean ownStyle, Font font) {
        styleTarget(ownStyle).font = font;
    }

    public void setFont(boolean ownStyle, Font font) {
        applyFont(ownStyle, font);
    }

    public void applyColor(boolean ownStyle, Color color) {
        styleTarget(ownStyle).color = color;
    }

    public void setColor(boolean ownStyle, Color color) {
        applyColor(ownStyle, color);
    }

    public void addLine(boolean ownStyle, float x1, float y1, float x2, float y2) {
        addShape(ownStyle, new Line2D.Float(x1, y1, x2, y2), false);
    }

    public void drawLine(boolean ownStyle, float x1, float y1, float x2, float y2) {
        addLine(ownStyle, x1, y1, x2, y2);
    }

    public void addRect(boolean ownStyle, float x, float y, float width, float height) {
        addShape(ownStyle, new Rectangle2D.Float(x, y, width, height), false);
    }

    public void addFilledRect(boolean ownStyle, float x, float y, float width, float height) {
        addShape(ownStyle, new Rectangle2D.Float(x, y, width, height), true);
    }

    private void addShape(boolean ownStyle, Shape shape, boolean filled) {
        Item item = new Item(ownStyle);
        item.shape = shape;
        item.filled = filled;
        items.add(item);
    }

    /**
     * @return the item just recorded when it keeps a style of its own, else a new change of style
     */
    private Item styleTarget(boolean ownStyle) {
        // Examples: addText(true, ...) then applyColor(true, red) colors only that text, and a
        // following applyFont(true, f) goes to the same text. After addText(false, ...), or any
        // call with the flag clear, a new change item is added that restyles everything drawn
        // after it.
        Item last = items.isEmpty() ? null : items.get(items.size() - 1);
        if (ownStyle && last != null && last.ownStyle) {
            return last;
        }
        // A change item has neither text nor shape, which is how render recognizes it. Its flag is
        // false, so a later own-style call never attaches to it.
        Item change = new Item(false);
        items.add(change);
        return change;
    }

    public void render(Graphics2D g) {
        // The running style starts from the graphics' current font and color. Afterwards g keeps
        // the style of the last item drawn.
        Font font = g.getFont();
        Color color = g.getColor();
        for (Item item : items) {
            // A style change updates the running style only in the fields it sets. A null font or
            // color keeps the current one.
            if (item.text == null && item.shape == null) {
                font = item.font != null ? item.font : font;
                color = item.color != null ? item.color : color;
                continue;
            }
            // An item's own font or color applies to that item alone. The running style stays as
            // it was for the items after it.
            g.setFont(item.font != null ? item.font : font);
            g.setColor(item.color != null ? item.color : color);
            if (item.text != null) {
                g.drawString(item.text, item.x, item.y);
            } else if (item.filled) {
                // The filled flag matters only for shapes, since text is always drawn with
                // drawString.
                g.fill(item.shape);
            } else {
                g.draw(item.shape);
            }
        }
    }
}
