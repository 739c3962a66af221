package valdeLin;

/**
 * Provides functionality for performing a 2D discrete haar wavelet
 * transform on an array image representation.  It also provides methods
 * for performing wavelet reconstructions on arrays.
 */
public class Compressor
{
	/**
	 * Used for an error compression in terms of the L2 error.
	 */
	public final int L2_ERROR_COMPRESSION = 0;
	
	/**
	 * Used for an error compression in terms of a percentage of the
	 * largest possible distance of each value from 0 or 255.
	 */
	public final int DISTANCE_COMPRESSION = 1;
	
	/**
	 * Used for an error compression in terms of the size
	 * of the compressed data.
	 */
	public final int SIZE_COMPRESSION = 2;
	
	/**
	 * Does a wavelet transform on the given value and then
	 * does a thresholding compression method based on the given compressionType.
	 * 
	 * @param value the double values with which to decompose
	 * @param standardDecomposition - if true, perform the standard decomposition,
	 * 		else perform the non-standard decomposition
	 * @param compressionType - the type of compression to perform
	 * @param compressionValue - the actual value to use as an L2 error compression,
	 * 		as the percentage of the maximum distance for the distance compression, or 
	 * 		the file size for a compression by file size
	 * @return the compressed array
	 */
	public double[][] compress(
			double[][] value, boolean standardDecomposition, int compressionType, int compressionValue)
	{
		// Both decompositions write into value and return that same array, so the caller's array
		// holds the wavelet coefficients afterwards. The distance budget is taken from a copy of the
		// values as given.
		double[][] originalValue = new double[value.length][];
		for (int row = 0; row < value.length; row++)
			originalValue[row] = value[row].clone();
		double[][] compressedValue;
		if (standardDecomposition)
			compressedValue = standardDecompose(value);
		else
			compressedValue = nonstandardDecompose(value);
		
		// An unrecognised compressionType skips thresholding, and the decomposed coefficients are
		// returned unchanged.
		if (compressionType == L2_ERROR_COMPRESSION)
			compressedValue = l2Compression(compressedValue, compressionValue);
		else if (compressionType == DISTANCE_COMPRESSION)
			compressedValue = distanceCompression(compressedValue, originalValue, compressionValue);
		else if (compressionType == SIZE_COMPRESSION)
			compressedValue = sizeCompression(compressedValue, compressionValue);
		
		return compressedValue;
	}
	
	/**
	 * Does a wavelet reconstruction on the rows and columns
	 * of the input value until it has no information loss. 
	 * 
	 * @param value the double values
	 * @param  standardDecomposition - True means the value was
	 * 		decomposed with the standard wavelet transform, 
	 * 		False indicates it was decomposed with the nonstandard
	 * 		wavelet transform
	 * @return reconstructed array from input array values
	 */
	public double[][] reconstruct(double[][] value, boolean standardDecomposition)
	{
		double[][] reconstructedValue;
		if (standardDecomposition)
			reconstructedValue = standardReconstruct(value);
		else
			reconstructedValue = nonstandardReconstruct(value);
		
		return reconstructedValue;
	}
	
	/**
	 * Does a wavelet decomposition on the rows and columns
	 * of the input value until it has no information gain. 
	 * 
	 * @param value the double values
	 * @return decomposed array from input array values
	 * @see decompose
	 */
	private double[][] standardDecompose(double[][] value)
	{
		// Decompose each row first
		for (int row = 0; row < value.length; row++)
		{
			// Every row is fully decomposed before any column. standardReconstruct undoes this in
			// the reverse order, columns first and then rows.
			value[row] = decompose(value[row]);
		} // for row
		
		// Decompose each column
		for (int col = 0; col < value[0].length; col++)
		{
			setColumn(value, col, decompose(getColumn(value, col, value.length)));
		} // for col
		
		return value;
	} // standardDecompose
	
	/**
	 * Does a wavelet decomposition on the rows and columns
	 * of the input value until it has no information gain. 
	 * 
	 * @param value the double values
	 * @return decomposed array from input array values
	 */
	private double[][] nonstandardDecompose(double[][] value)
	{
		// The 1/n scale here is undone by the multiply by n in nonstandardReconstruct. Both loops
		// bound rows and columns by value.length, so the array is expected to be square.
		value = times(value, 1.0 / value.length);
		
		// Each pass transforms rows and then columns of the shrinking top-left block. For n=8 the
		// passes cover 8x8, 4x4 and 2x2.
		for (int decompIndex = value.length; decompIndex >= 2; decompIndex /= 2)
		{
			for (int row = 0; row < decompIndex; row++)
			{
				double[] rowValues = getRow(value, row, decompIndex);
				setRow(value, row, decompositionStep(rowValues));
			} // for row
		
			for (int col = 0; col < decompIndex; col++)
			{
				double[] colValues = getColumn(value, col, decompIndex);
				setColumn(value, col, decompositionStep(colValues));
			} // for col
		} // for decompIndex
		
		return value;
	} // nonstandardDecompose
	
