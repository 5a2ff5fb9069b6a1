/*
 * Carries out version-control work over SVN (checkout, download to a revision, revert, commit,
 * lock, status, tags and branches, move, relocate, credentials) for projects, modules and library
 * objects. Most operations build a per-call operation manager from the object's space, the shared
 * `ClientManagers` and the caller's operation id. They then call `start()`, hand the work to a
 * static helper such as `CheckoutUtils`, `UpdateUtils`, `CommitUtils`, `RevertUtils`,
 * `StatusUtils` or `VersionUtils`, and call `finish()`; the helper reports progress and errors
 * through that manager. The `ProjectManager` provides the project directory, reloads, moves,
 * deletes and saves, and the `RepositoryManager` is passed on to checkout, download and
 * project-switch helpers. Varargs overloads wrap their arrays in lists and forward to the
 * collection versions.
 */
package com.fenterix.project.vc.impl;

import com.fenterix.project.ActionUtils;
import com.fenterix.project.api.ProjectEvent;
import com.fenterix.project.api.ProjectManager;
import com.fenterix.project.api.RepositoryManager;
import com.fenterix.project.beans.Child;
import com.fenterix.project.beans.Container;
import com.fenterix.project.beans.Document;
import com.fenterix.project.beans.Metaobject;
import com.fenterix.project.beans.Module;
import com.fenterix.project.beans.Project;
import com.fenterix.project.beans.ProjectDependency;
import com.fenterix.project.beans.Root;
import com.fenterix.project.beans.custom.AbstractMetaobject;
import com.fenterix.project.beans.custom.AbstractModule;
import com.fenterix.project.beans.custom.AbstractProject;
import com.fenterix.project.beans.helper.R2bHelper;
import com.fenterix.project.beans.vc.VCStatusEnum;
import com.fenterix.project.exceptions.MoveException;
import com.fenterix.project.exceptions.ProjectException;
import com.fenterix.project.impl.ErrorList;
import com.fenterix.project.impl.utils.Add;
import com.fenterix.project.impl.utils.Load;
import com.fenterix.project.impl.utils.Save;
import com.fenterix.project.vc.api.RemoteRootInfoHandler;
import com.fenterix.project.vc.api.RootInfo;
import com.fenterix.project.vc.api.RootStatus;
import com.fenterix.project.vc.api.SVNRevisionInfo;
import com.fenterix.project.vc.api.VCEvent;
import com.fenterix.project.vc.api.VCManager;
import com.fenterix.project.vc.api.WorkingCopyRevisionInfo;
import com.fenterix.project.vc.impl.commit.CommitOperationManager;
import com.fenterix.project.vc.impl.commit.CommitUtils;
import com.fenterix.project.vc.impl.diff.DiffUtils;
import com.fenterix.project.vc.impl.lock.LockOperationManager;
import com.fenterix.project.vc.impl.lock.LockUtils;
import com.fenterix.project.vc.impl.lock.UnlockOperationManager;
import com.fenterix.project.vc.impl.revert.RevertOperationManager;
import com.fenterix.project.vc.impl.revert.RevertUtils;
import com.fenterix.project.vc.impl.revision.RevisionUtils;
import com.fenterix.project.vc.impl.status.StatusOperationManager;
import com.fenterix.project.vc.impl.status.StatusUtils;
import com.fenterix.project.vc.impl.update.CheckoutUtils;
import com.fenterix.project.vc.impl.update.UpdateOperationManager;
import com.fenterix.project.vc.impl.update.UpdateUtils;
import com.fenterix.project.vc.impl.utils.ClientManagers;
import com.fenterix.project.vc.impl.utils.RepositoryUtils;
import com.fenterix.project.vc.impl.utils.VCUtils;
import com.fenterix.project.vc.impl.version.CopyOperationManager;
import com.fenterix.project.vc.impl.version.DeleteOperationManager;
import com.fenterix.project.vc.impl.version.VersionUtils;
import com.fenterix.service.Service;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Map;
import java.util.NoSuchElementException;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.internal.io.dav.DAVRepositoryFactory;
import org.tmatesoft.svn.core.internal.io.svn.SVNRepositoryFactoryImpl;
import org.tmatesoft.svn.core.io.SVNRepository;
import org.tmatesoft.svn.core.io.SVNRepositoryFactory;
import org.tmatesoft.svn.core.wc.SVNClientManager;
import org.tmatesoft.svn.core.wc.SVNRevision;

/**
 * La implementacion de VC Manager que oficia de puente con el modulo SVN
 * integrandolo con el resto de la aplicacion.
 */
public class VCManagerImpl implements VCManager, Service {

	private static Logger LOG = LoggerFactory.getLogger(VCManagerImpl.class);
	/** Escuchador de eventos de gestion del proyecto. */
	private PCMListener	pl;
	/** Escuchador de eventos de gestion de control de versiones. */
	private VCListener	vl;
	/** Manager de gestion de proyectos. */
	private ProjectManager pcm;
	/** Gestor del repositorio de librerias. */
	private RepositoryManager rm;
	/** SVN client managers. */
	private ClientManagers clientManagers;


	/**
	 * Constructor.
	 *
	 * @param pcm      Manager de gestion de proyectos.
	 * @param rm       Gestor del repositorio de librerias.
	 *
	 * @throws Exception Cuando se produce cualquier error creando la clase.
	 */
	public VCManagerImpl(final ProjectManager pcm, final RepositoryManager rm) throws Exception {

		super();

		DAVRepositoryFactory.setup();
		SVNRepositoryFactoryImpl.setup();
		this.pcm = pcm;
		// Both listeners get the project manager and this instance. Creating them subscribes
		// nothing here; `subscribeToProjectEvents` is what subscribes `pl`.
		this.pl  = new PCMListener(pcm, this);
		this.vl  = new VCListener(pcm, this);
		this.rm  = rm;
		// This one `ClientManagers` instance is passed to every operation manager built in this
		// class and is the one `cancel` acts on. Sharing it is how a cancel request with a given
		// operation id can reach a running operation.
		this.clientManagers = new ClientManagers();

	}

