package net.calridor.soybeans.tofu.taglib;

import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Extension of TagSupport to provide setting of scopes (page, request, session) 
 * for tags which want it.
 */
public class ScopedTagSupport extends TagSupport {
	
    private String scope = "request";

    /**
     * Enable setting of scope on tags which extend this
     * 
     * <tag>
     * 	<attribute>
     * 		<name>scope</name>
     *	  	<required>false</required>
     *	  	<rtexprvalue>false</rtexprvalue>
     *	</attribute>
     * </tag>
     * @return String
     */
    public String getScope() {
        return this.scope;
    }

    /**
     * Enable setting of scope on tags which extend this
     * 
     * <tag>
     * 	<attribute>
     * 		<name>scope</name>
     *	  	<required>false</required>
     *	  	<rtexprvalue>false</rtexprvalue>
     *	</attribute>
     * </tag>
     */
    public void setScope(String value) {
        this.scope = value;
    }
    
    /** 
     * Convert text scope to PageContext int scope. Anything other than 
     * "page" or "session" resolves to request scope.
     */
    public int resolveScope(String scope) {
        int scopeId = PageContext.REQUEST_SCOPE; // default

        if ((scope != null) && !scope.equals("")) {
            if (!scope.equals("request")) {
                if (scope.equals("page")) {
                    scopeId = PageContext.PAGE_SCOPE;
                } else if (scope.equals("session")) {
                    scopeId = PageContext.SESSION_SCOPE;
                }
            }
        }

        return scopeId;
    }
}
