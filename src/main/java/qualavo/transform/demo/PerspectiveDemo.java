package qualavo.transform.demo;

import javax.swing.JFrame;

/**
 * Calls demo frame for perspective transform use.
 */
public class PerspectiveDemo
{

  public static void main(String[] args)
  {
		// Opens the perspective demo frame; it appears on screen once setVisible is called.
		JFrame demo = new PerspectiveDemoFrame();
		demo.setVisible(true);
  }
  
}
