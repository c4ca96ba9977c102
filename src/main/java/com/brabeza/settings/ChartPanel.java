/*
 * Swing panel that draws a vertical value scale and a framed label box for the model's selected
 * item. It records these as drawing commands in a BuildFlags object and replays them on each
 * paint. paintComponent rebuilds that command list only while the static needsRebuild flag is set
 * and the data source has a time scale, then renders it. initResources must run before the first
 * rebuild, because drawItem and drawScale read the fonts, colours and label/value lists it fills.
 * xPosition, scrollOffset and needsRebuild are static, so they are shared by every ChartPanel
 * instance.
 */
package com.brabeza.settings;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.Date;
import java.util.LinkedList;

import javax.swing.JPanel;

public class ChartPanel extends JPanel {
    private final int headerHeight = 40;
    private final int panelPadding = 10;
    private final int barPadding = 10;
    /**
     * Width thresholds that pick the box layout in drawItem and also serve as the minimum box
     * width in drawLabelBox.
     */
    private final int shortBarLimit = 110;
    private final int longBarLimit = 130;
    private final int cornerRadius = 5;
    private final int itemSpacing = 10;
    private final int rangeLimit = 250;
    private final int labelSpacing = 10;
    private final int wideLegendWidth = 25;
    /**
     * The x position of the scale ticks: reset to the chart width on every paint, then shifted by
     * the scroll offset in drawScale.
     */
    private static int xPosition = 0;
    private static int scrollOffset = 0;
    /**
     * Static and set to true at class initialization, so the first paint of any panel builds its
     * commands; setRebuild(true) forces the next one.
     */
    private static boolean needsRebuild = false;
    private DataModel model = null;
    private DataSource dataSource = null;
    Date currentDate = null;
    TimeScale timeScale = null;
    BuildFlags painter = null;
    private Font boldFont = null;
    private Font plainFont = null;
    private Font smallFont = null;
    private Color textColor = null;
    private Color backgroundColor = null;
    private Color accentColor = null;
    private Color highlightColor = null;
    private Color alertColor = null;
    private Color alertBackgroundColor = null;
    private LinkedList<String> labels = null;
    private LinkedList<Integer> values = null;
    boolean emphasized = true;
    String selectedLabel = "";
    /**
     * Index 0 is the caption under the scale, and indexes 1 and 2 label the two legend rows.
     */
    private static final String[] captions;

    static {
        // captions are stored XOR-encoded with a repeating five-value key
        String[] arr = new String[3];
        char[] src = "".toCharArray();
        int n = src.length;
        int pos = 0;
        while (n > pos) {
            int key;
            switch (pos % 5) {
                case 0:
                    key = 87;
                    break;
                case 1:
                    key = 43;
                    break;
                case 2:
                    key = 85;
                    break;
                case 3:
                    key = 121;
                    break;
                default:
                    key = 49;
                    break;
            }
            src[pos] = (char) (src[pos] ^ key);
            ++pos;
        }
        arr[0] = new String(src).intern();
        char[] src2 = "".toCharArray();
        n = src2.length;
        pos = 0;
        while (n > pos) {
            int key;
            switch (pos % 5) {
                case 0:
                    key = 87;
                    break;
                case 1:
                    key = 43;
                    break;
                case 2:
                    key = 85;
                    break;
                case 3:
                    key = 121;
                    break;
                default:
                    key = 49;
                    break;
            }
            src2[pos] = (char) (src2[pos] ^ key);
            ++pos;
        }
        arr[1] = new String(src2).intern();
        char[] src3 = "".toCharArray();
        n = src3.length;
        pos = 0;
        while (n > pos) {
            int key;
            switch (pos % 5) {
                case 0:
                    key = 87;
                    break;
                case 1:
                    key = 43;
                    break;
                case 2:
                    key = 85;
                    break;
                case 3:
                    key = 121;
                    break;
                default:
                    key = 49;
                    break;
            }
            src3[pos] = (char) (src3[pos] ^ key);
            ++pos;
        }
        arr[2] = new String(src3).intern();
        captions = arr;
        // Class initialization leaves the scroll offset at zero and schedules a rebuild for the
        // first paint.
        scrollOffset = 0;
        needsRebuild = true;
    }

