/*
 * Straight segment between two Point2hD endpoints that can be projected through a Transform2hD and
 * turned into a java.awt line for drawing.
 */
package qualavo.transform.demo;

import qualavo.transform.Point2hD;
import qualavo.transform.Shape2hD;
import qualavo.transform.Transform2hD;

import java.awt.Shape;
import java.awt.geom.Line2D;

public class SimpleLine2hD implements Shape2hD
{
	Point2hD s = null;
	Point2hD e = null;
	
	public SimpleLine2hD (Point2hD s, Point2hD e)
	{
		this.s = s;
		this.e = e;
	}
	
	public Shape toShape() 
	{
		if ( (this.s != null) && (this.e != null) )
			return new Line2D.Double (s.toPoint2D().getX(), s.toPoint2D().getY(), e.toPoint2D().getX(), e.toPoint2D().getY());
		return null;
	}

	public Shape2hD toShape2hD (Transform2hD transform) 
	{
		// A null transform returns this line itself; otherwise each endpoint is projected and may
		// come back null, which toShape then reports by returning null.
		if (transform == null) return this;
		else return new SimpleLine2hD (s.toPoint2hD (transform), e.toPoint2hD (transform));
	}
}
