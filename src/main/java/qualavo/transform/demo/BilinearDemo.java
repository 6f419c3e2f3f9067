package qualavo.transform.demo;

import javax.swing.JFrame;

/**
 * Demo for bilinear transform use.
 * 
 * Shows the sequence and effect of the 8 elements in a general bilinear transform.
 * 
 * For more detailed explanations on the use of this class: {@see BilinearTransform}.
 */
public class BilinearDemo
{

  /**
   * Opens the frame whose sliders apply the eight transform elements one at a time to a grid of
   * circles.
   */
  public static void main(String[] args)
  {
		JFrame demo = new BilinearDemoFrame();
		demo.setVisible(true);
  }
  
}
