/*
 * Base class for 2D point mappings. Subclasses supply transform and inverseTransform for a single
 * (u, v) pair. The methods here lift that pair to coordinate arrays, Point2D values and whole AWT
 * shapes. Shapes are rebuilt segment by segment from a PathIterator, and each segment's
 * coordinates go through the array method.
 */
package qualavo.transform;

import java.awt.Shape;
import java.awt.geom.Path2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;

public abstract class Transform2D {
	public Shape transform(Shape s) {
		// With no AffineTransform passed, the iterator yields the shape's own coordinates, and
		// curves keep their control points rather than being flattened.
		PathIterator pi = s.getPathIterator(null);
		Path2D p = new Path2D.Double();
		double[] src = new double[6], dst = new double[6];
		while (!pi.isDone()) {
			int type = pi.currentSegment(src);
			// All six slots are mapped even when the segment uses fewer, and the unused pairs are
			// ignored below. Only control points are mapped, so a curve follows its mapped control
			// points rather than the exact image of the curve.
			dst = transform(src);
			if (type == PathIterator.SEG_MOVETO) {
				p.moveTo(dst[0], dst[1]);
			} else if (type == PathIterator.SEG_LINETO) {
				p.lineTo(dst[0], dst[1]);
			} else if (type == PathIterator.SEG_QUADTO) {
				p.quadTo(dst[0], dst[1], dst[2], dst[3]);
			} else if (type == PathIterator.SEG_CUBICTO) {
				p.curveTo(dst[0], dst[1], dst[2], dst[3], dst[4], dst[5]);
			} else if (type == PathIterator.SEG_CLOSE) {
				p.closePath();
			}
			pi.next();
		}
		return p;
	}

	public Shape inverseTransform(Shape s) {
		PathIterator pi = s.getPathIterator(null);
		Path2D p = new Path2D.Double();
		double[] src = new double[6], dst = new double[6];
		while (!pi.isDone()) {
			int type = pi.currentSegment(src);
			// Same walk as transform(Shape), with each coordinate pair sent through
			// inverseTransform instead.
			dst = inverseTransform(src);
			if (type == PathIterator.SEG_MOVETO) {
				p.moveTo(dst[0], dst[1]);
			} else if (type == PathIterator.SEG_LINETO) {
				p.lineTo(dst[0], dst[1]);
			} else if (type == PathIterator.SEG_QUADTO) {
				p.quadTo(dst[0], dst[1], dst[2], dst[3]);
			} else if (type == PathIterator.SEG_CUBICTO) {
				p.curveTo(dst[0], dst[1], dst[2], dst[3], dst[4], dst[5]);
			} else if (type == PathIterator.SEG_CLOSE) {
				p.closePath();
			}
			pi.next();
		}
		return p;
	}

	public Point2D transform(Point2D ptSrc) {
		double[] coords = transform(ptSrc.getX(), ptSrc.getY());
		return new Point2D.Double(coords[0], coords[1]);
	}

	public Point2D inverseTransform(Point2D ptSrc) {
		double[] coords = inverseTransform(ptSrc.getX(), ptSrc.getY());
		return new Point2D.Double(coords[0], coords[1]);
	}

	public double[] transform(double[] srcPts) {
		// Pairs are read as (x, y); numPts rounds down, so an array of length 5 maps two points
		// and leaves the last slot at 0.0.
		double[] dstPts = new double[srcPts.length];
		int srcOff = 0, dstOff = 0;
		for (int numPts = srcPts.length / 2; numPts > 0; numPts--) {
			double x = srcPts[srcOff++];
			double y = srcPts[srcOff++];
			double[] result = transform(x, y);
			dstPts[dstOff++] = result[0];
			dstPts[dstOff++] = result[1];
		}
		return dstPts;
	}

	public double[] inverseTransform(double[] srcPts) {
		double[] dstPts = new double[srcPts.length];
		int srcOff = 0, dstOff = 0;
		for (int numPts = srcPts.length / 2; numPts > 0; numPts--) {
			double x = srcPts[srcOff++];
			double y = srcPts[srcOff++];
			double[] result = inverseTransform(x, y);
			dstPts[dstOff++] = result[0];
			dstPts[dstOff++] = result[1];
		}
		return dstPts;
	}

	public abstract double[] transform(double u, double v);

	public abstract double[] inverseTransform(double u, double v);
}
