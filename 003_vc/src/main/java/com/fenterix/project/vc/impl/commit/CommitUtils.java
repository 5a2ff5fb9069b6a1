/*
 * Puts project content under Subversion with SVNKit, reporting most failures to the given
 * OperationManager through addError rather than throwing. uploadVCRoot turns an unversioned
 * project or module into a repository folder with trunk, tags and branches, checks trunk out over
 * the existing local folder and commits its .metadata. uploadLibraryObjects groups objects by
 * Root, validates their status, orders them so containers come before new children and deleted
 * children before their containers, schedules adds and deletes, then commits each group in one
 * call. moveLibraryObject runs a working-copy move and a commit, then mirrors the move in the
 * project model.
 */
package com.fenterix.project.vc.impl.commit;

import com.fenterix.project.api.ProjectManager;
import com.fenterix.project.beans.Child;
import com.fenterix.project.beans.Container;
import com.fenterix.project.beans.Document;
import com.fenterix.project.beans.Metaobject;
import com.fenterix.project.beans.Module;
import com.fenterix.project.beans.Project;
import com.fenterix.project.beans.Root;
import com.fenterix.project.beans.custom.AbstractChild;
import com.fenterix.project.beans.custom.AbstractModule;
import com.fenterix.project.beans.custom.AbstractPackage;
import com.fenterix.project.beans.vc.VCStatusEnum;
import com.fenterix.project.vc.api.RootInfo;
import com.fenterix.project.vc.exceptions.AuthenticationException;
import com.fenterix.project.vc.exceptions.InvalidMoveActionException;
import com.fenterix.project.vc.exceptions.InvalidURLException;
import com.fenterix.project.vc.exceptions.InvalidUploadException;
import com.fenterix.project.vc.exceptions.InvalidVCStatusException;
import com.fenterix.project.vc.impl.status.StatusUtils;
import com.fenterix.project.vc.impl.utils.OperationManager;
import com.fenterix.project.vc.impl.utils.RepositoryUtils;
import com.fenterix.project.vc.impl.utils.VCUtils;
import com.fenterix.sw.elements.Element;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.tmatesoft.svn.core.SVNCommitInfo;
import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.auth.ISVNAuthenticationManager;
import org.tmatesoft.svn.core.wc.SVNClientManager;
import org.tmatesoft.svn.core.wc.SVNCommitClient;
import org.tmatesoft.svn.core.wc.SVNMoveClient;
import org.tmatesoft.svn.core.wc.SVNRevision;
import org.tmatesoft.svn.core.wc.SVNUpdateClient;
import org.tmatesoft.svn.core.wc.SVNWCClient;

public class CommitUtils {
	private static Logger LOG = LoggerFactory.getLogger(CommitUtils.class);
	
