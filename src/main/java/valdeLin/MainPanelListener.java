/*
 * Routes the panel's Swing events. Picking an image loads it into both previews and resets the
 * size display. The compress button runs the pipeline: RGB, then the chosen color space, then
 * compression of each component, then a size estimate, then reconstruction, then back to RGB for
 * the right-hand preview. The radio buttons switch between per-component controls and the size
 * slider, and the combo boxes relabel, show or hide the component rows. Text fields and sliders
 * are kept in step in both directions. All shared state lives on the MainPanel; this listener
 * keeps only the panel and two helper instances.
 */
package valdeLin;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import valdeLin.colorSpace.ColorSpace;

public class MainPanelListener extends KeyAdapter 
										implements ActionListener, FocusListener, ItemListener, ChangeListener{
	/**
	 * Set once in the constructor; every handler reads and writes the panel's fields directly, so
	 * it must be non-null before any event arrives.
	 */
	MainPanel panel;
	/**
	 * Supplies the pixel array, the compressed-size estimate and the rebuilt icon for the compress
	 * branch.
	 */
	ImageUtil util = new ImageUtil();
	Compressor compressor = new Compressor();

//--------------------------------------------------------------------------------------	
	public MainPanelListener(MainPanel panel){
		this.panel = panel;
	}
//--------------------------------------------------------------------------------------	
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == panel.imageComboBox) {
			ImageIcon imageIcon;
			
			// Entries in images are either URLs, used as they are, or other objects whose toString
			// is handed to ImageIcon as a file name.
			if(panel.images[panel.imageComboBox.getSelectedIndex()] instanceof URL){
				imageIcon = new ImageIcon((URL)panel.images[panel.imageComboBox.getSelectedIndex()]);
			}else{
				imageIcon = new ImageIcon(panel.images[panel.imageComboBox.getSelectedIndex()].toString());
			}
			
			// Uncompressed size counts three bytes per pixel, e.g. 200 x 100 gives 60000; both
			// sizes start equal because nothing is compressed yet.
			int imageSize = imageIcon.getIconWidth()*imageIcon.getIconHeight()*3;
			
			panel.updateSizes(imageSize, imageSize);
			panel.originalImageLabel.setIcon(imageIcon);
			panel.compressedImageLabel.setIcon(imageIcon);
			panel.repaint();
		} else if (e.getSource() == panel.compressButton) {
			// Always starts from the original icon, so pressing compress repeatedly does not stack
			// losses from earlier runs.
			int[][][] rgbImage = util.getArray((ImageIcon)panel.originalImageLabel.getIcon());
			// The array is indexed [component][row][column], so the pixel count comes from plane
			// 0.
			int imageSize = 3*rgbImage[0].length*rgbImage[0][0].length;
			ColorSpace colorSpace = panel.COLOR_SPACES[panel.colorSpaceComboBox.getSelectedIndex()];
			double[][][] waveletImage = colorSpace.fromRGB(rgbImage);
			boolean standardMethod = (panel.methodComboBox.getSelectedItem() == panel.textbundle.getString("standardMethodLabel")); 
			// compression type codes understood by Compressor
			int compressionType = -1;
			// Component mode chooses L2 error or distance from the compression combo; size mode
			// always uses size compression.
			if (panel.componentRadioButton.isSelected()){
				if (panel.compressionComboBox.getSelectedItem() == panel.textbundle.getString("l2ErrorLabel"))
					compressionType = compressor.L2_ERROR_COMPRESSION;
				else
					compressionType = compressor.DISTANCE_COMPRESSION;
			}else{
				compressionType = compressor.SIZE_COMPRESSION;
			}
			
			if(panel.componentRadioButton.isSelected()){
				// Each component gets the value of its own slider, so a four-component space such
				// as CMYK also reads slider 3.
				for (int i = 0; i < waveletImage.length; i++) {
					waveletImage[i] = compressor.compress(waveletImage[i], standardMethod, compressionType, panel.componentSlider[i].getValue());
				}
			}else{
				for (int i = 0; i < waveletImage.length; i++) {
					// Size mode splits the target evenly across the three components with integer
					// division, e.g. 60000/3/10 gives 2000 per component.
					waveletImage[i] = compressor.compress(waveletImage[i], standardMethod, compressionType, imageSize/3/panel.sizeSlider.getValue());
				}
			}
			
			// The size is measured on the compressed coefficients, before reconstruction
			// overwrites each plane below.
			int compressedImageSize = util.getCompressedFileSize(waveletImage);
			panel.updateSizes(imageSize, compressedImageSize);
			
			for(int i = 0; i < waveletImage.length; i++){
				// Reconstruction takes the same standardMethod flag that compress used, so the two
				// steps stay paired.
				waveletImage[i] = compressor.reconstruct(waveletImage[i], standardMethod);
			} 
			
			// The same ColorSpace instance that produced the coefficients converts them back.
			rgbImage = colorSpace.toRGB(waveletImage);
			panel.compressedImageLabel.setIcon(util.getImage(rgbImage)); 
		} else if (e.getSource() == panel.colorSpaceComboBox) {
			ColorSpace cs = panel.COLOR_SPACES[panel.colorSpaceComboBox.getSelectedIndex()];
			
			// Only the first getNumberOfComponents rows are relabelled; row 3 keeps its old text
			// when it is hidden below.
			for (int i = 0; i < cs.getNumberOfComponents(); i++) {
				panel.componentLabel[i].setText(cs.getNameOfComponent(i));
			}
			
			// The fourth row is shown only for four-component spaces. Its slider and "%" stay
			// hidden while L2 error is selected, matching itemStateChanged.
			if (cs.getNumberOfComponents() > 3) {
				panel.componentLabel[3].setVisible(true);
				if (panel.compressionComboBox.getSelectedItem() != panel.textbundle.getString("l2ErrorLabel")) {
					panel.componentSlider[3].setVisible(true);
					panel.percentLabel[3].setVisible(true);
				}
				panel.componentTextField[3].setVisible(true);
			} else {
				panel.componentLabel[3].setVisible(false);
				panel.componentSlider[3].setVisible(false);
				panel.componentTextField[3].setVisible(false);
				panel.percentLabel[3].setVisible(false);
			}
		} else if (e.getSource() == panel.componentRadioButton) {
			// Component mode enables the compression and color-space choices and all four
			// component rows, and disables the size controls.
			panel.compressionLabel.setEnabled(true);
			panel.compressionComboBox.setEnabled(true);

			panel.colorSpaceLabel.setEnabled(true);
			panel.colorSpaceComboBox.setEnabled(true);

			panel.componentLabel[0].setEnabled(true);
			panel.componentSlider[0].setEnabled(true);
			panel.componentTextField[0].setEnabled(true);
			panel.percentLabel[0].setEnabled(true);

			panel.componentLabel[1].setEnabled(true);
			panel.componentSlider[1].setEnabled(true);
			panel.componentTextField[1].setEnabled(true);
			panel.percentLabel[1].setEnabled(true);

			panel.componentLabel[2].setEnabled(true);
			panel.componentSlider[2].setEnabled(true);
			panel.componentTextField[2].setEnabled(true);
			panel.percentLabel[2].setEnabled(true);

			panel.componentLabel[3].setEnabled(true);
			panel.componentSlider[3].setEnabled(true);
			panel.componentTextField[3].setEnabled(true);
			panel.percentLabel[3].setEnabled(true);

			panel.sizeLabel.setEnabled(false);
			panel.sizeSlider.setEnabled(false);
		} else if (e.getSource() == panel.sizeRadioButton) {
			// Size mode is the exact mirror of component mode: it disables everything that mode
			// enables and enables only the size label and slider.
			panel.compressionLabel.setEnabled(false);
			panel.compressionComboBox.setEnabled(false);

			panel.colorSpaceLabel.setEnabled(false);
			panel.colorSpaceComboBox.setEnabled(false);

			panel.componentLabel[0].setEnabled(false);
			panel.componentSlider[0].setEnabled(false);
			panel.componentTextField[0].setEnabled(false);
			panel.percentLabel[0].setEnabled(false);

			panel.componentLabel[1].setEnabled(false);
			panel.componentSlider[1].setEnabled(false);
			panel.componentTextField[1].setEnabled(false);
			panel.percentLabel[1].setEnabled(false);

			panel.componentLabel[2].setEnabled(false);
			panel.componentSlider[2].setEnabled(false);
			panel.componentTextField[2].setEnabled(false);
			panel.percentLabel[2].setEnabled(false);

			panel.componentLabel[3].setEnabled(false);
			panel.componentSlider[3].setEnabled(false);
			panel.componentTextField[3].setEnabled(false);
			panel.percentLabel[3].setEnabled(false);

			panel.sizeLabel.setEnabled(true);
			panel.sizeSlider.setEnabled(true);
		}
	}
