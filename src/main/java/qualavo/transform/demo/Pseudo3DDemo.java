/*
 * Starts the demo by creating a Pseudo3DDemoFrame and making it visible.
 */
package qualavo.transform.demo;

import javax.swing.JFrame;

public class Pseudo3DDemo {
    public static void main(String[] args) {
        JFrame demo = new Pseudo3DDemoFrame();
        demo.setVisible(true);
    }
}
