/*
 * Exercises DateRangePanel, which gets its dates from the singleton Dispatcher and draws them as a
 * display list of text items. It also covers the DateInputDialog that a click on a date opens.
 * Each test builds a fresh panel on the event thread after clearing settings. The paint helper
 * sizes the panel and paints it into an image before reading its texts.
 */
package com.brabeza.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Test;

public class DateRangePanelTest {

	private final Date start = new Date(0);

	private final Date end = new Date();

	private DateRangePanel panel;

	@Before
	public void createPanel() throws Exception {
		TestSettings.clear();
		// The panel is created on the event dispatch thread, as Swing components expect.
		Ui.onEdt(() -> panel = new DateRangePanel());
	}

	/** Paints the panel and returns the texts its display list holds. */
	private List<String> paint() {
		// Sizing to the preferred size makes the image and the panel match.
		panel.setSize(panel.getPreferredSize());
		BufferedImage image = new BufferedImage(panel.getWidth(), panel.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		panel.paint(g);
		g.dispose();
		List<String> texts = new ArrayList<String>();
		for (BuildFlags.Item item : panel.renderer.items) {
			if (item.text != null) {
				texts.add(item.text);
			}
		}
		return texts;
	}

	@Test
	public void dispatchedRangeReachesListenersAndThePanel() throws Exception {
		List<Date> told = new ArrayList<Date>();
		Dispatcher.getInstance().addListener((from, to) -> {
			told.add(from);
			told.add(to);
		});

		Dispatcher.getInstance().setDateRange(start, end, true);
		// The listener hears only the first range, so the third argument decides whether listeners
		// are told. The panel still shows both dates.
		Dispatcher.getInstance().setDateRange(end, end, false);

		assertEquals(List.of(start, end), told);
		// caption, start hint, start date, separator, end date: the parts of the date format are blank
		assertEquals("[, , //, , //]", paint().toString());
	}

	@Test
	public void paintsWithoutDatesAndRepaintsANewCaption() throws Exception {
		assertEquals("[, , , , ]", paint().toString());

		panel.setCaption("this week");

		assertEquals("[this week, , , , ]", paint().toString());
	}

	@Test
	public void repaintsWithTheNewSeparator() throws Exception {
		panel.setDates(start, end);
		// Painting once before the separator change makes the check about a repaint picking up the
		// new separator.
		paint();

		Preferences.dateSeparator().setValue("-");

		assertEquals("[, , --, , --]", paint().toString());
	}

	@Test
	public void clickOnADateOpensTheDateDialogWithThatDate() throws Exception {
		panel.setDates(start, end);
		paint();
		// The start date is the first item whose text equals the formatted date. The click lands 2
		// pixels right of and 2 above its drawing point.
		BuildFlags.Item startDate = panel.renderer.items.stream().filter(item -> "//".equals(item.text))
				.findFirst().get();
		MouseEvent click = new MouseEvent(panel, MouseEvent.MOUSE_CLICKED, 0, 0, (int) startDate.x + 2,
				(int) startDate.y - 2, 1, false);
		String[] shown = new String[1];

		Ui.answer(() -> panel.mouseClicked(click), dialog -> {
			shown[0] = Ui.all(dialog, JTextField.class).get(0).getText();
			Ui.buttons(dialog).get(0).doClick();
		});

		assertEquals("//", shown[0]);
		// both buttons carry the blank command: the first branch, result 2, takes them
		assertEquals(2, DateInputDialog.result);

		// an earlier acceptance does not stand for a dialog closed from its title bar
		DateInputDialog.result = 1;
		List<Date> told = new ArrayList<Date>();
		Dispatcher.getInstance().addListener((from, to) -> told.add(from));
		// A title-bar close must set result back to 2 and must not dispatch a new range.
		Ui.answer(() -> panel.mouseClicked(click),
				dialog -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));

		assertEquals(2, DateInputDialog.result);
		assertEquals(List.of(), told);
	}

	@Test
	public void dateDialogParsesWhatWasTypedAndRefusesBadText() throws Exception {
		// isDateValid is private, so it is invoked through reflection on the shown dialog.
		Method isDateValid = DateInputDialog.class.getDeclaredMethod("isDateValid");
		isDateValid.setAccessible(true);
		List<Object> seen = new ArrayList<Object>();

		Ui.answer(() -> DateInputDialog.showDialog(end, "message"), dialog -> {
			JTextField field = Ui.all(dialog, JTextField.class).get(0);
			try {
				field.setText("bad");
				seen.add(isDateValid.invoke(dialog));
				field.setText("//");
				seen.add(isDateValid.invoke(dialog));
			} catch (ReflectiveOperationException e) {
				throw new AssertionError(e);
			}
			// The second button closes the dialog after the checks. getDate then holds the last
			// text, parsed in the short date format.
			Ui.buttons(dialog).get(1).doClick();
		});

		assertEquals(List.of(false, true), seen);
		assertNotNull(DateInputDialog.getDate());
		assertEquals(DateFormats.getShortDateFormat().parse("//"), DateInputDialog.getDate());
		assertEquals(2, DateInputDialog.result);
	}
}
