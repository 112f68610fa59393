<h1>Web Application</h1>