//--------------------------------------------------------------------------------------	
	public void itemStateChanged(ItemEvent e) {
		// L2 error hides the sliders and "%" labels but leaves the text fields visible. Otherwise
		// rows 0 to 2 are shown, and row 3 only for a space with more than three components.
		if (panel.compressionComboBox.getSelectedItem() == panel.textbundle.getString("l2ErrorLabel")) {
			panel.componentSlider[0].setVisible(false);
			panel.percentLabel[0].setVisible(false);
			panel.componentSlider[1].setVisible(false);
			panel.percentLabel[1].setVisible(false);
			panel.componentSlider[2].setVisible(false);
			panel.percentLabel[2].setVisible(false);
			panel.componentSlider[3].setVisible(false);
			panel.percentLabel[3].setVisible(false);
		} else {
			panel.componentSlider[0].setVisible(true);
			panel.percentLabel[0].setVisible(true);
			panel.componentSlider[1].setVisible(true);
			panel.percentLabel[1].setVisible(true);
			panel.componentSlider[2].setVisible(true);
			panel.percentLabel[2].setVisible(true);

			if (panel.COLOR_SPACES[panel.colorSpaceComboBox.getSelectedIndex()].getNumberOfComponents() > 3) {
				panel.componentSlider[3].setVisible(true);
				panel.percentLabel[3].setVisible(true);
			}
		}
	}
