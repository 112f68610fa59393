package net.calridor.tofu;

/**
 * These enumerations describe what the encoding of a request is.
 * <b>YOU SHOULD not be making request content encoded enum changes!</b><br/>
 * Just use the right one!!!
 * <br/>
 */
enum ContentType 
{
	URL_ENCODED("application/x-www-form-urlencoded"),
	MULTI_MIME_ENCODED("multipart/form-data");

	private String type = "";

	private ContentType(String type)
	{
		this.type = type;
	}

	public String asString()
	{
		return this.type;
	}
}
