/*
 * Holds the projects shown in a project combo box. Two lists are kept side by side: projects holds
 * the ProjectModel objects and values holds their names, and entry i of each describes the same
 * project. Each method that changes the lists changes both at the same index. The combo box shows
 * and selects by name, while getItemByName and getSelectedModel give back the full model.
 */
package com.ralvazo.soybeans.tofu.ui.model;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.AbstractListModel;
import javax.swing.MutableComboBoxModel;

public class ProjectListModel extends AbstractListModel implements
    MutableComboBoxModel {
	
	private ArrayList<ProjectModel> projects = null;
	private ProjectModel selectedModel = null;
	private ArrayList<String> values = null;
	private int selectedIndex = -1;
	private String selectedValue = "";
	

	public ProjectListModel( ResultSet result ) {
		projects = new ArrayList<ProjectModel>();
		values = new ArrayList<String>();
		// A null result set gives an empty model. Rows are read from the name, path and id
		// columns, and an exception while reading keeps only the rows read up to that point.
		if( result != null )
		{
			// assemble array of ProjectModels for data from DB
			try {
				
				while( result.next() )
				{
					String name = result.getString("name");
					String path = result.getString("path");
					int id = result.getInt("id");
					
					ProjectModel model = new ProjectModel();
					model.setId(id);
					model.setName(name);
					model.setPath(path);
					projects.add( model );
					values.add(name);
				}
				
			} catch (Exception e) {
			}
		}
		
	}

	public ProjectListModel( ArrayList<ProjectModel> projects )
	{
		// The given list itself is stored rather than copied, so changes made here and by the
		// caller reach the same list.
		this.projects = projects;
		
		values = new ArrayList<String>();
		Iterator<ProjectModel> iter = projects.iterator();
		while( iter.hasNext() )
		{
			ProjectModel model = iter.next();
			values.add( model.getName() );
		}
	}
	
	/**
	 * Returns the first project whose name equals the argument, or null when none matches.
	 */
	public ProjectModel getItemByName( String name )
	{
		Iterator<ProjectModel> iter = projects.iterator();
		while( iter.hasNext() )
		{
			ProjectModel model = iter.next();
			if( model.getName().equals(name) )
			{
				return model;
			}
		}
		return null;
	}

	@Override
	public int getSize() {
		return values.size();
	}

	@Override
	public Object getElementAt(int index) {
		return values.get(index);
	}

	@Override
	public void setSelectedItem(Object anItem) {
		// A ProjectModel not held in the list still becomes the selection, with selectedIndex set
		// to -1.
		if( anItem instanceof ProjectModel )
		{
			selectedModel = (ProjectModel)anItem;
			selectedValue = selectedModel.getName();
			selectedIndex = projects.indexOf(selectedModel);
		}
		else if( anItem instanceof String )
		{
			String name = (String) anItem;
			
			// The loop does not break, so with duplicate names the last match wins. A name that
			// matches nothing keeps the earlier selection.
			for( int i=0;i<values.size();i++ )
			{
				if( values.get(i).equals(name) )
				{
					selectedModel = projects.get(i);
					selectedValue = selectedModel.getName();
					selectedIndex = i;
				}
			}
			
		}
		// The -1, -1 range marks a change of selection rather than of entries, as
		// DefaultComboBoxModel does.
		fireContentsChanged( this, -1, -1 );
	}

	@Override
	public Object getSelectedItem() {
		// Returns the selected name, not the model. Use getSelectedModel to get the ProjectModel.
		return selectedValue;
	}
	
	public void add(ProjectModel model)
	{
		projects.add(model);
		values.add(model.getName());
	}

	public ArrayList<ProjectModel> getProjects() {
		return projects;
	}

	public void setProjects(ArrayList<ProjectModel> projects) {
		this.projects = projects;
		// values is rebuilt so the names again line up index for index with the new projects list.
		values = new ArrayList<String>();
		for( ProjectModel model : projects )
		{
			values.add( model.getName() );
		}
	}

	public ProjectModel getSelectedModel() {
		return selectedModel;
	}

	public void setSelectedModel( ProjectModel selectedModel) {
		this.selectedModel = selectedModel;
	}

	@Override
	public void addElement( Object obj )
	{
		if( obj instanceof ProjectModel )
		{
			ProjectModel model = (ProjectModel) obj;
			projects.add(model);
			values.add(model.getName());
			
		}
	}

	@Override
	public void removeElement( Object obj )
	{
		if( obj instanceof String )
		{
			// Matches by name and removes only the first project with that name, from both lists
			// at the same index.
			Iterator<ProjectModel> iter = projects.iterator();
			int count = 0;
			int indexToRemove = -1;
			while( iter.hasNext() )
			{
				ProjectModel model = iter.next();
				if( model.getName().equals(obj) )
				{
					indexToRemove = count;
					break;
				}
				count++;
			}
			
			if( indexToRemove > -1 ){
			  projects.remove( indexToRemove );
			  values.remove( indexToRemove );
			}
		}
	}

	@Override
	public void insertElementAt( Object item, int index )
	{
	  // item must be a ProjectModel, and any other type throws ClassCastException.
	  projects.add( index, (ProjectModel) item );
	  values.add( index, ((ProjectModel) item).getName() );
	  
	}

	@Override
	public void removeElementAt( int index )
	{
	  projects.remove(index);
	  values.remove(index);
	}

}
