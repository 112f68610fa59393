package net.calridor.tofu;

/**
 * These enumerations describe the query parameters that the ProcessorServlet 
 * uses to route requests to <code>HttpTask</code> objects for processing.
 *<br/>
 * <b>YOU SHOULD not be making request encoded enum changes!</b><br/>
 * Just use the right one!!!
 * <br/>
 */
enum QueryParameters 
{
	PROCESSOR_KEY("processor"),
	RETURN_PATH_KEY("returnPath");

	private String type = "";

	private QueryParameters(String type)
	{
		this.type = type;
	}

	public String asString()
	{
		return this.type;
	}
}
