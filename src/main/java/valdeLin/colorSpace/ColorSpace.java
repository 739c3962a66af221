package valdeLin.colorSpace;

/**
 * Interface for any color encoding and its transformation to RGB and back
 */
public interface ColorSpace {
	/**
	 * Returns name of the color space
	 * 
	 */
	public String getName();
	
	/**
	 * Returns number of components that defines color
	 * 
	 */
	public int getNumberOfComponents();
	
	/**
	 * Returns name of the color component on given index
	 * 
	 */
	public String getNameOfComponent(int i);
	
	/**
	 * Converts RGB color code into new color space and returns matrix of color components
	 * 
	 */
	public double[][][] fromRGB(int[][][] rgbImage);
	
	/**
	 * Converts matrix with color components into RGB color matrix
	 * 
	 */
	public int[][][] toRGB(double[][][] componentImage);
}