	/**
	 * Does a wavelet reconstruction on the rows and columns
	 * of the input value until it has no information loss. 
	 * 
	 * @param value the double values
	 * @return reconstructed array from input array values
	 * @see decompose
	 */
	private double[][] standardReconstruct(double[][] value)
	{		
		// Reconstruct each column of the data first
		for (int col = 0; col < value[0].length; col++)
		{
			// Columns are reconstructed before rows, which mirrors standardDecompose, where rows
			// were decomposed first.
			setColumn(value, col, reconstruct(getColumn(value, col, value.length)));
		} // for col
			
		// Reconstruct each row
		for (int row = 0; row < value.length; row++)
		{
			value[row] = reconstruct(value[row]);
		} // for row
		
		return value;
	} // standardReconstruct
	
	/**
	 * Does a wavelet reconstruction on the rows and columns
	 * of the input value until it has no information loss. 
	 * 
	 * @param value the double values
	 * @return reconstructed array from input array values
	 */
	private double[][] nonstandardReconstruct(double[][] value)
	{
		// The block size grows 2, 4, ... n, which replays nonstandardDecompose's passes in
		// reverse.
		for (int reconIndex = 2; reconIndex <= value.length; reconIndex *= 2)
		{
			// Reconstruct each column of the data first
			for (int col = 0; col < reconIndex; col++)
			{
				setColumn(value, col, reconstructionStep(getColumn(value, col, reconIndex)));
			} // for col
				
			// Reconstruct each row
			for (int row = 0; row < reconIndex; row++)
			{
				setRow(value, row, reconstructionStep(getRow(value, row, reconIndex)));
			} // for row
		} // for reconIndex
		
		value = times(value, value.length);
		
		return value;
	} // nonstandardReconstruct
	
	/**
	 * Decomposes the input values with the haar wavelet transform
	 * until one value of information remains, the average.
	 * 
	 * @param value double input values to decompose
	 * @return decomposes data, one avg and n differencing factors
	 */
	private double[] decompose(double[] value)
	{
		// Scaling by 1/sqrt(n) here and by sqrt(n) in reconstruct cancels out. For n=4 the values
		// are halved here and doubled there.
		value = times(value, (1.0 / Math.sqrt(value.length)));
		
		// For each exponent of 2, pairwise split the input to generate averaging and differencing factor values.
		for (int decompIndex = value.length; decompIndex >= 2; decompIndex /= 2)
			setRow(value, decompositionStep(getRow(value, decompIndex)));
		
		return value;
	} // decompose
	
	/**
	 * Decompose the input values once, by the processing
	 * them pairwise with the haar wavelet transform.
	 * 
	 * @param value the double input values to decomp
	 * @return the once wavelet decomposed double values of the inputs
	 */
	private double[] decompositionStep(double[] value)
	{
		double[] decomposedValue = new double[value.length];
		// The first half receives pair sums and the second half pair differences. With an odd
		// length the last input has no pair and its output slot stays 0.
		int maxIndex = value.length / 2;
		double sqrt2 = Math.sqrt(2);
		
		// Generate the averaging and differencing factor values
		for (int row = 0; row < maxIndex; row++) 
		{
			// Dividing both sum and difference by sqrt(2) keeps the step orthonormal. The pair (6,
			// 2) becomes (5.657, 2.828).
			decomposedValue[row] = (value[2 * row] + value[2 * row + 1]) / sqrt2; 
			decomposedValue[maxIndex + row] = (value[2 * row] - value[2 * row + 1]) / sqrt2;
		} // for row
		
		return decomposedValue;
	} // decompositionStep
	
	/**
	 * Reconstructs the input values with the inverse haar wavelet transform
	 * until all of the original size of input are reached.
	 * 
	 * @param double input values to reconstruct
	 * @return double value of the original input
	 */
	private double[] reconstruct(double[] value)
	{
		// For each exponent of 2
		for (int i = 2; i <= value.length; i *= 2)
			setRow(value, reconstructionStep(getRow(value, i)));
		
		// Undoes the 1/sqrt(n) scale applied at the start of decompose.
		value = times(value, Math.sqrt(value.length));
		return value;
	} // reconstruct
	