    /**
     * The fonts, colours and lists remain null until initResources is called.
     */
    public ChartPanel(DataModel dataModel) {
        model = dataModel;
        dataSource = dataModel.getDataSource();
        painter = new BuildFlags();
    }

    /**
     * Must be called before the first rebuilding paint: drawItem indexes labels and values, and
     * drawScale and drawLegend apply these fonts and colours.
     */
    public void initResources() {
        textColor = new Color(0, 0, 0);
        backgroundColor = new Color(255, 255, 255);
        accentColor = new Color(0, 0, 255);
        highlightColor = new Color(200, 200, 255);
        alertColor = new Color(255, 0, 0);
        alertBackgroundColor = new Color(255, 200, 200);
        boldFont = new Font(AppHelper.getFont().getName(), Font.BOLD, 12);
        plainFont = new Font(AppHelper.getFont().getName(), Font.PLAIN, 12);
        smallFont = new Font(AppHelper.getFont().getName(), Font.PLAIN, 11);
        setDoubleBuffered(false);
        labels = model.getLabels();
        values = model.getValues();
    }

    /**
     * Revalidation makes Swing query getPreferredSize again. Repainting alone only replays the
     * stored commands unless setRebuild(true) was called first.
     */
    public void refresh() {
        revalidate();
        repaint();
    }

    /**
     * The flag is static, so this schedules a rebuild for every ChartPanel, not just this one.
     */
    public void setRebuild(boolean rebuild) {
        needsRebuild = rebuild;
    }

    public int getScrollOffset() {
        return scrollOffset;
    }

