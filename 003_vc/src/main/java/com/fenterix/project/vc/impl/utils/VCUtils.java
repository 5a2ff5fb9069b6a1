/*
 * Groups project metaobjects by the versioning root that owns them, builds SVN authentication
 * managers from credentials kept in a key folder under a root's content path, and updates a
 * project's dependency entry for a module before re-running the project status. Children are
 * grouped under their module, and other objects under themselves as roots. The document variant
 * then flattens containers so that each root maps to its documents. The authentication overloads
 * all end in one method that builds a BasicAuthenticationManager, and some store the credentials
 * first through CredentialsManager. The URL helpers derive a folder name from a repository path
 * and build a trunk or tagged sub-URL.
 */
package com.fenterix.project.vc.impl.utils;

import com.fenterix.project.api.ProjectManager;
import com.fenterix.project.beans.Child;
import com.fenterix.project.beans.Container;
import com.fenterix.project.beans.Document;
import com.fenterix.project.beans.Metaobject;
import com.fenterix.project.beans.Module;
import com.fenterix.project.beans.Project;
import com.fenterix.project.beans.ProjectDependency;
import com.fenterix.project.beans.Root;
import com.fenterix.project.beans.custom.AbstractChild;
import com.fenterix.project.beans.custom.AbstractModule;
import com.fenterix.project.vc.api.RootStatus;
import com.fenterix.project.vc.exceptions.InvalidURLException;
import com.fenterix.project.vc.impl.status.StatusUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.auth.BasicAuthenticationManager;
import org.tmatesoft.svn.core.auth.ISVNAuthenticationManager;

/**
 * Useful methods for Versioning
 */

public class VCUtils {

	private static Logger LOG = LoggerFactory.getLogger(VCUtils.class);

	/**
	 * Distributes a collection of metaobject to it's respective versioning
	 * object.
	 * 
	 * @param metaobjects
	 *            the metaobjects to distribute
	 * @return a Map with vcObject as the Key and a collection of metaobject per
	 *         vcObject as the Values
	 */
	public static Map<Root, Set<Metaobject>> distributeObjects(
			Collection<? extends Metaobject> metaobjects) {
		// For null or empty input this map is returned empty, so callers get a map rather than
		// null.
		Map<Root, Set<Metaobject>> dist = new HashMap<Root, Set<Metaobject>>();
		if (metaobjects == null || metaobjects.isEmpty()) {
			LOG.warn("trying to upload empty docs list");
			return dist;
		}

		for (Metaobject object : metaobjects) {
			// Children are filed under their module as root; any other object is cast and used as
			// a root itself.
			if (object instanceof Child) {

				Module module = ((AbstractChild) object).getModule();

				addObject(dist, module, object);
			} else {
				addObject(dist, (Root) object, object);
			}
		}
		return dist;
	}

	public static Map<Root, Set<Document>> distributeDocuments(
			Collection<? extends Metaobject> metaobjects) {
		Map<Root, Set<Metaobject>> dist = distributeObjects(metaobjects);

		// collect the documents per root, descending into containers

		Map<Root, Set<Document>> distDocs = new HashMap<Root, Set<Document>>();

		// Every root gets an entry, even one whose objects hold no documents, and the set keeps a
		// document reached both directly and through a container only once.
		for (Root vcRoot : dist.keySet()) {
			Set<Document> docs = new HashSet<Document>();
			distDocs.put(vcRoot, docs);
			for (Metaobject mt : dist.get(vcRoot)) {
				if (mt instanceof Document) {
					docs.add((Document) mt);
				} else {
					// Anything that is not a document is taken to be a container, and the
					// documents nested in it at any depth are added.
					for (Metaobject mt2 : getChildsRecursively((Container) mt)) {
						if (mt2 instanceof Document) {
							docs.add((Document) mt2);
						}
					}
				}
			}
		}
		return distDocs;
	}

