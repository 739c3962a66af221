/*
 * Builds the main Swing panel of the compression tool: an image chooser across the top, the
 * original and compressed image side by side in the centre, and an options grid with a compress
 * button at the bottom. Both constructors load the text bundle first, store the image list, then
 * build the top, centre and bottom panels in that order. The order matters because the options
 * panel reads the icon that createImagePanel put on originalImageLabel, and updateSizes writes to
 * the caption labels that createImagePanel creates. Every interactive control reports to the one
 * MainPanelListener, which is given this panel.
 */
package valdeLin;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.net.URL;
import java.util.Hashtable;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import valdeLin.colorSpace.ColorSpace;
import valdeLin.colorSpace.ColorSpaceCMYK;
import valdeLin.colorSpace.ColorSpaceHSB;
import valdeLin.colorSpace.ColorSpaceRGB;
import valdeLin.colorSpace.ColorSpaceYCbCr;

/**
 * Erzeugt das Hauptfenster.
 */
public class MainPanel extends JPanel {

	/* Objekt mit Konstanten aller Farbräume */
	final ColorSpace[] COLOR_SPACES =
		{
			new ColorSpaceRGB(),
			new ColorSpaceYCbCr(),
			new ColorSpaceHSB(),
			new ColorSpaceCMYK() };

	/** Konstanten */
	private final int SLIDER_MIN_INDEX = 0;
	/**
	 * Upper bound of each component slider, matching the percent labels beside the component text
	 * fields; the size slider is also built with it but then gets its own bounds.
	 */
	private final int SLIDER_MAX_INDEX = 100;
	private final int SLIDER_INIT_INDEX = 0;
	/**
	 * Lower bound of the size slider, also shown as its left label "1:2".
	 */
	private final int SIZE_SLIDER_LEFT_RELATION = 2;
	/**
	 * Upper bound of the size slider, shown as its right label "1:1000".
	 */
	private final int SIZE_SLIDER_RIGHT_RELATION = 1000;

	/** Alle Bilder, die zur Auswahl stehen. */
	Object[] images;

	/** Listener */
	MainPanelListener listener = new MainPanelListener(this);

	/** Texte */
	ResourceBundle textbundle;

	/** Layout-Manager */
	GridBagLayout gridBagLayout = new GridBagLayout();
	/**
	 * Scratch constraints reused across the builder methods; each use overwrites it, so it only
	 * holds the last constraints built.
	 */
	GridBagConstraints gbc;

	/** Komponenten */
	JLabel imageFileLabel;
	/**
	 * Its entries are in the same order as images, so a selected index also indexes images.
	 */
	JComboBox imageComboBox;
	/**
	 * Created at field initialisation so it exists before createImagePanel sets its icon;
	 * createOptionsPanel then reads that icon to compute the starting byte count.
	 */
	JLabel originalImageLabel = new JLabel();
	/**
	 * Replaced by a new label each time createImagePanel runs.
	 */
	JLabel compressedImageLabel = new JLabel();
	JLabel originalImageText;
	JLabel compressedImageText;
	JLabel methodLabel;
	JComboBox methodComboBox;
	JRadioButton componentRadioButton;
	JRadioButton sizeRadioButton;
	JLabel compressionLabel;
	JComboBox compressionComboBox;
	JLabel colorSpaceLabel;
	JComboBox colorSpaceComboBox;
	/**
	 * The four component arrays are indexed by grid row: entry i sits in grid row 5 + i of the
	 * options panel.
	 */
	JLabel[] componentLabel = new JLabel[4];
	JSlider[] componentSlider = new JSlider[4];
	JTextField[] componentTextField = new JTextField[4];
	JLabel[] percentLabel = new JLabel[4];
	JLabel sizeLabel;
	/**
	 * Starts disabled, because the component mode is preselected.
	 */
	JSlider sizeSlider;
	JButton compressButton;

