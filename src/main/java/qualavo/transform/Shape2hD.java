/*
 * Shape contract, convertible to an AWT Shape or mapped by Transform2hD.
 */
package qualavo.transform;

import java.awt.Shape;

public interface Shape2hD {
	public Shape toShape();
	public Shape2hD toShape2hD( Transform2hD trans );
}
