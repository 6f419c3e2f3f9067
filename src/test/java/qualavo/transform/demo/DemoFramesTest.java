/*
 * Opens the real demo frames and works them through their own private sliders, labels and fields,
 * reached by reflection. A slider change is made on the event thread, followed by a mouse release;
 * then the label, the frame's state and a fresh paint of its drawing panel are checked. Pixels are
 * counted by colour to tell whether lines were drawn and whether the picture changed. Releasing
 * each slider without moving it must leave every field at its start value.
 */
package qualavo.transform.demo;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.function.IntPredicate;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** Drives the real frames as a user would; needs a display (xvfb-run -a where there is none). */
class DemoFramesTest {

	/**
	 * getDeclaredField searches only the frame's own class, and the cast to T is unchecked, so a
	 * wrong type fails only where the value is used.
	 */
	static <T> T part(JFrame frame, String name) throws Exception {
		java.lang.reflect.Field f = frame.getClass().getDeclaredField(name);
		f.setAccessible(true);
		@SuppressWarnings("unchecked")
		T t = (T) f.get(frame);
		return t;
	}

	/** Moves the slider to value, unless it is negative, and releases the mouse on it. */
	static void release(JFrame frame, String slider, int value) throws Exception {
		JSlider s = part(frame, slider);
		// invokeAndWait runs the change on the event thread and blocks until it is done, so the
		// checks that follow see the updated state.
		SwingUtilities.invokeAndWait(() -> {
			if (value >= 0)
				s.setValue(value);
			// The release event goes straight to the slider after its value is set, so a listener
			// on the release sees the new value.
			s.dispatchEvent(new MouseEvent(s, MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 1, false,
					MouseEvent.BUTTON1));
		});
	}

	/** Paints the frame's drawing panel into an image and returns its ARGB pixels. */
	static int[] paint(JFrame frame) throws Exception {
		JPanel panel = part(frame, "jPanel");
		int w = panel.getWidth(), h = panel.getHeight();
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		// The panel paints into an offscreen image, on the event thread, at its current size.
		SwingUtilities.invokeAndWait(() -> panel.paint(img.createGraphics()));
		// The pixels come back row by row, each as one ARGB int.
		return img.getRGB(0, 0, w, h, null, 0, w);
	}

	static long count(int[] pixels, IntPredicate argb) {
		return Arrays.stream(pixels).filter(argb).count();
	}

	/**
	 * Masking with 255 keeps one byte and drops the alpha and any sign bits.
	 */
	static int red(int c) { return c >> 16 & 255; }
	static int green(int c) { return c >> 8 & 255; }
	static int blue(int c) { return c & 255; }

	static final String[] SLIDERS = { "jSliderX", "jSliderY", "jSliderZ", "jSliderDist",
			"jSliderDecl", "jSliderAzim", "jSliderM", "jSliderMH" };

	@Test
	void bilinearDemoAppliesTheRotationSliderToBt() throws Exception {
		BilinearDemoFrame frame = new BilinearDemoFrame();
		assertEquals("BilinearTransform Demo", frame.getTitle());
		// Blue with no red matches only pixels drawn in pure blue shades, and the first frame has
		// none.
		IntPredicate blueOnly = c -> blue(c) > 0 && red(c) == 0;
		int[] before = paint(frame);
		assertTrue(count(before, c -> red(c) > 0) > 10000);
		assertEquals(0, count(before, blueOnly));

		release(frame, "jSliderR", 80);
		// Slider value 80 must read as a 30° turn, and bt must then rotate (100, 0) to (86.6…,
		// 50).
		assertEquals("Drehung: 30.0°", ((JLabel) part(frame, "jLabelR")).getText());
		double[] p = frame.bt.transform(100, 0);
		assertEquals(100 * Math.cos(Math.toRadians(30)), p[0], 1e-9);
		assertEquals(100 * Math.sin(Math.toRadians(30)), p[1], 1e-9);
		// Once rotated, more than 1000 blue-only pixels appear.
		assertTrue(count(paint(frame), blueOnly) > 1000);
	}

	@Test
	void perspectiveDemoRedrawsTheGridWithTheTilt() throws Exception {
		PerspectiveDemoFrame frame = new PerspectiveDemoFrame();
		assertEquals("Perspektive Demo", frame.getTitle());
		int[] flat = paint(frame);
		assertTrue(count(flat, c -> c != 0) > 5000);
		// A tilt slider value of 50 reads as 45°, is stored in decl, and changes the painted
		// image.
		release(frame, "jSliderDecl", 50);
		assertEquals("Neigung: 45.0°", ((JLabel) part(frame, "jLabelDecl")).getText());
		assertEquals(45.0, frame.decl);
		int[] tilted = paint(frame);
		assertTrue(count(tilted, c -> c != 0) > 1000);
		assertFalse(Arrays.equals(flat, tilted));
	}

	@Test
	void pseudo3DDemoDrawsBothViewsAndChangesWithTheTilt() throws Exception {
		Pseudo3DDemoFrame frame = new Pseudo3DDemoFrame();
		assertEquals("Pseudo 3D Demo", frame.getTitle());
		IntPredicate cyanLine = c -> red(c) < 220 && green(c) > 240;
		IntPredicate redLine = c -> green(c) < 220 && red(c) > 240;
		int[] flat = paint(frame);
		// 0xFFFFFFBF is an opaque colour with red and green full and blue at 0xBF. It must cover
		// more than half the panel.
		assertTrue(count(flat, c -> c == 0xFFFFFFBF) > flat.length / 2, "pale yellow ground");
		assertTrue(count(flat, cyanLine) > 1000);
		assertTrue(count(flat, redLine) > 1000);
		release(frame, "jSliderDecl", 50);
		assertEquals(45.0, frame.decl);
		assertFalse(Arrays.equals(flat, paint(frame)));
	}

	@Test
	void everyKnobStartsWhereItsFieldPutsIt() throws Exception {
		for (JFrame frame : new JFrame[] { new PerspectiveDemoFrame(), new Pseudo3DDemoFrame() }) {
			// A value of -1 leaves each knob in place and only sends the release, so any field a
			// release handler reads back from its knob must equal its start value.
			for (String slider : SLIDERS)
				release(frame, slider, -1);
			// The cast to double unboxes the field's value after the reflective read.
			for (String field : new String[] { "dx", "dy", "dz", "decl", "azim" })
				assertEquals(0.0, (double) part(frame, field), field);
			assertEquals(100.0, (double) part(frame, "dist"));
			assertEquals(100.0, (double) part(frame, "m"));
			assertEquals(1.0, (double) part(frame, "mh"), frame.getTitle());
		}
	}
}
