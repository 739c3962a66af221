package valdeLin;

import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JApplet;
import javax.swing.JFrame;

/**
 * Program for compression bitmap images using the wavelet compression.
 * The compression can be done by different compression rate for every color component, 
 * by specification of allowed error, using Euclidean metric of error 
 * or by specification of the compressed image size.
 */

public class ValdeLin extends JApplet {
	public static final int IMAGE_INITIAL_LOADING_EXCEPTION = 0;
	public static final int IMAGE_LOADING_EXCEPTION = 1;

//--------------------------------------------------------------------------------------	
	public static void main(String[] args) throws MalformedURLException {

		// Standalone run: the command-line arguments become MainPanel's image list and are read as
		// file paths.
		JFrame frame = new JFrame("ValdeLin");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		// Add content to the window.
		frame.getContentPane().add(new MainPanel(args));

		// Display the window.
		frame.pack();
		frame.setVisible(true);
	}
//--------------------------------------------------------------------------------------	
	public void init() {
		// Applet run: the required "images" parameter holds space-separated names relative to the
		// code base.
		String[] images = getParameter("images").split(" ");
		URL[] imageURLs = new URL[images.length];

		// One malformed name aborts the whole panel; only a stack trace is printed.
		try {
			for (int i = 0; i < images.length; i++) {
				imageURLs[i] = new URL(getCodeBase() + images[i]);
				System.out.println(i + ". " + imageURLs[i]);
			}

			getContentPane().add(new MainPanel(imageURLs));
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}
//--------------------------------------------------------------------------------------	
}