	/**
	 * Konstruktor
	 * @param images: Array mit den Namen aller Bilder, die zur Auswahl stehen
	 */
	public MainPanel(String[] images) {

		// Same build sequence as the URL constructor; only the element type of images differs.
		this.setLayout(new BorderLayout());

		// Must be loaded before any builder runs, since each one reads its captions from it;
		// ResourceBundle.getBundle throws MissingResourceException if the bundle cannot be found.
		textbundle =
			ResourceBundle.getBundle("valdeLin.i18n.TextResources");

		// Set before createFilePanel, which reads it; an empty array fails at images[0] with
		// ArrayIndexOutOfBoundsException.
		this.images = images;
		add(createFilePanel(), BorderLayout.NORTH);
		// Must come before createOptionsPanel, which needs the icon and caption labels set up
		// here.
		add(createImagePanel(images[0]), BorderLayout.CENTER);
		add(createOptionsPanel(), BorderLayout.SOUTH);
	}

	/**
	 * Konstruktor
	 * @param imageURLs: Array mit den URLs der Bilder, die zur Auswahl stehen
	 */
	public MainPanel(URL[] imageURLs) {

		// With URLs, createFilePanel shows only the part of each URL after its last slash.
		this.setLayout(new BorderLayout());

		textbundle =
			ResourceBundle.getBundle("valdeLin.i18n.TextResources");

		this.images = imageURLs;
		add(createFilePanel(), BorderLayout.NORTH);
		add(createImagePanel(imageURLs[0]), BorderLayout.CENTER);
		add(createOptionsPanel(), BorderLayout.SOUTH);
	}

	/**
	 * Erzeugt das Panel zur Auswahl der Bilder.
	 * @return Panel zur Auswahl der Bilder
	 */
	private JPanel createFilePanel() {

		JPanel fileSelectionPanel = new JPanel(new BorderLayout());
		JPanel panel = new JPanel();

		imageFileLabel = new JLabel(textbundle.getString("imageFileLabel"));
		panel.add(imageFileLabel);
		// One display name per image, in the same order as images.
		String[] imageNames = new String[images.length];

		// The type of the first element alone decides how all names are formed; a URL whose text
		// ends in "/img/cat.gif" is shown as "cat.gif".
		if (images[0] instanceof URL) {
			for (int i = 0; i < imageNames.length; i++)
				imageNames[i] =
					images[i].toString().substring(
						images[i].toString().lastIndexOf('/') + 1);
		} else {
			for (int i = 0; i < imageNames.length; i++)
				imageNames[i] = images[i].toString();
		}

		// Selecting an entry fires an ActionEvent to the shared listener.
		imageComboBox = new JComboBox(imageNames);
		imageComboBox.addActionListener(listener);
		panel.add(imageComboBox);

		fileSelectionPanel.add(panel, BorderLayout.WEST);

		// Fixed text label placed at the right edge; disabling it only greys it out.
		JLabel authorInfo =
			new JLabel("Anna Beispiel, Max Muster: Wavelet Compression Applet  ");
		authorInfo.setEnabled(false);
		fileSelectionPanel.add(authorInfo, BorderLayout.EAST);

		return fileSelectionPanel;
	}

