/*
 * Checks the factory's fitted transforms against known maps. A 4-, 6- or 8-parameter fit is built
 * from point pairs and compared with the map that made them, at a point outside the fitted set.
 * With more pairs than the minimum, the fit is a least-squares one, and too few pairs give null.
 * The world-to-device transforms are checked by where they put the centre and the corners.
 */
package qualavo.transform;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Dimension;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class TransformFactoryTest {

	/**
	 * The order matters: the first n corners are used as pairs, and (10, 10) is fitted only when n
	 * is 4.
	 */
	static final Point2D[] SQUARE = { new Point2D.Double(0, 0), new Point2D.Double(10, 0),
			new Point2D.Double(0, 10), new Point2D.Double(10, 10) };

	/**
	 * A 30° rotation about the origin, a uniform scale of 2 and a shift give a similarity, which
	 * four parameters can represent exactly.
	 */
	static BilinearTransform similarity() {
		BilinearTransform bt = new BilinearTransform();
		bt.rotate(Math.toRadians(30), 0, 0);
		bt.scale(2, 2);
		bt.translate(5, -3);
		return bt;
	}

	/** The pairs of the first n square corners; the x' of each is moved by d·(+1, -1, -1, +1). */
	static Map<Point2D, Point2D> pairs(BilinearTransform bt, int n, double d) {
		Map<Point2D, Point2D> map = new HashMap<>();
		// Over the corners (0,0), (10,0), (0,10), (10,10), these signs sum to 0 and have zero dot
		// product with x (-10 + 10) and with y (-10 + 10).
		double[] sign = { 1, -1, -1, 1 };
		for (int i = 0; i < n; i++) {
			Point2D q = bt.transform(SQUARE[i]);
			map.put(SQUARE[i], new Point2D.Double(q.getX() + d * sign[i], q.getY()));
		}
		return map;
	}

	static void assertSameMap(BilinearTransform expected, BilinearTransform actual) {
		// (10, 10) and (-7, 4) lie outside the pairs of the 2- and 3-pair fits, so a map that is
		// right only on the pairs fails here.
		for (Point2D p : new Point2D[] { SQUARE[3], new Point2D.Double(-7, 4) })
			assertEquals(0, expected.transform(p).distance(actual.transform(p)), 1e-9);
	}

	@Test
	void fitsAreExactOnTheMinimumNumberOfPairs() {
		BilinearTransform bt = similarity();
		assertSameMap(bt, TransformFactory.create4Parameter(pairs(bt, 2, 0)));
		bt.shear(0.2, -0.1);
		// The shear makes the map non-similar, so it needs six parameters; the converge step then
		// adds x·y terms, which need eight.
		assertSameMap(bt, TransformFactory.create6Parameter(pairs(bt, 3, 0)));
		bt.converge(0.01, 0.02);
		assertSameMap(bt, TransformFactory.create8Parameter(pairs(bt, 4, 0)));
	}

	@Test
	void fitsBeyondTheMinimumAreLeastSquares() {
		// The moves are orthogonal to the x, y and 1 columns, so least squares ignores them,
		// while the 8 parameters absorb them in the x·y term.
		BilinearTransform bt = similarity();
		Map<Point2D, Point2D> map = pairs(bt, 4, 0.5);
		assertSameMap(bt, TransformFactory.create4Parameter(map));
		assertSameMap(bt, TransformFactory.create6Parameter(map));
		BilinearTransform b8 = TransformFactory.create8Parameter(map);
		// With four pairs and eight parameters, the fit reproduces even the moved points exactly.
		for (Point2D p : SQUARE)
			assertEquals(0, map.get(p).distance(b8.transform(p)), 1e-9);
	}

	@Test
	void tooFewPairsGiveNull() {
		BilinearTransform bt = similarity();
		// One pair fewer than the minimum gives null for each fit.
		assertNull(TransformFactory.create4Parameter(pairs(bt, 1, 0)));
		assertNull(TransformFactory.create6Parameter(pairs(bt, 2, 0)));
		assertNull(TransformFactory.create8Parameter(pairs(bt, 3, 0)));
	}

	@Test
	void worldIsFittedIntoTheDeviceFrameCentredWithYFlipped() {
		Rectangle2D world = new Rectangle2D.Double(0, 0, 100, 100);
		AffineTransform at = TransformFactory.createSimpleWorldToDevice(world, new Dimension(220, 120));
		// Here the scale comes out as 1: the world centre (50, 50) goes to the device centre (110,
		// 60), and (0, 0) goes to (60, 110), so world y grows upward on the device.
		assertEquals(new Point2D.Double(110, 60), at.transform(new Point2D.Double(50, 50), null));
		assertEquals(new Point2D.Double(60, 110), at.transform(new Point2D.Double(0, 0), null));

		world = new Rectangle2D.Double(0, 0, 100, 50);
		at = TransformFactory.createSimpleWorldToDevice(world, Math.PI / 2, new Dimension(220, 120));
		Point2D p = at.transform(new Point2D.Double(50, 25), null);
		assertEquals(0, p.distance(110, 60), 1e-9);
		p = at.transform(new Point2D.Double(100, 25), null);
		// Rotated a quarter turn, the world offset (50, 0) from the centre becomes (0, -50) on the
		// device, so world x points up the screen.
		assertEquals(0, p.distance(110, 10), 1e-9);
	}
}
