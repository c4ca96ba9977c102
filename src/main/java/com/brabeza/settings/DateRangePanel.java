/*
 * Draws a caption line and a start-to-end date line whose two dates act as links. paintComponent
 * rebuilds the drawing on the renderer only while dirty is set, and it records the screen
 * rectangles of both dates. It then draws the result on every paint. Setters and the setting
 * notification mark the drawing dirty and repaint. Hovering a date reports link hover to SPVFrame,
 * and clicking one opens the modal DateInputDialog; after OK the new date is stored and the range
 * is sent to the Dispatcher.
 */
package com.brabeza.settings;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.ToolTipManager;

/**
 * Panel to display various selection parameters
 *
 */
public class DateRangePanel extends JPanel implements MouseMotionListener, MouseListener, RangeListener, DateListener {

	//text color
	private static final Color textColor = Color.black;

	//date titles
	private static final String startTitle = Messages.getLocalizedString(decodeString(decodeChars("")));
	/**
	 * These titles become the message line of DateInputDialog for the clicked date.
	 */
	private static final String endTitle = Messages.getLocalizedString(decodeString(decodeChars("")));

	//hover state
    private boolean hovered = false;

    //range
	private Date startDate;
	/**
	 * Either date may be null; it is then drawn as empty text with a zero-width clickable area.
	 */
	private Date endDate;
	private String caption;
	
	//renderer
	BuildFlags renderer = null;
	
	//upper-temporal hint
	private Rectangle startBounds;
	//lower-temporal hint
	private Rectangle endBounds;

	/**
	 * Fixed size reported by getBounds, getPreferredSize and getMaximumSize; width comes from the
	 * panel width preference, height from the font.
	 */
	private int layoutWidth;
	private int layoutHeight;

	/**
	 * Starts true so the first paint builds the drawing and the date rectangles.
	 */
	private boolean dirty = true;

	/**
	 * Entries 8 and 7 begin the caption and date lines and 9 follows each, 10 sits between the
	 * dates, 2 and 6 are the recognised date orders, 3 to 5 are pattern pieces, and 0 and 1 are
	 * tooltips.
	 */
	private static final String[] encodedStrings = new String[] {
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
	};

	/**
	 * Creates panel.
	 */
	public DateRangePanel() {
		setFocusable(true);
        renderer = new BuildFlags();

        Font font = FontSupplier.getFont();
        setFont(font);
		layoutWidth = (int)Preferences.panelWidth().getNumericValue();
		// Two text lines plus the 25-pixel first baseline and 12 pixels of padding, e.g. a
		// 16-pixel line height gives 32 + 25 + 2 + 10 = 69.
		layoutHeight = getFontMetrics(font).getHeight() * 2 + (28 - 3) + 2 + 10;

		//setup dispatchers
		Dispatcher.getInstance().addListener(this);
		// Date order and separator feed buildDateFormat, so the panel listens to both preferences.
		Preferences.dateOrder().addListener(this);
		Preferences.dateSeparator().addListener(this);
		addMouseListener(this);
		addMouseMotionListener(this);
		// Registration makes Swing query getToolTipText as the mouse moves over the panel.
		ToolTipManager.sharedInstance().registerComponent(this);
	}

