/*
 * Interactive Swing frame that draws a fixed set of Shape2hD shapes through a perspective
 * transform driven by eight sliders. Each slider's mouse-release handler turns its position
 * (JSlider's default 0..100 range) into one of the double fields, updates its label and repaints.
 * The drawing panel's paint then rebuilds the transform from those fields and draws every non-null
 * shape. The fields are the only state shared between handlers and painting, so a change shows
 * only once paint runs.
 */
package qualavo.transform.demo;

import qualavo.transform.Shape2hD;
import qualavo.transform.Transform2hD;
import qualavo.transform.TransformFactory;

import java.awt.BasicStroke;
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

public class PerspectiveDemoFrame extends JFrame {

	private static final long serialVersionUID = 1L;
	private JPanel jContentPane = null;
	private JPanel jPanel = null;

	/**
	 * Built once when the frame is constructed and reused unchanged for every repaint.
	 */
	Shape2hD[] shapes = SpatialDataGenerator.createGrid2hd(100, 30);

	/**
	 * Overwritten at the start of every paint, so this initial instance is never used for drawing.
	 */
	Transform2hD trafo = new Transform2hD();
	double m    = 100;   // Maßstab
	double decl =   0;   // Neigung
	double azim =   0;   // Azimuth
	double dist = 100;   // Distanz
	/**
	 * Offsets start at 0, which matches the slider default of 50 under the (value - 50) mapping.
	 */
	double dx   =   0;
	double dy   =   0;
	double dz   =   0;
	double mh   = 1;     // Höhenmaßstab
	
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
	/**
	 * This is the default constructor
	 */
	public PerspectiveDemoFrame() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		this.setSize(800, 600);
		this.setContentPane(getJContentPane());
		this.setTitle("Perspektive Demo");
	}

	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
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
			// With no layout manager, the bounds set on each component are its final position.
			// Each label sits 34 px above its slider.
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

	/**
	 * This method initializes jPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel() {
				@Override
				public void paint(Graphics g) {
					Graphics2D g2 = (Graphics2D) g;
					// Moves the origin to the panel centre. The negative y scale flips the axis so
					// positive y points up.
					g2.translate(this.getWidth() / 2, this.getHeight() / 2);
					g2.scale(m, -m);
					// Dividing by m cancels the scale, so lines stay about one pixel wide at any
					// zoom.
					g2.setStroke(new BasicStroke((float) (1 / m)));
					// Rebuilt on each paint from the current fields, so slider changes need only a
					// repaint to take effect.
					trafo = TransformFactory.createPerspective(mh, dx, dy, dz, dist, decl, azim);
					for (int i = 0; i < shapes.length; i++) {
						// Null array entries, and shapes whose transformed form yields no Shape,
						// are skipped.
						if (shapes[i] != null) {
							Shape s = shapes[i].toShape2hD(trafo).toShape();
							if (s != null) {
								g2.draw(s);
							}
						}
					}
				}
			};
			jPanel.setLayout(new GridBagLayout());
			jPanel.setBounds(new Rectangle(212, 2, 560, 560));
		}
		return jPanel;
	}

	/**
	 * This method initializes jSliderDist	
	 * 	
	 * @return javax.swing.JSlider	
	 */
	private JSlider getJSliderDist() {
		if (jSliderDist == null) {
			jSliderDist = new JSlider();
			jSliderDist.setBounds(new Rectangle(15, 256, 160, 16));
			// Slider holds dist / 5, so the initial 100 shows as 20. Distances range from 0 to 500
			// in steps of 5.
			jSliderDist.setValue((int) (dist / 5));
			// Values are read only on mouse release, not while dragging or when the slider is
			// moved by keyboard.
			jSliderDist.addMouseListener(new MouseAdapter() {   
				@Override
				public void mouseReleased(MouseEvent e) {    
					dist = jSliderDist.getValue() * 5;
					jLabelDist.setText("Abstand: " + dist);
					// Repainting the frame repaints its children, which reruns the panel's paint
					// with the new value.
					repaint();
				}
			});
		}
		return jSliderDist;
	}

	/**
	 * This method initializes jSliderDecl	
	 * 	
	 * @return javax.swing.JSlider	
	 */
	private JSlider getJSliderDecl() {
		if (jSliderDecl == null) {
			jSliderDecl = new JSlider();
			jSliderDecl.setBounds(new Rectangle(15, 324, 160, 16));
			jSliderDecl.setValue(0);	// 0° Neigung
			jSliderDecl.addMouseListener(new MouseAdapter() {   
				@Override
				public void mouseReleased(MouseEvent e) {    
					// Maps 0..100 to 0..90 degrees and rounds to one decimal for the label, e.g.
					// 37 gives 33.3.
					decl = jSliderDecl.getValue() * 0.9;
					decl = Math.rint(decl * 10) / 10;
					jLabelDecl.setText("Neigung: " + decl + "°");
					repaint();
				}
			});
		}
		return jSliderDecl;
	}

	/**
	 * This method initializes jSliderAzim	
	 * 	
	 * @return javax.swing.JSlider	
	 */
	private JSlider getJSliderAzim() {
		if (jSliderAzim == null) {
			jSliderAzim = new JSlider();
			jSliderAzim.setBounds(new Rectangle(15, 392, 160, 16));
			jSliderAzim.setValue(0);
			jSliderAzim.addMouseListener(new MouseAdapter() {   
				@Override
				public void mouseReleased(MouseEvent e) {    
					// Maps 0..100 to 0..360 degrees. Rounding removes float noise, e.g. 25 gives
					// 90.0.
					azim = jSliderAzim.getValue() * 3.6;
					azim = Math.rint(azim * 10) / 10;
					jLabelAzim.setText("Azimuth: " + azim + "°");
					repaint();
				}
			});
		}
		return jSliderAzim;
	}

	/**
	 * This method initializes jSliderM	
	 * 	
	 * @return javax.swing.JSlider	
	 */
	private JSlider getJSliderM() {
		if (jSliderM == null) {
			jSliderM = new JSlider();
			jSliderM.setBounds(new Rectangle(15, 460, 160, 16));
			// Starts at 100 / 5 = 20. The scale ranges from 0 to 500 in steps of 5.
			jSliderM.setValue((int) (m / 5));
			jSliderM.addMouseListener(new MouseAdapter() {   
				@Override
				public void mouseReleased(MouseEvent e) {    
					m = jSliderM.getValue() * 5;
					jLabelM.setText("Maßstab: " + m);
					repaint();					
				}
			});
		}
		return jSliderM;
	}

	/**
	 * This method initializes jSliderX	
	 * 	
	 * @return javax.swing.JSlider	
	 */
	private JSlider getJSliderX() {
		if (jSliderX == null) {
			jSliderX = new JSlider();
			jSliderX.setBounds(new Rectangle(15, 52, 160, 16));
			jSliderX.addMouseListener(new MouseAdapter() {   
				@Override
				public void mouseReleased(MouseEvent e) {    
					// Centres the slider on zero: 0..100 becomes -1000..1000 in steps of 20, e.g.
					// 75 gives 500.
					dx = (jSliderX.getValue() - 50) * 20;
					jLabelX.setText("Verschiebung x: " + dx);
					repaint();
				}
			});
		}
		return jSliderX;
	}

	/**
	 * This method initializes jSliderY	
	 * 	
	 * @return javax.swing.JSlider	
	 */
	private JSlider getJSliderY() {
		if (jSliderY == null) {
			jSliderY = new JSlider();
			jSliderY.setBounds(new Rectangle(15, 120, 160, 16));
			jSliderY.addMouseListener(new MouseAdapter() {   
				@Override
				public void mouseReleased(MouseEvent e) {    
					// Same centred mapping as x: 50 gives 0 and 25 gives -500.
					dy = (jSliderY.getValue() - 50) * 20;
					jLabelY.setText("Verschiebung y: " + dy);
					repaint();					
				}
			});
		}
		return jSliderY;
	}

	/**
	 * This method initializes jSliderMH	
	 * 	
	 * @return javax.swing.JSlider	
	 */
	private JSlider getJSliderMH() {
		if (jSliderMH == null) {
			jSliderMH = new JSlider();
			jSliderMH.setBounds(new Rectangle(15, 528, 160, 16));
			// Slider holds mh * 20, so the initial 1 shows as 20.
			jSliderMH.setValue((int) (mh * 20));
			jSliderMH.addMouseListener(new MouseAdapter() {   
				@Override
				public void mouseReleased(MouseEvent e) {    
					// Gives 0..5 in 0.05 steps, then rounds to one decimal for the label, e.g. 30
					// gives 1.5.
					mh = jSliderMH.getValue() / 20.0;
					mh = Math.rint(mh * 10) / 10;
					jLabelMH.setText("Überhöhung: " + mh + ":1");
					repaint();
				}
			});
		}
		return jSliderMH;
	}

	/**
	 * This method initializes jSliderZ	
	 * 	
	 * @return javax.swing.JSlider	
	 */
	private JSlider getJSliderZ() {
		if (jSliderZ == null) {
			jSliderZ = new JSlider();
			jSliderZ.setBounds(new Rectangle(15, 188, 160, 16));
			jSliderZ.addMouseListener(new MouseAdapter() {   
				@Override
				public void mouseReleased(MouseEvent e) {    
					// A finer centred mapping than x and y: -100..100 in steps of 2, e.g. 60 gives
					// 20.
					dz = (jSliderZ.getValue() - 50) * 2;
					jLabelZ.setText("Verschiebung z: " + dz);
					repaint();					
				}
			});
		}
		return jSliderZ;
	}

}
