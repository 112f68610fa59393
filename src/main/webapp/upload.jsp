<%@ page import="java.util.List, net.calridor.soybeans.tofu.bean.BeanInfo" %>
<% List kept = ((BeanInfo) session.getAttribute("fileup")).getList("filez"); %>
<p>Files kept in this session: <%= kept == null ? 0 : kept.size() %></p>
<form method="post" action="upload" enctype="multipart/form-data">
	<input type="file" name="file1"> <input type="file" name="file2">
	<input type="submit" value="Upload">
</form>
