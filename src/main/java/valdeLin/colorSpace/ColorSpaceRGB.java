/*
 * Identity color space: fromRGB copies the integer [component][row][column] channels into doubles,
 * and toRGB turns them back by rounding and clamping each value to 0..255, so values a compressor
 * pushed out of range still give valid pixels. Row and column counts come from the first
 * component, so all three components must share its size.
 */
package valdeLin.colorSpace;

/**
 * Implementation of the RGB (red, green, blue) color space
 */
public class ColorSpaceRGB implements ColorSpace {
//--------------------------------------------------------------------------------------	
	public String getName() {
		return "RGB";
	}
//--------------------------------------------------------------------------------------	
	public int getNumberOfComponents() {
		return 3;
	}
//--------------------------------------------------------------------------------------	
	public String getNameOfComponent(int i) {
		// Index 0 is red and 1 is green; any other index, such as 3 or -1, falls through to Blue.
		if(i == 0){
			return "Red";
		}else if(i == 1){
			return "Green";
		}else{
			return "Blue";
		}
	}
//--------------------------------------------------------------------------------------	
	public double[][][] fromRGB(int[][][] image) {
		double[][][] converted = new double[3][image[0].length][image[0][0].length];
		
		for(int row = 0; row < converted[0].length; row++){
			for(int column = 0; column < converted[0][0].length; column++){
				for(int i = 0; i < 3; i++){
					converted[i][row][column] = image[i][row][column];
				}
			}
		}
		
		return converted;
	}
//--------------------------------------------------------------------------------------	
	public int[][][] toRGB(double[][][] image) {
		// Rounding then clamping to 0..255 absorbs compression drift.
		int[][][] converted = new int[3][image[0].length][image[0][0].length];
		
		for(int row = 0; row < converted[0].length; row++){
			for(int column = 0; column < converted[0][0].length; column++){
				for(int i = 0; i < 3; i++){
					// Math.round rounds half up: 254.5 gives 255, -0.5 gives 0, -0.6 gives -1 and
					// is then clamped to 0, and 255.7 gives 256 and is clamped to 255.
					converted[i][row][column] = (int) Math.round(image[i][row][column]);
					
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