	/**
	 * Gives back the library repository manager passed to the constructor. It is the same instance
	 * the checkout, download and switch helpers receive.
	 */
	public RepositoryManager getRepositoryManager(){
		return rm;
	}

	/*
	 * Checkout operations.
	 */

	@Override
	public File checkoutExternalModule(final Project project, final RootStatus rootStatus, final String repositoryURL, final String user, final String password, final String idTag,
			final int operationId) {
		// Forwards without a proxy: host and credentials are null and the port is 0.
		return this.checkoutExternalModule(project, rootStatus, repositoryURL, user, password, null, 0, null, null, idTag, operationId);
	}

	@Override
	public File checkoutExternalModule(final Project project, final RootStatus rootStatus, final String repositoryURL, final String user, final String password,
			final String proxyHost, final int proxyPort, final String proxyUserName, final String proxyPassword, final String idTag,
			final int operationId) {
		// The manager is bound to the target project's space, because the module is checked out
		// into an existing project.
		final UpdateOperationManager uom = new UpdateOperationManager(project.getSpace(), this.clientManagers, operationId, 0);
		uom.start();

		// Whatever file `CheckoutUtils` returns is handed back unchanged after `finish()`;
		// failures are reported through `uom` rather than thrown from here.
		final File f = CheckoutUtils.checkoutModule(repositoryURL, user, password, proxyHost, proxyPort, proxyUserName, proxyPassword, project, true, rootStatus, idTag, uom);

		uom.finish();

		return f;
	}

	@Override
	public Project checkoutProject(final String repositoryURL, final String user, final String password, final int operationId) {
		// Forwards without a proxy: host and credentials are null and the port is 0.
		return this.checkoutProject(repositoryURL, user, password, null, 0, null, null, operationId);
	}

	@Override
	public Project checkoutProject(final String repositoryURL, final String user, final String password, final String proxyHost,
			final int proxyPort, final String proxyUserName, final String proxyPassword, final int operationId) {

		final UpdateOperationManager uom = new UpdateOperationManager(null, this.clientManagers, operationId, 0);
		uom.start();

		// The project is checked out into the project manager's project directory, always as trunk
		// with no tag id, and `rm` and `pcm` are passed so the helper can load it.
		final Project project = CheckoutUtils.checkoutProject(repositoryURL, user, password, proxyHost, proxyPort, proxyUserName, proxyPassword, this.pcm.getProjectDir(), true, RootStatus.TRUNK, null, uom, this.rm, this.pcm);

		// A null result means the checkout produced no project. The event and the status pass are
		// skipped, but `finish()` still runs.
		if (project != null) {

			// The active-project event carries whatever `pcm.getProject()` returns at this point.
			// It is fired before the status pass, so listeners see the project before its states
			// are refreshed.
			final ProjectEvent pmEvent = new ProjectEvent("com.fenterix.project.api.event.active_project", this.pcm.getProject(), null, 0, "com.fenterix.project.vc.api.action.checkout");
			pmEvent.fire();

			// The space must be set before the status pass so that errors and progress from
			// `doProjectStatus` are tied to the new project's space and not to null.
			uom.setProjectSpace(project.getSpace());

			// Hacemos un status de todo el proyecto para actualizar los estados
			StatusUtils.doProjectStatus(project, "com.fenterix.project.vc.api.action.dostatus", uom, true);

		}

		uom.finish();

		return project;

	}


	/*
	 * Download operations.
	 */

	@Override
	public void downloadLibraryObjects(final Collection<? extends Metaobject> toDownload, final int operationId) {

		// An empty batch still fires a started event and then a completed event with the same
		// operation id, so anyone tracking that id sees both ends. No manager is created and no
		// status pass runs.
		if (toDownload.isEmpty()) {
			VCEvent vc;
			vc = new VCEvent("com.fenterix.project.vc.api.event.update_started", operationId	, "com.fenterix.project.vc.api.action.download");
			vc.fire();
			vc = new VCEvent("com.fenterix.project.vc.api.event.update_completed", operationId, "com.fenterix.project.vc.api.action.download");
			vc.fire();
			return;
		}

		// The space of the first element is used for the whole batch, so all elements are expected
		// to share one space.
		final UpdateOperationManager uom = new UpdateOperationManager(toDownload.iterator().next().getSpace(), this.clientManagers, operationId, 0);
		uom.start();
		UpdateUtils.downloadLibraryObjects(toDownload, this.rm, uom);
		// The status pass covers the whole current project, not only the downloaded objects, so
		// every state shown afterwards is refreshed.
		StatusUtils.doProjectStatus(this.pcm.getProject(), "com.fenterix.project.vc.api.action.download", uom, true);
		uom.finish();

	}

	@Override
	public void downloadLibraryObjects(final int operationId, final Metaobject... toDownload) {
		// `Arrays.asList` wraps the varargs array, so an empty array takes the empty-batch path of
		// the collection overload.
		this.downloadLibraryObjects(Arrays.asList(toDownload), operationId);
	}

	@Override
	public void downloadLibraryObjects(final Collection<? extends Metaobject> toDownload, final long revision, final int operationId) {
		// Unlike the overload without a revision, this one has no empty-batch path.
		// `iterator().next()` on an empty collection throws `NoSuchElementException` before any
		// event is fired, so callers must pass at least one object.
		final UpdateOperationManager uom = new UpdateOperationManager(toDownload.iterator().next().getSpace(), this.clientManagers, operationId, 0);
		uom.start();
		UpdateUtils.downloadLibraryObjects(toDownload, revision, this.rm, uom);
		// The documents' files are the revision's again: the model is read from them.
		for (final Metaobject mt : toDownload) {
			if (mt instanceof Document) {
				try {
					// Only `Document` instances are reloaded; other metaobjects keep their
					// in-memory model.
					this.pcm.reloadMetaobject(mt);
				} catch (final Exception e) {
					// A failed reload is recorded against that object with the `false` flag, and
					// the loop goes on to the remaining documents.
					uom.addError(mt, e, false);
				}
			}
		}
		// The status pass over the whole current project runs after the reloads, so the states it
		// computes reflect the reverted model.
		StatusUtils.doProjectStatus(this.pcm.getProject(), "com.fenterix.project.vc.api.action.download", uom, true);
		uom.finish();
	}