	/**
	 * Depth-first, with each child listed before its own descendants; the container itself is left
	 * out, but nested containers are included. Example: container A holding B, which holds
	 * document d, gives [B, d].
	 */
	public static Collection<Metaobject> getChildsRecursively(Container container) {
		Collection<Metaobject> cc = new ArrayList<Metaobject>();
		for (Child child : container.getElement()) {
			cc.add(child);
			if (child instanceof Container) {
				cc.addAll(getChildsRecursively((Container) child));
			}
		}
		return cc;
	}

	/**
	 * Creates the root's set on first use, so later objects for the same root go into that same
	 * set.
	 */
	private static void addObject(Map<Root, Set<Metaobject>> dist, Root vcRoot,
			Metaobject object) {
		Set<Metaobject> col;
		if (dist.containsKey(vcRoot)) {
			col = dist.get(vcRoot);
		} else {
			col = new HashSet<Metaobject>();
			dist.put(vcRoot, col);
		}
		col.add(object);
	}

	public static ISVNAuthenticationManager getAuthenticationManager(Root object)
			throws Exception {
		// The key folder may be the module's project folder when the root has none of its own, and
		// it is not created here.
		File keyDir = getSVNKeyDir(object, false);
		CredentialsManager cm = new CredentialsManager(keyDir);
		return getAuthenticationManager(cm);
	}

	public static ISVNAuthenticationManager getAuthenticationManager(
			File rootFolder) throws Exception {
		File keyDir = getSVNKeyDir(rootFolder, false);
		CredentialsManager cm = new CredentialsManager(keyDir);
		return getAuthenticationManager(cm);
	}

	public static ISVNAuthenticationManager getAuthenticationManager(
			CredentialsManager cm) throws Exception {
		return getAuthenticationManager(cm.getUser(), cm.getPassword(),
				cm.getProxyHost(), cm.getProxyPort(), cm.getProxyUser(),
				cm.getProxyPassword());
	}

	public static ISVNAuthenticationManager getAuthenticationManager(
			String user, String password, String proxyHost, int proxyPort,
			String proxyUserName, String proxyPassword) throws Exception {
		BasicAuthenticationManager authManager = new BasicAuthenticationManager(
				user, password);
		// Without a proxy host, the port and the proxy credentials are ignored.
		if (proxyHost != null) {
			authManager.setProxy(proxyHost, proxyPort, proxyUserName,
					proxyPassword);
		}
		return authManager;
	}

	/**
	 * Stores the credentials in the given key store and returns an
	 * authentication manager for them.
	 * 
	 * @param keyDir
	 *            the key store
	 */
	public static ISVNAuthenticationManager getAuthenticationManager(
			String user, String password, String proxyHost, int proxyPort,
			String proxyUserName, String proxyPassword, File keyDir)
			throws Exception {
		// Credentials are written first, then the manager is built from the given values rather
		// than read back from the key store.
		CredentialsManager cm = new CredentialsManager(keyDir);
		cm.storeCreds(user, password, proxyHost, proxyPort, proxyUserName,
				proxyPassword);
		return getAuthenticationManager(user, password, proxyHost, proxyPort,
				proxyUserName, proxyPassword);
	}

	public static ISVNAuthenticationManager getAuthenticationManager(Root root,
			String user, String password, String proxyHost, int proxyPort,
			String proxyUserName, String proxyPassword) throws Exception {
		// Stored in the root's own key folder, never in the project's one it may fall back to.
		File keyDir = getSVNKeyDir(new File(root.getAbsoluteContentPath()), false);
		return getAuthenticationManager(user, password, proxyHost, proxyPort,
				proxyUserName, proxyPassword, keyDir);
	}

