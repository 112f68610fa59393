/*
 * Holds one project's id, name and path, adds new project rows to the database, and loads the
 * project's ProcessorConfig from its path. create inserts a row and then reads the stored id back
 * by path. loadConfiguration must run first for getProjectConfig to return anything other than
 * null.
 */
package com.ralvazo.soybeans.tofu.ui.model;

import com.ralvazo.soybeans.tofu.ui.DBManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import net.calridor.tofu.config.ProcessorConfig;

public class ProjectModel {

	/**
	 * Stays -1 until an id is read from the database.
	 */
	private int id = -1;
	private String name = "";
	private String path = "";
	
	private ProcessorConfig projectConfig = null;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	
	public static ProjectModel create( String name, String path )
	{
		ProjectModel model = new ProjectModel();
		model.setName(name);
		model.setPath(path);
		
		// The connection is closed when the block ends, whether it succeeds or throws.
		try( Connection conn = DBManager.getConnection() )
		{
      String query = "insert into projects (name,path) VALUES (?,?)";
      PreparedStatement st = conn.prepareStatement(query);
      st.setString(1, name);
      st.setString(2, path);
      st.execute();
      st.close();
      
      // The id is looked up by path, so if several rows share the path, the last row read sets the
      // id.
      query = "select id from projects where path=?";
      st = conn.prepareStatement(query);
      st.setString(1, path);
      ResultSet result = st.executeQuery();
      while( result.next() )
		  {
		    int id = result.getInt("id");
		    model.setId(id);
		  }
		  
		  st.close();
		
		}
		catch( Exception e )
		{
		  // Any exception, including one raised while opening the connection, makes create return
		  // null.
		  model = null;
		}
		
		if( model != null )
		{
		  System.out.println("Return new model with id: " + model.getId());
		}
		
		return model;
		
	}
  
  public void loadConfiguration()
  {
    projectConfig = ProcessorConfig.getInstance(path);
  }
  
  public ProcessorConfig getProjectConfig()
  {
    return projectConfig;
  }
	
	
}
