/*
 * Supplies the German strings for the same keys as the English default bundle, filling the
 * inherited table when constructed. Its _de suffix follows ResourceBundle naming, so getBundle
 * picks this class for German locales and chains the unsuffixed bundle behind it as the parent.
 */
package valdeLin.i18n;

//----------------------------------------------------------------------
/**
 * The German text resources.
 */
public class TextResources_de
	extends TextResource
{
	public TextResources_de()
	{
		data.put("compressButton", "Komprimieren");
		data.put("cancelCompressButton", "Abbrechen");
		data.put("componentRadioButton", "Kompression nach Fehler");
		// Umlauts and the sharp s are written as Unicode escapes, which keeps the source plain
		// ASCII whatever encoding the compiler reads it with.
		data.put("sizeRadioButton", "Kompression nach Gr\u00f6\u00dfe");
		data.put("imageFileLabel", "Bilddatei");
		data.put("originalImageText", "Original");
		data.put("compressedImageText", "Komprimiert");
		data.put("sizeLabel", "Gr\u00f6\u00dfe (in Byte)");
		data.put("colorSpaceLabel","Farbraum");
		data.put("methodLabel", "Verfahren");
		data.put("standardMethodLabel","Standard-Dekomposition");
		data.put("nonstandardMethodLabel","Nonstandard-Dekomposition");
		data.put("compressionLabel", "Kompression");
		data.put("l2ErrorLabel", "L\u00b2-Fehler");
		data.put("distanceErrorLabel", "Distanzfehler");
		data.put("progressFrameTitle", "Komprimiere...");
		data.put("optionsBorderTitle", "Optionen");
		data.put("exception", "Fehler");
	}
}
//----------------------------------------------------------------------