	public static void uploadVCRoot(RootInfo rootInfo, String message,
			CommitOperationManager chm, ProjectManager pm) {
		// A root that already has VC info with any status other than NOTVC is left as it is: the
		// method returns without an error or a commit.
		if (rootInfo.getRoot().hasVcInfo()
				&& !rootInfo.getRoot().getVcInfo().getVcStatus()
						.equals(VCStatusEnum.VCSTATUS_NOTVC)) {
			return;
		} else if (rootInfo.getRoot() instanceof Project
				&& (rootInfo.getUser() == null || rootInfo.getUser().isEmpty()
						|| rootInfo.getPwd() == null || rootInfo.getPwd()
						.isEmpty())) {
			// Only a Project must bring its own user, password and URL; a Module missing them
			// falls back below to its current project's repository and authentication.
			chm.addError(rootInfo, new AuthenticationException(
					"upload without user or password"), false);
			return;
		} else if (rootInfo.getRoot() instanceof Project
				&& (rootInfo.getUrl() == null || rootInfo.getUrl().isEmpty())) {
			chm.addError(rootInfo, new InvalidURLException("upload without url"),
					false);
			return;
		}
		try {
			String rootFileName = rootInfo.getRoot().getFileName();
			String repositoryURL;
			// A given URL is trimmed and used as the parent folder; otherwise the root goes under
			// the current project's modules folder. Projects never reach the else branch, since
			// one without a URL was rejected above.
			if(rootInfo.getUrl()!=null && !rootInfo.getUrl().isEmpty()){
				repositoryURL = rootInfo.getUrl().trim();	
			} else {
				repositoryURL = RepositoryUtils.getURL(((AbstractModule) rootInfo.getRoot()).getCurrentProject().getOneUrl(), "modules");
			}
			ISVNAuthenticationManager auth;

			// The same split applies to credentials: an explicit user and password, plus any proxy
			// settings, build a new authentication manager, otherwise the project's own one is
			// reused. Projects without credentials were rejected above, so only non-project roots
			// take the else branch.
			if (rootInfo.getUser() != null && !rootInfo.getUser().isEmpty()
					&& rootInfo.getPwd() != null
					&& !rootInfo.getPwd().isEmpty()) {
				auth = VCUtils.getAuthenticationManager(rootInfo.getRoot(),
						rootInfo.getUser(), rootInfo.getPwd(),
						rootInfo.getProxyHost(), rootInfo.getProxyPort(),
						rootInfo.getProxyUserName(),
						rootInfo.getProxyPassword());
			} else {
				auth = VCUtils
						.getAuthenticationManager(((AbstractModule) rootInfo
								.getRoot()).getCurrentProject());
			}
			//crear el trunk tags y branches
			RepositoryUtils.addSVNDir(rootInfo.getRoot(), repositoryURL, "",
					rootFileName, auth);
			// The root folder, named by the root's file name, is created first under an empty
			// parent path so trunk, tags and branches can be created inside it; only the trunk URL
			// is kept, as the checkout target.
			SVNURL trunkUrl = RepositoryUtils.addSVNDir(rootInfo.getRoot(),
					repositoryURL, rootFileName, "trunk", auth);
			RepositoryUtils.addSVNDir(rootInfo.getRoot(), repositoryURL,
					rootFileName, "tags", auth);
			RepositoryUtils.addSVNDir(rootInfo.getRoot(), repositoryURL,
					rootFileName, "branches", auth);

			// Projects also get a modules folder, the location used for modules uploaded without
			// their own URL.
			if (rootInfo.getRoot() instanceof Project) {
				RepositoryUtils.addSVNDir(rootInfo.getRoot(), repositoryURL,
						rootFileName, "modules", auth);
			}
			// la carpeta propia pasa a ser la copia de trabajo del trunk
			SVNClientManager clientManager = chm.getClientManager(rootInfo
					.getRoot());
			SVNUpdateClient updateClient = clientManager.getUpdateClient();
			// svn:externals met during the checkout are processed, not skipped.
			updateClient.setIgnoreExternals(false);
			// hago el checkout
			File objectFile = new File(rootInfo.getRoot()
					.getAbsoluteContentPath());
			// Checks out the new trunk into the existing local content folder at depth FILES;
			// allowUnversionedObstructions is true, so local files already there stay in place as
			// unversioned items instead of failing the checkout.
			long version = updateClient.doCheckout(trunkUrl, objectFile,
					SVNRevision.HEAD, SVNRevision.HEAD, SVNDepth.FILES, true);
			LOG.info("Checkout command execute. Version returned: " + version);
			// si era un modulo, lo registro en el proyecto
			if (rootInfo.getRoot() instanceof Module) {
				Project project = ((AbstractModule) rootInfo.getRoot())
						.getCurrentProject();
				// With an explicit URL the module's own repository folder URL, the parent URL plus
				// its file name, is stored in the project; otherwise VCUtils.setFolderName does
				// the registration.
				if(rootInfo.getUrl()!=null && !rootInfo.getUrl().isEmpty()){
					VCUtils.setVcUrl(
							project,
							(Module) rootInfo.getRoot(),
							RepositoryUtils.getURL(repositoryURL, rootInfo.getRoot().getFileName()),
							chm, pm);
				} else {
					VCUtils.setFolderName(project, (Module) rootInfo.getRoot(), chm, pm);
				}
			}
			// add the .metadata folder
			objectFile = new File(objectFile.getAbsolutePath()
					+ File.separatorChar + ".metadata");

			// Schedules .metadata for addition at depth FILES, which adds the folder and the files
			// directly in it but not subfolders; force is false, so an already versioned .metadata
			// throws and ends the upload in the catch below.
			clientManager
					.getWCClient()
					.doAdd(objectFile, false, false, false, SVNDepth.FILES,
							false, false);
			// 1.- commit location
			CommitHandler internalHandler = new CommitHandler(rootInfo.getRoot().getSpace(), chm);
			SVNCommitClient commitClient = clientManager.getCommitClient();
			commitClient.setEventHandler(internalHandler);
			// Commits <folderWC>/.metadata and, for modules, the project metadata
			SVNCommitInfo commitInfo;
			if (rootInfo.getRoot() instanceof Module) {
				File projectFile = new File(((AbstractModule) rootInfo
						.getRoot()).getCurrentProject()
						.getAbsoluteMetadataPath());
				// Depth FILES commits each listed path with the files directly inside it, not
				// deeper folders.
				commitInfo = commitClient.doCommit(new File[] { objectFile,
						projectFile }, false, message, null, null, false, true,
						SVNDepth.FILES);
			} else {
				commitInfo = commitClient.doCommit(new File[] { objectFile },
						false, message, null, null, false, true,
						SVNDepth.FILES);
			}
			// Reached only when every step above succeeded; any exception from the repository
			// setup, checkout, add or commit lands in the catch and is reported through addError.
			StatusUtils.clear(rootInfo.getRoot(), false, chm);
			LOG.info("folder "
					+ rootInfo.getRoot().getFileName()
					+ " commited. \n" + commitInfo);
		} catch (Exception e) {
			chm.addError(rootInfo, e, false);
		}
	}

