/*
 * Maps 2D points with a bilinear model, x' = a00·x + a01·y + a02 + a03·x·y and y' likewise from
 * row 1, kept in a 4x4 matrix whose rows 2 and 3 stay identity. Builder methods such as translate,
 * scale and shear each build an elementary matrix and concatenate it. Every change sets changed,
 * so the inverse is rebuilt lazily on the next inverseTransform call. That inverse starts from the
 * matrix inverse of the affine part. When the xy terms are nonzero, Newton iteration refines it.
 */
package qualavo.transform;

import Jama.Matrix;

import java.awt.geom.AffineTransform;

public class BilinearTransform extends Transform2D {
	private static double eps = 1e-15;
	/**
	 * Columns hold the coefficients of x, y, 1 and x·y; row 0 yields x', row 1 yields y'.
	 */
	double[][] a = { { 1.0, 0.0, 0.0, 0.0 }, { 0.0, 1.0, 0.0, 0.0 },
			{ 0.0, 0.0, 1.0, 0.0 }, { 0.0, 0.0, 0.0, 1.0 } };
	/**
	 * Cached inverse of the affine part, valid only while changed is false.
	 */
	BilinearTransform inverse = null;
	boolean changed = true;

	public BilinearTransform() {
	}

	/**
	 * Arguments come column by column, the order AffineTransform.getMatrix uses, with the xy
	 * coefficients last.
	 */
	public BilinearTransform(double a00, double a10, double a01, double a11,
			double a02, double a12, double a03, double a13) {
		this.a = new double[][] { { a00, a01, a02, a03 }, { a10, a11, a12, a13 },
				{ 0.0, 0.0, 1.0, 0.0 }, { 0.0, 0.0, 0.0, 1.0 } };
		changed = true;
	}

	public BilinearTransform(double a00, double a10, double a01, double a11,
			double a02, double a12) {
		this.a = new double[][] { { a00, a01, a02, 0.0 }, { a10, a11, a12, 0.0 },
				{ 0.0, 0.0, 1.0, 0.0 }, { 0.0, 0.0, 0.0, 1.0 } };
		changed = true;
	}

	/**
	 * Similarity form [[a00, -a10], [a10, a00]]: a uniform scale combined with a rotation, plus
	 * the translation (a02, a12).
	 */
	public BilinearTransform(double a00, double a10, double a02, double a12) {
		this.a = new double[][] { { a00, -a10, a02, 0.0 }, { a10, a00, a12, 0.0 },
				{ 0.0, 0.0, 1.0, 0.0 }, { 0.0, 0.0, 0.0, 1.0 } };
		changed = true;
	}

	public static BilinearTransform create(AffineTransform at) {
		double[] a = new double[6];
		at.getMatrix(a);
		return new BilinearTransform(a[0], a[1], a[2], a[3], a[4], a[5]);
	}

	public void concatenate(BilinearTransform trans) {
		Matrix mtrans = new Matrix(trans.a);
		Matrix mthis = new Matrix(a);
		// Left-multiplying applies trans after the existing mapping, so translate(1, 0) then
		// scale(2, 2) sends (0, 0) to (2, 0).
		Matrix result = mtrans.times(mthis);
		a = result.getArray();
		changed = true;
	}

	public void translate(double tx, double ty) {
		BilinearTransform trans = new BilinearTransform(new double[][] {
				{ 1.0, 0.0, tx, 0.0 }, { 0.0, 1.0, ty, 0.0 }, { 0.0, 0.0, 1.0, 0.0 },
				{ 0.0, 0.0, 0.0, 1.0 } });
		concatenate(trans);
	}

	public void scale(double mx, double my) {
		BilinearTransform trans = new BilinearTransform(new double[][] {
				{ mx, 0.0, 0.0, 0.0 }, { 0.0, my, 0.0, 0.0 }, { 0.0, 0.0, 1.0, 0.0 },
				{ 0.0, 0.0, 0.0, 1.0 } });
		concatenate(trans);
	}

	public void rotate(double rx, double ry) {
		BilinearTransform trans = new BilinearTransform(new double[][] {
				{ Math.cos(rx), -Math.sin(rx), 0.0, 0.0 },
				{ Math.sin(ry), Math.cos(ry), 0.0, 0.0 }, { 0.0, 0.0, 1.0, 0.0 },
				{ 0.0, 0.0, 0.0, 1.0 } });
		concatenate(trans);
	}