	/**
	 * Paints component.
	 *
	 * @param g Graphics
	 */
	@Override
	public void paintComponent(Graphics g) {
	    Graphics2D g2d = (Graphics2D)g;
	    setBackground(Color.WHITE);
        super.paintComponent(g2d);

		// Text, positions and date rectangles are rebuilt only here; while dirty stays false the
		// earlier drawing is reused.
		if (dirty) {
			// recalculate
			renderer.clear();

			//build temporal hint strings
			StringBuffer timeFrameBuffer = new StringBuffer();
			timeFrameBuffer.append(Messages.getLocalizedString(encodedStrings[8]));
			timeFrameBuffer.append(encodedStrings[9]);
			if (caption != null)
				timeFrameBuffer.append(caption);

			SimpleDateFormat dateFormat = buildDateFormat();

			StringBuffer upperHint = new StringBuffer();
			upperHint.append(Messages.getLocalizedString(encodedStrings[7]));
			upperHint.append(encodedStrings[9]);
			String startDateText = startDate != null ? dateFormat.format(startDate) : "";
			String endDateText = endDate != null ? dateFormat.format(endDate) : "";

			renderer.setFont(false, getFont());
            FontMetrics fm = getFontMetrics(getFont());

			int hintWidth = Math.max(
					fm.stringWidth(upperHint + startDateText + encodedStrings[10] + endDateText),
					fm.stringWidth(timeFrameBuffer.toString()));
			float hintX = (getLayoutWidth() - hintWidth) / 2f;
			renderer.setColor(false, textColor);
			renderer.drawString(false, timeFrameBuffer.toString(), hintX, 28 - 3);

			// The second baseline sits one line height plus 5 pixels below the first at 25, e.g.
			// 25 + 16 + 5 = 46.
			float y = (28 - 3) + fm.getHeight() + 5;
			float x = hintX;
			// draw hint
			renderer.drawString(false, upperHint.toString(), x, y);
			x += fm.stringWidth(upperHint.toString());
			renderer.drawString(false, startDateText, x, y);
			int startWidth = fm.stringWidth(startDateText);
			// Underline one pixel below the baseline, spanning exactly the date text.
			renderer.drawLine(false, x, y + 1, x + startWidth, y + 1);
			// The rectangle runs from one line height above the baseline down to it, and
			// mouseMoved, mouseClicked and getToolTipText test against it.
			startBounds = new Rectangle((int)x, (int)y - fm.getHeight(), startWidth, fm.getHeight());
			x += startWidth;
			renderer.drawString(false, encodedStrings[10], x, y);
			x += fm.stringWidth(encodedStrings[10]);
			renderer.drawString(false, endDateText, x, y);
			int endWidth = fm.stringWidth(endDateText);
			renderer.drawLine(false, x, y + 1, x + endWidth, y + 1);
			endBounds = new Rectangle((int)x, (int)y - fm.getHeight(), endWidth, fm.getHeight());
			dirty = false;
		}
        // draw cached rendering
        renderer.render(g2d);
	}

	/**
	 * Builds the date format from the order and separator preferences.
	 */
	private static SimpleDateFormat buildDateFormat() {
		String order = Preferences.dateOrder().getValue();
		String separator = Preferences.dateSeparator().getValue();
		StringBuffer buffer = new StringBuffer();

		// Three pieces joined by the separator preference; with Dispatcher.flowFlag unset, an
		// order matching entry 6 gives pieces 5, 3, 4, one matching entry 2 gives 3, 5, 4, and any
		// other gives 4, 3, 5.
		if (order.equals(encodedStrings[6])) {
			buffer.append(encodedStrings[5])
					.append(separator)
					.append(encodedStrings[3])
					.append(separator)
					.append(encodedStrings[4]);
            if (!Dispatcher.flowFlag) {
                return new SimpleDateFormat(buffer.toString());
            }
        }
		if (order.equals(encodedStrings[2])) {
			buffer.append(encodedStrings[3])
					.append(separator)
					.append(encodedStrings[5])
					.append(separator)
					.append(encodedStrings[4]);
            if (Dispatcher.flowFlag) {
                buffer.append(encodedStrings[4])
				        .append(separator)
				        .append(encodedStrings[3])
				        .append(separator)
				        .append(encodedStrings[5]);
            }
		} else {
			buffer.append(encodedStrings[4])
					.append(separator)
					.append(encodedStrings[3])
					.append(separator)
					.append(encodedStrings[5]);
		}
		return new SimpleDateFormat(buffer.toString());
	}

	/**
	 * Gets layout width.
	 * @return Layout width
	 */
	public int getLayoutWidth() {
		return layoutWidth;
	}

	/**
	 * Changes layout width.
     *
	 * @param layoutWidth Layout width
	 */
	public void setLayoutWidth(final int layoutWidth) {
		// Does not set dirty, so the centred text uses the new width only after something else
		// marks the drawing dirty.
		this.layoutWidth = layoutWidth;
	}

	/**
	 * Gets layout height.
	 * @return Layout height
	 */
	public int getLayoutHeight() {
		return layoutHeight;
	}

	/**
	 * Sets cache dirtiness.
	 * To cause cache regeneration.
	 * @param dirty
	 */
	public void setDirty(final boolean dirty) {
		this.dirty = dirty;
	}

	/**
	 * Gets bounds.
	 *
	 * @return bounds
	 */
	@Override
	public Rectangle getBounds() {
		// Reports the fixed layout size at the origin rather than where the component sits in its
		// parent.
		return new Rectangle(0, 0, getLayoutWidth(), getLayoutHeight());
	}

	/**
	 * Gets preferred size.
	 *
	 * @return preferred size
	 */
	@Override
	public Dimension getPreferredSize() {
		return new Dimension(getLayoutWidth(), getLayoutHeight());
	}