	@Override
	public void downloadLibraryObjects(final long revision, final int operationId, final Metaobject... toDownload) {
		// Forwards to the collection overload, which reloads downloaded documents and refreshes
		// status.
		this.downloadLibraryObjects(Arrays.asList(toDownload), revision, operationId);
	}

	/**
     * Descarga una determinada revisión del repositorio y sobreescribe la modificación del usuario local.
     * @param mt Objeto a descargar.
     * @param revision Revisión a descargar.
     */
	@Override
	public void updateToRevisionAndOverride(final Metaobject mt, final long revision, final int operationId) {

		// This is simply a one-element revision download. The user's local changes to `mt` are
		// replaced by the files of `revision`, and if `mt` is a `Document` its model is reloaded
		// from them.
		downloadLibraryObjects(revision, operationId, new Metaobject[] { mt });
	}

	/**
	 * Lists all objects that are not synchronized with current repository
	 * objects.
	 *
	 * @return Collection of objects not synchronized.
	 */
	@Override
	public Collection<Metaobject> listNoSync(final Module module){
		// A fresh list is filled by `StatusUtils`, so each call returns its own collection. No
		// operation manager or event is involved, and an up-to-date module yields an empty list.
		final Collection<Metaobject> col = new ArrayList<>();
		StatusUtils.listNoSync(module, col);
		return col;
	}

	/*
	 * Revert operations.
	 */


	@Override
	public void revertLibraryObjects(final Collection<? extends Metaobject> toRevert, final int operationId) {

		// An empty batch still fires a revert-started and revert-completed pair for the operation
		// id, without creating a manager.
		if (toRevert.isEmpty()) {
			VCEvent vc;
			vc = new VCEvent("com.fenterix.project.vc.api.event.revert_started", operationId  , "com.fenterix.project.vc.api.action.revert");
			vc.fire();
			vc = new VCEvent("com.fenterix.project.vc.api.event.revert_completed", operationId, "com.fenterix.project.vc.api.action.revert");
			vc.fire();
			return;
		}

		// The space of the first element is used for the whole batch.
		final RevertOperationManager rom = new RevertOperationManager(toRevert.iterator().next().getSpace(), this.clientManagers, operationId, 0);
		rom.start();
		RevertUtils.revertLibraryObjects(toRevert, rom);
		rom.finish();

	}

	@Override
	public void revertLibraryObjects(final int operationId, final Metaobject... toRevert) {
		// Forwards to the collection overload, so an empty array still produces the started and
		// completed events.
		this.revertLibraryObjects(Arrays.asList(toRevert), operationId);
	}

	@Override
	public void revertMineLibraryObjects(final Collection<? extends Metaobject> toRevert, final int operationId) {

		// As in `revertLibraryObjects`, an empty batch only fires the revert-started and
		// revert-completed pair.
		if (toRevert.isEmpty()) {
			VCEvent vc;
			vc = new VCEvent("com.fenterix.project.vc.api.event.revert_started", operationId  , "com.fenterix.project.vc.api.action.revert");
			vc.fire();
			vc = new VCEvent("com.fenterix.project.vc.api.event.revert_completed", operationId, "com.fenterix.project.vc.api.action.revert");
			vc.fire();
			return;
		}

		final RevertOperationManager rom = new RevertOperationManager(toRevert.iterator().next().getSpace(), this.clientManagers, operationId, 0);
		rom.start();
		// Same framing as `revertLibraryObjects`, but the work is delegated to
		// `RevertUtils.revertMineLibraryObjects` instead.
		RevertUtils.revertMineLibraryObjects(toRevert, rom);
		rom.finish();

	}

	/**
	 * This convenience form always uses operation id 0.
	 */
	public void revertMineLibraryObjects(final Metaobject... toRevert) {
		this.revertMineLibraryObjects(Arrays.asList(toRevert), 0);
	}

	@Override
	public void revertMineLibraryObjects(final int operationId, final Metaobject... toRevert) {
			this.revertMineLibraryObjects(Arrays.asList(toRevert), operationId);
	}

	@Override
	public void revertMetaobject(final Root vcRoot, final File toRevert, final boolean recursive, final int operationId){
		// Reverts a file path under a versioned root rather than a metaobject. The manager is
		// bound to the root's space, and `recursive` is passed through unchanged.
		final RevertOperationManager rom = new RevertOperationManager(vcRoot.getSpace(), this.clientManagers, operationId, 0);
		rom.start();
		RevertUtils.revertMetaobject(vcRoot, toRevert, recursive, rom);
		rom.finish();
	}

	@Override
	public void revertFile(final Root vcRoot, final File toRevert, final boolean recursive, final int operationId){
		// Same framing as `revertMetaobject`, but delegated to `RevertUtils.revertFile`.
		final RevertOperationManager rom = new RevertOperationManager(vcRoot.getSpace(), this.clientManagers, operationId, 0);
		rom.start();
		RevertUtils.revertFile(vcRoot,toRevert, recursive, rom);
		rom.finish();
	}

	/*
	 * Upload operations.
	 */

