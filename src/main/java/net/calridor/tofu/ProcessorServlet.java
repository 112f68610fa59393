/*
 * Routes every overridden HTTP method into one handler that resolves a configured action from the
 * servlet path and hands the request to an HttpTask. The ProcessorConfig is loaded lazily on the
 * first request and then shared through a volatile field. Per request the steps run in order:
 * action headers and CORS origin, content type, HttpData (multipart or plain), the session bean,
 * then a task from the processor parameter, the action or a 404 fallback, which is run and closed
 * before an optional local redirect.
 */
package net.calridor.tofu;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Iterator;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.calridor.soybeans.tofu.bean.BeanInfo;
import net.calridor.soybeans.tofu.bean.DataBean;
import net.calridor.tofu.config.AppSettings;
import net.calridor.tofu.config.ProcessorConfig;
import net.calridor.tofu.http.ActionTask;
import net.calridor.tofu.http.HttpData;
import net.calridor.tofu.http.HttpTask;
import net.calridor.tofu.util.HttpUtils;

/**
 * Servlet request processor. A <code>ProcessServlet</code> is a Servlet that
 * processing request data form incoming HTTP requests and passes them 
 * to a <code>HttpTask</code> object for processing.
 * 
 * <h3>Configuration</h3>
 * This servlet accepts a single init parameter <code>config</code> for the 
 * configuration file.<br/>
 * 
 * The default are is<br/>
 *	
 * <ul>
 * <li><code>tofu-config.xml</code></li>
 * </ul>
 * 
 * If you define a differnt configuration file name (ie. <code>another/location/myconf.xml</code>), 
 * you must set that in the deployment descriptor (<i>web.xml</i>) using the param-value.
 * 
 * <pre>
 * ... 
 *	&lt;servlet&gt; 
 *		&lt;servlet-name&gt;Processor&lt;/servlet-name&gt; 
 *		&lt;servlet-class&gt;net.calridor.tofu.ProcessorServlet&lt;/servlet-class&gt;
 *      &lt;init-param&gt;
 *			&lt;param-name&gt;
 *				config
 *			&lt;/param-name&gt;
 *			&lt;param-value&gt;
 *				another/location/myconf.xml
 *			&lt;/param-value&gt;
 *		&lt;/init-param&gt;
 *		&lt;load-on-startup&gt;1&lt;/load-on-startup&gt;
 *  &lt;/servlet&gt;
 *  ...
 * </pre>
 */
@SuppressWarnings("serial")
public class ProcessorServlet extends HttpServlet {
	
	/** 
	 * Servlet Configuration 
	 */
	private volatile ProcessorConfig processConfig = null;

