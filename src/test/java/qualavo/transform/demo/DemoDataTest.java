/*
 * Checks the demo data classes and the georeference demo. The demo's printout is captured and its
 * fitted matrix and deviations are parsed from it. Points and lines with heights are mapped
 * through Transform2hD, with and without a projection, and turned into AWT shapes. The terrain
 * grid generator is checked by its line count, its extent and the dimension of its points.
 */
package qualavo.transform.demo;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Objects;

import org.junit.jupiter.api.Test;

import qualavo.transform.Point2hD;
import qualavo.transform.Shape2hD;
import qualavo.transform.Transform2hD;

class DemoDataTest {

	@Test
	void georeferenceDemoPrintsTheFitAndDeviationsNearTheNoise() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		// The autoflushing stream gathers everything main prints.
		System.setOut(new PrintStream(out, true));
		try {
			GeoreferenceDemo.main(new String[0]);
		} finally {
			// Standard output is restored even if main throws, so later tests print normally.
			System.setOut(stdout);
		}
		String[] lines = out.toString().split("\\R");
		// The first line is the first row of the fitted matrix, checked by its leading digits.
		assertTrue(lines[0].startsWith("[1.9696155060244"), lines[0]);
		// Only lines made of two non-blank tokens split by one space count as deviation pairs; all
		// other lines are skipped.
		double[][] pairs = Arrays.stream(lines).filter(l -> l.matches("\\S+ \\S+"))
				.map(l -> Arrays.stream(l.split(" ")).mapToDouble(Double::parseDouble).toArray())
				.toArray(double[][]::new);
		assertEquals(11, pairs.length, "ten deviations and the RMS");
		for (double[] d : pairs) {
			assertTrue(Math.abs(d[0]) < 0.2 && Math.abs(d[1]) < 0.2, Arrays.toString(d));
		}
		// The RMS pair comes last. Both parts must be above 0, since noise is present, and below
		// 0.1.
		double[] rms = pairs[10];
		assertTrue(rms[0] > 0 && rms[0] < 0.1 && rms[1] > 0 && rms[1] < 0.1, Arrays.toString(rms));
	}

	@Test
	void heightedPointsAndLinesAreMappedAndTurnedIntoShapes() {
		Transform2hD t = new Transform2hD();
		t.translate(0, 0, -2);
		Point2hD flat = new SimplePoint2hD(4, 6);
		// A point given without a height still comes out with three coordinates. Its z is -2 from
		// the translate.
		Point2hD p3 = flat.toPoint2hD(t);
		assertEquals(3, p3.dim());
		assertEquals(-2, p3.getZ());
		t.addProjection(Transform2hD.PROJ_OPTICAL);
		Point2hD p2 = new SimplePoint2hD(4, 6, 0).toPoint2hD(t);
		assertEquals(2, p2.dim());
		// With the optical projection, (4, 6, -2) becomes (2, 3): the point has two values and its
		// x is 2.
		assertEquals(2, p2.toPoint2D().getX());

		Shape2hD line = new SimpleLine2hD(new SimplePoint2hD(4, 6, 0), new SimplePoint2hD(8, 2, 0));
		Line2D s = (Line2D) line.toShape2hD(t).toShape();
		assertEquals(new Point2D.Double(2, 3), s.getP1());
		assertEquals(new Point2D.Double(4, 1), s.getP2());
		// A null transform returns the same shape object.
		assertSame(line, line.toShape2hD(null));
	}

	@Test
	void aLineWithAnEndThatCannotBeProjectedGivesNoShape() {
		Transform2hD t = new Transform2hD();
		t.translate(0, 0, -2);
		t.addProjection(Transform2hD.PROJ_CENTRAL);
		Shape2hD line = new SimpleLine2hD(new SimplePoint2hD(4, 6, 0), new SimplePoint2hD(8, 2, 5));
		// After the translate, the second end sits at z = 3 and cannot be projected, so the whole
		// line gives no shape.
		assertNull(line.toShape2hD(t).toShape());
	}

	/**
	 * Unites the bounds of all non-null shapes; returns null if there are none.
	 */
	static Rectangle2D extent(Shape2hD[] grid) {
		Rectangle2D r = null;
		for (Shape2hD s : grid) {
			if (s == null)
				continue;
			Rectangle2D b = s.toShape().getBounds2D();
			r = r == null ? b : r.createUnion(b);
		}
		return r;
	}

	@Test
	void terrainGridHasItsLinesOverTheCentredPoints() {
		Shape2hD[] grid = SpatialDataGenerator.createGrid2hd(2, 30);
		// The non-null line counts are 2·n·(n+1) for n = 2 and for n = 20, and both extents are
		// centred on the origin.
		assertEquals(12, Arrays.stream(grid).filter(Objects::nonNull).count());
		assertEquals(new Rectangle2D.Double(-25, -25, 50, 50), extent(grid));
		// The lines' points carry heights, so they have three coordinates.
		assertEquals(3, ((SimpleLine2hD) grid[0]).s.dim(), "heighted points");

		grid = SpatialDataGenerator.createGrid2hd(20, 10, 30);
		assertEquals(2 * 20 * 21, Arrays.stream(grid).filter(Objects::nonNull).count());
		assertEquals(new Rectangle2D.Double(-100, -100, 200, 200), extent(grid));
	}
}