	public static void uploadLibraryObjects(String message,
			Collection<? extends Metaobject> toUpload, OperationManager chm) {
		// An empty batch finishes the operation at once, since no commit will run to count jobs.
		if (toUpload.isEmpty()) {
			chm.finish();
		} else {
			// Error si se quiere subir raiz borrada
			List<Metaobject> validObjects = new ArrayList<Metaobject>();
			for (Metaobject object : toUpload) {
				// A Root flagged deleted is rejected and left out of the batch; other objects
				// flagged deleted go on.
				if (object instanceof Root && object.hasDeleted()
						&& object.getOneDeleted()) {
					chm.addError(
							object,
							new InvalidUploadException("use deleteVCRoot to delete "
									+ object.getOneName()), false);
				} else {
					validObjects.add(object);
				}
			}
			// distributeObjects splits the remaining objects into sets keyed by Root; each set is
			// validated and committed on its own, and an interrupt in one set is recorded before
			// the loop moves on to the next root.
			Map<Root, Set<Metaobject>> dist = VCUtils.distributeObjects(validObjects);
			for (Root vcRoot : dist.keySet()) {
				try {
					uploadLibraryObjects(message, dist.get(vcRoot), vcRoot, chm);
				} catch (InterruptedException e) {
					chm.addError(e, false);
				}
			}
		}
	}