//--------------------------------------------------------------------------------------	
	public void focusGained(FocusEvent e) {}
	
	public void focusLost(FocusEvent e) {
		// The cast assumes this listener is registered for focus only on text fields.
		updateSlider((JTextField) e.getSource());		
	}
//--------------------------------------------------------------------------------------	
	public void keyPressed(KeyEvent e) {
		// Enter commits the field's value in the same way as leaving it.
		if (e.getKeyCode() == KeyEvent.VK_ENTER)
			updateSlider((JTextField) e.getSource());		
	}
//--------------------------------------------------------------------------------------	
	private void updateSlider(JTextField trigger) {
		int val = 0;
		
		// An empty field counts as 0. The field holds only digits, and a number too long for an int
		// casts to Integer.MAX_VALUE. Values above 100 are capped here.
		if (trigger.getText().equals("")) {
			trigger.setText("0");	
		}
		
		// Parsed as a double and truncated to int, so "42" gives 42.
		val = (int) Double.parseDouble(trigger.getText());
		
		if (val > 100){
			trigger.setText("100");
			val = 100;
		}
		
		// The matching slider is found by identity; a field that is none of the four still has its
		// text capped but moves no slider.
		if (trigger == panel.componentTextField[0]) {
			panel.componentSlider[0].setValue(val);
		} else if (trigger == panel.componentTextField[1]) {
			panel.componentSlider[1].setValue(val);
		} else if (trigger == panel.componentTextField[2]) {
			panel.componentSlider[2].setValue(val);
		} else if (trigger == panel.componentTextField[3]) {
			panel.componentSlider[3].setValue(val);
		}

	}
//--------------------------------------------------------------------------------------	
	public void stateChanged(ChangeEvent e){
		// All four fields are rewritten from their sliders, whichever slider fired the event.
		panel.componentTextField[0].setText(String.valueOf(panel.componentSlider[0].getValue()));
		panel.componentTextField[1].setText(String.valueOf(panel.componentSlider[1].getValue()));
		panel.componentTextField[2].setText(String.valueOf(panel.componentSlider[2].getValue()));
		panel.componentTextField[3].setText(String.valueOf(panel.componentSlider[3].getValue()));
	}
//--------------------------------------------------------------------------------------	
}