	@Override
	public void uploadLibraryObjects(final Collection<? extends Metaobject> toUpload, final String message, final int operationId) {

		// An empty batch fires a commit-started and commit-completed pair for the operation id;
		// nothing is sent to the server.
		if (toUpload.isEmpty()) {
			VCEvent vc;
			vc = new VCEvent("com.fenterix.project.vc.api.event.commit_started", operationId, "com.fenterix.project.vc.api.action.upload");
			vc.fire();
			vc = new VCEvent("com.fenterix.project.vc.api.event.commit_completed", operationId, "com.fenterix.project.vc.api.action.upload");
			vc.fire();
			return;
		}

		// One commit manager covers the whole batch, bound to the first element's space; `message`
		// becomes the commit message for the upload.
		final CommitOperationManager commitOm = new CommitOperationManager(toUpload.iterator().next().getSpace(), this.clientManagers, operationId, 0);
		commitOm.start();
		CommitUtils.uploadLibraryObjects(message, toUpload, commitOm);
		commitOm.finish();

	}

	@Override
	public void uploadLibraryObjects(final String message, final int operationId, final Metaobject... toUpload) {
			// Argument order differs from the collection overload: message and id come first here.
			this.uploadLibraryObjects(Arrays.asList(toUpload), message, operationId);
	}

	@Override
	public void clear(final Root vcRoot, final boolean remote, final int operationId){

		// A status manager takes no space, so `clear` can be used on any root.
		final StatusOperationManager som = new StatusOperationManager(this.clientManagers, operationId, 0);

		som.start();
		StatusUtils.clear(vcRoot, remote, som);
		som.finish();
	}

	@Override
	public Collection<SVNRevisionInfo> getRevisions(final Metaobject mt) throws Exception{

		// No operation manager or event is involved here; any failure from `RevisionUtils` reaches
		// the caller as an exception.
		return RevisionUtils.getRevisions(mt);

	}

	@Override
	public void uploadProject(final RootInfo projectInfo, final Collection<RootInfo> modulesInfo, final String message, final int operationId) {

		// A single commit manager spans all three steps below, in order: first the project root,
		// then each module root, then the objects still in local status under the project root.
		// The project root is uploaded with a null project manager, while the modules get `pcm`.
		final CommitOperationManager commitOm = new CommitOperationManager(projectInfo.getRoot().getSpace(), this.clientManagers, operationId, 0);
		commitOm.start();

		// Upload project data.
		CommitUtils.uploadVCRoot(projectInfo, message, commitOm, null);

		// Upload modules data to the repository.
		for (final RootInfo moduleInfo : modulesInfo)
			CommitUtils.uploadVCRoot(moduleInfo, message, commitOm, this.pcm);

		// Upload objects that are in local status.
		CommitUtils.uploadLibraryObjects(message, Collections.singletonList(projectInfo.getRoot()), commitOm);

		commitOm.finish();

	}

	@Override
	public void uploadModule(final RootInfo moduleInfo, final String message, final int operationId) {

		final CommitOperationManager commitOm = new CommitOperationManager(moduleInfo.getRoot().getSpace(), this.clientManagers, operationId, 0);
		commitOm.start();

		// The module root is uploaded first; its library objects follow only when the module info
		// carries a non-empty URL.
		CommitUtils.uploadVCRoot(moduleInfo, message, commitOm, this.pcm);

		if(moduleInfo.getUrl() != null && !moduleInfo.getUrl().isEmpty())
			CommitUtils.uploadLibraryObjects(message, Collections.singletonList(((AbstractModule)moduleInfo.getRoot()).getCurrentProject()), commitOm);


		// After the commit, a module marked `BRANCH` or `TAG` is copied from `trunk` into
		// `branches` or `tags` under `getIdTagBranch()`, and the working copy is switched to that
		// copy. A module with any other status is left on what was just committed.
		if (moduleInfo.getRootStatus() == RootStatus.BRANCH)  { // El módulo es una rama que deja de ser local.

			VersionUtils.createTagBranch(moduleInfo.getRoot(), message, moduleInfo.getIdTagBranch(), false,
					"trunk", "branches", commitOm);

			VersionUtils.doSwitchModule((Module) moduleInfo.getRoot(), RootStatus.BRANCH, moduleInfo.getIdTagBranch(), this.pcm, commitOm);

		} else if (moduleInfo.getRootStatus() == RootStatus.TAG)  {// El módulo es un tag que deja de ser local.

			VersionUtils.createTagBranch(moduleInfo.getRoot(), message, moduleInfo.getIdTagBranch(), false,
					"trunk", "tags", commitOm);

			VersionUtils.doSwitchModule((Module) moduleInfo.getRoot(), RootStatus.TAG, moduleInfo.getIdTagBranch(), this.pcm, commitOm);

		}

		commitOm.finish();

	}


	@Override
	public void doStatus(final int operationId, final Metaobject... metaobjects) {
		this.doStatus(Arrays.asList(metaobjects), operationId);
	}

	@Override
	public void doStatus(final Collection<? extends Metaobject> metaobjects, final int operationId) {

		// Each element is handled on its own. A `Project` gets a whole-project status with the
		// `false` flag, and any other metaobject gets `doMetaobjectStatus` with `true`.
		final StatusOperationManager som = new StatusOperationManager(this.clientManagers, operationId, 0);
		som.start();

		for (final Metaobject metaobject: metaobjects)
			if (metaobject instanceof Project)
				StatusUtils.doProjectStatus((Project)metaobject, "com.fenterix.project.vc.api.action.dostatus", som, false);
			else
				StatusUtils.doMetaobjectStatus(metaobject, "com.fenterix.project.vc.api.action.dostatus", true, som);

		// Refresh the interface for update icons.
		if (!metaobjects.isEmpty())
			StatusUtils.refreshTreeStatus(((AbstractMetaobject)metaobjects.iterator().next()).getCurrentProject());

		som.finish();
	}