	/**
	 * Reconstruct the input values once, by inversely processing
	 * them pairwise with the haar wavelet transform.
	 * 
	 * @param value the double input values to decomp
	 * @return the once wavelet inverse decomposed double values of the inputs
	 */
	private double[] reconstructionStep(double[] value)
	{
		double[] reconstructedValue = new double[value.length];
		int maxIndex = value.length / 2;
		double sqrt2 = Math.sqrt(2);
		
		// Recombine the averaging and differencing factor values
		for (int row = 0; row < maxIndex; row++) 
		{
			// Inverse of decompositionStep: (5.657, 2.828) gives (8.485/1.414, 2.828/1.414) = (6,
			// 2).
			reconstructedValue[2 * row] = (value[row] + value[maxIndex + row]) / sqrt2; 
			reconstructedValue[2 * row + 1] = (value[row] - value[maxIndex + row]) / sqrt2;
		} // for row
		
		return reconstructedValue;
	} // reconstructionStep
	
	/**
	 * A thresholding method that compresses a double array
	 * based on the amount of information in terms of the L2 loss.
	 * 
	 * @param value the input double array
	 * @param desired error of the compressed output
	 * @return the compressed double array
	 */
	private double[][] l2Compression(double[][] value, double maxError)
	{
		// This is the squared error because the errors are squared
		maxError = maxError * maxError;
		
		// Initially search for the max and min values in the input
		double minTheta = Double.MAX_VALUE;
		double maxTheta = Double.MIN_VALUE;
		for (int row = 0; row < value.length; row++)
			for (int column = 0; column < value[0].length; column++)
			{
				if (Math.abs(value[row][column]) < minTheta)
					minTheta = Math.abs(value[row][column]);
				if (Math.abs(value[row][column]) > maxTheta)
					maxTheta = Math.abs(value[row][column]);				
			} // for column
				
		// Binary search to find the desired compression factor
		double tmpError;
		double theta;
		do
		{
			// The bracket [minTheta, maxTheta] is bisected. Coefficients below theta are the ones
			// thresholding would zero, and their squares are summed as the error.
			theta = (minTheta + maxTheta) / 2.0;
			
			tmpError = 0;
			// If the squared sum stays under budget, the threshold can rise and minTheta moves up.
			// Otherwise maxTheta moves down. The search stops once the bracket is narrower than
			// 0.001.
			for (int row = 0; row < value.length; row++)
				for (int column = 0; column < value[0].length; column++)
					if (Math.abs(value[row][column]) < theta)
						tmpError += Math.pow(value[row][column], 2);
			
			// If the error is small enough, increase the compression
			if (tmpError < maxError)
				// High
				minTheta = theta;
			else
				// Low
				maxTheta = theta;
		} while ((maxTheta - minTheta) > .001);
		
		// Zero out all values below the highest threshold found within the budget
		for (int row = 0; row < value.length; row++)
			for (int column = 0; column < value[0].length; column++)
				if (Math.abs(value[row][column]) < minTheta)
					value[row][column] = 0;
		
		// Thresholding is done in place on the coefficient array. Magnitudes equal to minTheta are
		// kept.
		return value;
	} // l2Compression
	
	/**
	 * A thresholding method that compresses a double array
	 * based on the amount of information in terms of the distances.
	 * 
	 * @param value the input double array
	 * @param desired error of the compressed output
	 * @return the compressed double array
	 */
	private double[][] distanceCompression(double[][] newValue, double[][] originalValue, int compression)
	{
		// Sums each pixel's larger distance to 0 or 255. A pixel of 100 contributes max(100, 155)
		// = 155.
		double maxError = 0;
		
		// this would take into account the original value passed in
		for (int row = 0; row < originalValue.length; row++)
			for (int column = 0; column < originalValue[0].length; column++)
				maxError += Math.max(originalValue[row][column], 255.0 - originalValue[row][column]);
			
		// compression is a percentage, so 10 keeps the error budget at 10% of the mean of these
		// distances, the largest distance of each value.
		maxError = (compression / 100.0) * maxError / (originalValue.length * originalValue[0].length);
		
		// The cast truncates the budget to an int, and l2Compression then squares it.
		return l2Compression(newValue, (int) maxError);
	} // distanceCompression
	
