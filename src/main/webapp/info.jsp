<%@ page import="net.calridor.soybeans.tofu.bean.BeanInfo" %>
<%@ taglib prefix="ds" uri="/WEB-INF/tofu.tld" %>
<% ((BeanInfo) session.getAttribute("hello")).setObject("greeting", "Hello from a DataBean"); %>
<p>Greeting: <ds:info source="hello" key="greeting" value="no greeting"/></p>
<p>Missing: <ds:info source="hello" key="farewell" value="no farewell"/></p>
