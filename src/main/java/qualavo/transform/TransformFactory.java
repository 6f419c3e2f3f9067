/*
 * Builds three kinds of transform: AWT world-to-device fits, BilinearTransform models fitted to
 * point pairs, and perspective or stereo Transform2hD views. The fitters write two equation rows
 * per point pair, one for x' and one for y', and solve them with Jama. Every creator prints and
 * swallows any exception and then returns null. The view builders chain calls that move a world
 * point relative to a viewer position, turn it by azimuth and declination, and push it back by a
 * distance before optical projection.
 */
package qualavo.transform;

import Jama.Matrix;

import java.awt.Dimension;
import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Map;
import java.util.Set;

public class TransformFactory {
	/**
	 * Margin in device units kept free on each side when the world rectangle is fitted.
	 */
	public static double DeviceFrame = 10.0;

	public static AffineTransform createSimpleWorldToDevice(
			Rectangle2D world, Dimension device) {
		try {
			double tx = world.getCenterX();
			double ty = world.getCenterY();
			// A zero world width or height makes this quotient infinite rather than throwing,
			// since it is double division.
			double mx = (device.getWidth() - 2 * DeviceFrame) / world.getWidth();
			double my = (device.getHeight() - 2 * DeviceFrame)
					/ world.getHeight();
			// The smaller factor keeps the whole world inside the frame: a 100x100 world on a
			// 220x120 device gives mx = 200/100 = 2 and my = 100/100 = 1, so m = 1.
			double m = Math.min(my, mx);
			double wx = device.getWidth() / 2;
			double wy = device.getHeight() / 2;

			AffineTransform at = new AffineTransform();
			// AffineTransform applies the last call first, so a point is shifted to put the world
			// center at the origin, scaled with y flipped, then moved to the device center; with m
			// = 1 on a 220x120 device the world center lands at (110, 60).
			at.translate(wx, wy);
			at.scale(m, -m);
			at.translate(-tx, -ty);
			return at;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static AffineTransform createSimpleWorldToDevice(
			Rectangle2D world, double alpha, Dimension device) {
		try {
			double tx = world.getCenterX();
			double ty = world.getCenterY();

			AffineTransform rotation = new AffineTransform();
			rotation.rotate(alpha);
			// Rotating about the origin instead of the center moves the bounds but leaves their
			// width and height, which are all the scale needs.
			Path2D worldPath = new Path2D.Double(world, rotation);
			world = worldPath.getBounds2D();
			double mx = (device.getWidth() - 2 * DeviceFrame) / world.getWidth();
			double my = (device.getHeight() - 2 * DeviceFrame)
					/ world.getHeight();
			double m = Math.min(my, mx);
			double wx = device.getWidth() / 2;
			double wy = device.getHeight() / 2;
			AffineTransform at = new AffineTransform();
			at.translate(wx, wy);
			at.scale(m, -m);
			// The rotation sits between the scale and the centering translate, so the world turns
			// about its own center before the y flip.
			at.rotate(alpha);
			at.translate(-tx, -ty);
			return at;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static BilinearTransform create4Parameter(
			Map<Point2D, Point2D> points) {
		int npts = points.size();
		try {
			if (npts < 2)
				throw new Exception("Number of points less than two!");
			// Unknowns z = (a, b, c, d) with x' = a·x − b·y + c and y' = b·x + a·y + d, the form
			// the 4-argument constructor rebuilds.
			double[][] x = new double[npts * 2][4];
			double y[] = new double[npts * 2];
			Set<Point2D> keys = points.keySet();
			Point2D[] pa = new Point2D[npts];
			// Each row pair is tied to its own key and target, so the order of the key set does
			// not change the solution.
			keys.toArray(pa);
			for (int i = 0; i < npts; i++) {
				x[2 * i + 0][0] = pa[i].getX();
				x[2 * i + 0][1] = -pa[i].getY();
				x[2 * i + 0][2] = 1.0;
				x[2 * i + 0][3] = 0.0;
				x[2 * i + 1][0] = pa[i].getY();
				x[2 * i + 1][1] = pa[i].getX();
				x[2 * i + 1][2] = 0.0;
				x[2 * i + 1][3] = 1.0;

				Point2D pe = points.get(pa[i]);
				y[2 * i + 0] = pe.getX();
				y[2 * i + 1] = pe.getY();

			}
			// Jama's solve gives the exact solution for a square system and the least-squares one
			// otherwise, so points beyond the minimum are fitted in that sense.
			double z[] = solveEquations(x, y);
			return new BilinearTransform(z[0], z[1], z[2], z[3]);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static BilinearTransform create6Parameter(
			Map<Point2D, Point2D> points) {
		int npts = points.size();
		try {
			if (npts < 3)
				throw new Exception("Number of points less than three!");
			// The unknown order (a00, a10, a01, a11, a02, a12) matches the 6-argument constructor,
			// so z passes straight through.
			double[][] x = new double[npts * 2][6];
			double y[] = new double[npts * 2];
			Set<Point2D> keys = points.keySet();
			Point2D[] pa = new Point2D[npts];
			keys.toArray(pa);
			for (int i = 0; i < npts; i++) {
				x[2 * i + 0][0] = pa[i].getX();
				x[2 * i + 0][1] = 0.0;
				x[2 * i + 0][2] = pa[i].getY();
				x[2 * i + 0][3] = 0.0;x[2 * i + 0][4] = 1.0;
				x[2 * i + 0][5] = 0.0;
				x[2 * i + 1][0] = 0.0;
				x[2 * i + 1][1] = pa[i].getX();
				x[2 * i + 1][2] = 0.0;
				x[2 * i + 1][3] = pa[i].getY();x[2 * i + 1][4] = 0.0;
				x[2 * i + 1][5] = 1.0;

				Point2D pe = points.get(pa[i]);
				y[2 * i + 0] = pe.getX();
				y[2 * i + 1] = pe.getY();
			}
			double z[] = solveEquations(x, y);
			return new BilinearTransform(z[0], z[1], z[2], z[3], z[4], z[5]);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static BilinearTransform create8Parameter(
			Map<Point2D, Point2D> points) {
		int npts = points.size();
		try {
			if (npts < 4)
				throw new Exception("Number of points less than four!");
			double[][] x = new double[npts * 2][8];
			double y[] = new double[npts * 2];
			Set<Point2D> keys = points.keySet();
			Point2D[] pa = new Point2D[npts];
			keys.toArray(pa);
			for (int i = 0; i < npts; i++) {
				// The x·y product feeds the a03 and a13 unknowns, the bilinear terms of the
				// 8-argument constructor.
				double xy = pa[i].getX() * pa[i].getY();
				x[2 * i + 0][0] = pa[i].getX();
				x[2 * i + 0][1] = 0.0;
				x[2 * i + 0][2] = pa[i].getY();
				x[2 * i + 0][3] = 0.0;
				x[2 * i + 0][4] = 1.0;
				x[2 * i + 0][5] = 0.0;
				x[2 * i + 0][6] = xy;
				x[2 * i + 0][7] = 0.0;

				x[2 * i + 1][0] = 0.0;
				x[2 * i + 1][1] = pa[i].getX();
				x[2 * i + 1][2] = 0.0;
				x[2 * i + 1][3] = pa[i].getY();
				x[2 * i + 1][4] = 0.0;
				x[2 * i + 1][5] = 1.0;
				x[2 * i + 1][6] = 0.0;
				x[2 * i + 1][7] = xy;

				Point2D pe = points.get(pa[i]);
				y[2 * i + 0] = pe.getX();
				y[2 * i + 1] = pe.getY();

			}
			double z[] = solveEquations(x, y);
			return new BilinearTransform( z[0], z[1], z[2], z[3], z[4], z[5],
					z[6], z[7] );
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/* Solve x*z = y */
	private static double[] solveEquations(double[][] x, double[] y) {
		Matrix X = new Matrix(x);
		// Y is built as a one-column matrix for Jama's solve, and the single column of the result
		// is flattened back to an array.
		double[][] my = new double[y.length][1];
		for (int i = 0; i < y.length; i++)
			my[i][0] = y[i];
		Matrix Y = new Matrix(my);
		Matrix Z = X.solve(Y);
		return Z.getColumnPackedCopy();
	}

	public static Transform2hD createPerspective(
			double posx, double posy, double posz,
			double dist, double decl, double azim) {
		Transform2hD result = new Transform2hD();
		// The steps act in call order: the viewer position moves to the origin, the scene turns by
		// azimuth about z, tilts by -decl about x, then shifts by -dist along z. Angles are given
		// in degrees. Only points ending with z below -1 are projected; the rest give null.
		result.translate(-posx, -posy, -posz);
		result.rotateZ(Math.toRadians(azim));
		result.rotateX(Math.toRadians(-decl));
		result.translate(0.0, 0.0, -dist);
		result.addProjection(Transform2hD.PROJ_OPTICAL);
		return result;
	}

	public static Transform2hD createPerspective(
			double mh,
			double posx, double posy, double posz,
			double dist, double decl, double azim) {
		Transform2hD result = new Transform2hD();
		// Scaling z by mh first multiplies heights by mh before the view is set up.
		result.scale(1.0, 1.0, mh);
		result.translate(-posx, -posy, -posz);
		result.rotateZ(Math.toRadians(azim));
		result.rotateX(Math.toRadians(-decl));
		result.translate(0.0, 0.0, -dist);
		result.addProjection(Transform2hD.PROJ_OPTICAL);
		return result;
	}

	public static Transform2hD[] createPseudo3D(
			double mh, double baseline,
			double posx, double posy, double posz,
			double dist, double decl, double azim) {
		Transform2hD[] results = new Transform2hD[2];
		{ // left
			Transform2hD result = results[0] = new Transform2hD();
			result.scale(1.0, 1.0, mh);
			result.translate(-posx, -posy, -posz);
			result.rotateZ(Math.toRadians(azim));
			result.rotateX(Math.toRadians(-decl));
			// Both eyes share the view setup and differ only by ±baseline/2 along view x, applied
			// before the distance shift.
			result.translate(baseline / 2, 0.0, 0.0);
			result.translate(0.0, 0.0, -dist);
			result.addProjection(Transform2hD.PROJ_OPTICAL);
		}
		{ // right
			Transform2hD result = results[1] = new Transform2hD();
			result.scale(1.0, 1.0, mh);
			result.translate(-posx, -posy, -posz);
			result.rotateZ(Math.toRadians(azim));
			result.rotateX(Math.toRadians(-decl));
			result.translate(-baseline / 2, 0.0, 0.0);
			result.translate(0.0, 0.0, -dist);
			result.addProjection(Transform2hD.PROJ_OPTICAL);
		}
		return results;
	}

}
