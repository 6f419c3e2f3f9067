package qualavo.transform.demo;

import qualavo.transform.BilinearTransform;
import qualavo.transform.TransformFactory;

import java.awt.geom.Point2D;
import java.util.HashMap;
import java.util.Map;

/**
 * Demo for bilinear transform calculation from data.
 * 
 * Calculates a 4 parameter transform from source and destination points
 * and prints the deviations.
 * 
 */

public class GeoreferenceDemo
{

  /**
   * Main entry point for GeoreferenceDemo.
   * 
   * @param args
   */
  public static void main(String[] args)
  {
    get4ParTrafo();
  }

  /**
   * Calculates a 4 parameter transform from noisy transformed points and prints it with its deviations.
   */
  public static void get4ParTrafo()
  {
    // Generate source points
    Point2D[] src = generatePoints( 10, 1000, 1000 );
    // Set different transformation parameters to generate a non-trivial transform.
    BilinearTransform bt = new BilinearTransform();
    // Steps compose in order: a 10 degree rotation about (500, 500), then a shift, then doubling
    // the scale.
    bt.rotate( Math.toRadians( 10 ), 500, 500 );
    bt.translate( 200, 400 );
    bt.scale( 2, 2 );
    System.out.println( bt ); // output created transform
    // Apply transform to points, additionally add random vector
    Point2D[] dst = transformRandom( src, bt, 0.1 );
    // get map of points
    Map<Point2D, Point2D> map = getMap( src, dst );
    // calculate 4 parameter transform from point map
    BilinearTransform georef = TransformFactory.create4Parameter( map );
    System.out.println( georef ); // output calculated georefrence
    // Check quality of transform by applying it to the source points.
    Point2D[] geodst = transform( src, georef );
    printStatistics( dst, geodst );
  }

  /**
   * @param n Number of points.
   * @param dx width of space.
   * @param dy height of space.
   */
  public static Point2D[] generatePoints( int n, double dx, double dy )
  {
    Point2D[] points = new Point2D[n];
    // The first four points are the corners of the area, so the fit is spread over the whole area;
    // n must be at least 4.
    points[0] = new Point2D.Double( 0, 0 );
    points[1] = new Point2D.Double( dx, 0 );
    points[2] = new Point2D.Double( 0, dy );
    points[3] = new Point2D.Double( dx, dy );
    for ( int i = 4; i < points.length; i++ )
      points[i] = new Point2D.Double( Math.random() * dx, Math.random() * dy );
    return points;
  }

  /**
   * @param src Input points.
   * @param bt BilinearTransform to be applied.
   * @return Transformed points as new reference to avoid changes to source points.
   */
  public static Point2D[] transform( Point2D[] src, BilinearTransform bt )
  {
    Point2D[] dst = new Point2D[src.length];
    for ( int i = 0; i < src.length; i++ )
      dst[i] = bt.transform( src[i] );
    return dst;
  }

  /**
   * @param src Input points.
   * @param bt BilinearTransform to be applied.
   * @param rand Random vector width.
   * @return Transformed points as new reference to avoid changes to source points.
   */
  public static Point2D[] transformRandom( Point2D[] src, BilinearTransform bt, double rand )
  {
    Point2D[] dst = new Point2D[src.length];
    for ( int i = 0; i < src.length; i++ ) {
      dst[i] = bt.transform( src[i] );
      // The difference of two uniform values gives a triangular spread in -rand..rand centred on
      // 0.
      double rx = ( Math.random() - Math.random() ) * rand;
      double ry = ( Math.random() - Math.random() ) * rand;
      // Changes the point returned by transform in place, so src stays unchanged.
      dst[i].setLocation( dst[i].getX() + rx, dst[i].getY() + ry );
    }
    return dst;
  }

  /**
   * @param src Source points.
   * @param dst Destination points.
   * @return HashMap using source points as keys and destination points as map values.
   */
  public static Map getMap( Point2D[] src, Point2D[] dst )
  {
    Map<Point2D, Point2D> map = new HashMap<Point2D, Point2D>();
    for ( int i = 0; i < src.length; i++ ) {
      // Points act as map keys by value, so equal duplicate source points keep only the last
      // destination.
      map.put( src[i], dst[i] );
    }
    return map;
  }

  /**
   * Calculate and output deviation statistics for two point arrays.
   * 
   * @param orig First point array.
   * @param trans Second point array for comparison.
   */
  public static void printStatistics( Point2D[] orig, Point2D[] trans )
  {
    double sigmaX = 0.0;
    double sigmaY = 0.0;
    double c = 1000;
    for ( int i = 0; i < orig.length; i++ ) {
      // Deviations are rounded to 0.001 before squaring, so residuals below 0.0005 count as zero.
      double dx = Math.rint( ( orig[i].getX() - trans[i].getX() ) * c ) / c;
      double dy = Math.rint( ( orig[i].getY() - trans[i].getY() ) * c ) / c;
      sigmaX += dx * dx;
      sigmaY += dy * dy;
      System.out.println( dx + " " + dy );
    }
    // Root mean square per axis; e.g. deviations 0.03 and -0.04 give a sigma of sqrt(0.00125) =
    // 0.035.
    sigmaX = Math.sqrt( sigmaX / orig.length );
    sigmaY = Math.sqrt( sigmaY / orig.length );
    System.out.println( "\n" + sigmaX + " " + sigmaY );
  }

}
