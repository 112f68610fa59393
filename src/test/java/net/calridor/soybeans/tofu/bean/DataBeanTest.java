/*
 * Stores values of several types in a DataBean through its BeanInfo interface and reads each one
 * back with the getter for its type. A getter returns null when the key is missing or its value
 * has another type. getString is the exception: it returns an empty string for a missing key.
 */
package net.calridor.soybeans.tofu.bean;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.Collections;
import java.util.Vector;

import org.junit.Test;

public class DataBeanTest {

	@Test
	public void returnsStoredValuesByTypeAndNullOtherwise() {
		BeanInfo bean = DataBean.getInstance("test");
		Object[] array = { "a", 1 };
		bean.setObject("int", 7);
		bean.setObject("float", 1.5f);
		bean.setObject("bool", Boolean.FALSE);
		bean.setObject("array", array);
		bean.setObject("map", Collections.singletonMap("k", "v"));
		bean.setObject("set", Collections.singleton("s"));
		bean.setObject("vector", new Vector<String>(Arrays.asList("x", "y")));
		bean.setObject("text", "hello");

		assertEquals(Integer.valueOf(7), bean.getInteger("int"));
		assertEquals(Float.valueOf(1.5f), bean.getFloat("float"));
		assertEquals(Boolean.FALSE, bean.getBoolean("bool"));
		assertArrayEquals(array, bean.getArray("array"));
		assertEquals("v", bean.getMap("map").get("k"));
		assertEquals(1, bean.getSet("set").size());
		assertEquals(Arrays.asList("x", "y"), bean.getList("vector"));
		// getVector is only reached through the DataBean cast, and it returns the same elements
		// that getList does.
		assertEquals(Arrays.asList("x", "y"), ((DataBean) bean).getVector("vector"));
		assertEquals("hello", bean.getString("text"));

		assertEquals("", bean.getString("missing"));
		assertNull(bean.getInteger("missing"));
		// These are the type mismatches: a String is not a Float or a Map, an int is not a
		// Boolean, and a Vector is not an array.
		assertNull(bean.getFloat("text"));
		assertNull(bean.getBoolean("int"));
		assertNull(bean.getArray("vector"));
		assertNull(bean.getMap("text"));
	}
}
