package valdeLin;

import java.awt.Image;
import java.awt.Label;
import java.awt.image.ImageProducer;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;

import javax.swing.ImageIcon;

/**
 * Provides functionality for converting from	
 * a 3D array of color values to a picture.
 */
public class ImageUtil
{
	/**
	 * A utility implemented for getting an array of dimension 3 x height x width
	 * representing the color values of a picture.
	 * 
	 * @param image - the image from which to get these color values.
	 * @return image3D - the 3D integer array with dimensions 3 x height x width.
	 */
	public int[][][] getArray(ImageIcon image)
	{	
		int height = image.getIconHeight();
		int width = image.getIconWidth();
		int[] rgbvals = new int[height * width];
	
		// The scansize equals width, so pixel (row, col) lands at row * width + col in the default
		// ARGB form.
		PixelGrabber pg = new PixelGrabber(image.getImage(), 0, 0, width, height, rgbvals, 0, width);
		try 
		{
			pg.grabPixels();
		}
		catch (InterruptedException ie)
		{
			// On interruption the trace is printed and processing continues, and any pixels not
			// grabbed stay 0.
			ie.printStackTrace();
		} // catch

		// transfer the pixel grabber data into the 3D image aray
		int[][][] image3D = new int[3][height][width];
		// The alpha byte is discarded. Layer order is red, green, blue, as the colour spaces read
		// it.
		for(int row = 0; row < height; row++) 
		{
			for(int col = 0; col < width; col++) 
			{
				//- Get a pixel
				int pixel = rgbvals[row * width + col];
	
				//- Assign to red, green, and blue layers
				image3D[2][row][col] = pixel & 0xff;           //- Blue layer
				image3D[1][row][col] =(pixel & 0xff00) >>>  8; //- Green layer
				image3D[0][row][col] =(pixel & 0xff0000) >>>  16; //- Red layer
			} // for col
		} // for row
		
		return image3D;
	} // getArray
	
	/**
	 * This method is a cousin to the getArray() method, but does the inverse.
	 *  Packs the layers into opaque pixels, builds a memory image source
	 *  from them and generates a java icon.
	 * 
	 * @param int[][][] image3D the image to export to a pixel image
	 */
	public ImageIcon getImage(int[][][] image3D)
	{	
		int height = image3D[0].length;
		int width = image3D[0][0].length;
			
		int[] rgbvals = new int[height * width];
		
		for(int row = 0; row < height; row++) 
		{
			for(int col = 0; col < width; col++) 
			{
				// Each layer value must lie within 0..255 or it spills into the neighbouring
				// channel. Alpha is forced to 255. Red 1, green 2, blue 3 packs to 0xFF010203.
				rgbvals[row * width + col] = image3D[2][row][col] | image3D[1][row][col] << 8 
					| image3D[0][row][col] << 16 | (255 << 24);	
			} // for col
		} // for row
	
		ImageProducer is =
			new MemoryImageSource(width, height, rgbvals, 0, width);
	
		// The Label serves only as a Component to call createImage with the producer.
		Label label = new Label();
		
		Image image = label.createImage(is);
		return new ImageIcon(image);
	} // getImage
	
	/**
	 * @param double[][][] compressedData the data used to get the compressed file size
	 * @return int the number of nonzero values in the data
	 */
	public int getCompressedFileSize(double[][][] compressedData)
	{
		int size = 0;
		
		// get the size of the file in information terms
		for (int color = 0; color < compressedData.length; color++)
		{
			// Sizes are taken from the first layer and first row, so all layers are expected to
			// share one rectangular shape.
			for (int row = 0; row < compressedData[0].length; row++)
			{
				for (int col = 0; col < compressedData[0][0].length; col++)
				{
					if (compressedData[color][row][col] != 0.0)
					{
						size++;
					} // if
				} // for col
			} // for row
		} // for color
		
		return size;
	} // getCompressedFileSize
} // ImageUtil
