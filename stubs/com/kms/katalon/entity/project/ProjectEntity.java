package com.kms.katalon.entity.project;

// Stand-in for the IDE's project: the folder it lives in.
public class ProjectEntity {
	private final String folderLocation;

	public ProjectEntity(String folderLocation) {
		this.folderLocation = folderLocation;
	}

	public String getFolderLocation() {
		return folderLocation;
	}
}
