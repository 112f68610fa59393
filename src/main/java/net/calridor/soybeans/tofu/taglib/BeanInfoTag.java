package net.calridor.soybeans.tofu.taglib;

import javax.servlet.jsp.JspWriter;

import net.calridor.soybeans.tofu.bean.BeanInfo;
import net.calridor.tofu.util.HttpUtils;

/**
 * Custom tag to provide quick access to the attributes 
 * of a DataBean.<br/>
 * 
 * Sample usage:<br/>
 * <pre>
 *		In servlet code:
 *  
 *		BeanInfo data = DataBean.getInstance("MY_BEAN");
 *		data.setObject("MY_VALUE","COVFEFE");
 *		getServlet().getServletContext().setAttribute("MY_BEAN", data);
 *  
 * 		Reference the data bean in JSP:
 * 
 * 		<ds:info source="MY_BEAN" key="MY_VALUE" />	<-- value is set at bean level
 *		-try or-
 *  	<ds:info source="MY_BEAN" key="MY_NON_EXISTENT_VALUE" value="CRAP" /> <-- value is set at tag level
 *  </pre>
 * 
 * @see BeanInfo
 * @see DataBean
 */
public class BeanInfoTag  extends BaseTag 
{
	/** 
	 * The name of the bean object 
	 */
	private String source = "";
	
	/** 
	 * The key of this property in the bean class map 
	 */
	private String key = "";
	
	/** 
	 * The value of this property (if found to be 
	 * null)
	 */
	private String value = "";
  
	
  	/**
  	 * Called when the start of the tag is encountered
  	 */
	@Override
	public int doStartTag() 
	{
		JspWriter out = pageContext.getOut();
		try
		{
			out.write(getHTML());
		}catch (Exception e){
			e.printStackTrace();
		}
		return SKIP_BODY;
	}
	
 
	/**
	 * Called when the end of the tag is encountered
	 */
	@Override
	public int doEndTag() 
	{
		return EVAL_PAGE;
	}

	
	/**
	 * Attempts to lookup a DataBean attribute in the local 
	 * variable context and then in the page context. If found
	 * the value is set to the key value passed by the local 
	 * variable <code>source</code>. <br/>
	 * <br/>
	 * If the key attribute is not found local or page context
	 * the local <code>value</code> variable is returned. Otherwise
	 * the key attribute is returned to the caller...
	 * 
	 * @return <code>String</code> attribute value of the local key
	 */
	private String getHTML() 
	{
		BeanInfo info = null;
		String result = "";
		try
		{
			if ( pageContext.findAttribute(source) != null && (pageContext.findAttribute(source) instanceof BeanInfo))
			{
				HttpUtils.log(this.getClass(),"Found BeanInfo: "+this.source);
				info = (BeanInfo)pageContext.findAttribute(source);
				if ((info != null) && (key != null))
				{
					if( info.getString(key) != null )
					{
						result = info.getString(key);	
					}else{
						HttpUtils.log(this.getClass()," BeanInfo.getString: "+ this.key + " returned null");
					}
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		
		
		if(pageContext.findAttribute(key) != null)
		{
			HttpUtils.log(this.getClass(),"Found key in page context (no bean): "+this.source);
			result = (String)pageContext.findAttribute(key);
		}
		
		
		if(result.equals(""))
		{
			result = this.value;
		}
		return result;
	}
	
	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}
	
	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
