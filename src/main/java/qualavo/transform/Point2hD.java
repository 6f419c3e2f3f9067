/*
 * Point with an extra z coordinate, convertible to Point2D or mapped by Transform2hD.
 */
package qualavo.transform;

import java.awt.geom.Point2D;

public interface Point2hD {
	public double getZ();
	public void setZ(double z);
	public int dim();
	public Point2D toPoint2D();
	public Point2hD toPoint2hD( Transform2hD trans );
}
