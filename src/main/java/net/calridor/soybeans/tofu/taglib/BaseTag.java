package net.calridor.soybeans.tofu.taglib;

/**
 * 
 * BaseTag provides a generic implementation for custom tags 
 */
public class BaseTag extends ScopedTagSupport 
{

}