	/**
	 * The point (x, y) goes to the origin, is rotated there and comes back, so it stays fixed.
	 */
	public void rotate(double r, double x, double y) {
		translate(-x, -y);
		rotate(r, r);
		translate(x, y);
	}

	public void shear(double sx, double sy) {
		BilinearTransform trans = new BilinearTransform(new double[][] {
				{ 1.0, sx, 0.0, 0.0 }, { sy, 1.0, 0.0, 0.0 }, { 0.0, 0.0, 1.0, 0.0 },
				{ 0.0, 0.0, 0.0, 1.0 } });
		concatenate(trans);
	}

	public void converge(double bx, double by) {
		BilinearTransform trans = new BilinearTransform(new double[][] {
				{ 1.0, 0.0, 0.0, bx }, { 0.0, 1.0, 0.0, by }, { 0.0, 0.0, 1.0, 0.0 },
				{ 0.0, 0.0, 0.0, 1.0 } });
		// Concatenating this matrix adds bx to a03 and by to a13 and leaves every other entry
		// unchanged.
		concatenate(trans);
	}

	public AffineTransform toAffineTransform() {
		AffineTransform at = new AffineTransform();
		// Only the affine entries are copied; a03 and a13 have no AffineTransform counterpart and
		// are left out.
		at.setTransform(a[0][0], a[1][0], a[0][1], a[1][1], a[0][2], a[1][2]);
		return at;
	}

	@Override
	public double[] transform(double x, double y) {
		double[] dst = new double[2];
		dst[0] = a[0][0] * x + a[0][1] * y + a[0][2] + a[0][3] * x * y;
		dst[1] = a[1][0] * x + a[1][1] * y + a[1][2] + a[1][3] * x * y;
		return dst;
	}

	@Override
	public double[] inverseTransform(double x, double y) {
		// The affine inverse is recomputed only after a change; its result is the starting guess
		// below.
		if (changed)
			inverseMatrix();
		double[] src = inverse.transform(x, y);
		if (Math.abs(a[0][3]) < eps && Math.abs(a[1][3]) < eps)
			return src; // it is not BI-linear
		// Newton iteration starting from the linear inverse
		double u = src[0];
		double v = src[1];
		boolean flag = true;
		int iterations = 0;
		do {
			double[] dst = transform(u, v);
			double x0 = dst[0];
			double y0 = dst[1];
			double dx = x - x0;
			double dy = y - y0;
			// Jacobian of the forward map at (u, v): a00·u + a01·v + a02 + a03·u·v differentiates
			// to a00 + a03·v by u and a01 + a03·u by v.
			double[][] delta = { { a[0][0] + a[0][3] * v, a[0][1] + a[0][3] * u },
					{ a[1][0] + a[1][3] * v, a[1][1] + a[1][3] * u } };
			Matrix mDelta = new Matrix(delta);
			Matrix mDxy = new Matrix(new double[][] { { dx }, { dy } });
			Matrix mDuv = mDelta.solve(mDxy);
			double[] duv = mDuv.getColumnPackedCopy();
			double du = duv[0];
			double dv = duv[1];
			u += du;
			v += dv;
			// The loop ends when both steps, relative to u and v, fall to eps or below, or after 100
			// steps, since rounding noise keeps the relative step above eps where u or v is near 0.
			flag = (Math.abs(du / u) > eps || Math.abs(dv / v) > eps) && ++iterations < 100;
		} while (flag);
		return new double[] { u, v };
	}

	@Override
	public String toString() {
		String s = "";
		for (int i = 0; i < a.length; i++)
			s += "[" + rnd(a[i][0]) + " " + rnd(a[i][1]) + " " + rnd(a[i][2])
					+ " " + rnd(a[i][3]) + "]\n";
		return s;
	}

	private BilinearTransform(double[][] a) {
		super();
		this.a = a;
		changed = true;
	}

	private double rnd(double x) {
		// Rounds to a multiple of eps, dropping digits below 1e-15 from the printed entries.
		return Math.rint(x / eps) * eps;
	}

	private void inverseMatrix() {
		Matrix A = new Matrix(a);
		Matrix Ac = new Matrix(A.getArrayCopy()); /* abandon d-values */
		// With the xy column zeroed, INV is the exact inverse of the affine part, the starting
		// point used by inverseTransform.
		Ac.set(0, 3, 0.0);
		Ac.set(1, 3, 0.0);
		Matrix INV = Ac.inverse();
		// Wrapping INV as a BilinearTransform lets inverse.transform evaluate it directly.
		inverse = new BilinearTransform(INV.getArray());
		changed = false;
	}

}