	/*
	 * Move operations.
	 */
	@Override
	public void move(final Container target, final Collection<? extends Child> childs, final int operationId) throws MoveException{

		// The cut/paste check runs before any manager is created, so an invalid move throws
		// `MoveException` with no operation events.
		if(!ActionUtils.isPasteableCut(childs.toArray(new Metaobject[0]), target))
			throw new MoveException("Invalid Move");

		// The number of children is given to the manager as the total, which the loop advances
		// with `incProcessed`.
		final CommitOperationManager commitOm = new CommitOperationManager(target.getSpace(), this.clientManagers, operationId, childs.size());
		commitOm.start();


		for(Child child : childs){
			// A child counts as versioned only when it has VC info and its status is not
			// `VCSTATUS_NOTVC`. Such children are moved through `CommitUtils`, whose returned
			// child is the one the move event carries.
			if(child.hasVcInfo() && !child.getVcInfo().getVcStatus().equals(VCStatusEnum.VCSTATUS_NOTVC)){

				child = CommitUtils.moveLibraryObject(child, target, this.pcm, commitOm);
				final ProjectEvent pmEvent = new ProjectEvent("com.fenterix.project.api.event.move", child, target, 0, "com.fenterix.project.api.action.move");
				pmEvent.fire();

			} else {

				//Si no está versionado lo movemos mediante el gestor de proyectos
				try {

					// Unversioned children are moved by the project manager alone. A failure is
					// recorded against child and target with the `false` flag, and the loop
					// continues with the next child.
					this.pcm.move(target, child);

				} catch(final Exception e) {

					commitOm.addError(child, target, e, false);

				} finally {

					// The processed count is advanced here, in `finally`, only for unversioned
					// children, whether their move succeeded or not.
					commitOm.incProcessed();

				}
			}
		}

		commitOm.finish();

	}

	@Override
	public void move(final int operationId, final Container target, final Child... child) throws MoveException{
		// Forwards to the collection overload with the varargs array wrapped in a list.
		this.move(target, Arrays.asList(child), operationId);
	}

	@Override
	public void updateToRevision(final Metaobject mt, final long revision, final int operationId) {

		// This update wraps the revision in `SVNRevision.create` and downloads the single object.
		// Unlike `downloadLibraryObjects` with a revision, it neither reloads documents nor runs a
		// status pass.
		final UpdateOperationManager uom = new UpdateOperationManager(mt.getSpace(), this.clientManagers, operationId, 0);
		uom.start();


		final Collection<Metaobject> arr = new ArrayList<>();
		arr.add(mt);
		UpdateUtils.downloadLibraryObjects(arr, SVNRevision.create(revision), this.rm, uom);

		uom.finish();

	}

	@Override
	public void removeImport(final Module module, final int operationId) {

		// The steps below run inside one `try` block. Any failure, including the two
		// `IllegalArgumentException` checks, is recorded with the `true` flag, and the steps
		// already done are not undone.
		final DeleteOperationManager lom = new DeleteOperationManager(module.getSpace(), this.clientManagers, operationId);
		lom.start();

		try {
			final AbstractProject project = (AbstractProject)this.pcm.getProject();
			final ProjectDependency pd = project.getProjectDependencyByIdModule(module);
			// Only modules that the current project lists as dependencies and that carry a URL can
			// be removed. A missing dependency and a dependency without a URL raise the same
			// message.
			if (pd == null)
				throw new IllegalArgumentException("Module is not an imported module of current project");

			if (!pd.hasUrl())
				throw new IllegalArgumentException("Module is not an imported module of current project");

			// The content folder is resolved before `logicalDelete`, so the directory that gets
			// deleted is the one the module pointed to before it was removed.
			final File folder = new File(module.getAbsoluteContentPath());
			this.pcm.logicalDelete(module);
			FileUtils.deleteDirectory(folder);
			// The project is saved last so its stored metadata no longer lists the removed module.
			this.pcm.saveMetaobject(project);
		} catch (final Exception e) {
			lom.addError(e, true);
		}

		lom.finish();

	}

	@Override
	public void deleteVCRootFromServer(final Root vcRoot, final String message, final int operationId) throws Exception {
		// Roots without VC info, or with status `VCSTATUS_NOTVC`, are skipped silently. No manager
		// or event is used, and repository errors propagate to the caller.
		if(vcRoot.getVcInfo() != null && vcRoot.getVcInfo().getVcStatus() != VCStatusEnum.VCSTATUS_NOTVC)
			RepositoryUtils.deleteVCRoot(vcRoot, message);
	}

	@Override
	public void lock(final Collection<? extends Metaobject> toLock, final boolean force, final String message, final int operationId) {

		// The first element supplies the space, so an empty collection throws
		// `NoSuchElementException` here. `force` and `message` are passed unchanged to
		// `LockUtils`.
		final LockOperationManager lom = new LockOperationManager(toLock.iterator().next().getSpace(), this.clientManagers, operationId, 0);
		lom.start();
		LockUtils.lock(toLock,force, message, lom);
		lom.finish();

	}

	@Override
	public void lock( final boolean force, final String message, final int operationId, final Metaobject... toLock) {
		this.lock(Arrays.asList(toLock), force, message, operationId);
	}


	@Override
	public void unlock(final Collection<? extends Metaobject> toUnlock,  final boolean force, final int operationId) {

		// Same precondition as `lock`: at least one object, whose space is used for the whole
		// batch.
		final UnlockOperationManager lom = new UnlockOperationManager(toUnlock.iterator().next().getSpace(), this.clientManagers, operationId, 0);
		lom.start();

		LockUtils.unlock(toUnlock,force, lom);

		lom.finish();
	}

	@Override
	public void unlock( final boolean force, final int operationId, final Metaobject... toUnlock) {
		this.unlock(Arrays.asList(toUnlock), force, operationId);
	}


	@Override
	public WorkingCopyRevisionInfo getWorkingCopyRevisionInfo(final Metaobject mt)  throws Exception{


		// Tells `RevisionUtils` whether a project is currently loaded in the project manager.
		return RevisionUtils.getWorkingCopyRevisionInfo(mt, this.pcm.isLoaded());
	}