    @Override
    protected synchronized void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;
        // Resetting to the chart width here stops the offset that drawScale adds from piling up
        // across successive rebuilds.
        xPosition = model.getChartWidth();
        setBackground(backgroundColor);
        super.paintComponent(g2);
        currentDate = dataSource.getCurrentDate();
        timeScale = dataSource.getTimeScale();
        // With no time scale only the background is painted, and needsRebuild stays set until a
        // scale appears.
        if (timeScale != null) {
            if (needsRebuild) {
                // Rebuilding is bracketed by SPVFrame.beginUpdate and endUpdate, and the old
                // commands are cleared first so nothing from the previous layout survives.
                SPVFrame.beginUpdate();
                painter.clear();
                // When items exist, drawItem draws the scale for the selected item's value; an
                // empty model still gets a default 0–100 scale.
                if (model.getItems().size() != 0) {
                    drawItem(model.getSelectedIndex());
                    if (DataModel.controlFlag != 0) {
                        drawScale(100);
                    }
                } else {
                    drawScale(100);
                }
                // Clearing the flag here makes later paints replay the list without recomputing
                // it.
                needsRebuild = false;
                SPVFrame.endUpdate();
            }
            painter.render(g2);
        }
    }

    public String getSelectedLabel() {
        return selectedLabel;
    }

    public boolean isEmphasized() {
        return emphasized;
    }

    /**
     * availableWidth is the chart width minus 60. For example, width 200 gives 140, which reaches
     * longBarLimit (130), so the wide box with a 25-px legend is drawn. Width 180 gives 120, which
     * is between 110 and 130, so the short box with a 10-px legend is drawn. Width 150 gives 90,
     * which selects the compact box with no legend.
     */
    private void drawItem(int selectedIndex) {
        int panelWidth = model.getChartWidth();
        String categoryName = labels.get(selectedIndex);
        selectedLabel = categoryName;
        int itemValue = values.get(selectedIndex);
        drawScale(itemValue);
        int availableWidth = panelWidth - 10 - 10 - 10 - 30;
        Font labelFont;
        // Values above 100 get the bold font and red text and set emphasized, unless
        // DataModel.controlFlag is nonzero.
        if (itemValue > 100) {
            labelFont = boldFont;
            emphasized = true;
            if (DataModel.controlFlag != 0) {
                labelFont = plainFont;
                emphasized = false;
            }
        } else {
            labelFont = plainFont;
            emphasized = false;
        }
        FontMetrics metrics = getFontMetrics(labelFont);
        // A temporary Graphics is taken only to measure text, and it is disposed right away.
        Graphics graphics = getGraphics();
        int textWidth = (int) metrics.getStringBounds(categoryName, graphics).getWidth();
        if (graphics != null) {
            graphics.dispose();
        }
        if (availableWidth >= longBarLimit) {
            drawLabelBox(categoryName, textWidth, availableWidth, longBarLimit, labelFont, wideLegendWidth);
        } else if (availableWidth >= shortBarLimit && availableWidth < longBarLimit) {
            drawLabelBox(categoryName, textWidth, availableWidth, shortBarLimit, labelFont, 10);
        } else if (availableWidth < shortBarLimit) {
            int textPadding = 5;
            // The compact box is the text width plus 25 px of padding; a 50-px label gives 75. It
            // is drawn only when availableWidth exceeds that, and otherwise nothing is added.
            int boxWidth = textPadding + 10 + textWidth + 5 + textPadding;
            if (availableWidth > boxWidth) {
                int textX = 10 + textPadding + 10;
                painter.addText(true, categoryName, textX, 290.0F);
                if (labelFont == boldFont) {
                    painter.applyFont(true, labelFont);
                    painter.applyColor(true, Color.RED);
                }
                int frameHeight = 30;
                drawFrame(10, 270, boxWidth, frameHeight);
            }
        }
    }

    /**
     * Centres the box in the available width. For example, available 140 and textWidth 60 give
     * centerX 80 and a natural width of 75, raised to the 130 limit, so boxX is 80 − 65 = 15. If
     * boxX would fall left of 10, it is pinned at 10 and the width becomes available − 10.
     */
    private void drawLabelBox(String text, int textWidth, int available, int limit, Font labelFont, int legendWidth) {
        int centerX = 10 + available / 2;
        int boxWidth = 10 + textWidth + 5;
        if (boxWidth <= limit) {
            boxWidth = limit;
        }
        int boxX = centerX - boxWidth / 2;
        if (boxX < 10) {
            boxX = 10;
            boxWidth = available - 10;
        }
        int textX = boxX + 10;
        int labelBoxPadding = 15;
        // The text is cut to fit inside the box, leaving 15 px of the box width unused by text.
        String fittedText = fitText(text, boxWidth - labelBoxPadding, labelFont);
        painter.addText(true, fittedText, textX, 270.0F);
        painter.applyFont(true, labelFont);
        if (labelFont == boldFont) {
            painter.applyFont(true, labelFont);
            painter.applyColor(true, Color.RED);
        }
        int frameHeight = 70;
        drawFrame(boxX, 250, boxWidth, frameHeight);
        int legendY = 250;
        drawLegend(textX, legendY, legendWidth);
    }

    /**
     * Draws the outline plus two 5-px filled strips offset by 5 px. One runs along the bottom edge
     * and one along the right edge, giving a shadow-like border on those two sides.
     */
    private void drawFrame(int x, int y, int width, int height) {
        painter.addRect(true, x, y, width, height);
        painter.addFilledRect(true, x + 5, y + height, width, 5.0F);
        painter.addFilledRect(true, x + width, y + 5, 5.0F, height);
    }

    /**
     * Draws two caption rows with baselines 40 and 60 below startY. Each row has a swatch 80 px to
     * the right of the text start, 15 px tall and legendWidth wide, whose top sits 10 px above its
     * row's baseline. The first swatch uses the alert colours and the second the highlight and
     * accent colours.
     */
    private void drawLegend(int textStartX, int startY, int legendWidth) {
        painter.addText(true, captions[1], textStartX, startY + 40);
        painter.addText(true, captions[2], textStartX, startY + 60);
        painter.applyFont(true, smallFont);
        painter.applyColor(false, alertBackgroundColor);
        painter.addFilledRect(false, textStartX + 80, startY + 30, legendWidth, 15.0F);
        painter.applyColor(false, alertColor);
        painter.addRect(false, textStartX + 80, startY + 30, legendWidth, 15.0F);
        painter.applyColor(false, highlightColor);
        painter.addFilledRect(false, textStartX + 80, startY + 50, legendWidth, 15.0F);
        painter.applyColor(false, accentColor);
        painter.addRect(false, textStartX + 80, startY + 50, legendWidth, 15.0F);
    }

    /**
     * Returns the text unchanged if it fits. Otherwise it tries prefixes from full length downward
     * and keeps the longest one strictly narrower than maxWidth. If maxWidth is 0 or less, even
     * the empty prefix fails and the full text is returned.
     */
    private String fitText(String text, int maxWidth, Font font) {
        String result = text;
        Graphics graphics = getGraphics();
        FontMetrics metrics = getFontMetrics(font);
        int textWidth = (int) metrics.getStringBounds(text, graphics).getWidth();
        if (textWidth <= maxWidth) {
            result = text;
        } else {
            int len = text.length();
            for (int i = len; i >= 0; --i) {
                int w = (int) metrics.getStringBounds(text, 0, i, graphics).getWidth();
                if (w < maxWidth) {
                    result = text.substring(0, i);
                    break;
                }
                // When DataModel.controlFlag is nonzero, the scan stops after the full-length
                // check, so overlong text is returned whole.
                if (DataModel.controlFlag == 0) continue;
                break;
            }
        }
        if (graphics != null) {
            graphics.dispose();
        }
        return result;
    }

    /**
     * A value of 0 is treated as 100. The number of divisions is ceil(max / step), forced to 5
     * when max is 100 or less. For example, max 260 with step 50 gives ceil(5.2) = 6 ticks
     * labelled 50 to 300.
     */
    private void drawScale(int coreItemValue) {
        int maxValue = coreItemValue;
        if (maxValue == 0) {
            maxValue = 100;
        }
        int step = model.getScaleStep(maxValue);
        int divisions = (int) Math.ceil((float) maxValue / step);
        if (maxValue <= 100) {
            divisions = 5;
        }
        int value = step;
        xPosition += getScrollOffset();
        // The scale uses the panel height minus 30-px top and bottom margins. With height 260, the
        // span is 200 and five divisions are 40 px apart.
        int span = getHeight() - 30 - 30;
        for (int position = 1; position <= divisions; ++position) {
            // Tick n sits n/divisions of the span above the bottom margin. It is converted to
            // screen y as span + 30 − lineY, so tick 1 in the 200-px example is drawn at y 192.
            float yCoord = (float) span / divisions * position;
            float lineY = yCoord - 2;
            String valueStr = value + "";
            // Estimates the label width so the numbers end left of the tick: "50" gives 34, a
            // three-digit value gives 31, and "12345" gives 45.
            int estimatedTextWidth = 30 + valueStr.length() * 2;
            // A nonzero controlFlag returns before any tick or the caption is added.
            if (DataModel.controlFlag != 0) {
                return;
            }
            if (valueStr.length() > 4) {
                estimatedTextWidth = 30 + valueStr.length() * 3;
            }
            if (valueStr.length() == 3) {
                estimatedTextWidth = 25 + valueStr.length() * 2;
            }
            painter.addText(false, valueStr, xPosition - estimatedTextWidth, span + 30 - lineY + 5.0f);
            painter.addLine(false, xPosition - 8, span + 30 - lineY, xPosition, span + 30 - lineY);
            painter.applyColor(false, textColor);
            value += step;
            if (DataModel.controlFlag != 0) {
                break;
            }
        }
        // The scale caption is placed 60 px left of the scale and 22 px above the panel bottom.
        painter.addText(true, captions[0], xPosition - 60, getHeight() - 22);
        painter.applyFont(true, smallFont);
        painter.applyColor(true, textColor);
    }

    /**
     * The width follows the current date's position on the time scale, and the height keeps the
     * panel's present height. The revalidate in refresh is what brings a new width into the
     * layout.
     */
    @Override
    public Dimension getPreferredSize() {
        TimeScale scale = dataSource.getTimeScale();
        if (scale != null) {
            int width = (int) scale.getPosition(dataSource.getCurrentDate());
            int height = getHeight();
            return new Dimension(width, height);
        }
        return super.getPreferredSize();
    }
}
