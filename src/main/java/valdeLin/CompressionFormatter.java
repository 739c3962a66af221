package valdeLin;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Document of the component text fields: it lets in only digits, so the field always holds a
 * number or nothing. An insert with any other character is refused whole.
 */
public class CompressionFormatter extends PlainDocument {
//--------------------------------------------------------------------------------------	
	public void insertString(int offset, String str, AttributeSet a) throws BadLocationException {
		if (str == null || !str.matches("[0-9]*"))
			return;
		
		super.insertString(offset, str, a);
	}
//--------------------------------------------------------------------------------------	
}
