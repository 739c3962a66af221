/*
 * Tests MainPanel from the outside: each test builds a panel from seeded random PNGs in a
 * temporary folder, works its combo boxes, sliders, buttons and listener as a user would, and
 * checks texts, visibility, enabled state and the shown pixels. The pixels helper reads the views
 * without ImageUtil, so the checks do not share the code they test. Byte sizes in the expected
 * texts are width times height times three, so an 8 by 8 image is 192 bytes and a 16 by 8 image is
 * 384.
 */
package valdeLin;

import static org.junit.Assert.*;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Frame;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.util.Locale;
import java.util.Random;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import valdeLin.colorSpace.ColorSpaceRGB;
import valdeLin.i18n.TextResource;
import valdeLin.i18n.TextResources;

/**
 * One test a job of ../shared/JOBS.md, driven through the panel's own controls and listener.
 */
@SuppressWarnings("removal")
public class MainPanelTest {
	/**
	 * A fresh folder for each test keeps the written images apart and removes them afterwards.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** Writes a PNG of random pixels and returns its path. */
	String image(String name, int width, int height) throws Exception {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		// The seed depends only on the size, so a.png (8 by 8, seed 256) has the same pixels in
		// every test; nextInt below covers every 24-bit RGB value.
		Random random = new Random(width * 31 + height);
		for (int y = 0; y < height; y++)
			for (int x = 0; x < width; x++)
				image.setRGB(x, y, random.nextInt(0x1000000));
		File file = new File(folder.getRoot(), name);
		ImageIO.write(image, "png", file);
		return file.getPath();
	}

	MainPanel panel() throws Exception {
		return new MainPanel(new String[] { image("a.png", 8, 8), image("b.png", 16, 8) });
	}