	/**
	 * A thresholding method that compresses a double array
	 * based on the amount of information in terms of the size.
	 * 
	 * @param value the input double array
	 * @param desired error of the compressed output
	 * @return the compressed double new double array
	 */
	private double[][] sizeCompression(double[][] value, int finalSize)
	{
		// Counts coefficients that are already nonzero. Only a count strictly below finalSize
		// returns early, and that early return gives back the input array itself.
		int tmpSize = 0;
		// Count the initial size of the compressed data
		for (int row = 0; row < value.length; row++)
		{
			for (int column = 0; column < value[0].length; column++)
				if (Math.abs(value[row][column]) > 0)
					tmpSize++;
		} // for row
		
		// If the data is too small to compress further?
		if (tmpSize < finalSize)
			return value;
		
		// Initially search for the max and min values in the input
		double minTheta = Double.MAX_VALUE;
		// Magnitudes are never negative, so the first element replaces these starting bounds.
		double maxTheta = Double.MIN_VALUE;
		for (int row = 0; row < value.length; row++)
			for (int column = 0; column < value[0].length; column++)
			{
				minTheta = Math.min(minTheta, Math.abs(value[row][column]));
				maxTheta = Math.max(maxTheta, Math.abs(value[row][column]));
			} // for column
				
		// Subtract to get the amount of zeroed-out data
		finalSize = (value.length * value[0].length) - finalSize;
		
		// Binary search to find the desired compression factor
		// We break if the size has not changed for ten iterations in a row
		double lastSize = -1;
		// tmpSize counts every coefficient below theta, including ones already zero. Ties can make
		// the exact count unreachable, so the search also stops after 10 passes with no change.
		int lastChangeAgo = 0;
		double theta;
		do
		{
			theta = (minTheta + maxTheta) / 2.0;
			
			tmpSize = 0;
			for (int row = 0; row < value.length; row++)
				for (int column = 0; column < value[0].length; column++)
					if (Math.abs(value[row][column]) < theta)
						tmpSize++;
			
			if (lastSize == tmpSize)
				lastChangeAgo++;
			else
			{
				lastChangeAgo = 0;
				// lastSize records the count at its most recent change, and lastChangeAgo counts
				// passes since then.
				lastSize = tmpSize;
			} // else
			
			// If the error is small enough, increase the compression
			if (tmpSize < finalSize)
				// High
				minTheta = theta;
			else
				// Low
				maxTheta = theta;
		} while (tmpSize != finalSize && lastChangeAgo < 10);
		
		// Copy the values that are at or above the found threshold
		double[][] compressedValue = new double[value.length][value[0].length];
		// The result goes into a new array, so unlike l2Compression the coefficients passed in are
		// not modified.
		for (int row = 0; row < value.length; row++)
			for (int column = 0; column < value[0].length; column++)
			{
				if (Math.abs(value[row][column]) < theta)
					compressedValue[row][column] = 0;
				else
					compressedValue[row][column] = value[row][column];
			} // for column
		
		// If we compressed too far, add the next largest elements
		if (tmpSize > finalSize)
		{
			// Too many coefficients fell below theta, so the largest zeroed ones are restored one
			// at a time. Coefficients that are zero in value are skipped because restoring them
			// changes nothing. Each restore rescans the whole array.
			tmpSize -= finalSize;
			int curRow = 0;
			int curColumn = 0;
			while (tmpSize > 0)
			{
				// find the largest among elements that are still set to 0 in the compressed value
				double currentMax = Double.MIN_VALUE;
				for (int row = 0; row < value.length; row++)
				{
					for (int column = 0; column < value[0].length; column++)
					{
						if (compressedValue[row][column] == 0 && value[row][column] != 0 && Math.abs(value[row][column]) > currentMax)
						{
							currentMax = Math.abs(value[row][column]);
							curRow = row;
							curColumn = column;
						} // if
					} // for column
				} // for row
				
				compressedValue[curRow][curColumn] = value[curRow][curColumn];
				tmpSize--;
			} // while
		} // if
		else if (tmpSize < finalSize)
		{
			// Too few fell below theta, so the smallest kept nonzero coefficients are zeroed one
			// at a time.
			tmpSize = finalSize - tmpSize;
			int curRow = 0;
			int curColumn = 0;
			while (tmpSize > 0)
			{
				// find the smallest among elements that are still nonzero in the compressed value
				double currentMin = Double.MAX_VALUE;
				for (int row = 0; row < value.length; row++)
				{
					for (int column = 0; column < value[0].length; column++)
					{
						if (compressedValue[row][column] != 0 && Math.abs(value[row][column]) < currentMin)
						{
							currentMin = Math.abs(value[row][column]);
							curRow = row;
							curColumn = column;
						} // if
					} // for column
				} // for row
				
				compressedValue[curRow][curColumn] = 0;
				tmpSize--;
			} // while
		} // else if
		
		return compressedValue;
	} // sizeCompression
	
