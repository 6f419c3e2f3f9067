/*
 * Generates a square terrain grid of heights and returns it as line segments joining neighbouring
 * samples. Each height is the sum of a bilinear trend, a random Fourier surface and small noise.
 * The Fourier coefficients and offsets live in static fields that createFourierFactors fills at
 * the start of each build and createFourier then reads, so each build draws a new surface and all
 * builds share those fields.
 */
package qualavo.transform.demo;

import qualavo.transform.Point2hD;
import qualavo.transform.Shape2hD;

public class SpatialDataGenerator 
{
	
	static double [][] fr = null; 
	static double [][] fi = null;
	static int di = 0;
	static int dj = 0;
	
	/**
	 * Same as the three-argument overload with the spacing fixed at 25.
	 */
	public static Shape2hD[] createGrid2hd (int n, double hf)
	{
		int k=0;
	
		createFourierFactors (n, hf/3.0);
	    Point2hD[][] pts = new Point2hD[n+1][n+1];
	    for (int i = 0; i < n+1; i++)
	       for (int j = 0; j < n+1; j++)     
	       {
	           double z  = linearTrend (i, j, n, 3.0*hf) + createFourier (i, j, n) + rand (hf/15);
	           pts[i][j] = new SimplePoint2hD ((i-n/2)*25, (j-n/2)*25, z); 
	       }
	    
	    Shape2hD[] shapes = new Shape2hD[2 * (n+1)*(n+1)];
	    for (int i = 0; i < n; i++)
	       for (int j = 0; j < n; j++)
	       {
	          shapes[k++] = new SimpleLine2hD (pts[i][j], pts[i][j+1]);
	          shapes[k++] = new SimpleLine2hD (pts[i][j], pts[i+1][j]);
	       }

	    for (int j = 0; j < n; j++)
	    {
	    	shapes[k++] = new SimpleLine2hD (pts[n][j], pts[n][j+1]);
	    	shapes[k++] = new SimpleLine2hD (pts[j][n], pts[j+1][n]);
	    }

	    return shapes;
	}
	
	public static Shape2hD[] createGrid2hd (int n, double dxy, double hf)
	{
		int k=0;
	
		createFourierFactors (n, hf/3.0);
	    Point2hD[][] pts = new Point2hD[n+1][n+1];
	    for (int i = 0; i < n+1; i++)
	       for (int j = 0; j < n+1; j++)     
	       {
	           // For hf = 20 the trend rises from 0 on the i = 0 and j = 0 edges to 60 at the far
	           // corner, and the noise stays within ±1.33.
	           double z  = linearTrend (i, j, n, 3.0*hf) + createFourier (i, j, n) + rand (hf/15);
	           // n/2 is integer division, so for odd n the grid sits half a spacing off centre.
	           pts[i][j] = new SimplePoint2hD ((i-n/2)*dxy, (j-n/2)*dxy, z); 
	       }
	    
	    // There are 2(n+1)² slots but only 2n² + 2n segments, which leaves 2n + 2 nulls at the end
	    // (202 for n = 100).
	    Shape2hD[] shapes = new Shape2hD[2 * (n+1)*(n+1)];
	    for (int i = 0; i < n; i++)
	       for (int j = 0; j < n; j++)
	       {
	          shapes[k++] = new SimpleLine2hD (pts[i][j], pts[i][j+1]);
	          shapes[k++] = new SimpleLine2hD (pts[i][j], pts[i+1][j]);
	       }

	    // Closes the far edges: row i = n along j and column j = n along i.
	    for (int j = 0; j < n; j++)
	    {
	    	shapes[k++] = new SimpleLine2hD (pts[n][j], pts[n][j+1]);
	    	shapes[k++] = new SimpleLine2hD (pts[j][n], pts[j+1][n]);
	    }

	    return shapes;
	}
	
	private static void createFourierFactors (int n, double factor)
	{
		// m = n/10 frequencies per axis, so for n below 10 there are none and createFourier
		// returns 0.
		int m = n/10;
		fr = new double [m][m];
		fi = new double [m][m];
		
		for (int i=0; i<m; i++)
			for (int j=0; j<m; j++)
			{
				double phase = (Math.random()-Math.random()) * 2 * Math.PI;
		        // Amplitude shrinks by 1.5 per frequency step, e.g. for factor 6.67 the term (1,
		        // 1) has amplitude 6.67 / 2.25 ≈ 2.96.
		        fr[i][j] = factor / Math.pow (1.5, i+j) * Math.cos (phase);
		        fi[i][j] = factor / Math.pow (1.5, i+j) * Math.sin (phase);
			}
	    
		// The cast truncates a difference in (-1, 1) toward zero, so di and dj come out 0.
		di = n * (int) (Math.random()-Math.random());
		dj = n * (int) (Math.random()-Math.random());
	}
	
	private static double createFourier (int i, int j, int n)
	{
		final int m = fr.length;
		
		double z = 0;
		double pi = 2 * (i-di) * Math.PI / (double) n;
		double pj = 2 * (j-dj) * Math.PI / (double) n;
		
		for (int im=0; im<m; im++)
			for (int jm=0; jm<m; jm++)
			{
				z = z + fr[im][jm] * Math.cos (im*pi) * Math.cos (jm*pj)
			          + fi[im][jm] * Math.sin (im*pi) * Math.sin (jm*pj);
			}
		
	    return z;
	}
	 
	private static double linearTrend (int i, int j, int n, double factor)
	{
	     return  i * 1.0 / n * (j * 1.0 / n) * factor;
	}
	
	/**
	 * Difference of two uniform draws, giving triangular noise in (-x, x) centred on 0.
	 */
	private static double rand (double x)
	{
	   return x * (Math.random()-Math.random());
	}
}
