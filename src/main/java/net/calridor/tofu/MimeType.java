package net.calridor.tofu;

/**
 * These enumerations describe the MIME types used for responses, and the 
 * request parameter name that overrides the response MIME type.
 */
enum MimeType 
{
	HTML("text/html");

	private String type = "";

	public static final String MIME_TYPE_KEY = "mime-type";

	private MimeType(String type)
	{
		this.type = type;
	}

	public String getType() 
	{
		return this.type;
	}
}