	/**
	 * Gets max size.
	 *
	 * @return max size
	 */
	@Override
	public Dimension getMaximumSize() {
		return new Dimension(getLayoutWidth(), getLayoutHeight());
	}

    /**
     * Set dates to be displayed in the panel.
     *
     * @param start start date
     * @param end end date
     */
    public void setDates(final Date start, final Date end) {
	    this.startDate = start;
	    this.endDate = end;
        dirty = true;
        repaint();
    }

	public void setCaption(final String caption) {
		this.caption = caption;
		dirty = true;
		repaint();
	}

	// Mouse events

	/**
	 * Implementation of the MouseMotionListener method.
	 *
	 * @param e MouseEvent
	 */
	public void mouseDragged(final MouseEvent e) {}

	/**
	 * Implementation of the MouseMotionListener method.
	 * Notifies the frame when the mouse enters or leaves a date.
	 *
	 * @param e MouseEvent
	 */
	public void mouseMoved(final MouseEvent e) {
        // update hover state
        if (!hovered && (startBounds.contains(e.getPoint()) || endBounds.contains(e.getPoint()))) {
            SPVFrame.onLinkHoverStart();
            hovered = true;
        }
        // The hovered flag turns motion into single notifications: onLinkHoverStart once on
        // entering either date, onLinkHoverEnd once on leaving both.
        if (hovered && (!startBounds.contains(e.getPoint()) && !endBounds.contains(e.getPoint()))) {
            SPVFrame.onLinkHoverEnd(true);
            hovered = false;
        }
	}

	/**
	 * Implementation of MouseListener abstract method.
	 * Opens the date dialog for the clicked date.
	 *
	 * @param e MouseEvent
	 */
	public void mouseClicked(final MouseEvent e) {
		// startBounds and endBounds are set only in paintComponent, so these handlers rely on the
		// panel having been painted.
		if (startBounds.contains(e.getPoint())) {
			// showDialog blocks until the modal dialog closes, so result is final here; anything
			// but 1 leaves the start date unchanged.
			DateInputDialog.showDialog(startDate, startTitle);
            if (DateInputDialog.result != 1) {
                return;
            }
		    startDate = DateInputDialog.getDate();
		    //call listener
		    Dispatcher.getInstance().setDateRange(startDate, endDate, true);
            // Without Dispatcher.flowFlag a start-date click ends here; with it, the end rectangle
            // is tested too.
            if (!Dispatcher.flowFlag) {
                return;
            }
		}
		if (endBounds.contains(e.getPoint())) {
			DateInputDialog.showDialog(endDate, endTitle);
            // Cancel or a window close leaves the end date and the dispatcher untouched.
            if (DateInputDialog.result == 1) {
			    endDate = DateInputDialog.getDate();
			    //call listener
			    Dispatcher.getInstance().setDateRange(startDate, endDate, true);
            }
		}
	}

	public void mousePressed(final MouseEvent e) {}
	public void mouseReleased(final MouseEvent e) {}
	public void mouseEntered(final MouseEvent e) {}
	public void mouseExited(final MouseEvent e) {}

	public void onSettingsChanged(final FlowState source, final String key, final String value) {
		// Any reported setting may change the date pattern, so the drawing is rebuilt on the next
		// paint.
		dirty = true;
		repaint();
	}

	@Override public String getToolTipText(final MouseEvent event) {
		// A null return tells Swing to show no tooltip outside both dates.
		if (startBounds.contains(event.getPoint())) {
			return encodedStrings[1];
		}
		if (endBounds.contains(event.getPoint())) {
			return encodedStrings[0];
		}
		return null;
	}

    /**
     * XORs each char in place with a key chosen by index modulo 5 (j, 0, ., D, h) and returns the
     * interned string.
     */
    private static String decodeString(char[] data) {
        int i = 0;
        while (i < data.length) {
            data[i] ^= ((i % 5 == 0) ? 'j' : ((i % 5 == 1) ? '0' : ((i % 5 == 2) ? '.' : ((i % 5 == 3) ? 'D' : 'h'))));
            i++;
        }
        return new String(data).intern();
    }

    private static char[] decodeChars(String data) {
        char[] chars = data.toCharArray();
        // Runs at most once, only for one-char input, XORing that char with h.
        for (boolean lengthCheckPassed = chars.length >= 2; !lengthCheckPassed && chars.length > 0; lengthCheckPassed = chars.length >= 2) {
            chars[0] ^= 'h';
            break;
        }
        return chars;
    }
}