	private static void uploadLibraryObjects(String message,
			Set<? extends Metaobject> toUpload, Root versionRoot,
			OperationManager chm) throws InterruptedException {
		LOG.debug("uploadLibraryObjects");

		SVNClientManager clientManager = null;
		try {
			// Without a client manager for this root nothing in the group can be added or
			// committed, so the group is dropped after recording the error.
			clientManager = chm.getClientManager(versionRoot);
		} catch (Exception e) {
			chm.addError(versionRoot, e, true);
			return;
		}
		SVNWCClient wcClient = clientManager.getWCClient();

		// Builds a newline-separated list of identity URIs only for the debug log below.
		String s = "";
		for (Metaobject object : toUpload) {
			s += object.getIdentity().asURIRef().getURI() + "\n";
		}
		LOG.debug("toUpload: \n" + s);


		// 1.- comprobar que no se quieren subir modulos no en repositorio
		// comprobar que no se quieren subir contenidos de modulos no en repositorio (excepto contenedores)
		for (Metaobject object : toUpload) {
			// Validation stops at the first offending object, so nothing of the group is added or
			// committed. A NOTVC Root is rejected; a NOTVC child passes only if its container is
			// versioned or is in the same batch, e.g. a new document in a new package uploads only
			// along with that package.
			if (object.getVcInfo().getVcStatus()
					.equals(VCStatusEnum.VCSTATUS_NOTVC)) {
				if (object instanceof Root) {
					chm.addError(
							object,
							new InvalidVCStatusException(
									"project or module not in repository"), true);
					return;
				} else {
					Container container = ((Child) object).getContainer();
					if ((!container.hasVcInfo() || container.getVcInfo()
							.getVcStatus()
							.equals(VCStatusEnum.VCSTATUS_NOTVC))
							&& !toUpload.contains(container)) {
						LOG.error("can't upload object: "
								+ object.getIdentity().asURIRef().getURI());
						LOG.error("container: " + container.getIdentity().asURIRef().getURI());
						chm.addError(
								container,
								new InvalidVCStatusException(
										"container must be in repository"), true);
						return;
					}
				}
			}
		}

		// The pause lets a pending interrupt surface as InterruptedException, which the public
		// caller records for this root.
		Thread.sleep(50);

		// ordenar en ascendente los elementos que cuelgan de otros
		List<Metaobject> tmpOrderedList = new ArrayList<Metaobject>();
		while (tmpOrderedList.size() < toUpload.size()) {
			for (Metaobject object : toUpload) {
				if (!tmpOrderedList.contains(object)) {
					if (object.getVcInfo().getVcStatus()
							.equals(VCStatusEnum.VCSTATUS_NOTVC)
							|| object.getVcInfo().getVcStatus()
									.equals(VCStatusEnum.VCSTATUS_DELETED)) {
						if (object instanceof Child) {
							Container parent = ((Child) object).getContainer();
							if (!object
									.getVcInfo()
									.getVcStatus()
									.equals(parent.getVcInfo().getVcStatus())) {
								tmpOrderedList.add(object);
							} else {
								if (tmpOrderedList.contains(parent)) {
									tmpOrderedList.add(object);
								} else if (toUpload.contains(parent)) {
									// do nothing in this case
								} else {
									tmpOrderedList.add(object);
								}
							}
						} else {
							tmpOrderedList.add(object);
						}
					} else {
						tmpOrderedList.add(object);
					}
				}
			}
		}
		// Final order: DELETED objects first, walked backwards so children precede their
		// containers, then all others in container-first order. Example: [P deleted, D deleted in
		// P, N new] becomes [D, P, N], so contents are deleted before their folder and folders are
		// added before their contents.
		List<Metaobject> orderedList = new ArrayList<Metaobject>();
		for (int i = tmpOrderedList.size() - 1; i >= 0; i--) {
			Metaobject object = tmpOrderedList.get(i);
			if (object.getVcInfo().getVcStatus()
					.equals(VCStatusEnum.VCSTATUS_DELETED)) {
				orderedList.add(object);
			}
		}
		for (Metaobject object : tmpOrderedList) {
			if (!object.getVcInfo().getVcStatus()
					.equals(VCStatusEnum.VCSTATUS_DELETED)) {
				orderedList.add(object);
			}
		}

		// 2.- crear la lista de archivos a uploadear tratando los diferentes
		// casos
		Thread.sleep(50);
		List<File> toUploadFiles = new ArrayList<File>();
		for (Metaobject object : orderedList) {
			// add in wc
			// remove from wc
			// add to upload list (with meta and/or content)
			File metaFile = new File(object.getAbsoluteMetadataPath());
			File contentFile = new File(object.getAbsoluteContentPath());

			// New objects not flagged deleted are added with force true, so an already versioned
			// path is no error; any failure is only logged and both files still go into the commit
			// list.
			if (object.getVcInfo().getVcStatus()
					.equals(VCStatusEnum.VCSTATUS_NOTVC)
					&& (!object.hasDeleted() || !object.getOneDeleted())) {
				// no se deberian subir borrados de NOTVC
				try {
					LOG.debug("add : " + contentFile);
					wcClient.doAdd(contentFile, true, false, false,
							SVNDepth.FILES, false, false);
				} catch (Exception ex) {
					LOG.warn(
							"object "
									+ object.getOneName()
									+ " is in invalid status to upload.\n Status: "
									+ object.getVcInfo().getVcStatus(), ex);
				}
				try {
					LOG.debug("add : " + metaFile);
					wcClient.doAdd(metaFile, true, false, false,
							SVNDepth.FILES, false, false);
				} catch (Exception ex) {
					LOG.warn(
							"object "
									+ object.getOneName()
									+ " is in invalid status to upload.\n Status: "
									+ object.getVcInfo().getVcStatus(), ex);
				}
				toUploadFiles.add(metaFile);
				toUploadFiles.add(contentFile);
			} else if (object.getVcInfo().getVcStatus()
					.equals(VCStatusEnum.VCSTATUS_SYNCHRONIZED)
					|| (object.hasDeleted() && object.getOneDeleted())) {
				// This branch takes SYNCHRONIZED objects and any object flagged deleted; only
				// those with status DELETED are scheduled for deletion, with force and local file
				// removal, and listed. All others here, such as a NOTVC object flagged deleted,
				// add nothing.
				if (object.getVcInfo().getVcStatus()
						.equals(VCStatusEnum.VCSTATUS_DELETED)) {
					try {
						// If the metadata delete succeeds but the content delete throws, neither
						// file is listed, though the metadata stays scheduled for deletion in the
						// working copy.
						wcClient.doDelete(metaFile, true, true, false);
						wcClient.doDelete(contentFile, true, true, false);
						toUploadFiles.add(metaFile);
						toUploadFiles.add(contentFile);
					} catch (SVNException e) {
						chm.addError(object, e, false);
					}
				}
			} else {
				// Any other status, for example DELETED without the deleted flag, commits both
				// files as they are, with no add or delete first.
				toUploadFiles.add(metaFile);
				toUploadFiles.add(contentFile);
			}
		}

		// With nothing to commit the group still counts as one processed job; otherwise the
		// CommitHandler counts it when the commit completes, and a failed commit only records the
		// error.
		if (toUploadFiles.size() > 0) {
			// 3.- commit
			CommitHandler internalHandler = new CommitHandler(
					toUpload.iterator().next().getSpace(), chm);
			SVNCommitClient commitClient = clientManager.getCommitClient();
			commitClient.setEventHandler(internalHandler);
			File[] fileArray = new File[1];
			// toArray fills the one-slot array only for a single file and otherwise allocates one
			// of the right size.
			fileArray = toUploadFiles.toArray(fileArray);
			try {
				commitClient.doCommit(fileArray, false, message, null, null,
						false, true, SVNDepth.FILES);
			} catch (SVNException e) {
				chm.addError(e, true);
			}
		} else {
			chm.incProcessed();
		}
	}

