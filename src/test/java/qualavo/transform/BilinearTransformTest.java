/*
 * Checks a plane map that extends the affine one with x·y terms, and what the tests show of its
 * rules. Each building call (scale, translate, rotate, shear, converge) acts on the result of the
 * calls before it. The inverse must give back the input: through a matrix when the map is affine,
 * in agreement with AffineTransform, and by an iterative search when x·y terms are present. Arrays
 * are read as (x, y) pairs, and shapes are mapped point by point.
 */
package qualavo.transform;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

class BilinearTransformTest {

	static void assertPoint(double x, double y, double[] p) {
		assertEquals(x, p[0], 1e-9);
		assertEquals(y, p[1], 1e-9);
	}

	@Test
	void buildsComposesAndMapsForwardAndBack() {
		BilinearTransform bt = new BilinearTransform();
		bt.scale(2, 2);
		bt.converge(0.01, 0);
		bt.translate(1, 1);
		double[] p = bt.transform(3, 4);
		// With scale 2, converge(0.01, 0) and translate(1, 1), (3, 4) goes to 6 + 0.12 + 1 = 7.12
		// and 8 + 1 = 9, so converge adds an x·y term to x only.
		assertPoint(2 * 3 + 0.01 * 3 * 4 + 1, 2 * 4 + 1, p);
		assertPoint(3, 4, bt.inverseTransform(p[0], p[1]));
		// toString prints four bracketed rows, each ending in a newline; a fresh transform is the
		// 4×4 identity.
		assertEquals("[1.0 0.0 0.0 0.0]\n[0.0 1.0 0.0 0.0]\n[0.0 0.0 1.0 0.0]\n[0.0 0.0 0.0 1.0]\n",
				new BilinearTransform().toString());
	}

	@Test
	void eachStepActsAfterTheOnesBefore() {
		BilinearTransform bt = new BilinearTransform();
		bt.translate(1, 0);
		bt.scale(2, 2);
		// Translate first, then scale: the origin goes to (1, 0) and then to (2, 0); in the other
		// order it ends at (1, 0).
		assertPoint(2, 0, bt.transform(0, 0));

		bt = new BilinearTransform();
		bt.scale(2, 2);
		bt.translate(1, 0);
		assertPoint(1, 0, bt.transform(0, 0));

		bt = new BilinearTransform();
		bt.rotate(Math.PI / 2, 5, 5);
		assertPoint(5, 5, bt.transform(5, 5));
		// Rotating a quarter turn about (5, 5) leaves the centre fixed and turns the offset (-1,
		// 0) into (0, -1), so (4, 5) lands on (5, 4).
		assertPoint(5, 4, bt.transform(4, 5));

		bt = new BilinearTransform();
		bt.shear(0.5, 0);
		bt.shear(0, 0.25);
		// The second shear adds 0.25 times x to y, so (1, 2) ends at (2, 2.5).
		assertPoint(1 + 0.5 * 2, 2 + 0.25 * 2, bt.transform(1, 2));

		bt = new BilinearTransform();
		bt.converge(0.1, 0.2);
		// With x·y = 6, converge(0.1, 0.2) moves (1, 6) to (1.6, 7.2).
		assertPoint(1 + 0.1 * 6, 6 + 0.2 * 6, bt.transform(1, 6));
	}

	@Test
	void inverseOfAFreshTransformIsTheIdentity() {
		assertPoint(1, 2, new BilinearTransform().inverseTransform(1, 2));
	}

	@Test
	@Timeout(value = 10, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
	void bilinearInverseByNewtonMatchesTheForwardMap() {
		BilinearTransform bt = new BilinearTransform(1.5, 0.2, -0.3, 0.8, 10, -20, 0.002, -0.001);
		for (double[] p : new double[][] { { 0, 0 }, { 100, -50 }, { -120, 80 }, { 0, 300 },
				{ 100, 0 } }) {
			double[] f = bt.transform(p[0], p[1]);
			assertPoint(p[0], p[1], bt.inverseTransform(f[0], f[1]));
		}
	}

	@Test
	void affineInverseIsTheMatrixInverseAndMatchesAwt() throws Exception {
		// The six values fill AffineTransform's matrix entries in column order: m00, m10, m01,
		// m11, then the translation.
		AffineTransform at = new AffineTransform(1.2, 0.3, -0.4, 0.9, 7, -3);
		BilinearTransform bt = BilinearTransform.create(at);
		Point2D q = at.transform(new Point2D.Double(5, 6), null);
		assertEquals(q, bt.transform(new Point2D.Double(5, 6)));
		// The result must agree with AWT's own inverse to 1e-12.
		assertEquals(0, at.inverseTransform(q, null).distance(bt.inverseTransform(q)), 1e-12);

		bt.rotate(0.3, 0.3);
		bt.converge(0.5, 0.5);
		at = bt.toAffineTransform();
		// The AffineTransform is taken between two opposite converge steps, and it must then agree
		// with bt at q to 1e-9.
		bt.converge(-0.5, -0.5);
		assertEquals(0, at.transform(q, null).distance(bt.transform(q)), 1e-9);
	}

	@Test
	void arraysAndShapesArePairedAndMappedPointByPoint() {
		BilinearTransform bt = new BilinearTransform();
		bt.scale(2, 3);
		bt.translate(1, 0);
		// Five values hold two whole pairs and a lone 9. The pairs (1, 1) and (2, 2) become (3, 3)
		// and (5, 6), and the unpaired last slot comes back as 0.
		double[] dst = bt.transform(new double[] { 1, 1, 2, 2, 9 });
		assertArrayEquals(new double[] { 3, 3, 5, 6, 0 }, dst, 1e-12);
		assertArrayEquals(new double[] { 1, 1, 2, 2, 0 }, bt.inverseTransform(dst), 1e-12);

		Shape s = bt.transform(new Rectangle2D.Double(0, 0, 1, 1));
		// The unit square's x range 0..1 becomes 1..3 and its y range becomes 0..3.
		assertEquals(new Rectangle2D.Double(1, 0, 2, 3), s.getBounds2D());
		assertEquals(new Rectangle2D.Double(0, 0, 1, 1), bt.inverseTransform(s).getBounds2D());
	}
}
