/*
 * Shows a Swing window in which one random terrain grid is drawn twice, through each of the two
 * transforms that TransformFactory.createPseudo3D returns, in translucent cyan and red. Sliders on
 * the left edit the fields dist, decl, azim, m, dx, dy, dz and mh. Each listener reads the
 * slider's 0..100 position when the mouse button is released, converts it, writes the field,
 * updates its label and repaints. The drawing panel's paint reads those fields and rebuilds both
 * transforms on each repaint, so the fields are the only state the controls and the drawing share.
 */
package qualavo.transform.demo;

import qualavo.transform.Shape2hD;
import qualavo.transform.Transform2hD;
import qualavo.transform.TransformFactory;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;

public class Pseudo3DDemoFrame extends JFrame 
{
	private static final long serialVersionUID = 1L;
	private JPanel jContentPane = null;
	private JPanel jPanel = null;

	/**
	 * Built once with n = 100, spacing 20 and height factor 20, giving 101 x 101 points from -1000
	 * to 1000 in x and y; the array has 20402 slots, and its last 202 stay null.
	 */
	Shape2hD [] shapes = SpatialDataGenerator.createGrid2hd (100, 20, 20);
	/**
	 * Replaced on every paint; index 0 is drawn cyan and index 1 red.
	 */
	Transform2hD [] trafo = new Transform2hD [2];
	double m = 100;
	double decl = 0;
	double azim = 0;
	double dist = 100;
	double dx = 0;
	double dy = 0;
	double dz = 0;
	double mh = 1.0;
	/**
	 * Evaluated once at construction from the starting dist, 100*100/300 ≈ 33.3, and not
	 * recomputed when the dist slider moves.
	 */
	double baseline = dist*dist/300;
	private JLabel jLabelDist = null;
	private JSlider jSliderDist = null;
	private JLabel jLabelDecl = null;
	private JSlider jSliderDecl = null;
	private JLabel jLabelAzim = null;
	private JSlider jSliderAzim = null;
	private JLabel jLabelM = null;
	private JSlider jSliderM = null;
	private JLabel jLabelX = null;
	private JLabel jLabelY = null;
	private JSlider jSliderX = null;
	private JSlider jSliderY = null;
	private JLabel jLabelMH = null;
	private JSlider jSliderMH = null;
	private JLabel jLabelZ = null;
	private JSlider jSliderZ = null;

	public Pseudo3DDemoFrame ()
	{
		super();
		initialize();
	}

	private void initialize() 
	{
		this.setSize(800, 600);
		this.setContentPane(getJContentPane());
		this.setTitle("Pseudo 3D Demo");
	}

	/**
	 * Built once with a null layout, so every component is placed by absolute bounds: labels and
	 * sliders in a 160-pixel column at x = 15, the drawing panel at x = 212. Labels start without
	 * values and show one after the first release of their slider.
	 */
	private JPanel getJContentPane() 
	{
		if (jContentPane == null) {
			jLabelZ = new JLabel();
			jLabelZ.setBounds(new Rectangle(15, 154, 160, 16));
			jLabelZ.setText("Verschiebung z");
			jLabelMH = new JLabel();
			jLabelMH.setBounds(new Rectangle(15, 494, 160, 16));
			jLabelMH.setText("Überhöhung");
			jLabelY = new JLabel();
			jLabelY.setBounds(new Rectangle(15, 86, 160, 16));
			jLabelY.setText("Verschiebung y");
			jLabelX = new JLabel();
			jLabelX.setBounds(new Rectangle(15, 18, 160, 16));
			jLabelX.setText("Verschiebung x");
			jLabelM = new JLabel();
			jLabelM.setBounds(new Rectangle(15, 426, 160, 16));
			jLabelM.setText("Maßstab");
			jLabelAzim = new JLabel();
			jLabelAzim.setBounds(new Rectangle(15, 358, 160, 16));
			jLabelAzim.setText("Azimuth");
			jLabelDecl = new JLabel();
			jLabelDecl.setBounds(new Rectangle(15, 290, 160, 16));
			jLabelDecl.setText("Neigung");
			jLabelDist = new JLabel();
			jLabelDist.setBounds(new Rectangle(15, 222, 160, 16));
			jLabelDist.setText("Abstand");
			jContentPane = new JPanel();
			jContentPane.setLayout(null);
			jContentPane.add(getJPanel(), null);
			jContentPane.add(jLabelDist, null);
			jContentPane.add(getJSliderDist(), null);
			jContentPane.add(jLabelDecl, null);
			jContentPane.add(getJSliderDecl(), null);
			jContentPane.add(jLabelAzim, null);
			jContentPane.add(getJSliderAzim(), null);
			jContentPane.add(jLabelM, null);
			jContentPane.add(getJSliderM(), null);
			jContentPane.add(jLabelX, null);
			jContentPane.add(jLabelY, null);
			jContentPane.add(getJSliderX(), null);
			jContentPane.add(getJSliderY(), null);
			jContentPane.add(jLabelMH, null);
			jContentPane.add(getJSliderMH(), null);
			jContentPane.add(jLabelZ, null);
			jContentPane.add(getJSliderZ(), null);
		}
		return jContentPane;
	}

