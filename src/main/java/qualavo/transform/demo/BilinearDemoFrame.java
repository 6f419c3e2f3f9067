/*
 * Builds a Swing window where eight sliders each set one step of a bilinear transform, and a panel
 * draws a grid of circles before and after that transform. Dragging a slider only updates a field
 * and its label. Releasing the mouse passes that field to the matching call on the shared
 * transform bt and repaints. Each release calls the operation again on the same bt object, so the
 * shown result depends on every earlier release and its order. The panel draws the untouched
 * circles in translucent red and bt's output for the same circles in translucent blue.
 */
package qualavo.transform.demo;

import qualavo.transform.BilinearTransform;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Ellipse2D;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Frame with sliders for the elements of a bilinear transform and a panel
 * showing a grid of circles before and after the transform.
 */
public class BilinearDemoFrame extends JFrame
{
	private static final long serialVersionUID = 1L;
	private JPanel jContentPane = null;
	private JLabel jLabelTx = null;
	private JSlider jSliderTx = null;
	private JLabel jLabelTy = null;
	private JSlider jSliderTy = null;
	private JLabel jLabelM = null;
	private JSlider jSliderM = null;
	private JLabel jLabelR = null;
	private JSlider jSliderR = null;
	private JLabel jLabelSx = null;
	private JSlider jSliderSx = null;
	private JLabel jLabelSy = null;
	private JSlider jSliderSy = null;
	private JLabel jLabelBx = null;
	private JSlider jSliderBx = null;
	private JLabel jLabelBy = null;
	private JSlider jSliderBy = null;
	private JPanel jPanel = null;
	
	/**
	 * Holds the 25 circles in panel coordinates, centred on the origin; shown code never reassigns
	 * them, and paint passes each one to bt.transform for the blue layer.
	 */
	Shape[] shapes; 
	BilinearTransform bt0 = null;
	/**
	 * Stays null until the panel's first paint creates it, and is then reused by every slider's
	 * mouse-release handler.
	 */
	BilinearTransform bt = null;
	/**
	 * These eight fields hold the value derived from each slider's latest position, so a mouse
	 * release applies whatever the last change event computed.
	 */
	double tx = 0.0; // translation x
	double ty = 0.0; // translation y
	double m = 1.0; // magnification
	double r = 0.0; // rotation
	double sx = 0.0; // shear x
	double sy = 0.0; // shear y
	double bx = 0.0; // convergence x
	double by = 0.0; // convergence y
	
