package net.calridor.soybeans.tofu.bean;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * DataBean public interface. All classes wishing to use BeanUtils 
 * as data objects must implement this interface
 * 
 * @see DataBean
 */
public interface BeanInfo 
{ 
	/**
	 * Get a String value 
	 */
	public String getString(String key);
	
	/**
	 * Get an Integer value 
	 */
	public Integer getInteger(String key);

	/**
	 * Get a float value 
	 */
	public Float getFloat(String key);

	/**
	 * Get an Object (untyped)
	 */
	public Object getObject(String key);

	/**
	 * Get a Boolean value 
	 */
	public Boolean getBoolean(String key);

	/**
	 * Set an Object (untyped)
	 */
	public void setObject(String key, Object value);

	/**
	 * Get an Array (untyped)
	 */
	public Object[] getArray(String key);
	
	/**
	 * Get a Map (untyped)
	 */
	public Map getMap(String key);

	/**
	 * Get a Set (untyped)
	 */
	public Set getSet(String key);

	/**
	 * Get a List (untyped)
	 */
	public List getList(String key);
	
}