	/**
	 * Implement doGet to process servlet 'GET' requests
	 */
	public void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		handleRequest(request, response);
	}
	
	/**
	 * Implement doOptions to process servlet 'OPTIONS' requests
	 */
	public void doOptions(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		// OPTIONS takes the same path but ends in the task's setOptions instead of run, so action
		// headers and the CORS origin are still written.
		handleRequest(request, response);
	}
	
	/**
	 * Implement doPut to process servlet 'PUT' requests
	 */
	public void doPut(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		handleRequest(request, response);
	}
	
	
	/**
	 * Implement doDelete to process servlet 'DELETE' requests
	 */
	public void doDelete(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		handleRequest(request, response);
	}

	private void includeSource(HttpServletRequest request, HttpData data, ActionTask task) {
		try {
			RequestDispatcher rd = request.getRequestDispatcher(task.getSource());
			rd.include(request, data.getResponse());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Implement doPost to process servlet 'POST' requests
	 */
	public void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		handleRequest(request, response);
	}
	
	/**
	 * Process any type of <code>HTTPServet</code> request. Also 
	 * process requests that are multi-part MIME encoded 
	 * ("multipart/form-data").
	 *
	 */
	protected void handleRequest(HttpServletRequest request,
			HttpServletResponse response) throws IOException
	{
		String returnPath = "";
		HttpData data = null;
		HttpTask task = null;
		ActionTask action = null;
		
		HttpUtils.log(this.getClass(), "handle request " + request.getMethod());
		String contextPath = request.getContextPath();
		try{
			HttpUtils.log(this.getClass(), "CONTEXT"+request.getContextPath());
			HttpUtils.log(this.getClass(), "PATH"+ request.getServletPath());
			
			if ((this.getServletConfig() != null) && (this.getServletConfig().getServletContext() != null))
			{
				String webXML = this.getServletConfig().getServletContext().getRealPath("/WEB-INF/web.xml");
				// The web root's file-system path replaces the context path and is used for both
				// config loading and AppSettings; the container may return null here, and load
				// then uses the path-less getInstance.
				contextPath = this.getServletConfig().getServletContext().getRealPath("/");
				HttpUtils.log(this.getClass(), "Web XML" + webXML);
			}else{
				if (this.getServletConfig() == null)
				{
					HttpUtils.log(this.getClass(), "ServletConfig was null");
				}else if (this.getServletConfig().getServletContext() == null)
				{
					HttpUtils.log(this.getClass(), "ServletContext was null");
				}
			}
			
			
			// The unlocked check keeps later requests off the lock; load checks again under the
			// lock so concurrent first requests read the file once.
			if(this.getProcessConfig() == null)
			{

				this.load(contextPath);
			}

			// Null when no action matches the servlet path; later steps test for null and task
			// selection falls back to the 404 action.
			action = this.getProcessConfig().findAction(request.getServletPath());

			if((action != null) && action.hasHeaders()){
				Iterator <String> iter = action.getHeaders().keySet().iterator();
				while (iter.hasNext()) {
					String headerKey = iter.next();
					String headerValue = action.getHeaders().get(headerKey);
					response.setHeader(headerKey, headerValue);
				}

			}


		    // Compares the Referer's host, case-insensitively, with each configured origin's host
		    // and echoes the configured string; a Referer and origin differing only in scheme or
		    // port still match. A malformed URL throws, is caught, and skips the remaining origins
		    // without failing the request.
		    if ((action != null) && (action.getAllowOrigins() != null) && (action.getAllowOrigins().size() > 0)){
				
				try{
					if ( request.getHeader("referer") != null){
						String host = new URL(request.getHeader("referer")).getHost();
		
						for ( String origin: action.getAllowOrigins()){
							URL url = new URL(origin);
							 if (url.getHost().equalsIgnoreCase(host)){
								response.addHeader("Access-Control-Allow-Origin", origin);
							 }
						 }
						
					}
				}catch(Exception ex){
					ex.printStackTrace();
				}
			}

			
			// A non-empty mime-type parameter wins; otherwise the action's MIME type, or text/html
			// with no action or an empty type. The parameter is URL-decoded once more, so
			// text%2Fplain left after the container's decoding becomes text/plain.
			if ( (request.getParameter(MimeType.MIME_TYPE_KEY) == null) || (request.getParameter(MimeType.MIME_TYPE_KEY).equals(""))){
				if ( (action != null) && (!action.getMimeType().equals("") )){
					response.setContentType(action.getMimeType());
				}else{
					response.setContentType(MimeType.HTML.getType());
				}
				
			}else{
			  String mime = URLDecoder.decode(request.getParameter(MimeType.MIME_TYPE_KEY), Encoding.UTF8.asString());
			  response.setContentType(mime);
			}
			//Check for multipart encoding
			if ( (request.getContentType() != null) && (request.getContentType().indexOf(ContentType.MULTI_MIME_ENCODED.asString()) > -1) ){
				
				// A substring test, so a content type carrying a boundary suffix still selects the
				// multipart parser.
				HttpUtils.log(this.getClass(), " Process Multi-Part ");
				data = HttpUtils.processMultiPartRequest(request, response, this.getServletConfig().getServletContext());
				
			}else{
				data = new HttpData(request, response);
			}
			
			data.setConfig(this.getProcessConfig());
			
			BeanInfo info = null;
			
			if (action != null)
			{
				if (!action.getBean().equals(""))
				{
					// The bean lives in the session under the action's bean name: created on a
					// session's first matching request, then the same instance is reused.
					if (request.getSession().getAttribute(action.getBean()) != null)
					{
						HttpUtils.log(this.getClass(), " DataBean exists... "+action.getBean());
						info = (BeanInfo)request.getSession().getAttribute(action.getBean());
					}else{
						HttpUtils.log(this.getClass(), " DataBean init... "+action.getBean());
						info = DataBean.getInstance(action.getBean());
						request.getSession().setAttribute(action.getBean(), info);
					}
					data.addBean(action.getBean(), info);
				}else{
					HttpUtils.log(this.getClass(), " * NO * BeanInfo definition found... ");
				}
			}
			
			//Access to a returnPath query parameter will direct the servlet to direct 
			//an HTTP redirect to the specified path on this server.  
			if (request.getParameter(QueryParameters.RETURN_PATH_KEY.asString()) != null)
			{
				returnPath = request.getParameter(QueryParameters.RETURN_PATH_KEY.asString());
			}
			
			//Attempt to load class for processor key, one that an action of the configuration names
			String processor = "";
			if (request.getParameter(QueryParameters.PROCESSOR_KEY.asString()) != null)
			{
				// The parameter outranks the action, but loadRequestTask returns a task only for
				// an HttpTask class named by some configured action; otherwise task is null and
				// nothing runs.
				processor = request.getParameter(QueryParameters.PROCESSOR_KEY.asString());
				HttpUtils.log(this.getClass(), "Processor task in request ");
				task = loadRequestTask(processor);
			}else if (action != null)
			{
				HttpUtils.log(this.getClass(), "Process from ActionTask ");
				processor = action.getTask();
				task = (HttpTask)Loader.getObject(action.getTask());
			}else
			{
				HttpUtils.log(this.getClass(), "NO TASK FOUND ");
				// The action itself is replaced by the /404 action so the fallback task receives
				// it; without one a built-in 404 task is loaded by name.
				action = this.getProcessConfig().findAction("/404");
				if (action != null)
				{
					task = (HttpTask)Loader.getObject(action.getTask());
				}else{
					task = (HttpTask)Loader.getObject("net.calridor.tofu.tasks.FourOFourPageTask");
				}
			}
			
			//Pass off HTTP servet request and response to the
			//HTTPTask's run method.
			if (task != null)
			{
				// Every collaborator is set before run or setOptions; AppSettings uses the same
				// context path the config was loaded from.
				task.setRequest(request);
				task.setResponse(response);
				task.setHttpData(data);
				task.setActionTask(action);
				task.setSettings(AppSettings.getInstance(contextPath));
				if (request.getMethod().toLowerCase().equals("options"))
				{
					task.setOptions();
				}else
				{
					task.run();
				}				
			}else
			{
				HttpUtils.log(this.getClass(), " task was null  "+processor);
			}
			if (task != null)
			{
				task.close();	
				// Nulling after close stops the finally block closing it again; finally closes a
				// task only when an exception skipped this step.
				task = null;
			}
			
			//Send the response to the redirect location, a path on this server
			if ( (returnPath != null) && returnPath.startsWith("/") && !returnPath.startsWith("//") && !returnPath.startsWith("/\\") )
			{	
				// Only paths on this server are followed: values starting with // or /\ are
				// refused because browsers can read them as another host.
				response.sendRedirect(returnPath);
			}
			
		}catch(Exception e)
		{
			e.printStackTrace();
			// sendError on a committed response throws IllegalStateException, so output the task
			// already began is left as is.
			if (!response.isCommitted())
			{
				response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			}
		}finally
		{
			if (task != null)
			{
				task.close();
			}
		}
	}
	
	private HttpTask loadRequestTask(String className)
	{
		try {
			// initialize=false loads the class without running its static initializers, so nothing
			// in it runs before both checks pass.
			Class<?> cls = Class.forName(className, false, Loader.class.getClassLoader());
			if (HttpTask.class.isAssignableFrom(cls) && isConfiguredTask(className))
			{
				return (HttpTask)Loader.getObject(className);
			}
			HttpUtils.log(this.getClass(), " Processor is not the HttpTask of an action: "+ className);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	private boolean isConfiguredTask(String className)
	{
		// Exact comparison of fully qualified names across all configured actions; false when none
		// match.
		for (ActionTask configured : this.getProcessConfig().getActions().values())
		{
			if (className.equals(configured.getTask()))
			{
				return true;
			}
		}
		return false;
	}
	
	private synchronized void load(String contextPath) 
	{
		// Re-checked under the lock so only the first caller builds the config; the config init
		// parameter overrides the default name.
		if (this.processConfig == null) 
		{
			String configFileName = "tofu-config.xml";
			
			if (this.getInitParameter("config") != null) 
			{
				configFileName = this.getInitParameter("config");
			}
			
			HttpUtils.log(this.getClass(), " config file name:  "+ configFileName);
			
			if (contextPath != null) 
			{
				// Puts one separator between directory and name, e.g. /srv/app with
				// tofu-config.xml becomes /srv/app/; a name already starting with a separator gets
				// none.
				if ((!contextPath.endsWith(File.separator)) && (!configFileName.startsWith(File.separator))) 
				{
					contextPath += File.separator;
				}
				this.processConfig = ProcessorConfig.getInstance(this.getServletConfig(), contextPath,configFileName);
			}else{
				this.processConfig = ProcessorConfig.getInstance(this.getServletConfig(),configFileName);
			}
		}
	}
	
	public ProcessorConfig getProcessConfig() 
	{
		return processConfig;
	}

	public void setProcessConfig(ProcessorConfig processConfig)
	{
		// A config set here beforehand makes handleRequest skip load.
		this.processConfig = processConfig;
	}
}
