/*
 * Imports and exports projects as zip archives. Imports come in three kinds: total, partial and
 * incremental, matching ImportTypeEnum. Each kind has one overload that targets a loaded Project
 * and one that targets a bare directory. Exports take a Properties object that describes the
 * archive, and readZipInfo returns a Properties object for an existing archive.
 */
package com.fenterix.project.api;

import com.fenterix.project.beans.Metaobject;
import com.fenterix.project.beans.Project;
import com.fenterix.project.exceptions.ZipImportException;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Properties;

public interface ZipManager {

	/**
	 * Interface fields are implicitly public static final. These string constants sit beside the
	 * Properties that readZipInfo returns and the zipProperties that the export methods take.
	 */
	final String PROJECT_NAME = "Nombre";

	final String PROJECT_ID = "Id";

	final String TYPE = "Tipo";

	final String CREATION_DATE = "Fecha_Creacion";

	final String CREATION_TIME = "Hora_Creacion";

	final String USER = "Usuario";

	final String SVN_VERSION = "Version";

	final String SVN_BRANCH = "Rama_svn";

	final String SVN_TAG = "Tag_svn";

	final String SVN_COMMITREVISION = "Revision";

	final String COMMENTARY = "Notas";

	/**
	 * This constant and INCREMENTAL_TIME are named for the incremental import kind. They hold
	 * separate date and time strings, like CREATION_DATE and CREATION_TIME.
	 */
	final String INCREMENTAL_DATE = "Fecha_Desde";

	final String INCREMENTAL_TIME = "Hora_Desde";

	public Properties readZipInfo(File importedZip)
			throws ZipImportException;

	public String getName(File info)
			throws ZipImportException;

	public void performImport(File toImport, Project destinationProject)
			throws Exception;

	public void performImport(File toImport, File destinationDir)
			throws Exception;

	public void performTotalImport(File toImport, Project destinationProject)
			throws Exception;

	/**
	 * The File-based overloads of the import methods declare only ZipImportException. The
	 * Project-based overloads declare the wider Exception.
	 */
	public void performTotalImport(File targetFile, File destinationProjectDir)
			throws ZipImportException;

	public void performPartialImport(File toImport, Project destinationProject)
			throws Exception;

	public void performPartialImport(File selectedZipFile,
			File currentProjectDir)
			throws ZipImportException;

	public void performIncrementalImport(File toImport,
			Project destinationProject)
			throws Exception;

	public void performIncrementalImport(File selectedZipFile,
			File currentProjectDir)
			throws ZipImportException;

	public void performTotalExport(Project project, File targetFile,
			Properties zipProperties)
			throws Exception;

	public void performTotalExport(File projectDir, File targetFile,
			Properties zipProperties)
			throws Exception;

	public void performSelectiveExport(Project project,
			Collection<Metaobject> selectedMetaobjects, File targetFile,
			Properties zipProperties, ArrayList<String> fullDownload)
			throws Exception;

	/**
	 * Names the three import kinds that the performTotalImport, performIncrementalImport and
	 * performPartialImport families carry out.
	 */
	public enum ImportTypeEnum {
		TOTAL,
		INCREMENTAL,
		PARTIAL
	}

}
