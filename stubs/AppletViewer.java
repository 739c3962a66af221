/*
 * Stand-in for an applet viewer, the host that starts an applet; no JDK here ships one. It does
 * the host's part only: answers the "images" parameter and the code base (a folder, as a file: URL
 * ending in '/'), runs init() and start() on a new ValdeLin and shows it in a window.
 *
 * java -cp target/classes stubs/AppletViewer.java <folder> "a.png b.png"
 */
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.io.File;
import java.net.URL;

import javax.swing.JFrame;

import valdeLin.ValdeLin;

@SuppressWarnings("removal")
public class AppletViewer implements AppletStub {
	URL codeBase;
	String images;

//--------------------------------------------------------------------------------------	
	public static void main(String[] args) throws Exception {
		AppletViewer viewer = new AppletViewer();
		viewer.codeBase = new File(args[0]).getAbsoluteFile().toURI().toURL();
		viewer.images = args[1];

		ValdeLin applet = new ValdeLin();
		applet.setStub(viewer);
		applet.init();
		applet.start();

		JFrame frame = new JFrame("ValdeLin");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.getContentPane().add(applet);
		frame.pack();
		frame.setVisible(true);
	}
//--------------------------------------------------------------------------------------	
	public String getParameter(String name) {
		return name.equals("images") ? images : null;
	}
//--------------------------------------------------------------------------------------	
	public URL getCodeBase() {
		return codeBase;
	}
//--------------------------------------------------------------------------------------	
	public URL getDocumentBase() {
		return codeBase;
	}
//--------------------------------------------------------------------------------------	
	public boolean isActive() {
		return true;
	}
//--------------------------------------------------------------------------------------	
	public AppletContext getAppletContext() {
		return null;
	}
//--------------------------------------------------------------------------------------	
	public void appletResize(int width, int height) {}
//--------------------------------------------------------------------------------------	
}
