<p>&copy; All rights reserved.</p>