	/**
	 * Erzeugt das Panel mit den Optionsbuttons und dem Komprimierungsbutton.
	 * @return Panel mit den Optionsbuttons
	 */
	private JPanel createOptionsPanel() {

		// Shares the GridBagLayout instance with the image panel; setConstraints stores
		// constraints per component, so one instance can lay out both panels.
		JPanel optionsPanel = new JPanel(gridBagLayout);

		/* Algorithmus */

		methodLabel = new JLabel(textbundle.getString("methodLabel"));
		gridBagLayout.setConstraints(methodLabel, makeGBC(0, 0, 1, 1));
		optionsPanel.add(methodLabel);
		methodComboBox =
			new JComboBox(
				new String[] {
					textbundle.getString("standardMethodLabel"),
					textbundle.getString("nonstandardMethodLabel")});
		gridBagLayout.setConstraints(methodComboBox, makeGBC(1, 0, 3, 1));
		optionsPanel.add(methodComboBox);

		// Empty label acting as a blank spacer in grid row 1.
		JLabel abs = new JLabel(" ");
		gridBagLayout.setConstraints(abs, makeGBC(0, 1, 1, 1));
		optionsPanel.add(abs);

		/* Vorgabe */

		componentRadioButton = new JRadioButton(textbundle.getString("componentRadioButton"));
		componentRadioButton.addActionListener(listener);
		// Component mode is the initial choice, consistent with the size label and slider starting
		// disabled.
		componentRadioButton.setSelected(true);
		sizeRadioButton = new JRadioButton(textbundle.getString("sizeRadioButton"));
		sizeRadioButton.addActionListener(listener);
		// The group makes the two radio buttons mutually exclusive.
		ButtonGroup group = new ButtonGroup();
		group.add(componentRadioButton);
		group.add(sizeRadioButton);
		// Component mode starts at column 0; size mode sits at column 5 above the size controls.
		gridBagLayout.setConstraints(componentRadioButton, makeGBC(0, 2, 3, 1));
		optionsPanel.add(componentRadioButton);
		gridBagLayout.setConstraints(sizeRadioButton, makeGBC(5, 2, 2, 1));
		optionsPanel.add(sizeRadioButton);

		/* Methode zur Fehlerbestimmung bei der Komprimierung */

		compressionLabel = new JLabel(textbundle.getString("compressionLabel"));
		gridBagLayout.setConstraints(compressionLabel, makeGBC(0, 3, 1, 1));
		optionsPanel.add(compressionLabel);
		compressionComboBox =
			new JComboBox(
				new String[] {
					textbundle.getString("l2ErrorLabel"),
					textbundle.getString("distanceErrorLabel")});
		compressionComboBox.addItemListener(listener);
		gridBagLayout.setConstraints(compressionComboBox, makeGBC(1, 3, 2, 1));
		optionsPanel.add(compressionComboBox);

		/* Farbraum */

		colorSpaceLabel =
			new JLabel(textbundle.getString("colorSpaceLabel"));
		gridBagLayout.setConstraints(colorSpaceLabel, makeGBC(0, 4, 1, 1));
		optionsPanel.add(colorSpaceLabel);
		// Names are taken in array order, so the combo box index equals the COLOR_SPACES index.
		String[] colorSpaceNames = new String[COLOR_SPACES.length];
		for (int i = 0; i < COLOR_SPACES.length; i++) {
			colorSpaceNames[i] = COLOR_SPACES[i].getName();
		}
		colorSpaceComboBox = new JComboBox(colorSpaceNames);
		colorSpaceComboBox.addActionListener(listener);
		gridBagLayout.setConstraints(colorSpaceComboBox, makeGBC(1, 4, 2, 1));
		optionsPanel.add(colorSpaceComboBox);

		/* Komponenten des Farbraums */
		
		componentLabel[0] =
			new JLabel(COLOR_SPACES[0].getNameOfComponent(0));
		// Captions for the first three rows come from COLOR_SPACES[0], the entry that the colour
		// space combo box shows first.
		gridBagLayout.setConstraints(componentLabel[0], makeGBC(0, 5, 1, 1));
		optionsPanel.add(componentLabel[0]);
		componentSlider[0] =
			new JSlider(
				SwingConstants.HORIZONTAL,
				SLIDER_MIN_INDEX,
				SLIDER_MAX_INDEX,
				SLIDER_INIT_INDEX);
		componentSlider[0].addChangeListener(listener);
		gridBagLayout.setConstraints(componentSlider[0], makeGBC(1, 5, 1, 1));
		optionsPanel.add(componentSlider[0]);
		// Sliders start hidden, so each component value is entered only through its text field.
		componentSlider[0].setVisible(false);
		componentTextField[0] = new JTextField(2);
		// The document is installed before setText, so the initial "0" already passes through
		// CompressionFormatter.
		componentTextField[0].setDocument(new CompressionFormatter());
		componentTextField[0].setText(String.valueOf(SLIDER_INIT_INDEX));
		componentTextField[0].addFocusListener(listener);
		componentTextField[0].addKeyListener(listener);
		gridBagLayout.setConstraints(
			componentTextField[0],
			makeGBC(2, 5, 1, 1));
		optionsPanel.add(componentTextField[0]);
		// Percent signs start hidden; this first one carries two trailing spaces, unlike the other
		// three rows.
		percentLabel[0] = new JLabel("%  ");
		gridBagLayout.setConstraints(percentLabel[0], makeGBC(3, 5, 1, 1));
		optionsPanel.add(percentLabel[0]);
		percentLabel[0].setVisible(false);

		componentLabel[1] =
			new JLabel(COLOR_SPACES[0].getNameOfComponent(1));
		gridBagLayout.setConstraints(componentLabel[1], makeGBC(0, 6, 1, 1));
		optionsPanel.add(componentLabel[1]);
		componentSlider[1] =
			new JSlider(
				SwingConstants.HORIZONTAL,
				SLIDER_MIN_INDEX,
				SLIDER_MAX_INDEX,
				SLIDER_INIT_INDEX);
		componentSlider[1].addChangeListener(listener);
		gridBagLayout.setConstraints(componentSlider[1], makeGBC(1, 6, 1, 1));
		optionsPanel.add(componentSlider[1]);
		componentSlider[1].setVisible(false);
		componentTextField[1] = new JTextField(2);
		componentTextField[1].setDocument(new CompressionFormatter());
		componentTextField[1].setText(String.valueOf(SLIDER_INIT_INDEX));
		componentTextField[1].addFocusListener(listener);
		componentTextField[1].addKeyListener(listener);
		gridBagLayout.setConstraints(
			componentTextField[1],
			makeGBC(2, 6, 1, 1));
		optionsPanel.add(componentTextField[1]);
		percentLabel[1] = new JLabel("%");
		gridBagLayout.setConstraints(percentLabel[1], makeGBC(3, 6, 1, 1));
		optionsPanel.add(percentLabel[1]);
		percentLabel[1].setVisible(false);

		componentLabel[2] =
			new JLabel(COLOR_SPACES[0].getNameOfComponent(2));
		gridBagLayout.setConstraints(componentLabel[2], makeGBC(0, 7, 1, 1));
		optionsPanel.add(componentLabel[2]);
		componentSlider[2] =
			new JSlider(
				SwingConstants.HORIZONTAL,
				SLIDER_MIN_INDEX,
				SLIDER_MAX_INDEX,
				SLIDER_INIT_INDEX);
		componentSlider[2].addChangeListener(listener);
		gridBagLayout.setConstraints(componentSlider[2], makeGBC(1, 7, 1, 1));
		optionsPanel.add(componentSlider[2]);
		componentSlider[2].setVisible(false);
		componentTextField[2] = new JTextField(2);
		componentTextField[2].setDocument(new CompressionFormatter());
		componentTextField[2].setText(String.valueOf(SLIDER_INIT_INDEX));
		componentTextField[2].addFocusListener(listener);
		componentTextField[2].addKeyListener(listener);
		gridBagLayout.setConstraints(
			componentTextField[2],
			makeGBC(2, 7, 1, 1));
		optionsPanel.add(componentTextField[2]);
		percentLabel[2] = new JLabel("%");
		gridBagLayout.setConstraints(percentLabel[2], makeGBC(3, 7, 1, 1));
		optionsPanel.add(percentLabel[2]);
		percentLabel[2].setVisible(false);

		// Fourth row: its label has no caption yet, and its label, slider, text field and percent
		// sign all start hidden.
		componentLabel[3] = new JLabel();
		gridBagLayout.setConstraints(componentLabel[3], makeGBC(0, 8, 1, 1));
		optionsPanel.add(componentLabel[3]);
		componentLabel[3].setVisible(false);
		componentSlider[3] =
			new JSlider(
				SwingConstants.HORIZONTAL,
				SLIDER_MIN_INDEX,
				SLIDER_MAX_INDEX,
				SLIDER_INIT_INDEX);
		componentSlider[3].addChangeListener(listener);
		gridBagLayout.setConstraints(componentSlider[3], makeGBC(1, 8, 1, 1));
		optionsPanel.add(componentSlider[3]);
		componentSlider[3].setVisible(false);
		componentTextField[3] = new JTextField(2);
		componentTextField[3].setDocument(new CompressionFormatter());
		componentTextField[3].setText(String.valueOf(SLIDER_INIT_INDEX));
		componentTextField[3].addFocusListener(listener);
		componentTextField[3].addKeyListener(listener);
		gridBagLayout.setConstraints(
			componentTextField[3],
			makeGBC(2, 8, 1, 1));
		optionsPanel.add(componentTextField[3]);
		// Unlike rows 0 to 2, the text field here also starts hidden.
		componentTextField[3].setVisible(false);
		percentLabel[3] = new JLabel("%");
		gridBagLayout.setConstraints(percentLabel[3], makeGBC(3, 8, 1, 1));
		optionsPanel.add(percentLabel[3]);
		percentLabel[3].setVisible(false);

		/* Vorgabe der Komprimierungsrate */

		sizeLabel = new JLabel(textbundle.getString("sizeLabel"));
		// Size label and slider start disabled, matching the preselected component mode.
		sizeLabel.setEnabled(false);
		gridBagLayout.setConstraints(sizeLabel, makeGBC(5, 3, 1, 2));
		optionsPanel.add(sizeLabel);
		sizeSlider =
			new JSlider(
				SwingConstants.HORIZONTAL,
				SLIDER_MIN_INDEX,
				SLIDER_MAX_INDEX,
				SLIDER_INIT_INDEX);
		// Raising the minimum to 2 also lifts the slider value from 0 to 2, because the bounded
		// range model keeps the value inside its bounds.
		sizeSlider.setMinimum(SIZE_SLIDER_LEFT_RELATION);
		sizeSlider.setMaximum(SIZE_SLIDER_RIGHT_RELATION);
		// Major ticks are counted from the minimum: 2, 168, 334, 500, 666, 832, 998.
		sizeSlider.setMajorTickSpacing(166);

		// Only the two end points get labels, "1:2" and "1:1000"; the ticks between them stay
		// unlabelled.
		Hashtable labelTable = new Hashtable();
		labelTable.put(
			new Integer(SIZE_SLIDER_LEFT_RELATION),
			new JLabel("1:" + SIZE_SLIDER_LEFT_RELATION));
		labelTable.put(
			new Integer(SIZE_SLIDER_RIGHT_RELATION),
			new JLabel("1:" + SIZE_SLIDER_RIGHT_RELATION));
		sizeSlider.setLabelTable(labelTable);
		sizeSlider.setPaintTicks(true);
		sizeSlider.setPaintLabels(true);
		sizeSlider.setEnabled(false);
		gridBagLayout.setConstraints(sizeSlider, makeGBC(6, 3, 1, 2));
		optionsPanel.add(sizeSlider);

		abs = new JLabel(" ");
		gridBagLayout.setConstraints(abs, makeGBC(0, 9, 1, 1));
		optionsPanel.add(abs);

		/* Button zum Starten der Komprimierung */

		compressButton = new JButton(textbundle.getString("compressButton"));
		compressButton.addActionListener(listener);
		// Spans all seven columns (0 to 6) in row 10.
		gbc = makeGBC(0, 10, 7, 1);
		// Overrides the WEST anchor set by makeGBC, so the button is centred across the full
		// width.
		gbc.anchor = GridBagConstraints.CENTER;
		gridBagLayout.setConstraints(compressButton, gbc);
		optionsPanel.add(compressButton);

		// Counts three bytes per pixel; for a 256 by 256 image this gives 3 * 256 * 256 = 196608.
		int imageSize =
			3
				* originalImageLabel.getIcon().getIconWidth()
				* originalImageLabel.getIcon().getIconHeight();
		// Both sizes start equal, so the compressed caption first shows a 1:1 ratio.
		updateSizes(imageSize, imageSize);

		optionsPanel.setBorder(
			BorderFactory.createTitledBorder(
				BorderFactory.createEtchedBorder(),
				textbundle.getString("optionsBorderTitle")));

		return optionsPanel;
	}