	@Override
	public WorkingCopyRevisionInfo getWorkingCopyRevisionInfo(final Metaobject mt, final Project other)  throws Exception{


		// The client manager comes from `ClientManagers.get(other)`, so the working-copy info is
		// read with the other project's client rather than the shared instance.
		return RevisionUtils.getWorkingCopyRevisionInfo(mt, this.pcm.isLoaded(), ClientManagers.get(other));

	}

	@Override
	public void switchModuleToTag(final Module module, final String idTag,  final int operationId) {

		// The three module switches differ only in target (tag, branch or trunk) and in id; trunk
		// passes null.
		final UpdateOperationManager uom = new UpdateOperationManager(module.getSpace(), this.clientManagers, operationId, 1);
		uom.start();

		VersionUtils.doSwitchModule(module, RootStatus.TAG, idTag, this.pcm, uom);

		uom.finish();

	}

	@Override
	public void switchModuleToBranch(final Module module, final String idBranch, final int operationId) {
		final UpdateOperationManager uom = new UpdateOperationManager(module.getSpace(), this.clientManagers, operationId, 1);
		uom.start();

		VersionUtils.doSwitchModule(module, RootStatus.BRANCH, idBranch, this.pcm, uom);

		uom.finish();

	}

	@Override
	public void switchModuleToTrunk(final Module module, final int operationId) {
		final UpdateOperationManager uom = new UpdateOperationManager(module.getSpace(), this.clientManagers, operationId, 1);
		uom.start();

		VersionUtils.doSwitchModule(module, RootStatus.TRUNK, null, this.pcm, uom);

		uom.finish();

	}

	@Override
	public void getRootTags(final Root vcRoot, final RemoteRootInfoHandler handler, final int operationId){

		// Tag names are not returned; `VersionUtils` delivers them to `handler` while the status
		// manager is running.
		final StatusOperationManager uom = new StatusOperationManager(this.clientManagers, operationId, 1);
		uom.start();

		VersionUtils.getRemoteRootInfo(vcRoot, RootStatus.TAG, handler, uom);

		uom.finish();
	}

	@Override
	public void getRootBranches(final Root vcRoot, final RemoteRootInfoHandler handler, final int operationId){

		// Same flow as `getRootTags`, listing branches instead.
		final StatusOperationManager uom = new StatusOperationManager(this.clientManagers, operationId, 1);
		uom.start();

		VersionUtils.getRemoteRootInfo(vcRoot, RootStatus.BRANCH, handler, uom);

		uom.finish();
	}


	@Override
	public void createModuleTag(final Module module, final String idTag,
			final String message, final boolean localData, final int operationId) {

		// Tags are made by copying the module's `trunk` into `tags` under `idTag`; `localData` is
		// passed through to `VersionUtils`.
		final CopyOperationManager uom = new CopyOperationManager(module.getSpace(), this.clientManagers, operationId);

		uom.start();

		VersionUtils.createTagBranch(module, message, idTag, localData,
				"trunk", "tags", uom);

		uom.finish();

	}

	@Override
	public void createModuleBranch(final Module module, final String idBranch,
			final String message, final boolean localData, final int operationId) {

		// Same as `createModuleTag`, but the copy target is `branches`.
		final CopyOperationManager uom = new CopyOperationManager(module.getSpace(), this.clientManagers, operationId);
		uom.start();

		VersionUtils.createTagBranch(module, message, idBranch, localData,
				"trunk", "branches", uom);

		uom.finish();

	}

	@Override
	public void createProjectTag(final Project project, final String idTag,
			final String message, final boolean localData, final int operationId) {

		final CopyOperationManager uom = new CopyOperationManager(project.getSpace(), this.clientManagers, operationId);
		uom.start();

		// The project-level copy takes the target kind as a `RootStatus` (here `TAG`) rather than
		// a folder name.
		VersionUtils.createProjectTagBranch(project, message, idTag, localData, "trunk", RootStatus.TAG, uom);

		uom.finish();
	}

	@Override
	public void createProjectBranch(final Project project, final String idBranch,
			final String message, final boolean localData, final int operationId) {

		// Same as `createProjectTag` with `RootStatus.BRANCH`.
		final CopyOperationManager uom = new CopyOperationManager(project.getSpace(), this.clientManagers, operationId);

		uom.start();

			VersionUtils.createProjectTagBranch(project, message, idBranch, localData, "trunk", RootStatus.BRANCH, uom);

			uom.finish();
	}

	@Override
	public void switchProjectToTag(final Project project, final String idTag, final int operationId) {

		final UpdateOperationManager uom = new UpdateOperationManager(project.getSpace(), this.clientManagers, operationId, 1);
		uom.start();

		// The project switches pass `rm` and the `true` flag to `doSwitchProject`; the trunk
		// variant passes a null id.
		VersionUtils.doSwitchProject(project, idTag, RootStatus.TAG, true, this.rm, uom);

		uom.finish();

	}

	@Override
	public void switchProjectToBranch(final Project project, final String idBranch, final int operationId) {

		final UpdateOperationManager uom = new UpdateOperationManager(project.getSpace(), this.clientManagers, operationId, 1);
		uom.start();

		VersionUtils.doSwitchProject(project, idBranch, RootStatus.BRANCH, true, this.rm, uom);

		uom.finish();

	}

	@Override
	public void switchProjectToTrunk(final Project project, final int operationId) {

		final UpdateOperationManager uom = new UpdateOperationManager(project.getSpace(), this.clientManagers, operationId, 1);
		uom.start();

		VersionUtils.doSwitchProject(project, null, RootStatus.TRUNK, true, this.rm, uom);

		uom.finish();

	}

