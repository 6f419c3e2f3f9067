/*
 * Maps 3D points through a 4x4 homogeneous affine matrix, optionally followed by a projection to
 * 2D. Builder calls concatenate elementary matrices, each applied after the ones before, and mark
 * the cached inverse stale. transform applies the matrix and then the chosen projection, which
 * returns null for points whose mapped z is not below -1. inverseTransform inverts only the
 * matrix, never the projection.
 */
package qualavo.transform;

import Jama.Matrix;

public class Transform2hD {
	private static double eps = 1e-15;
	/**
	 * Projection codes compared against the projection field; 0 returns the 3D result unprojected.
	 */
	public static int PROJ_NONE = 0;
	public static int PROJ_PARALLEL = 1;
	public static int PROJ_CENTRAL = 2;
	public static int PROJ_OPTICAL = 3;

	double[][] a = { { 1.0, 0.0, 0.0, 0.0 }, { 0.0, 1.0, 0.0, 0.0 },
			{ 0.0, 0.0, 1.0, 0.0 }, { 0.0, 0.0, 0.0, 1.0 } };
	/**
	 * Lazily built inverse; its own projection stays PROJ_NONE, so it always returns three
	 * coordinates.
	 */
	Transform2hD inverse = null;
	int projection = PROJ_NONE;
	boolean changed = true;

	public Transform2hD() {
	}

	private Transform2hD(double[][] a) {
		super();
		this.a = a;
		changed = true;
	}

	public void concatenate(Transform2hD trans) {
		Matrix mtrans = new Matrix(trans.a);
		Matrix mthis = new Matrix(a);
		// As in the 2D case, trans acts after the existing mapping: translate(0, 0, -5) then
		// scale(2, 2, 2) sends the origin to (0, 0, -10).
		Matrix result = mtrans.times(mthis);
		a = result.getArray();
		changed = true;
	}

	public void translate(double tx, double ty, double tz) {
		Transform2hD trans = new Transform2hD(new double[][] {
				{ 1.0, 0.0, 0.0, tx }, { 0.0, 1.0, 0.0, ty }, { 0.0, 0.0, 1.0, tz },
				{ 0.0, 0.0, 0.0, 1.0 } });
		concatenate(trans);
	}

	public void rotateX(double rx) {
		Transform2hD trans = new Transform2hD(new double[][] {
				{ 1.0, 0.0, 0.0, 0.0 }, { 0.0, Math.cos(rx), -Math.sin(rx), 0.0 },
				{ 0.0, Math.sin(rx), Math.cos(rx), 0.0 }, { 0.0, 0.0, 0.0, 1.0 } });
		concatenate(trans);
	}

	public void rotateY(double ry) {
		Transform2hD trans = new Transform2hD(new double[][] {
				{ Math.cos(ry), 0.0, Math.sin(ry), 0.0 }, { 0.0, 1.0, 0.0, 0.0 },
				{ -Math.sin(ry), 0.0, Math.cos(ry), 0.0 }, { 0.0, 0.0, 0.0, 1.0 } });
		concatenate(trans);
	}

	public void rotateZ(double rz) {
		Transform2hD trans = new Transform2hD(new double[][] {
				{ Math.cos(rz), -Math.sin(rz), 0.0, 0.0 },
				{ Math.sin(rz), Math.cos(rz), 0.0, 0.0 }, { 0.0, 0.0, 1.0, 0.0 },
				{ 0.0, 0.0, 0.0, 1.0 } });
		concatenate(trans);
	}

	public void scale(double mx, double my, double mz) {
		Transform2hD trans = new Transform2hD(new double[][] {
				{ mx, 0.0, 0.0, 0.0 }, { 0.0, my, 0.0, 0.0 }, { 0.0, 0.0, mz, 0.0 },
				{ 0.0, 0.0, 0.0, 1.0 } });
		concatenate(trans);
	}

	public void addProjection(int projection) {
		// Any code other than PROJ_PARALLEL, PROJ_CENTRAL or PROJ_OPTICAL switches projection off.
		if (projection == PROJ_PARALLEL)
			this.projection = PROJ_PARALLEL;
		else if (projection == PROJ_CENTRAL)
			this.projection = PROJ_CENTRAL;
		else if (projection == PROJ_OPTICAL)
			this.projection = PROJ_OPTICAL;
		else
			this.projection = PROJ_NONE;
	}

	public void removeProjection() {
		this.projection = PROJ_NONE;
	}

	public double[] transform(double x, double y, double z) {
		double xd = a[0][0] * x + a[0][1] * y + a[0][2] * z + a[0][3];
		double yd = a[1][0] * x + a[1][1] * y + a[1][2] * z + a[1][3];
		double zd = a[2][0] * x + a[2][1] * y + a[2][2] * z + a[2][3];
		// Parallel keeps x and y. Central divides by zd. Optical divides by -zd, which is positive
		// here, so zd = -2 takes (4, 6) to (2, 3). At zd of -1 or above every projection returns
		// null.
		if (projection == PROJ_NONE)
			return new double[] { xd, yd, zd };
		else if (projection == PROJ_PARALLEL)
			if (zd < -1)
				return new double[] { xd, yd };
			else
				return null;
		else if (projection == PROJ_CENTRAL)
			if (zd < -1)
				return new double[] { xd / zd, yd / zd };
			else
				return null;
		else if (projection == PROJ_OPTICAL)
			if (zd < -1)
				return new double[] { -xd / zd, -yd / zd };
			else
				return null;
		return null;
	}

	public double[] inverseTransform(double x, double y) {
		// With z fixed at 1.0 this returns the three inverse-mapped coordinates, not two.
		return inverseTransform(x, y, 1.0);
	}

	public double[] inverseTransform(double x, double y, double z) {
		if (changed)
			inverseMatrix();
		return inverse.transform(x, y, z);
	}

	private void inverseMatrix() {
		Matrix A = new Matrix(a);
		// The whole 4x4 matrix is inverted; any projection is not undone.
		Matrix INV = A.inverse();
		inverse = new Transform2hD(INV.getArray());
		changed = false;
	}

	@Override
	public String toString() {
		String s = "";
		for (int i = 0; i < a.length; i++)
			s += "[" + rnd(a[i][0]) + " " + rnd(a[i][1]) + " " + rnd(a[i][2])
					+ " " + rnd(a[i][3]) + "]\n";
		return s;
	}

	private double rnd(double x) {
		// Rounds to a multiple of eps, so printed entries drop noise below 1e-15.
		return Math.rint(x / eps) * eps;
	}

}