	/**
	 * Get the folder where to store the svn credentials. This is the folder
	 * {@link VCConstants#SVN_KEY_DIR} under the content root of the root.
	 * In the case of root being a module, first try it's own folder (if
	 * exists) and then the folder of its current project.
	 */
	public static File getSVNKeyDir(Root root, boolean create) {
		// The root's own folder is checked without creating it; create applies only to the project
		// fallback, and a root that is not a module gets its own path even if that path does not
		// exist.
		File keyDir = getSVNKeyDir(new File(root.getAbsoluteContentPath()),
				false);
		if (!keyDir.exists() && root instanceof Module) {
			keyDir = getSVNKeyDir(
					((AbstractModule) root).getCurrentProject(), create);
		}
		return keyDir;
	}

	public static File getSVNKeyDir(File rootDir, boolean create) {
		File root_key = new File(rootDir, VCConstants.SVN_KEY_DIR);
		if (create) {
			root_key.mkdirs();
		}
		return root_key;
	}

	/**
	 * Set the repositoryURL of a module in a given project
	 */
	public static void setVcUrl(Project project, Module module,
			String repositoryURL, OperationManager om, ProjectManager pcm) {
		ProjectDependency pm = null;
		// The last dependency whose module matches is used; if none matches, nothing is saved and
		// no status is run.
		for (ProjectDependency pd : project.getProjectDependency()) {
			if (module.equals(pd.getOneModule())) {
				pm = pd;
			}
		}
		if (pm != null) {
			pm.setUrl(repositoryURL.toString());
			// A failed save is recorded as an error on the operation manager, and the status
			// refresh still runs afterwards.
			try {
				pcm.saveMetaobject(project);
			} catch (Exception e) {
				om.addError(module, e, false);
			}
			StatusUtils.doProjectStatus(project,
					"com.fenterix.project.vc.api.action.dostatus", om);
		}
	}

	public static void setFolderName(Project project, Module module,
			OperationManager om, ProjectManager pcm) {
		ProjectDependency pm = null;
		for (ProjectDependency pd : project.getProjectDependency()) {
			if (module.equals(pd.getOneModule())) {
				pm = pd;
			}
		}
		if (pm != null) {
			// Stores the module's file name as the dependency name, then saves and refreshes in
			// the same way as setVcUrl.
			pm.setName(module.getFileName());
			try {
				pcm.saveMetaobject(project);
			} catch (Exception e) {
				om.addError(module, e, false);
			}
			StatusUtils.doProjectStatus(project,
					"com.fenterix.project.vc.api.action.dostatus", om);
		}
	}

	public static String getFolderNameFromURL(String url) throws Exception {
		String folderName = SVNURL.parseURIEncoded(url).getPath();
		LOG.debug("path: " + folderName);
		// Only one trailing separator is removed. Example: path /repos/proj/ becomes /repos/proj,
		// and the part after the last slash, proj, is kept; backslash is used to split only when
		// no slash remains.
		if (folderName.endsWith("/") || folderName.endsWith("\\")) {
			folderName = folderName.substring(0, folderName.length() - 1);
		}

		if (folderName.indexOf('/') != -1) {
			folderName = folderName.substring(folderName.lastIndexOf('/') + 1);
		} else {
			folderName = folderName.substring(folderName.lastIndexOf('\\') + 1);
		}
		LOG.debug("folderName: " + folderName);
		// A path of just / ends up empty here and is rejected.
		if (folderName.equals("")) {
			throw new InvalidURLException("invalid URL " + url);
		}
		return folderName;
	}

	public static SVNURL getSVNURL(String url, RootStatus rootStatus,
			String idtag) throws Exception {
		// Trunk uses the fixed sub-path trunk, while other states join their folder and idtag, so
		// a folder tags with idtag 1.0 gives tags/1.0.
		if (rootStatus == RootStatus.TRUNK) {
			return RepositoryUtils.getSVNURL(url, "trunk");
		} else {
			return RepositoryUtils.getSVNURL(url, rootStatus.getFolder() + "/"
					+ idtag);
		}
	}
}