	/**
	 * Erzeugt das Panel mit dem Original- und dem komprimierten Bild.
	 * @param originalImageLocation Dateiname oder URL des Originalbildes
	 * @return Panel mit dem Original- und dem komprimierten Bild
	 */
	protected JPanel createImagePanel(Object originalImageLocation) {

		// Uses the same layout instance as the options panel.
		JPanel imagePanel = new JPanel(gridBagLayout);
		ImageIcon imageIcon;

		// A URL is loaded through the URL constructor; anything else is treated as a file name via
		// toString.
		if (originalImageLocation instanceof URL)
			imageIcon = new ImageIcon((URL) originalImageLocation);
		else
			imageIcon = new ImageIcon(originalImageLocation.toString());

		// originalImageLabel is reused, so only its icon changes here.
		originalImageLabel.setIcon(imageIcon);
		gbc = makeGBC(0, 0, 1, 1);
		gridBagLayout.setConstraints(originalImageLabel, gbc);
		imagePanel.add(originalImageLabel);
		originalImageText =
			new JLabel(textbundle.getString("originalImageText"));
		gbc = makeGBC(0, 1, 1, 1);

		gridBagLayout.setConstraints(originalImageText, gbc);
		imagePanel.add(originalImageText);

		// The compressed side starts with the same icon as the original.
		compressedImageLabel = new JLabel(imageIcon);
		gbc = makeGBC(1, 0, 1, 1);
		gridBagLayout.setConstraints(compressedImageLabel, gbc);
		imagePanel.add(compressedImageLabel);
		compressedImageText =
			new JLabel(textbundle.getString("compressedImageText"));
		gbc = makeGBC(1, 1, 1, 1);
		gridBagLayout.setConstraints(compressedImageText, gbc);
		imagePanel.add(compressedImageText);

		return imagePanel;
	}

