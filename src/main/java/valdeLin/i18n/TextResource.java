package valdeLin.i18n;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;

//----------------------------------------------------------------------
/**
 * The resource class for language localization. With this class one can get
 * Strings in a localized manner.
 */
public class TextResource
	extends ResourceBundle
{
	protected Hashtable data = new Hashtable();
	
	//--------------------------------------------------------------------------
	/*
	 * Returns an Enumeration of all keys used in this resource file. 
	 * 
	 */
	public Enumeration getKeys()
	{
		// Lists only this bundle's own keys; keys reached through the parent are not included.
		return data.keys();
	}
	
	//--------------------------------------------------------------------------
	/*
	 * Returns an object from this resource with the specified key.
	 * 
	 */
	public Object handleGetObject(final String key)
	{
		// A null return for an unknown key lets ResourceBundle.getObject search the parent bundle
		// before throwing MissingResourceException.
		return data.get(key);
	}
	
	//--------------------------------------------------------------------------
	/*
	 * Returns the parent bundle of this one; makes the protected parent
	 * field accessible from outside.
	 * 
	 */
	public ResourceBundle getParent()
	{
		return parent;
	}
}
//----------------------------------------------------------------------