	/**
	 * Set the values of a row of a double array to the input
	 * double values.
	 * row:= rowValue
	 * 
	 * @param double input value to copy
	 * @param double rowValues the values to set in the row
	 */
	private void setRow(double[] value, double[] rowValue)
	{
		// Only the first rowValue.length entries are overwritten. This lets a shrinking leading
		// segment be written back while the tail stays intact.
		for (int col = 0; col < rowValue.length; col++)
			value[col] = rowValue[col];
	} // setRow
	
	/**
	 * Set the values of a row of a double array to the input
	 * double values.
	 * value[row] := rowValue
	 * 
	 * @param double input value to copy
	 * @param int row index of the row to set
	 * @param double rowValues the values to set in the row
	 */
	private void setRow(double[][] value, int row, double[] rowValue)
	{
		for (int col = 0; col < rowValue.length; col++)
			value[row][col] = rowValue[col];
	} // setRow
	
	/**
	 * Get the values of a row of a double array.
	 * row returned=value
	 * 
	 * @param double input value to copy
	 * @param int the maximum index to get from the double array
	 * @return 1D double array value of the row contents
	 */
	private double[] getRow(double[] value, int maxIndex)
	{
		// Copies the leading maxIndex entries, and maxIndex must not exceed value.length.
		double[] rowValue = new double[maxIndex];
		for (int col = 0; col < rowValue.length; col++)
			rowValue[col] = value[col];
		return rowValue;
	} // getRow
	
	/**
	 * Get the values of a row of a double array.
	 * row returned=value[row][0:maxIndex]
	 * 
	 * @param double input value to copy
	 * @param int row index of the row to get
	 * @param int the maximum index to get from the double array
	 * @return 1D double array value of the row contents
	 */
	private double[] getRow(double[][] value, int row, int maxIndex)
	{
		double[] rowValue = new double[maxIndex];
		for (int col = 0; col < rowValue.length; col++)
			rowValue[col] = value[row][col];
		return rowValue;
	} // getRow
	
	/**
	 * Get the values of a column of a double array.
	 * col returned=value[0:maxIndex][col]
	 * 
	 * @param double input value to copy
	 * @param int col index of the column to get
	 * @param int the maximum index to get from the double array
	 * @return 1D double array value of the column contents
	 */
	private double[] getColumn(double[][] value, int col, int maxIndex)
	{
		// Only rows 0 to maxIndex-1 are read, which gives the nonstandard passes their
		// block-limited columns.
		double[] colValue = new double[maxIndex];
		for (int row = 0; row < colValue.length; row++)
			colValue[row] = value[row][col];
		return colValue;
	} // getColumn
	
	/**
	 * Set the values of a column of a double array to the input
	 * double values.
	 * value[0:maxIndex][col] := colValue
	 * 
	 * @param double input value to copy
	 * @param int col index of the column to set
	 * @param double colValue the values to set in the column
	 */
	private void setColumn(double[][] value, int col, double[] colValue)
	{
		for (int row = 0; row < colValue.length; row++)
			value[row][col] = colValue[row];
	} // setColumn
	
	/**
	 * Multiply a 1D double array by a coeffecient.
	 * value := value * coeff 
	 * 
	 * @param double input value to copy
	 * @param double coeff the value to multiply by
	 * @return 1D double array value multiplied by the coeff
	 */
	private double[] times(double[] value, double coeff)
	{
		// Scales in place and returns the same array, so the caller's data changes.
		for (int i = 0; i < value.length; i++)
			value[i] *= coeff;
		return value;
	} // times
	
	/**
	 * Multiply a 2D double array by a coeffecient.
	 * value := value * coeff 
	 * 
	 * @param double input value to copy
	 * @param double coeff the value to multiply by
	 * @return 2D double array value multiplied by the coeff
	 */
	private double[][] times(double[][] value, double coeff)
	{
		// Every row is iterated up to value[0].length, so the array is expected to be rectangular.
		for (int i = 0; i < value.length; i++)
			for (int j = 0; j < value[0].length; j++)
				value[i][j] *= coeff;
		return value;
	} // times
} // Compressor