	@Override
	public void deleteRootTag(final Root vcRoot, final String idTag, final String message, final int operationId) {
		final DeleteOperationManager uom = new DeleteOperationManager(vcRoot.getSpace(), this.clientManagers, operationId);
		uom.start();

		// Removes the named tag under the root's `tags` folder, using `message` as the commit
		// message.
		VersionUtils.deleteRoot(vcRoot, "tags", idTag, message, uom);

		uom.finish();
	}

	@Override
	public void deleteRootBranch(final Root vcRoot, final String idBranch, final String message, final int operationId){
		final DeleteOperationManager uom = new DeleteOperationManager(vcRoot.getSpace(), this.clientManagers, operationId);
		uom.start();

		// Same as `deleteRootTag`, for the `branches` folder.
		VersionUtils.deleteRoot(vcRoot, "branches", idBranch, message, uom);

		uom.finish();

	}

	@Override
	public void getProjectTagModules(final Project project, final String idTag,
			final RemoteRootInfoHandler handler, final int operationId) {

		final StatusOperationManager uom = new StatusOperationManager(this.clientManagers, operationId, 1);
		uom.start();

		// The modules of the given project tag are reported to `handler` rather than returned.
		VersionUtils.getProjectModules(project, idTag, RootStatus.TAG, handler, uom);

		uom.finish();
	}

	@Override
	public void getProjectBranchModules(final Project project, final String idBranch,
			final RemoteRootInfoHandler handler, final int operationId) {

		final StatusOperationManager uom = new StatusOperationManager(this.clientManagers, operationId, 1);
		uom.start();

		VersionUtils.getProjectModules(project, idBranch, RootStatus.BRANCH, handler, uom);

		uom.finish();
	}

	@Override
	public void cancel(final int operationId) {

		// Cancellation goes through the shared `ClientManagers`, keyed by the same operation id
		// the other methods gave their managers.
		this.clientManagers.cancel(operationId);

	}

	/*
	 * Relocate operations
	 */

	@Override
	public void relocate(final Root root, final String oldURL, final String newURL, final int operationId){
		// Moves the root's working copy from `oldURL` to `newURL`; `pcm` is passed so the helper
		// can update the project model.
		final UpdateOperationManager uom = new UpdateOperationManager(root.getSpace(), this.clientManagers, operationId, 1);
		uom.start();

		UpdateUtils.relocate(root, oldURL, newURL, uom, this.pcm);

		uom.finish();
	}

	@Override
	public void regenerateCredentials(final String url, final String user, final String pwd,
			final int proxyPort, final String proxyUserName, final String proxyPassword, final Root root) throws Exception {

		// The server is asked first, so wrong credentials throw and nothing is stored. They are
		// then kept in the root's key folder, where CredentialsManager reads them.
		final SVNRepository repository = SVNRepositoryFactory.create(SVNURL.parseURIEncoded(url));
		// The session is closed in `finally`, so it is released even when the connection test
		// throws.
		try {
			repository.setAuthenticationManager(VCUtils.getAuthenticationManager(user, pwd, null, proxyPort, proxyUserName, proxyPassword));
			repository.testConnection();
		} finally {
			repository.closeSession();
		}
		// The proxy host is passed as null here, as in the authentication manager above. The key
		// folder is derived from the root's content path with the `false` flag.
		ClientManagers.regenerateCredentials(user, pwd, null, proxyPort, proxyUserName, proxyPassword, VCUtils.getSVNKeyDir(new File(root.getAbsoluteContentPath()), false));
	}

	@Override
	public boolean checkCredentials(final Root root) {
		try {
			// The root's repository is asked with the stored credentials. Any exception counts as
			// invalid credentials; the exception itself is not kept.
			RepositoryUtils.getRepository(root).testConnection();
			return true;
		} catch(final Exception e) {
			return false;
		}

	}

	@Override
	public void addOtherProjectModules(final Project project, final String url, final String user, final String pwd, final String proxyHost,
			final int proxyPort, final String proxyUserName, final String proxyPassword, final int operationId) throws ProjectException {

		// Adds modules from a repository project into `project`, using the given credentials and
		// proxy.
		final UpdateOperationManager om = new UpdateOperationManager(project.getSpace(), this.clientManagers, operationId, 0);
		om.start();

		CheckoutUtils.addOtherProjectModules(project, url, user, pwd, proxyHost, proxyPort, proxyUserName, proxyPassword, om);

		om.finish();

	}

	@Override
	public void addOtherProjectModules(final Project project, final File otherProjectDir, final int operationId) throws ProjectException {

		final UpdateOperationManager om = new UpdateOperationManager(project.getSpace(), this.clientManagers, operationId, 0);
		om.start();

		// Same as the URL overload, but the other project is read from a local directory.
		CheckoutUtils.addOtherProjectModules(project, otherProjectDir, om);

		om.finish();

	}

	@Override
	public void addOtherProjectModules(final Project project, final Project otherProject, final int operationId) throws ProjectException {

		final UpdateOperationManager om = new UpdateOperationManager(project.getSpace(), this.clientManagers, operationId, 0);
		om.start();

		// Same again, with the other project already loaded.
		CheckoutUtils.addOtherProjectModules(project, otherProject, om);

		om.finish();

	}

	@Override
	public Project checkoutOtherProject(final String repositoryURL, final String user, final String password, final String proxyHost, final int proxyPort, final String proxyUserName, final String proxyPassword, final File targetDir, final RootStatus rootStatus, final String idTag, final int operationId) {

		// This checkout goes into `targetDir` with the `false` flag and the requested
		// `rootStatus`/`idTag`. Unlike `checkoutProject`, it fires no active-project event and
		// runs no status pass.
		final UpdateOperationManager om = new UpdateOperationManager(null, this.clientManagers, operationId, 0);
		om.start();

		final Project project = CheckoutUtils.checkoutProject(repositoryURL, user, password, proxyHost, proxyPort, proxyUserName, proxyPassword, targetDir, false, rootStatus, idTag, om, this.rm, this.pcm);

		om.finish();

		return project;

	}

