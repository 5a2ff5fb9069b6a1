/*
 * A Service that keeps a list of DefinedRepository entries. save, addRepository and
 * removeRepository each declare IOException.
 */
package com.fenterix.project.api;

import com.fenterix.service.Service;

import java.io.IOException;
import java.util.List;

public interface RepositoryManager extends Service {

	public List<DefinedRepository> getRepositories();

	public void save()
			throws IOException;

	public void removeRepository(DefinedRepository repository)
			throws IOException;

	public void addRepository(DefinedRepository repository)
			throws IOException;

}
