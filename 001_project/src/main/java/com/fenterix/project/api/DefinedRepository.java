/*
 * Holds a repository's name, address, user, password and two extra fields, and renders them as one
 * line for storage. toString joins the fields with FIELD_SEPARATOR in the same order the
 * six-argument constructor takes them, and passes the password through CryptoUtils.encrypt. equals
 * and hashCode use only the repository URL.
 */
package com.fenterix.project.api;

import com.fenterix.project.CryptoUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Data bean used to define the repository from which the project is located
 */
public class DefinedRepository
{
	String name;

	String user;

	String password;

	String repositoryUrl;

	String extra1;

	String extra2;

	public String getName()
	{
		return name;
	}
	public void setName(String name)
	{
		this.name = name;
	}
	public String getExtra1()
	{
		return extra1;
	}
	public void setExtra1(String extra1)
	{
		this.extra1 = extra1;
	}
	public String getExtra2()
	{
		return extra2;
	}
	public void setExtra2(String extra2)
	{
		this.extra2 = extra2;
	}
	public static final String FIELD_SEPARATOR = "/##";

	public static final String REPOSITORY_SEPARATOR = "/&&";

	private static final Logger LOG = LoggerFactory.getLogger(DefinedRepository.class);


	public DefinedRepository(){}

	/**
	 * Name, extra1 and extra2 become empty strings, so toString of ("u", "usr", "pw") starts with
	 * "/##u/##usr/##/##/##" and then the encrypted password.
	 */
	public DefinedRepository(String repositoryUrl, String user, String password)
	{
		this("",repositoryUrl,user,"","",password);
	}

	public DefinedRepository(String name, String repositoryUrl, String user, String extra1, String extra2, String password)
	{
		this.name = name;
		this.user = user;
		this.password = password;
		this.repositoryUrl = repositoryUrl;
		this.extra1 = extra1;
		this.extra2 = extra2;
	}

	public final String getUser() {
		return user;
	}

	public final String getPassword() {
		return password;
	}

	public final void setUser(String user) {
		this.user = user;
	}

	public final void setPassword(String password) {
		this.password = password;
	}

	public final String getRepositoryUrl() {
		return repositoryUrl;
	}

	public final void setRepositoryUrl(String repositoryUrl) {
		this.repositoryUrl = repositoryUrl;
	}

	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		sb.append(name).append(FIELD_SEPARATOR);
		sb.append(repositoryUrl).append(FIELD_SEPARATOR);
		sb.append(user).append(FIELD_SEPARATOR);
		sb.append(extra1).append(FIELD_SEPARATOR);
		sb.append(extra2).append(FIELD_SEPARATOR);
		// If encryption throws, the error is logged and the whole method returns null rather than
		// a line without the password field, so callers must handle a null result.
		try
		{
			sb.append(CryptoUtils.encrypt(password));
		}
		catch(Exception e)
		{
			LOG.error("Exception: password could not be encripted", e);
			return null;
		}

		return sb.toString();
	}

	/**
	 * Two repositories with the same URL are equal even when their name or credentials differ.
	 * This matches hashCode and lets a set hold one entry per URL.
	 */
	@Override
	public boolean equals(Object obj)
	{
	    return obj instanceof DefinedRepository && ((DefinedRepository)obj).getRepositoryUrl().equals(repositoryUrl);
	}

	@Override
	public int hashCode()
	{
	    return repositoryUrl.hashCode();
	}
}
