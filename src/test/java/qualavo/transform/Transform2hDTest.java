/*
 * Tests a 3D view transform whose steps compose in call order. A projection can be set or removed;
 * it reduces a mapped point to two values or to null. The inverse maps back through the matrix
 * only. The factory's perspective and two-view setups are checked on single points.
 */
package qualavo.transform;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class Transform2hDTest {

	@Test
	void mapsProjectsAndInvertsAComposedView() {
		Transform2hD t = new Transform2hD();
		t.translate(0, 0, -5);
		t.scale(2, 2, 2);
		// The origin is first moved to z = -5 and then scaled to z = -10.
		assertArrayEquals(new double[] { 0, 0, -10 }, t.transform(0, 0, 0), 1e-12);
		t.addProjection(Transform2hD.PROJ_OPTICAL);
		// (1, 2, 0) maps to (2, 4, -10). The optical projection divides x and y by -z = 10, which
		// gives (0.2, 0.4).
		assertArrayEquals(new double[] { 0.2, 0.4 }, t.transform(1, 2, 0), 1e-12);
		// The inverse takes the three mapped values back to (1, 2, 0). The projection set just
		// before plays no part in it.
		assertArrayEquals(new double[] { 1, 2, 0 }, t.inverseTransform(2, 4, -10), 1e-12);
		// The printout shows the matrix alone, with the translate already scaled to -10 in the z
		// row.
		assertEquals("[2.0 0.0 0.0 0.0]\n[0.0 2.0 0.0 0.0]\n[0.0 0.0 2.0 -10.0]\n[0.0 0.0 0.0 1.0]\n",
				t.toString());
	}

	@Test
	void rotationsTurnTheAxesRightHanded() {
		Transform2hD t = new Transform2hD();
		t.rotateZ(Math.PI / 2);
		// Each rotation acts after the earlier ones, so the x axis goes to y, then to z, then back
		// to x.
		assertArrayEquals(new double[] { 0, 1, 0 }, t.transform(1, 0, 0), 1e-12);
		t.rotateX(Math.PI / 2);
		assertArrayEquals(new double[] { 0, 0, 1 }, t.transform(1, 0, 0), 1e-12);
		t.rotateY(Math.PI / 2);
		assertArrayEquals(new double[] { 1, 0, 0 }, t.transform(1, 0, 0), 1e-12);
	}

	@Test
	void eachProjectionCodeAndNullForPointsNotInFront() {
		Transform2hD t = new Transform2hD();
		t.translate(0, 0, -2);
		// (4, 6, 0) sits at z = -2. Parallel drops z, central divides by z = -2 to give (-2, -3),
		// and optical divides by -z to give (2, 3).
		t.addProjection(Transform2hD.PROJ_PARALLEL);
		assertArrayEquals(new double[] { 4, 6 }, t.transform(4, 6, 0));
		t.addProjection(Transform2hD.PROJ_CENTRAL);
		assertArrayEquals(new double[] { -2, -3 }, t.transform(4, 6, 0));
		t.addProjection(Transform2hD.PROJ_OPTICAL);
		assertArrayEquals(new double[] { 2, 3 }, t.transform(4, 6, 0));
		for (int code = 1; code <= 3; code++) {
			t.addProjection(code);
			// At z = -1, each of codes 1 to 3 gives null.
			assertNull(t.transform(4, 6, 1), "code " + code);
		}
		t.addProjection(7);
		// Code 7 gives no projection, so all three coordinates come back.
		assertArrayEquals(new double[] { 4, 6, -1 }, t.transform(4, 6, 1));
		t.addProjection(Transform2hD.PROJ_CENTRAL);
		t.removeProjection();
		assertArrayEquals(new double[] { 4, 6, -2 }, t.transform(4, 6, 0));
	}

	@Test
	void inverseOfAFreshTransformIsTheIdentity() {
		// The two-coordinate inverse returns three values, with 1 as the third.
		assertArrayEquals(new double[] { 1, 2, 1 }, new Transform2hD().inverseTransform(1, 2));
	}

	@Test
	void perspectiveAndStereoViews() {
		Transform2hD t = TransformFactory.createPerspective(10, 0, 0, 100, 0, 90);
		assertArrayEquals(new double[] { -0.1, 0 }, t.transform(10, 10, 0), 1e-12);
		t = TransformFactory.createPerspective(0, 0, 0, 100, 90, 0);
		assertArrayEquals(new double[] { 0, 0.1 }, t.transform(0, 0, 10), 1e-12);

		t = TransformFactory.createPerspective(2, 0, 0, 0, 100, 0, 0);
		assertArrayEquals(new double[] { 0.2, 0.4 }, t.transform(10, 20, 25), 1e-12);
		assertNull(t.transform(10, 20, 50));

		// The two transforms are built from the same arguments and differ in sign: each sends the
		// origin to ±0.1 in x.
		Transform2hD[] lr = TransformFactory.createPseudo3D(1, 20, 0, 0, 0, 100, 0, 0);
		assertArrayEquals(new double[] { 0.1, 0 }, lr[0].transform(0, 0, 0), 1e-12);
		assertArrayEquals(new double[] { -0.1, 0 }, lr[1].transform(0, 0, 0), 1e-12);
	}
}