	public static Child moveLibraryObject(Child object,
			Container target, ProjectManager pm, OperationManager chm) {
		File srcMeta, dstMeta;
		srcMeta = dstMeta = null;
		// Only a SYNCHRONIZED object can move, and only into a SYNCHRONIZED container; a rejected
		// move records the error, counts as processed and returns the object unchanged.
		if (!object.hasVcInfo()
				|| !object.getVcInfo().getVcStatus()
						.equals(VCStatusEnum.VCSTATUS_SYNCHRONIZED)) {
			chm.addError(object, target, new InvalidMoveActionException(
					"can't move " + object.getOneName()), false);
			chm.incProcessed();
		} else if (!target.hasVcInfo()
				|| !target.getVcInfo().getVcStatus()
						.equals(VCStatusEnum.VCSTATUS_SYNCHRONIZED)) {
			chm.addError(object, target,
					new InvalidMoveActionException("can't move to "
							+ target.getOneName()
							+ " source and target must be svn synchronized"),
					false);
			chm.incProcessed();
		} else {
			// The source module appears only in the error message below; the destination module
			// supplies the SVN client manager.
			Module srcModule = ((AbstractChild) object).getModule();
			Module dstModule;
			if (target instanceof Module) {
				dstModule = (Module) target;
			} else {
				dstModule = ((AbstractPackage) target).getModule();
			}
	
			File srcContent = new File(object.getAbsoluteContentPath());
			// The moved content keeps its name inside the target's content folder, e.g. a/doc.txt
			// moved into package b becomes b/doc.txt.
			File dstContent = new File(target.getAbsoluteContentPath(),
					srcContent.getName());
	
			SVNClientManager clientManager = null;
			try {
				clientManager = chm.getClientManager(dstModule);
			} catch (Exception e) {
				chm.addError(object, target, new InvalidMoveActionException(
						"can't move from module " + srcModule.getOneName()
								+ " to module " + dstModule.getOneName(), e), true);
				return object;
			}
	
			SVNMoveClient moveClient = clientManager.getMoveClient();
			try {
				moveClient.doMove(srcContent, dstContent);
	
				srcMeta = new File(object.getAbsoluteMetadataPath());
				// Only a Document also moves its metadata file, placed in the target content
				// folder next to the content.
				if (object instanceof Document) {
					dstMeta = new File(target.getAbsoluteContentPath()
							+ File.separatorChar + srcMeta.getName());
					moveClient.doMove(srcMeta, dstMeta);
				}
	
				try {
					SVNCommitClient commitClient = clientManager
							.getCommitClient();
					// No event handler is set, so this commit does not pass through CommitHandler.
					commitClient.setEventHandler(null);
					Element uriRef = object.getIdentity();
					if (object instanceof Document) {
						// Source and destination paths are committed together so the delete and
						// add of the move land in one revision; depth INFINITY carries a moved
						// folder's contents.
						File[] fileArray = { srcContent, srcMeta, dstContent,
								dstMeta };
						commitClient.doCommit(fileArray, false,
								"Moving file", null, null, false, true,
								SVNDepth.INFINITY);
					} else {
						File[] fileArray = { srcContent, dstContent };
						commitClient.doCommit(fileArray, false,
								"Moving file", null, null, false, true,
								SVNDepth.INFINITY);
					}
					// The identity taken before the commit fetches the model's object, which is
					// logically moved and returned in place of the argument.
					object = (Child) pm.getMetaobject(uriRef);
					pm.logicalMove(target, new Child[] { object });
					return object;
				} catch (Exception e) {
					// deshacer los movimientos en la copia de trabajo
					chm.addError(object, target, e, false);
					LOG.warn("ha fallado el move. Se deshacen los cambios");
					// Working-copy moves are undone in reverse, content first, restoring the
					// source paths. undoMove only moves the files back, so the scheduled delete
					// and add of each move are reverted after it.
					moveClient.undoMove(dstContent, srcContent);
					clientManager.getWCClient().doRevert(new File[] { srcContent, dstContent }, SVNDepth.INFINITY, null);
					srcMeta = new File(object.getAbsoluteMetadataPath());
					if (object instanceof Document) {
						dstMeta = new File(target.getAbsoluteContentPath()
								+ File.separatorChar + srcMeta.getName());
						moveClient.undoMove(dstMeta, srcMeta);
						clientManager.getWCClient().doRevert(new File[] { srcMeta, dstMeta }, SVNDepth.INFINITY, null);
					}
	
					// After a failed commit the original object comes back without any logical
					// move.
					return object;
				}
			} catch (Exception e) {
				// Reached when the working-copy move itself fails or when the undo above throws;
				// the error is recorded and the move counts as processed.
				chm.addError(object, target, e, false);
					chm.incProcessed();
				return object;
			}
		}
	// Reached only after one of the two status rejections.
	return object;
	}

}
