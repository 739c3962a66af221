/*
 * Converts RGB to the full-range YCbCr used by JPEG/JFIF and back. Luminance is a weighted sum of
 * R, G and B. The two chroma planes are offset by 128, so the results sit roughly in 0..255. The
 * inverse rounds and clamps each channel and leaves the input array untouched.
 */
package valdeLin.colorSpace;

/**
 * Implementation of the YCbCr (luminance, blue-difference, red-difference) color space
 */

public class ColorSpaceYCbCr implements ColorSpace {
//--------------------------------------------------------------------------------------	
	public String getName() {
		return "YCbCr";
	}
//--------------------------------------------------------------------------------------	
	public int getNumberOfComponents() {
		return 3;
	}
//--------------------------------------------------------------------------------------	
	public String getNameOfComponent(int i) {
		if(i == 0){
			return "Luminance";
		}else if(i == 1){
			return "Cb";
		}else{
			return "Cr";
		}
	}
//--------------------------------------------------------------------------------------	
	public double[][][] fromRGB(int[][][] image) {
		// The output has as many planes as the input; the loop fills planes 0 to 2.
		double[][][] converted = new double[image.length][image[0].length][image[0][0].length];
		
		for(int row = 0; row < converted[0].length; row++){
			for(int column = 0; column < converted[0][0].length; column++){
				int r = image[0][row][column];
				int g = image[1][row][column];
				int b = image[2][row][column];
				
				// Example: red (255,0,0) gives Y 76.245, Cb 84.971 and Cr 255.5.
				converted[0][row][column] =  ( 0.299 * r + 0.587 * g + 0.114 * b);
				converted[1][row][column] = (-0.16874 * r - 0.33126 * g + 0.5 * b + 128);
				converted[2][row][column] = ( 0.5 * r - 0.41869 * g - 0.08131 * b + 128);
			}
		}
		
		return converted;
	}
//--------------------------------------------------------------------------------------	
	public int[][][] toRGB(double[][][] image) {
		
		// The result goes into a new int array, so, unlike the CMYK and HSB versions, this method
		// does not modify its argument.
		int[][][] converted = new int[image.length][image[0].length][image[0][0].length];
		
		for(int row = 0; row < converted[0].length; row++){
			for(int column = 0; column < converted[0][0].length; column++){
				// Continuing the example: R is 76.245 + 1.402 x 127.5 = 255; G is about 76.245 +
				// 14.808 - 91.053, which rounds to 0; B is about -0.002, which rounds to 0.
				double y = image[0][row][column];
				double cb = image[1][row][column];
				double cr = image[2][row][column];
				
				// The inverse of fromRGB. Values are rounded, and the clamp below keeps compression
				// error inside 0..255.
				converted[0][row][column] = (int) Math.round(y + 1.402 * (cr - 128));
				converted[1][row][column] = (int) Math.round(y - .34414 * (cb - 128) - .71414 * (cr - 128));
				converted[2][row][column] = (int) Math.round(y + 1.772 * (cb - 128));
				
				for(int i = 0; i < 3; i++){
					if(converted[i][row][column] < 0){
						converted[i][row][column] = 0;
					}else if(converted[i][row][column] > 255){
						converted[i][row][column] = 255;
					}
				}
			}
		}
		
		return converted;
	}
//--------------------------------------------------------------------------------------	
}
