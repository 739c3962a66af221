/*
 * Supplies the English strings by filling the inherited key table in the constructor. Having no
 * locale suffix, it serves as the root bundle when its family is loaded through
 * ResourceBundle.getBundle, so keys a localized bundle lacks resolve here through the parent
 * chain.
 */
package valdeLin.i18n;

//----------------------------------------------------------------------
/**
 * The default (English) text resources.
 */
public class TextResources
	extends TextResource
{
	/**
	 * The same eighteen keys are put in the German bundle, so a lookup finds an entry in either
	 * language; putting a key twice would keep only the later value.
	 */
	public TextResources()
	{
		data.put("compressButton", "Compress");
		data.put("cancelCompressButton", "Cancel");
		data.put("componentRadioButton", "Set error");
		data.put("sizeRadioButton", "Set size");
		data.put("imageFileLabel", "Image File");
		data.put("originalImageText", "Original");
		data.put("compressedImageText", "Compressed");
		data.put("sizeLabel", "Bytes");
		data.put("colorSpaceLabel", "Color Space");
		data.put("methodLabel", "Method");
		data.put("standardMethodLabel", "Standard Decomposition");
		data.put("nonstandardMethodLabel", "Nonstandard Decomposition");
		data.put("compressionLabel", "Compression");
		data.put("l2ErrorLabel", "L\u00b2 Error");
		data.put("distanceErrorLabel", "Distance Error");
		data.put("progressFrameTitle", "Compressing...");
		data.put("optionsBorderTitle", "Options");
		data.put("exception", "Exception");
	}
}
//----------------------------------------------------------------------
