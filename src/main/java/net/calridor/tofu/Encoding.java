package net.calridor.tofu;

/**
 * These enumerations describe the charset encoding used when 
 * decoding HTTP request parameters.<br/><br/>  
 */
enum Encoding 
{
	UTF8("UTF-8");

	private String type = "";

	private Encoding(String type)
	{
		this.type = type;
	}

	public String asString()
	{
		return this.type;
	}
}
