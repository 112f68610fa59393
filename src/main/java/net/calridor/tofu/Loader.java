package net.calridor.tofu;

import java.lang.reflect.Constructor;

import net.calridor.tofu.http.HttpTask;
import net.calridor.tofu.util.HttpUtils;

/**
 * Creates objects by class name using their public no-argument constructor 
 */
public class Loader
{
	
	/**
     * Load a new instance of the <code>HttpTask</code> object 
     * using the class name argument
     * @return HttpTask for the class name passed to the argument
     */
	public HttpTask getTask(String className){
		HttpTask task = null;
		try{
			task = (HttpTask)Loader.getObject(className);
		}catch (Exception e){
			e.printStackTrace();
		}
		return task;
	}
	
	
	/**
     * Load a new instance of the <code>Object</code> 
     * using the class name argument 
     * @return <code>Object</code> for the class name passed to the argument
     */
	public static Object getObject(String className)
	{   
		Object obj = null;
		
		try{
			Class cls = Loader.class.getClassLoader().loadClass(className);
			Constructor constructor = cls.getConstructor();
			obj = constructor.newInstance();
			
		}catch(Exception e){
			e.printStackTrace();
		}finally
		{
			if(obj == null) HttpUtils.log(Loader.class, " Object was null..."+className);
		}
		
		return obj;
	}
}