	@Override
	public Module checkoutOtherModule(final String repositoryURL, final String user, final String password,
			final String proxyHost, final int proxyPort, final String proxyUserName, final String proxyPassword,
			final File targetDir, final RootStatus rootStatus, final String idTag, final int operationId) throws ProjectException {
		final UpdateOperationManager om = new UpdateOperationManager(null, this.clientManagers, operationId, 0);
		om.start();
		Project project;
		try {
			// A placeholder project is created in `targetDir` only to host the checked-out module.
			// If creating it fails, the error is recorded as fatal and null is returned at once.
			project = Add.newProject(targetDir, "fakeProject", "", "");
		} catch (final Exception e) {
			om.addError(targetDir, e, true);
			return null;
		}
		final File fil = CheckoutUtils.checkoutModule(repositoryURL, user, password, proxyHost, proxyPort, proxyUserName, proxyPassword, project, true, rootStatus, idTag, om);

		// The checked-out module is loaded into the placeholder project's space.
		final Module module;
		try {
			// The module is read from the `.metadata` folder inside the checked-out directory and
			// added to the placeholder project. A load failure returns null.
			module = Load.addModule(new File(fil, ".metadata"), project, false, new ErrorList());
		} catch (final Exception e) {
			om.addError(targetDir, e, true);
			return null;
		}

		om.finish();

		return module;
	}

	@Override
	public Module checkoutOtherModule(final Module original, final File targetDir, final RootStatus rootStatus,
			final String idTag, final int operationId) throws ProjectException {
		final UpdateOperationManager om = new UpdateOperationManager(null, this.clientManagers, operationId, 0);
		om.start();
		Project project;
		try {
			project = Add.newProject(targetDir, "fakeProject", "", "");
		} catch (final Exception e) {
			om.addError(targetDir, e, true);
			return null;
		}
		// The checkout is driven by the original module itself rather than a URL and credentials.
		final File fil = CheckoutUtils.checkoutModule(original, project, true, rootStatus, idTag, om);



		// Stays null if no module in the reloaded project has the original's identity; that null
		// is then returned after `finish()`.
		Module module = null;
		try {
			// The checked-out module is registered in the placeholder project as a dependency. Its
			// id is the local name of the original's identity URI, its name is the checkout's
			// absolute path, and its URL is the original's.
			final ProjectDependency dep = (ProjectDependency) project.getSpace().newBean(R2bHelper.C_PR_PROJECT_DEPENDENCY);
			dep.setIdModule(original.getIdentity().asURIRef().getLocalName());
			dep.setName(fil.getAbsolutePath());
			dep.setUrl(original.getUrl());
			project.addProjectDependency(dep);
			Save.saveMetaobject(project);
			// The saved project is loaded again through the project manager, and its modules are
			// searched by identity for the one just checked out.
			project = this.pcm.loadOtherProject(targetDir);
			for (final Module m : project.getSpace().<Module>getBeansByType(R2bHelper.C_PR_MODULE))
				if(m.getIdentity().equals(original.getIdentity()))
					module = m;
		} catch (final NoSuchElementException e) {
			// `NoSuchElementException` is recorded as a non-fatal error, so the method still
			// finishes and returns whatever `module` holds. Any other exception is fatal and
			// returns null.
			om.addError(new Exception("No se ha encontrado el modulo a descargar"), false);
		} catch (final Exception e) {
			om.addError(targetDir, e, true);
			return null;
		}

		om.finish();

		return module;
	}

	@Override
	public Project checkoutOtherProject(final Project original, final File targetDir, final RootStatus rootStatus, final String idTag,
			final int operationId) {

		final UpdateOperationManager om = new UpdateOperationManager(null, this.clientManagers, operationId, 0);

		om.start();
		// The original project's URL and client manager are reused, and the client manager is set
		// as the manager's other client, so the checkout runs with the original's credentials
		// instead of explicit ones.
		final String repositoryURL = original.getOneUrl();
		SVNClientManager clientManager;
		try {
			clientManager = om.getClientManager(original);
			om.setOtherClientManager(clientManager);
		} catch (final Exception e) {
			om.addError(e, true);
			return null;
		}
		final Project project = CheckoutUtils.checkoutProject(repositoryURL, clientManager, targetDir, false,
				rootStatus, idTag, om, this.rm, this.pcm);

		// A status pass runs only when a project came back.
		if (project != null)
			StatusUtils.doProjectStatus(project, "com.fenterix.project.vc.api.action.dostatus", om, true);

		om.finish();

		return project;
	}

	@Override
	public Map<Metaobject, String> branchesDiff(final Module source,	final Module target) {


		// The dry merge runs under operation id 0 with no space, so it cannot be cancelled by id.
		// The resulting map from metaobject to string is returned unchanged.
		final UpdateOperationManager om = new UpdateOperationManager(null, this.clientManagers, 0, 0);

		om.start();

		final Map<Metaobject, String> diffs = DiffUtils.dryMerge(source, target, om);

		om.finish();

		return diffs;
	}

	@Override
	public void getIncrementalProject(final Date d, final int revision, final File outputFolder) throws Exception {

		// No operation manager is used, and any failure propagates to the caller.
		RevisionUtils.getIncrementalProject(this.pcm, d, revision, outputFolder);

    }

	/*
	 * Lifecycle interface.
	 */

	public void start() {}

	/**
	 * Both lifecycle hooks do nothing: setup happens in the constructor, and event subscription is
	 * done explicitly.
	 */
	public void stop() {}

	@Override
	public void subscribeToProjectEvents() {
		// Only the project-event listener `pl` is subscribed here.
		this.pl.subscribeToEvents();
	}

	@Override
	public void unsubscribeToProjectEvents() {
		this.pl.unsubscribeToEvents();

	}

}
