/*
 * Point in the plane with an optional height: z stays NaN for a flat point, and dim reports 2 or 3
 * from that.
 */
package qualavo.transform.demo;

import qualavo.transform.Point2hD;
import qualavo.transform.Transform2hD;

import java.awt.geom.Point2D;

public class SimplePoint2hD extends Point2D.Double implements Point2hD 
{
	double z = java.lang.Double.NaN;
	
	public SimplePoint2hD (double x, double y, double z) 
	{
		super (x, y);
		this.z = z;
	}
	
	public SimplePoint2hD (double x, double y) 
	{
		super (x, y);
	}
	
	public double getZ() 
	{
		return this.z;
	}
	
	public Point2D toPoint2D() 
	{
		return this;
	}

	public Point2hD toPoint2hD (Transform2hD transform) 
	{
		double [] result = null;
		if (transform == null) return this;
		// A flat point is sent to the transform with height 0; the length of the result, 2 or 3,
		// decides whether the new point carries a z.
		if (this.dim() == 2)
			result = transform.transform (this.getX(), this.getY(), 0);			
		else
			result = transform.transform (this.getX(), this.getY(), this.getZ());
		// A null result from the transform gives a null point.
		if (result == null) return null;
		if (result.length == 2)
			return new SimplePoint2hD (result[0], result[1]);
		else
			return new SimplePoint2hD (result[0], result[1], result[2]);
	}
	
	public int dim() 
	{
		if (java.lang.Double.isNaN (this.z)) return 2;
		else return 3;
	}

	public void setZ (double z) 
	{
		this.z = z;
	}
}