	/**
	 * This is the default constructor
	 */
	public BilinearDemoFrame()
	{
		super();
		// Built before initialize so shapes is already set when the panel, created in
		// getJContentPane, first paints.
		shapes = shapesInitialize();
		initialize();
	}
	
	
	/**
	 * This method initializes this
	 * 
	 */
	private void initialize()
	{
		this.setSize( 800, 600 );
		this.setContentPane( getJContentPane() );
		this.setTitle( "BilinearTransform Demo" );
	}
	
	
	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane()
	{
		// Built once and cached, so later calls return the same panel; labels start with their
		// plain names and only show a value after their slider first changes.
		if ( jContentPane == null ) {
			jLabelBy = new JLabel();
			jLabelBy.setBounds( new Rectangle( 15, 406, 199, 16 ) );
			jLabelBy.setText( "Konvergenz y" );
			jLabelBx = new JLabel();
			jLabelBx.setBounds( new Rectangle( 15, 350, 199, 16 ) );
			jLabelBx.setText( "Konvergenz x" );
			jLabelSy = new JLabel();
			jLabelSy.setBounds( new Rectangle( 15, 294, 199, 16 ) );
			jLabelSy.setText( "Scherung y" );
			jLabelSx = new JLabel();
			jLabelSx.setBounds( new Rectangle( 15, 238, 199, 16 ) );
			jLabelSx.setText( "Scherung x" );
			jLabelR = new JLabel();
			jLabelR.setBounds( new Rectangle( 15, 182, 199, 16 ) );
			jLabelR.setText( "Drehung" );
			jLabelM = new JLabel();
			jLabelM.setBounds( new Rectangle( 15, 126, 199, 16 ) );
			jLabelM.setText( "Maßstab" );
			jLabelTy = new JLabel();
			jLabelTy.setBounds( new Rectangle( 15, 70, 199, 16 ) );
			jLabelTy.setText( "Verschiebung y" );
			jLabelTx = new JLabel();
			jLabelTx.setBounds( new Rectangle( 15, 14, 199, 16 ) );
			jLabelTx.setText( "Verschiebung x" );
			jContentPane = new JPanel();
			// With a null layout every child is placed by its setBounds rectangle; labels sit 56
			// pixels apart starting at y 14, and each slider sits 28 pixels below its label.
			jContentPane.setLayout( null );
			jContentPane.add( jLabelTx, null );
			jContentPane.add( getJSliderTx(), null );
			jContentPane.add( jLabelTy, null );
			jContentPane.add( getJSliderTy(), null );
			jContentPane.add( jLabelM, null );
			jContentPane.add( getJSliderM(), null );
			jContentPane.add( jLabelR, null );
			jContentPane.add( getJSliderR(), null );
			jContentPane.add( jLabelSx, null );
			jContentPane.add( getJSliderSx(), null );
			jContentPane.add( jLabelSy, null );
			jContentPane.add( getJSliderSy(), null );
			jContentPane.add( jLabelBx, null );
			jContentPane.add( getJSliderBx(), null );
			jContentPane.add( jLabelBy, null );
			jContentPane.add( getJSliderBy(), null );
			jContentPane.add( getJPanel(), null );
		}
		return jContentPane;
	}
	
	
	/**
	 * This method initializes jSliderTx
	 * 
	 * @return javax.swing.JSlider
	 */
	private JSlider getJSliderTx()
	{
		if ( jSliderTx == null ) {
			jSliderTx = new JSlider();
			jSliderTx.setBounds( new Rectangle( 15, 42, 199, 16 ) );
			jSliderTx.setMinimum( 0 );
			jSliderTx.setMaximum( 100 );
			jSliderTx.addChangeListener( new ChangeListener() {
				public void stateChanged( ChangeEvent e )
				{
					int sv = jSliderTx.getValue();
					// A JSlider defaults to 0..100 starting at 50, so tx runs from -25 to 25; for
					// example position 70 gives (70-50)*0.5 = 10.
					tx = ( sv - 50 ) * 0.5;
					jLabelTx.setText( "Verschiebung x: " + rnd5( tx ) );
				}
			} );
			jSliderTx.addMouseListener( new MouseAdapter() {
				public void mouseReleased( MouseEvent e )
				{
					// Applies only the x part here; the y translation is applied separately by the
					// other slider.
					bt.translate( tx, 0.0 );
					repaint();
				}
			} );
		}
		return jSliderTx;
	}
	
	
	/**
	 * This method initializes jSliderTy
	 * 
	 * @return javax.swing.JSlider
	 */
	private JSlider getJSliderTy()
	{
		if ( jSliderTy == null ) {
			jSliderTy = new JSlider();
			jSliderTy.setBounds( new Rectangle( 15, 98, 199, 16 ) );
			jSliderTy.setMinimum( 0 );
			jSliderTy.addChangeListener( new ChangeListener() {
				public void stateChanged( ChangeEvent e )
				{
					int sv = jSliderTy.getValue();
					// Maximum is left at the JSlider default of 100, so ty has the same -25..25
					// range as tx.
					ty = ( sv - 50 ) * 0.5;
					jLabelTy.setText( "Verschiebung y: " + rnd5( ty ) );
				}
			} );
			jSliderTy.addMouseListener( new MouseAdapter() {
				public void mouseReleased( MouseEvent e )
				{
					bt.translate( 0, ty );
					repaint();
				}
			} );
		}
		return jSliderTy;
	}
	
	
	/**
	 * This method initializes jSliderM
	 * 
	 * @return javax.swing.JSlider
	 */
	private JSlider getJSliderM()
	{
		if ( jSliderM == null ) {
			jSliderM = new JSlider();
			jSliderM.setBounds( new Rectangle( 15, 154, 199, 16 ) );
			jSliderM.setMinimum( 0 );
			jSliderM.setName( "" );
			jSliderM.setMaximum( 100 );
			jSliderM.addChangeListener( new ChangeListener() {
				public void stateChanged( ChangeEvent e )
				{
					int sv = jSliderM.getValue();
					// Position 50 gives 1.0 and position 100 gives 2.0; position 0 gives a scale
					// of 0.
					m = sv * 0.02;
					jLabelM.setText( "Maßstab: " + rnd5( m ) );
				}
			} );
			jSliderM.addMouseListener( new MouseAdapter() {
				public void mouseReleased( MouseEvent e )
				{
					// Applies the same factor to x and y, giving a uniform magnification.
					bt.scale( m, m );
					repaint();
				}
			} );
		}
		return jSliderM;
	}
	
	
	/**
	 * This method initializes jSliderR
	 * 
	 * @return javax.swing.JSlider
	 */
	private JSlider getJSliderR()
	{
		if ( jSliderR == null ) {
			jSliderR = new JSlider();
			jSliderR.setBounds( new Rectangle( 15, 210, 199, 16 ) );
			jSliderR.setMinimum( 0 );
			jSliderR.setMaximum( 100 );
			jSliderR.addChangeListener( new ChangeListener() {
				public void stateChanged( ChangeEvent e )
				{
					int sv = jSliderR.getValue();
					// Gives whole degrees from -50 to 50, converted to radians only when applied.
					r = sv - 50;
					jLabelR.setText( "Drehung: " + rnd5( r ) + "°" );
				}
			} );
			jSliderR.addMouseListener( new MouseAdapter() {
				public void mouseReleased( MouseEvent e )
				{
					// Rotates about the origin (0, 0), which the panel draws at its centre, so the
					// grid turns about its own middle.
					bt.rotate( Math.toRadians( r ), 0, 0 );
					repaint();
				}
			} );
		}
		return jSliderR;
	}
	
	
	/**
	 * This method initializes jSliderSx
	 * 
	 * @return javax.swing.JSlider
	 */
	private JSlider getJSliderSx()
	{
		if ( jSliderSx == null ) {
			jSliderSx = new JSlider();
			jSliderSx.setBounds( new Rectangle( 15, 266, 199, 16 ) );
			jSliderSx.addChangeListener( new ChangeListener() {
				public void stateChanged( ChangeEvent e )
				{
					int sv = jSliderSx.getValue();
					// Shear uses the default 0..100 range, giving -0.5..0.5; position 80 gives
					// 0.3.
					sx = ( sv - 50 ) * 0.01;
					jLabelSx.setText( "Scherung x: " + rnd5( sx ) );
				}
			} );
			jSliderSx.addMouseListener( new MouseAdapter() {
				public void mouseReleased( MouseEvent e )
				{
					bt.shear( sx, 0 );
					repaint();
				}
			} );
		}
		return jSliderSx;
	}
	
	
	/**
	 * This method initializes jSliderSy
	 * 
	 * @return javax.swing.JSlider
	 */
	private JSlider getJSliderSy()
	{
		if ( jSliderSy == null ) {
			jSliderSy = new JSlider();
			jSliderSy.setBounds( new Rectangle( 15, 322, 199, 16 ) );
			jSliderSy.addChangeListener( new ChangeListener() {
				public void stateChanged( ChangeEvent e )
				{
					int sv = jSliderSy.getValue();
					sy = ( sv - 50 ) * 0.01;
					jLabelSy.setText( "Scherung y: " + rnd5( sy ) );
				}
			} );
			jSliderSy.addMouseListener( new MouseAdapter() {
				public void mouseReleased( MouseEvent e )
				{
					bt.shear( 0, sy );
					repaint();
				}
			} );
		}
		return jSliderSy;
	}
	
	
	/**
	 * This method initializes jSliderBx
	 * 
	 * @return javax.swing.JSlider
	 */
	private JSlider getJSliderBx()
	{
		if ( jSliderBx == null ) {
			jSliderBx = new JSlider();
			jSliderBx.setBounds( new Rectangle( 15, 378, 199, 16 ) );
			jSliderBx.addChangeListener( new ChangeListener() {
				public void stateChanged( ChangeEvent e )
				{
					int sv = jSliderBx.getValue();
					// The small step makes convergence run from -0.005 to 0.005; position 60 gives
					// 0.001, and rnd5 removes floating-point tails such as 0.0010000000000000002
					// from the label.
					bx = ( sv - 50 ) * 0.0001;
					jLabelBx.setText( "Konvergenz x: " + rnd5( bx ) );
				}
			} );
			jSliderBx.addMouseListener( new MouseAdapter() {
				public void mouseReleased( MouseEvent e )
				{
					bt.converge( bx, 0 );
					repaint();
				}
			} );
		}
		return jSliderBx;
	}
	
	
	/**
	 * This method initializes jSliderBy
	 * 
	 * @return javax.swing.JSlider
	 */
	private JSlider getJSliderBy()
	{
		if ( jSliderBy == null ) {
			jSliderBy = new JSlider();
			jSliderBy.setBounds( new Rectangle( 15, 434, 199, 16 ) );
			jSliderBy.addChangeListener( new ChangeListener() {
				public void stateChanged( ChangeEvent e )
				{
					int sv = jSliderBy.getValue();
					by = ( sv - 50 ) * 0.0001;
					jLabelBy.setText( "Konvergenz y: " + rnd5( by ) );
				}
			} );
			jSliderBy.addMouseListener( new MouseAdapter() {
				public void mouseReleased( MouseEvent e )
				{
					bt.converge( 0, by );
					repaint();
				}
			} );
		}
		return jSliderBy;
	}
	
	
	/**
	 * Builds an n by n grid of 50-unit circles centred on the origin, filled column by column.
	 */
	private Shape[] shapesInitialize()
	{
		final int n = 5;
		int k = 0;
		Shape[] shapes = new Shape[n * n];
		for ( int i = 0; i < n; i++ ) {
			for ( int j = 0; j < n; j++ ) {
				// With n = 5 the left edges run from 50*(0-2.5) = -125 to 50*(4-2.5) = 75, so the
				// grid spans -125..125 on both axes.
				shapes[k++] = new Ellipse2D.Double( 50.0 * ( i - n / 2.0 ), 50.0 * ( j - n / 2.0 ), 50.0, 50.0 );
			}
		}
		return shapes;
	}
	
	
	/**
	 * This method initializes jPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel()
	{
		if ( jPanel == null ) {
			jPanel = new JPanel() {
				private static final long serialVersionUID = 1L;
				
				// Paints the original circles first and the transformed ones over them; the 128
				// alpha lets the overlap show through.
				public void paint( Graphics g )
				{
					Graphics2D g2 = (Graphics2D)g;
					int wh = getWidth() / 2;
					int hh = getHeight() / 2;
					// origin in the panel centre, y axis pointing up
					g2.scale( 1, -1 );
					// Scaling first and then translating maps a user point (x, y) to device (x+wh,
					// hh-y); with a 623x562 panel, wh is 311 and hh is 281, so (0, 50) lands at
					// (311, 231).
					g2.translate( wh, -hh );
					// Creates bt on first paint if it is still null, so the blue layer then starts
					// from a default-constructed transform.
					if ( bt == null ) bt = new BilinearTransform();
					g2.setColor( new Color( 255, 0, 0, 128 ) );
					for ( int i = 0; i < shapes.length; i++ )
						g2.fill( shapes[i] );
					// The same 25 circles are passed through bt, so each blue shape corresponds to
					// the red one at the same index.
					g2.setColor( new Color( 0, 0, 255, 128 ) );
					for ( int i = 0; i < shapes.length; i++ )
						g2.fill( bt.transform( shapes[i] ) );
				}
			};
			jPanel.setLayout( null );
			jPanel.setBounds( new Rectangle( 240, 2, 623, 562 ) );
		}
		return jPanel;
	}
	
	
	/**
	 * Rounds to five decimals for display with Math.rint, which sends exact halves to the even
	 * neighbour; for example 0.123456 becomes 12345.6, then 12346, then 0.12346.
	 */
	private double rnd5( double v )
	{
		return Math.rint( v * 100000.0 ) / 100000.0;
	}
	
}