	private JPanel getJPanel() 
	{
		if (jPanel == null) {
			jPanel = new JPanel() 
			{	
				// Clears to white, then lays a translucent yellow wash over it before switching to
				// world coordinates.
				public void paint (Graphics g)
				{
					Graphics2D g2 = (Graphics2D) g;
					
					g.setColor (Color.WHITE);
					g.fillRect (0, 0, getWidth(), getHeight());
					
					g.setColor (new Color (255, 255, 0, 64));
					g.fillRect (0, 0, getWidth(), getHeight());
						
					// Moves the origin to the panel centre and scales by m with y negated, so
					// world y grows upward; a stroke width of 1/m keeps lines about one pixel
					// wide, e.g. 0.01 world units for m = 100.
					g2.translate (getWidth()/2, getHeight()/2);
					g2.scale (m, -m);
					g2.setStroke (new BasicStroke ((float) (1/m)));
					
					// Rebuilt from the current fields on each repaint, so a slider change shows
					// without any other refresh step.
					trafo = TransformFactory.createPseudo3D (mh, baseline, dx, dy, dz, dist, decl, azim);
					for (int i=0; i<shapes.length; i++)
					{
						// Null entries are the unused tail of the generator's array, and toShape
						// returns null when a transformed endpoint is null, so both results are
						// checked.
						if (shapes [i] != null) 
						{
							g2.setColor (new Color (0, 255, 255, 64));
							Shape sg = shapes[i].toShape2hD (trafo[0]).toShape();
							if (sg != null) g2.draw (sg);
							g2.setColor (new Color (255, 0, 0, 64));
							Shape sr = shapes[i].toShape2hD (trafo[1]).toShape();
							if (sr != null) g2.draw (sr);
						}
					}	
				}
			};
			jPanel.setLayout(new GridBagLayout());
			jPanel.setBounds(new Rectangle(212, 2, 560, 560));
		}
		return jPanel;
	}

	private JSlider getJSliderDist() 
	{
		if (jSliderDist == null) 
		{
			jSliderDist = new JSlider();
			jSliderDist.setBounds(new Rectangle(15, 256, 160, 16));
			// The knob sits at dist/5, so the start value 100 puts it at 20; on release, position
			// p gives dist = 5p, from 0 to 500.
			jSliderDist.setValue ((int) (dist/5));
			jSliderDist.addMouseListener(new MouseAdapter()
			{
				public void mouseReleased(MouseEvent e) 
				{
					dist = jSliderDist.getValue()*5;
					jLabelDist.setText ("Abstand: " + dist);
					repaint();
				}
			});
		}
		return jSliderDist;
	}

	private JSlider getJSliderDecl() 
	{
		if (jSliderDecl == null) 
		{
			jSliderDecl = new JSlider();
			jSliderDecl.setBounds(new Rectangle(15, 324, 160, 16));
			jSliderDecl.setValue (0);
			jSliderDecl.addMouseListener(new MouseAdapter() 
			{
				public void mouseReleased(MouseEvent e) 
				{
					// Maps 0..100 to 0..90 degrees; rounding to one decimal removes binary
					// artefacts, e.g. position 37 gives 33.3.
					decl = jSliderDecl.getValue()*0.9;
					decl = Math.rint(decl*10)/10;
					jLabelDecl.setText ("Neigung: " + decl + "°");
					repaint();
				}
			});
		}
		return jSliderDecl;
	}

