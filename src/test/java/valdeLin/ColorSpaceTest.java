/*
 * Checks that each of the four color spaces gives a random 16 by 16 image back exactly, value for
 * value, after fromRGB and then toRGB.
 */
package valdeLin;

import static org.junit.Assert.*;

import java.util.Random;

import org.junit.Test;

import valdeLin.colorSpace.ColorSpace;
import valdeLin.colorSpace.ColorSpaceCMYK;
import valdeLin.colorSpace.ColorSpaceHSB;
import valdeLin.colorSpace.ColorSpaceRGB;
import valdeLin.colorSpace.ColorSpaceYCbCr;

public class ColorSpaceTest {
	@Test
	public void everyColorSpaceGivesTheImageBack() {
		int[][][] image = new int[3][16][16];
		// The fixed seed makes the image the same on every run, so a failure can be repeated.
		Random random = new Random(1);
		for (int[][] layer : image)
			for (int[] row : layer)
				for (int column = 0; column < row.length; column++)
					row[column] = random.nextInt(256);

		ColorSpace[] spaces = { new ColorSpaceRGB(), new ColorSpaceYCbCr(), new ColorSpaceHSB(), new ColorSpaceCMYK() };
		// The space's name is the failure message, so a failure tells which conversion lost a
		// value.
		for (ColorSpace space : spaces)
			assertArrayEquals(space.getName(), image, space.toRGB(space.fromRGB(image)));
	}
}
