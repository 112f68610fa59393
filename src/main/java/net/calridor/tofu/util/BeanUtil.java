/*
 * Declares an empty public class with no fields or methods.
 */
package net.calridor.tofu.util;

public class BeanUtil {

}