	private JSlider getJSliderAzim() 
	{
		if (jSliderAzim == null) 
		{
			jSliderAzim = new JSlider();
			jSliderAzim.setBounds(new Rectangle(15, 392, 160, 16));
			jSliderAzim.setValue (0);
			jSliderAzim.addMouseListener(new MouseAdapter() 
			{
				public void mouseReleased(MouseEvent e) 
				{
					// Maps 0..100 to 0..360 degrees, e.g. position 25 gives 90.0.
					azim = jSliderAzim.getValue()*3.6;
					azim = Math.rint(azim*10)/10;
					jLabelAzim.setText ("Azimuth: " + azim + "°");
					repaint();
				}
			});
		}
		return jSliderAzim;
	}

	private JSlider getJSliderM() 
	{
		if (jSliderM == null) {
			jSliderM = new JSlider();
			jSliderM.setBounds(new Rectangle(15, 460, 160, 16));
			// Position 20 matches the start value m = 100; on release m = 5p, so position 0 gives
			// a scale of 0.
			jSliderM.setValue ((int) (m/5));
			jSliderM.addMouseListener(new MouseAdapter() 
			{
				public void mouseReleased(MouseEvent e) 
				{
					m = jSliderM.getValue()*5;
					jLabelM.setText ("Maßstab: " + m);
					repaint();
				}
			});
		}
		return jSliderM;
	}

	private JSlider getJSliderX() 
	{
		if (jSliderX == null) 
		{
			jSliderX = new JSlider();
			jSliderX.setBounds(new Rectangle(15, 52, 160, 16));
			// No start value is set, so the knob begins at the JSlider default of 50, which maps
			// to dx = 0; each step is 20 units, so 75 gives 500 and the range is -1000..1000.
			jSliderX.addMouseListener(new MouseAdapter() 
			{
				public void mouseReleased(MouseEvent e) 
				{
					dx = (jSliderX.getValue()-50)*20;
					jLabelX.setText ("Verschiebung x: " + dx);
					repaint();
				}
			});
		}
		return jSliderX;
	}

	private JSlider getJSliderY() 
	{
		if (jSliderY == null) 
		{
			jSliderY = new JSlider();
			jSliderY.setBounds(new Rectangle(15, 120, 160, 16));
			jSliderY.addMouseListener(new MouseAdapter() 
			{
				public void mouseReleased(MouseEvent e) 
				{
					// Same mapping as x: (p - 50) * 20.
					dy = (jSliderY.getValue()-50)*20;
					jLabelY.setText ("Verschiebung y: " + dy);
					repaint();
				}
			});
		}
		return jSliderY;
	}

	private JSlider getJSliderMH() 
	{
		if (jSliderMH == null) 
		{
			jSliderMH = new JSlider();
			jSliderMH.setBounds(new Rectangle(15, 528, 160, 16));
			// mh*20 puts the knob at 20 for the initial 1.0, the inverse of the release mapping.
			jSliderMH.setValue ((int) (mh*20));
			jSliderMH.addMouseListener(new MouseAdapter() 
			{
				public void mouseReleased(MouseEvent e) 
				{
					// Position / 20 gives 0..5, rounded to one decimal, e.g. 50 gives 2.5.
					mh = jSliderMH.getValue()/20.0;
					mh = Math.rint(mh*10)/10;					
					jLabelMH.setText ("Überhöhung: " + mh + ":1");
					repaint();
				}
			});
		}
		return jSliderMH;
	}

	private JSlider getJSliderZ() 
	{
		if (jSliderZ == null) 
		{
			jSliderZ = new JSlider();
			jSliderZ.setBounds(new Rectangle(15, 188, 160, 16));
			jSliderZ.addMouseListener(new MouseAdapter() 
			{
				public void mouseReleased(MouseEvent e) 
				{
					// Ten times finer than x and y: (p - 50) * 2 spans -100..100, e.g. 60 gives
					// 20.
					dz = (jSliderZ.getValue()-50)*2;
					jLabelZ.setText ("Verschiebung z: " + dz);
					repaint();
				}
			});
		}
		return jSliderZ;
	}
}
