/*
 * Paints a ChartPanel into an offscreen image, using a DataModel over an in-memory AccountBook,
 * and then reads the painter's display list of text items. Entries are added before paint, and
 * each paint reinitialises resources and forces a rebuild. The tests check the scale labels, the
 * emphasis of the selected label, the cutting of long labels and the scale step arithmetic.
 */
package com.brabeza.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;

import com.brabeza.AccountBook;
import com.brabeza.LogEntry;

public class ChartPanelTest {

	private final AccountBook book = new AccountBook();

	private final ChartPanel chart = new ChartPanel(new DataModel(book));

	private void add(String resource, double amount) {
		// Each entry has level 1, the current date, the given amount and resource, and null or
		// blank other fields.
		book.add(new LogEntry(1, new Date(), null, null, amount, resource, ""));
	}

	/** Paints the chart and returns its display list's texts. */
	private List<BuildFlags.Item> paint() {
		chart.initResources();
		chart.setSize(600, 400);
		// Forcing a rebuild makes this paint refill the display list, so the items reflect every
		// entry added since construction.
		chart.setRebuild(true);
		BufferedImage image = new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		chart.paint(g);
		g.dispose();
		List<BuildFlags.Item> texts = new ArrayList<BuildFlags.Item>();
		// Items without text are dropped, so the list holds only the texts in display order.
		for (BuildFlags.Item item : chart.painter.items) {
			if (item.text != null) {
				texts.add(item);
			}
		}
		return texts;
	}

	private static String texts(List<BuildFlags.Item> items) {
		List<String> texts = new ArrayList<String>();
		for (BuildFlags.Item item : items) {
			texts.add(item.text);
		}
		return texts.toString();
	}

	@Test
	public void paintsTheSelectedItemInBoldRedWithItsLegendAndScale() {
		add("currency 1", 70);
		add("currency 2", 10);
		// The scale described below matches getScaleStep(120) in the last test: steps of 50.
		add("currency 1", 50.4);

		List<BuildFlags.Item> texts = paint();

		// scale steps of 50 up to 120 and its blank caption; the label; the two blank legend captions
		assertEquals("[50, 100, 150, , currency 1, , ]", texts(texts));
		BuildFlags.Item label = texts.get(4);
		assertTrue(label.font.isBold());
		assertEquals(Color.RED, label.color);
		assertTrue(chart.isEmphasized());
		assertEquals("currency 1", chart.getSelectedLabel());
	}

	@Test
	public void aValueOfAHundredIsNotEmphasized() {
		add("currency 3", 100);

		// With one resource, index 6 is the label. For a value of 100 the scale is 20, 40, 60, 80
		// and 100 plus its caption, which makes six items before it.
		BuildFlags.Item label = paint().get(6);

		assertEquals("currency 3", label.text);
		assertFalse(label.font.isBold());
		assertEquals(null, label.color);
		assertFalse(chart.isEmphasized());
	}

	@Test
	public void anEmptyModelPaintsTheScaleAlone() {
		// With no entries the scale still runs to 100 in steps of 20, followed by its blank
		// caption.
		assertEquals("[20, 40, 60, 80, 100, ]", texts(paint()));
	}

	@Test
	public void aLongLabelIsCutToItsFrame() {
		String name = "a resource whose name is far too long to fit in the frame of the chart, "
				+ "which is not much wider than the chart itself, six hundred pixels or so";
		add(name, 5);

		String label = paint().get(6).text;

		assertTrue(label.length() < name.length());
		assertTrue(name.startsWith(label));
		// Width is measured in a plain 12-point font derived from the chart's font. The cut label
		// must be narrower than the preferred width less 60 pixels.
		Font plain = chart.getFont().deriveFont(Font.PLAIN, 12f);
		assertTrue(chart.getFontMetrics(plain).stringWidth(label) < chart.getPreferredSize().width - 60);
	}

	@Test
	public void scaleStepReachesTheMaximumInFiveWholeSteps() {
		DataModel model = new DataModel(book);

		// Five of each returned step reach or pass the maximum. For example, 5 × 50 = 250 covers
		// 120, while 5 × 20 = 100 would fall short, so 120 gets 50. Likewise 5 × 2 = 10 covers 7.
		assertEquals(1, model.getScaleStep(3));
		assertEquals(2, model.getScaleStep(7));
		assertEquals(20, model.getScaleStep(100));
		assertEquals(50, model.getScaleStep(120));
		assertEquals(200, model.getScaleStep(1000));
	}
}