	/**
	 * Legt die GridBagConstraints fest.
	 * @param x: Spaltenindex
	 * @param y: Zeilenindex
	 * @param width: Breite
	 * @param height: Höhe
	 * @return gbc: GridBagConstraints
	 */
	private GridBagConstraints makeGBC(int x, int y, int width, int height) {
		// Builds fresh constraints on each call, so setting one component's constraints never
		// affects another's.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = x;
		gbc.gridy = y;
		gbc.gridwidth = width;
		gbc.gridheight = height;
		// Insets of 1 pixel top and bottom, 5 on the left and 12 on the right; weights stay 0, so
		// cells do not grow when the panel does.
		gbc.insets = new Insets(1, 5, 1, 12);
		gbc.anchor = GridBagConstraints.WEST;
		return gbc;
	}

	/**
	 * Ändert die Anzeige der Bildgrößen.
	 * @param originalImageSize: neue Originalbildgröße in Byte
	 * @param compressedImageSize: neue komprimierte Bildgröße in Byte
	 */
	protected void updateSizes(int originalImageSize, int compressedImageSize) {

		// Rewrites both captions from the bundle text, so repeated calls never keep earlier
		// numbers.
		originalImageText.setText(
			textbundle.getString("originalImageText") + " " + originalImageSize + " Byte");
		// The ratio is the rounded quotient of the two sizes: 196608 over 19661 gives about 10.0,
		// shown as "1:10". A compressed size of 0 gives an infinite quotient, which Math.round
		// turns into Long.MAX_VALUE.
		compressedImageText.setText(
			textbundle.getString("compressedImageText")
				+ " "
				+ compressedImageSize
				+ " Byte (1:"
				+ Math.round((double) originalImageSize / compressedImageSize)
				+ ")");
	}
}
