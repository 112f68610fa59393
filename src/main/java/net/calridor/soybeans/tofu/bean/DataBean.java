package net.calridor.soybeans.tofu.bean;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import net.calridor.tofu.util.HttpUtils;

/**
 * Generic object to serve as a repository
 * for data...<br/><br/>
 * Data is stored in a Hashtable object and can be set or 
 * retrieved using the bean getter and setter methods<br/><br/>
 * Use the static getInstance(String id) method to create a new 
 * <code>DataBean</code> instance. You must provide the 
 * id. This will be used to retrive the bean from a Session object 
 * or to store a reference to the bean in session...<br/>
 * <pre>
 * DataBean.getInstance("MY_BEAN"); 
 * </pre><br/>
 * 
 * @see BeanInfo
 */
@SuppressWarnings("rawtypes")
public class DataBean implements BeanInfo, Serializable 
{ 
	/** 
	 *  A hashtable of data values... 
	 */
	private Hashtable<String, Object> values = null;
	
	/** 
	 *  A unique id for this instance 
	 */
	private String id = "";
	
	static final long serialVersionUID = 10175439371839495L;
	
	/**
	 * Public constuctore for the senario when you have a bean
	 * definition but no bean id. Here the bean Id is set using the 
	 * system time 
	 */
	public DataBean(){
		this.id = System.currentTimeMillis() +"";
		this.init();
	}
	
	
	/**
	 * Bean ID constructor (Private)
	 * Returns a new DataBean instance
	 */
	private DataBean(String id)
	{
		this.id = id;
		this.init();
	}
	
	
	/**
	 * Create a new instance of the bean object
	 * @return A new instance of <code>DataBean</code>
	 */
	public static BeanInfo getInstance(String id)
	{
		HttpUtils.log(DataBean.class, "Creating new DataBean: "+ id);
		return new DataBean(id);
	}
	
	/**
	 * Initialize this bean object. <b>Do not call this method 
     * use <code>getInstance(String id)</code></b>
	 */
	private void init()
	{
		this.values = new Hashtable<String,Object>(); 
	}
	
	/**
	 * Get the object value from the value table
	 * Accepts and argument to specify the value to lookup
     * @return a Object equal to the values request (null if not found)
	 */
	private Object getValue(String key)
	{
		Object obj = null;
		if ( (values.get(key) != null) ){
			obj = values.get(key);
		}
		return obj;
	}
	
	
	/**
	 * Set an object value in the value table
	 * Accepts two arguments. First arg is the key and second is the value.
	 */
	public void setObject(String key, Object obj)
	{
		this.values.put(key, obj);
	}

	/**
	 * Returns a string for the value passed as the argument 
     * @return a String equal to the values request (empty string if not found)
	 */
	public String getString(String key)
	{
		String result = "";
		if ( ( this.getValue(key) != null) ){
			result = (String)this.getValue(key);
		}
		return result;
	}
	
	/**
	 * Returns a copy of the Vector stored under the key passed as the argument 
     * @return a Vector of Strings (null if the value is not a Vector)
	 */
	public Vector<String> getVector(String key)
	{
		Vector<String> data = null;
		if (this.getValue(key) instanceof Vector){
			data = new Vector<String>();
			@SuppressWarnings("unchecked")
			Vector<String> temp = (Vector<String>)this.getValue(key);
			for (int i = 0; i < temp.size(); i++) {
				String ele = temp.elementAt(i);
				data.add(ele);
			}
		}
		return data;
	}
	
	/**
	 * Get an Integer value
     * @return the Integer stored under the key (null if not found or not an Integer)
	 */
	public Integer getInteger(String key)
	{
		Object obj = this.getValue(key);
		return (obj instanceof Integer) ? (Integer)obj : null;
	}
	
	
	/**
	 * Get a Float value
     * @return the Float stored under the key (null if not found or not a Float)
	 */
	public Float getFloat(String key)
	{
		Object obj = this.getValue(key);
		return (obj instanceof Float) ? (Float)obj : null;
	}
	/**
	 * Get an Object 
	 * Accepts and argument to specify the value to lookup
     * @return a Object equal to the values request (null if not found)
	 */
	public Object getObject(String key)
	{
		return this.getValue(key);
	}
	
	
	/**
	 * Get a Boolean
     * @return the Boolean stored under the key (null if not found or not a Boolean)
	 */
	public Boolean getBoolean(String key)
	{
		Object obj = this.getValue(key);
		return (obj instanceof Boolean) ? (Boolean)obj : null;
	}
	
	
	/**
	 * Get an Object[] 
     * @return the array stored under the key (null if not found or not an Object[])
	 */
	public Object[] getArray(String key)
	{
		Object obj = this.getValue(key);
		return (obj instanceof Object[]) ? (Object[])obj : null;
	}
	
	/**
	 * Get a Map  
	 * Accepts and argument to specify the value to lookup
     * @return a Map Object equal to the values request (null if not found)
	 */
	public Map getMap(String key)
	{
		Object obj = this.getValue(key);
		Map map = null;
		
		if( (obj instanceof Map) ){
			map = (Map)obj;
		}
		
		return map;
	}
	
	
	/**
	 * Get a List
	 * Accepts and argument to specify the value to lookup
     * @return a List Object equal to the values request (null if not found)
	 */
	public List getList(String key)
	{
		Object obj = this.getValue(key);
		List list = null;
		
		if( (obj instanceof List) ){
			list = (List)obj;
		}
		
		return list;
	}
	

	/**
	 * Get a Set
	 * Accepts and argument to specify the value to lookup
     * @return a Set Object equal to the values request (null if not found)
	 */
	public Set getSet(String key)
	{
		Object obj = this.getValue(key);
		Set set = null;
		
		if( (obj instanceof Set) ){
			set = (Set)obj;
		}
		return set;
	}
	
	
	/**
	 * Return the ID of this bean instance. Specify the ID as 
	 * an argument to getInstance method
	 * 
     * @return a String Object equal to the unique id of this data bean instance
	 */
	public String getId()
	{
		return id;
	}
}