	/** Reads a view's pixels as [red, green, blue][row][column], apart from ImageUtil. */
	static int[][][] pixels(JLabel label) {
		ImageIcon icon = (ImageIcon) label.getIcon();
		BufferedImage image = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(), BufferedImage.TYPE_INT_RGB);
		// Drawing into a TYPE_INT_RGB image fixes the pixel layout, whatever image the icon holds.
		image.getGraphics().drawImage(icon.getImage(), 0, 0, null);
		int[][][] pixels = new int[3][image.getHeight()][image.getWidth()];
		for (int row = 0; row < image.getHeight(); row++)
			for (int column = 0; column < image.getWidth(); column++)
				for (int i = 0; i < 3; i++)
					pixels[i][row][column] = image.getRGB(column, row) >> (16 - 8 * i) & 0xff;
		return pixels;
	}

	/** Types text at the end of a field, then presses Enter. */
	static void type(MainPanel panel, int i, String text) {
		JTextField field = panel.componentTextField[i];
		field.setCaretPosition(field.getText().length());
		// Placing the caret at the end and replacing the empty selection appends the text through
		// the field's document, so any filter on that document applies just as it does to typing.
		field.replaceSelection(text);
		// The listener is called directly instead of posting the event, so the Enter handling runs
		// synchronously before the test checks the result.
		panel.listener.keyPressed(new KeyEvent(field, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
	}

	@Test
	public void desktopStartShowsTheWindow() throws Exception {
		ValdeLin.main(new String[] { image("a.png", 8, 8), image("b.png", 16, 8) });
		JFrame frame = null;
		for (Frame f : Frame.getFrames())
			if (f.isVisible() && "ValdeLin".equals(f.getTitle()))
				frame = (JFrame) f;
		assertNotNull(frame);
		// The panel is the content pane's first component and stays readable after the window is
		// disposed, so the window is closed before the checks.
		MainPanel panel = (MainPanel) frame.getContentPane().getComponent(0);
		frame.dispose();

		assertEquals(2, panel.imageComboBox.getItemCount());
		assertEquals("Original 192 Byte", panel.originalImageText.getText());
		// A fresh panel shows the compressed view at the original size, a ratio of 1:1.
		assertEquals("Compressed 192 Byte (1:1)", panel.compressedImageText.getText());
		assertEquals("Red", panel.componentLabel[0].getText());
		assertEquals("Blue", panel.componentLabel[2].getText());
	}

	@Test
	public void appletStartShowsTheShortNames() throws Exception {
		new File(folder.getRoot(), "sub").mkdir();
		image("a.png", 8, 8);
		image("sub/b.png", 16, 8);
		final URL codeBase = folder.getRoot().toURI().toURL();
		ValdeLin applet = new ValdeLin();
		applet.setStub(new AppletStub() {
			// Only the "images" parameter is answered; the code base is the temporary folder, so
			// the names are resolved against it.
			public String getParameter(String name) { return name.equals("images") ? "a.png sub/b.png" : null; }
			public URL getCodeBase() { return codeBase; }
			public URL getDocumentBase() { return codeBase; }
			public boolean isActive() { return true; }
			public AppletContext getAppletContext() { return null; }
			public void appletResize(int width, int height) {}
		});
		applet.init();
		MainPanel panel = (MainPanel) applet.getContentPane().getComponent(0);

		assertEquals("a.png", panel.imageComboBox.getItemAt(0));
		// An image in a subfolder is listed by its last path part, b.png rather than sub/b.png.
		assertEquals("b.png", panel.imageComboBox.getItemAt(1));
		assertEquals("Original 192 Byte", panel.originalImageText.getText());
	}

	@Test
	public void choosingAnImageShowsItInBothViews() throws Exception {
		MainPanel panel = panel();
		panel.imageComboBox.setSelectedIndex(1);

		assertEquals(16, panel.originalImageLabel.getIcon().getIconWidth());
		assertEquals(16, panel.compressedImageLabel.getIcon().getIconWidth());
		assertEquals("Original 384 Byte", panel.originalImageText.getText());
		assertEquals("Compressed 384 Byte (1:1)", panel.compressedImageText.getText());
	}

	@Test
	public void l2ErrorOnRedChangesOnlyTheRedChannel() throws Exception {
		MainPanel panel = panel();
		int[][][] original = pixels(panel.originalImageLabel);
		// The field is cleared first so that typing "100" gives 100 and not 100 appended to the
		// current value.
		panel.componentTextField[0].setText("");
		type(panel, 0, "100");
		panel.compressButton.doClick();
		int[][][] compressed = pixels(panel.compressedImageLabel);

		double[][] red = new ColorSpaceRGB().fromRGB(original)[0];
		Compressor compressor = new Compressor();
		// The 128 bytes are green and blue left whole, 64 each for the 8 by 8 image, plus whatever
		// the red component keeps after an L2 error of 100; the ratio is then 192 divided by that
		// total, rounded.
		int kept = 128 + new ImageUtil().getCompressedFileSize(
			new double[][][] { compressor.compress(red, true, compressor.L2_ERROR_COMPRESSION, 100) });
		assertTrue(kept < 192);
		assertEquals("Compressed " + kept + " Byte (1:" + Math.round(192.0 / kept) + ")",
			panel.compressedImageText.getText());
		assertFalse(java.util.Arrays.deepEquals(original[0], compressed[0]));
		assertArrayEquals(original[1], compressed[1]);
		assertArrayEquals(original[2], compressed[2]);

		// an error whose square is past the int range keeps only the largest coefficient
		red = new ColorSpaceRGB().fromRGB(original)[0];
		// 50000 squared is 2,500,000,000, past the largest int of 2,147,483,647.
		assertEquals(1, new ImageUtil().getCompressedFileSize(
			new double[][][] { compressor.compress(red, true, compressor.L2_ERROR_COMPRESSION, 50000) }));
	}

	@Test
	public void largerDistanceErrorNeverKeepsMore() throws Exception {
		MainPanel panel = new MainPanel(new String[] { image("c.png", 64, 64) });
		// Index 1 of the compression box shows the per-component sliders, which set the allowed
		// error in percent.
		panel.compressionComboBox.setSelectedIndex(1);
		int[] percent = { 0, 1, 10, 100 };
		int[] kept = new int[percent.length];
		for (int p = 0; p < percent.length; p++) {
			for (int i = 0; i < 3; i++)
				panel.componentSlider[i].setValue(percent[p]);
			panel.compressButton.doClick();
			// The second word of "Compressed N Byte (1:R)" is N, the number of bytes kept.
			kept[p] = Integer.parseInt(panel.compressedImageText.getText().split(" ")[1]);
			if (p > 0)
				assertTrue(kept[p] + " after " + kept[p - 1], kept[p] <= kept[p - 1]);
		}
		// Strictly fewer bytes at 100 % than at 1 %, so the sliders have an effect at all.
		assertTrue(kept[1] > kept[3]);

		// at 10 %, the root mean square error stays under a tenth of the pixels' mean largest distance
		int[][][] original = pixels(panel.originalImageLabel);
		double[][] red = new ColorSpaceRGB().fromRGB(original)[0];
		double budget = 0;
		for (int row = 0; row < 64; row++)
			for (int column = 0; column < 64; column++)
				budget += Math.max(red[row][column], 255 - red[row][column]);
		Compressor compressor = new Compressor();
		double[][] result = compressor.reconstruct(compressor.compress(red, true, compressor.DISTANCE_COMPRESSION, 10), true);
		double error = 0;
		for (int row = 0; row < 64; row++)
			for (int column = 0; column < 64; column++)
				error += Math.pow(result[row][column] - original[0][row][column], 2) / 4096;
		// The mean distance is cut to a tenth and truncated: a mean of 190.3 gives 19, so the mean
		// squared error must stay under 361.
		budget = (int) (budget / 4096 / 10);
		assertTrue(error + " over " + budget * budget, error < budget * budget);
	}

	@Test
	public void sizeModeKeepsTheAskedNumberOfCoefficients() throws Exception {
		MainPanel panel = panel();
		// doClick fires the radio button's action, so size mode is set through the same path as a
		// click.
		panel.sizeRadioButton.doClick();
		panel.sizeSlider.setValue(4);
		panel.compressButton.doClick();

		// 192 / 3 / 4 = 16 of the 64 coefficients in each of the three components
		assertEquals("Compressed 48 Byte (1:4)", panel.compressedImageText.getText());
	}

	@Test
	public void bothMethodsGiveTheImageBackAtZeroError() throws Exception {
		MainPanel panel = panel();
		for (int method = 0; method < 2; method++) {
			// Both methods run with the panel's starting values, which are zero errors, and must
			// reproduce the original pixels exactly.
			panel.methodComboBox.setSelectedIndex(method);
			panel.compressButton.doClick();
			assertArrayEquals(pixels(panel.originalImageLabel), pixels(panel.compressedImageLabel));
		}
	}

	@Test
	public void colorSpaceRenamesRowsAndCompressesItsComponent() throws Exception {
		MainPanel panel = panel();
		panel.compressionComboBox.setSelectedIndex(1);
		// Index 3 is the four-component space whose rows read Cyan to Key, so the fourth row of
		// controls must appear.
		panel.colorSpaceComboBox.setSelectedIndex(3);
		assertEquals("Cyan", panel.componentLabel[0].getText());
		assertEquals("Key", panel.componentLabel[3].getText());
		assertTrue(panel.componentTextField[3].isVisible());
		assertTrue(panel.componentSlider[3].isVisible());
		assertTrue(panel.percentLabel[3].isVisible());

		// cyan alone is red alone
		int[][][] original = pixels(panel.originalImageLabel);
		// Only the first component gets an error; the other three stay at zero.
		panel.componentSlider[0].setValue(100);
		panel.compressButton.doClick();
		int[][][] compressed = pixels(panel.compressedImageLabel);
		assertFalse(java.util.Arrays.deepEquals(original[0], compressed[0]));
		assertArrayEquals(original[1], compressed[1]);
		assertArrayEquals(original[2], compressed[2]);

		panel.colorSpaceComboBox.setSelectedIndex(0);
		assertEquals("Red", panel.componentLabel[0].getText());
		// Going back to the three-component space hides the fourth row again.
		assertFalse(panel.componentTextField[3].isVisible());
		assertFalse(panel.percentLabel[3].isVisible());

		panel.compressionComboBox.setSelectedIndex(0);
		panel.colorSpaceComboBox.setSelectedIndex(3);
		// With metric 0 the percent labels stay hidden even when the fourth row comes back.
		assertFalse(panel.percentLabel[3].isVisible());
	}

	@Test
	public void modeEnablesItsOwnControls() throws Exception {
		MainPanel panel = panel();
		panel.sizeRadioButton.doClick();
		assertTrue(panel.sizeSlider.isEnabled());
		// Size mode disables the per-component controls, and component mode below enables them
		// again while disabling the size slider.
		assertFalse(panel.componentTextField[0].isEnabled());
		assertFalse(panel.compressionComboBox.isEnabled());

		panel.componentRadioButton.doClick();
		assertFalse(panel.sizeSlider.isEnabled());
		assertTrue(panel.componentTextField[0].isEnabled());
		assertTrue(panel.compressionComboBox.isEnabled());
	}

	@Test
	public void metricShowsOrHidesSlidersAndPercent() throws Exception {
		MainPanel panel = panel();
		panel.compressionComboBox.setSelectedIndex(1);
		assertTrue(panel.componentSlider[0].isVisible());
		assertTrue(panel.percentLabel[2].isVisible());
		// Under RGB only three rows exist, so the fourth slider stays hidden even with sliders
		// shown.
		assertFalse(panel.componentSlider[3].isVisible());

		panel.compressionComboBox.setSelectedIndex(0);
		assertFalse(panel.componentSlider[0].isVisible());
		assertFalse(panel.percentLabel[2].isVisible());
	}

	@Test
	public void typedValuesAreDigitsCappedAndMoveTheSlider() throws Exception {
		MainPanel panel = panel();
		JTextField field = panel.componentTextField[1];
		field.setText("");
		type(panel, 1, "4");
		type(panel, 1, "2");
		// Two typed digits append to each other, 4 then 2 gives 42, and Enter carries the value to
		// the slider.
		assertEquals(42, panel.componentSlider[1].getValue());

		type(panel, 1, "a");
		// A non-digit insert is refused whole, so the text stays 42.
		assertEquals("42", field.getText());

		type(panel, 1, "0");
		// Appending 0 makes 420, which is capped at 100 in both the field and the slider.
		assertEquals("100", field.getText());
		assertEquals(100, panel.componentSlider[1].getValue());

		field.setText("");
		// An empty field that loses focus falls back to 0.
		panel.listener.focusLost(new FocusEvent(field, FocusEvent.FOCUS_LOST));
		assertEquals("0", field.getText());
		assertEquals(0, panel.componentSlider[1].getValue());
	}

	@Test
	public void movingASliderUpdatesTheFields() throws Exception {
		MainPanel panel = panel();
		panel.componentSlider[2].setValue(30);
		assertEquals("30", panel.componentTextField[2].getText());
		// Only the moved slider's field changes; the first field keeps its starting 0.
		assertEquals("0", panel.componentTextField[0].getText());
	}

	@Test
	public void germanLocaleGivesGermanTexts() throws Exception {
		Locale locale = Locale.getDefault();
		// The default locale is set before the panel is built, since the texts are chosen at that
		// point, and restored in finally so the other tests keep theirs.
		Locale.setDefault(Locale.GERMAN);
		try {
			MainPanel panel = panel();
			assertEquals("Komprimieren", panel.compressButton.getText());
			assertEquals("Original 192 Byte", panel.originalImageText.getText());
			// The panel's text bundle is a TextResource whose parent is a TextResources.
			assertTrue(((TextResource) panel.textbundle).getParent() instanceof TextResources);
		} finally {
			Locale.setDefault(locale);
		}
	}
}
