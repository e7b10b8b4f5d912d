package com.kms.katalon.controller;

import com.kms.katalon.entity.project.ProjectEntity;

// Stand-in for the IDE's project controller: holds the project that is open.
public class ProjectController {
	private static final ProjectController instance = new ProjectController();

	private ProjectEntity currentProject;

	public static ProjectController getInstance() {
		return instance;
	}

	public void openProject(String folderLocation) {
		currentProject = new ProjectEntity(folderLocation);
	}

	public ProjectEntity getCurrentProject() {
		return currentProject;
	}
}
