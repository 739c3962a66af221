/*
 * Converts between RGB and four CMYK planes, ordered Cyan, Magenta, Yellow, Key. Key is taken as
 * the smallest of the inverted channels, and each color plane keeps only what remains after
 * subtracting it. The values stay on the 0..255 scale the other spaces use. toRGB adds Key back
 * and inverts again, then clamps each channel.
 */
package valdeLin.colorSpace;

public class ColorSpaceCMYK implements ColorSpace {
//--------------------------------------------------------------------------------------
	public String getName() {
		return "CMYK";
	}
//--------------------------------------------------------------------------------------
	public int getNumberOfComponents() {
		return 4;
	}
//--------------------------------------------------------------------------------------
	public String getNameOfComponent(int i) {
		// Index 3, and any other index outside 0..2, yields "Key".
		if (i == 0) {
			return "Cyan";
		} else if (i == 1) {
			return "Magenta";
		} else if (i == 2) {
			return "Yellow";
		} else {
			return "Key";
		}
	}
//--------------------------------------------------------------------------------------
	public double[][][] fromRGB(int[][][] image) {
		// The output always has four planes, whatever the input's plane count; only input planes 0
		// to 2 are read, as R, G and B.
		double[][][] converted = new double[4][image[0].length][image[0][0].length];
		
		for (int row = 0; row < converted[0].length; row++) {
			for (int column = 0; column < converted[0][0].length; column++) {
				converted[0][row][column] = 255 - image[0][row][column];
				converted[1][row][column] = 255 - image[1][row][column];
				converted[2][row][column] = 255 - image[2][row][column];
				// Example: RGB (200,100,50) inverts to (55,155,205), so Key is 55 and the
				// remaining planes become (0,100,150).
				converted[3][row][column] = Math.min(Math.min(converted[0][row][column], converted[1][row][column]), converted[2][row][column]);
				converted[0][row][column] = converted[0][row][column] - converted[3][row][column];
				converted[1][row][column] = converted[1][row][column] - converted[3][row][column];
				converted[2][row][column] = converted[2][row][column] - converted[3][row][column];
			}
		}
		
		return converted;
	}
//--------------------------------------------------------------------------------------
	public int[][][] toRGB(double[][][] image) {
		int[][][] converted = new int[3][image[0].length][image[0][0].length];
		
		for (int row = 0; row < image[0].length; row++) {
			for (int column = 0; column < image[0][0].length; column++) {
				// Key is added back into the caller's array in place, so planes 0 to 2 of the
				// input are changed by this call.
				image[0][row][column] = image[0][row][column] + image[3][row][column];
				image[1][row][column] = image[1][row][column] + image[3][row][column];
				image[2][row][column] = image[2][row][column] + image[3][row][column];
				
				for (int i = 0; i < 3; i++) {
					// Continuing the example, (0,100,150)+55 gives (55,155,205), and 255 minus
					// that gives (200,100,50). Rounding and clamping absorb compression error.
					converted[i][row][column] = (int) Math.round(255 - image[i][row][column]);
					
					if (converted[i][row][column] < 0) {
						converted[i][row][column] = 0;
					} else if (converted[i][row][column] > 255) {
						converted[i][row][column] = 255;
					}
				}
			}
		}
		return converted;
	}
//--------------------------------------------------------------------------------------
}
