/*
 * Converts RGB to HSB and back through java.awt.Color. The 0..1 float components are scaled to
 * 0..255, so they share a range with the other spaces. toRGB clamps first, then scales back down
 * and unpacks the packed RGB int into three planes.
 */
package valdeLin.colorSpace;

import java.awt.Color;

/**
 * Implementation of the HSB (hue, saturation, brightness) color space
 */
public class ColorSpaceHSB implements ColorSpace {
//--------------------------------------------------------------------------------------	
	public String getName() {
		return "HSB";
	}
//--------------------------------------------------------------------------------------	
	public int getNumberOfComponents() {
		return 3;
	}
//--------------------------------------------------------------------------------------	
	public String getNameOfComponent(int i) {
		if(i == 0){
			return "Hue";
		}else if(i == 1){
			return "Saturation";
		}else{
			return "Brightness";
		}
	}
//--------------------------------------------------------------------------------------	
	public double[][][] fromRGB(int[][][] image) {
		// The plane count copies the input's, but only planes 0 to 2 are filled.
		double[][][] converted = new double[image.length][image[0].length][image[0][0].length];
		float[] hsb	= new float[3];
		
		for(int row = 0; row < converted[0].length; row++){
			for(int column = 0; column < converted[0][0].length; column++){
				Color.RGBtoHSB(image[0][row][column], image[1][row][column], image[2][row][column], hsb);
				// Example: pure red (255,0,0) gives hsb (0,1,1), which is stored as (0,255,255).
				converted[0][row][column] = hsb[0] * 255;
				converted[1][row][column] = hsb[1] * 255;
				converted[2][row][column] = hsb[2] * 255;
			}
		}
		
		return converted;
	}
//--------------------------------------------------------------------------------------	
	public int[][][] toRGB(double[][][] image) {
		int[][][] converted = new int[image.length][image[0].length][image[0][0].length];
		
		int pixel = 0;
		
		for (int row = 0; row < converted[0].length; row++) {
			for (int column = 0; column < converted[0][0].length; column++) {
				// clamp components to 0..255 before converting
				for(int i = 0; i < 3; i++){
					// The clamp writes into the caller's array, so compression overshoot is
					// removed from the input itself.
					if(image[i][row][column] < 0){
						image[i][row][column] = 0;
					}else if(image[i][row][column] > 255){
						image[i][row][column] = 255;
					} 
				}
				
				// Each component is divided back into 0..1. Color.HSBtoRGB returns a packed int
				// with red in bits 16 to 23, green in bits 8 to 15 and blue in the low byte.
				pixel = Color.HSBtoRGB((float) (image[0][row][column] / 255), (float) (image[1][row][column] / 255), (float) (image[2][row][column] / 255));
				// The masks discard the alpha byte. For example, 0xFFFF0000 unpacks to R 255, G 0,
				// B 0.
				converted[2][row][column] = pixel & 0x0000FF;
				converted[1][row][column] = (pixel & 0x00FF00) >>> 8;
				converted[0][row][column] = (pixel & 0xFF0000) >>> 16;
			}
		}
		
		return converted;
	}
//--------------------------------------------------------------------------------------	
}
