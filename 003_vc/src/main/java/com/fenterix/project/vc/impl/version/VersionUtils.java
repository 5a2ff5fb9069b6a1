package com.fenterix.project.vc.impl.version;

import com.fenterix.project.api.ProjectManager;
import com.fenterix.project.api.RepositoryManager;
import com.fenterix.project.beans.Module;
import com.fenterix.project.beans.Project;
import com.fenterix.project.beans.ProjectDependency;
import com.fenterix.project.beans.Root;
import com.fenterix.project.beans.custom.AbstractModule;
import com.fenterix.project.beans.custom.AbstractProject;
import com.fenterix.project.beans.vc.VCStatusEnum;
import com.fenterix.project.impl.utils.LoadFiles;
import com.fenterix.project.vc.api.RemoteRootInfoHandler;
import com.fenterix.project.vc.api.RootStatus;
import com.fenterix.project.vc.exceptions.InvalidVCStatusException;
import com.fenterix.project.vc.impl.RemoteRootInfoImpl;
import com.fenterix.project.vc.impl.update.CheckoutUtils;
import com.fenterix.project.vc.impl.update.UpdateHandler;
import com.fenterix.project.vc.impl.utils.OperationManager;
import com.fenterix.project.vc.impl.utils.RepositoryUtils;
import com.fenterix.project.vc.impl.utils.VCConstants;
import com.fenterix.project.vc.impl.utils.ValidationInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.tmatesoft.svn.core.ISVNDirEntryHandler;
import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNDirEntry;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.io.SVNRepository;
import org.tmatesoft.svn.core.wc.SVNClientManager;
import org.tmatesoft.svn.core.wc.SVNCopyClient;
import org.tmatesoft.svn.core.wc.SVNCopySource;
import org.tmatesoft.svn.core.wc.SVNLogClient;
import org.tmatesoft.svn.core.wc.SVNRevision;
import org.tmatesoft.svn.core.wc.SVNUpdateClient;

public class VersionUtils {

	private static Logger LOG=LoggerFactory.getLogger(VersionUtils.class);
	private static boolean isSystem(Module m){
		// A missing flag counts as not a system module.
		Boolean b=m.getSystemModule();
		if(b==null)
			return false;
		return b.booleanValue();
	}
	/**
	 * Copy the current state of the project and its internal modules (local folders) in hard disk
	 * or the given source dir in the repository to the selected branch/tag
	 * 
	 * @param project
	 * @param message
	 * @param idTag
	 * @param localData if true, the state of the module on disk is copied. If false, the state of the module in the remote repository is copied to the branch/tag
	 * @param srcDir source dir to take the content from (ignored if localData option is set to true).
	 * @param branchTag tag or branch?
	 * @param om
	 */
	public static void createProjectTagBranch(final Project project,final String message,String idTag, final boolean localData, final String srcDir, final RootStatus branchTag, final OperationManager om){	
		//All modules included in the project must be in the repository
		try{
			//Verify if project is in the Repository
			verifyVersionable(project);	
			// Every internal module is verified before any copy starts, so one unversioned module
			// aborts the operation with nothing copied.
			for (Module module : project.getModule()) {			
				if(((AbstractModule)module).isInternal()){
					verifyVersionable(module);		
				}
			}			
			//number of jobs to do
			om.incNumJobs(project.getModule().size());
			//modules that are not internal are not copied, so they are done already
			for (Module module : project.getModule()) {
				if(!((AbstractModule)module).isInternal())
					om.incProcessed();
			}
			//for each project module, do a copy
			for (Module module : project.getModule()) {					
				if(((AbstractModule)module).isInternal()){
					//already tagged or branched?
					if((branchTag==RootStatus.TAG && !idTag.equals(module.getOneTag())) ||
							(branchTag==RootStatus.BRANCH && !idTag.equals(module.getOneBranch()))){		
						try{
							createTagBranch(module,message,idTag,localData,srcDir,branchTag.getFolder(),om);
						}catch(Exception e){
							LOG.error("error copying",e);
							// Errors are recorded per module and counted as processed, so the
							// remaining modules and the project copy still run.
							om.addError(e, false);
							om.incProcessed();
						}
					}else{
						//No copy is needed. Notify and finish
						om.incProcessed();
					}					
				}
			}
			//create the copy of the project
			createTagBranch(project,message,idTag,localData,srcDir,branchTag.getFolder(),om);			
		}catch(Exception e){
			om.addError(project, e, false);		
		}	
	}


	/**
	 * creates a tag or a branch in the provided vcRoot 
	 * @param vcRoot - The vcRoot to tag/branch
	 * @param message - Message of the tagging/branching
	 * @param idTag - identifier of the tag/branch
	 * @param localData - If true, then use the vcRoot's local data to generate the tag or branch
	 *                    otherwise it will use the provide srcDir relative to the vcRoot to generate the tag or branch
	 * @param srcDir - String with the directory relative to the vcRoot with the data to tag/branch
	 * @param targetDir - Destination of the tag/branch
	 * @param om 
	 */
	public static void createTagBranch(Root vcRoot, String message, String idTag,
			boolean localData, String srcDir, String targetDir, OperationManager om) {

		try {
			// verify that the vcRoot exits
			verifyVersionable(vcRoot);

			CopyHandler internalHandler = new CopyHandler(vcRoot.getSpace(), om);
			SVNClientManager clientManager = om.getClientManager(vcRoot);
			SVNCopyClient svnCopy = clientManager.getCopyClient();
			svnCopy.setEventHandler(internalHandler);

			// URL of the vcRoot
			String vcURL = vcRoot.getOneUrl();

			// destination of the new tag/branch
			SVNURL dst = RepositoryUtils.getSVNURL(vcURL, targetDir + "/" + idTag);

			// source of the generation of the tag/branch
			SVNCopySource source;
			// With localData the working copy on disk is the source, including uncommitted
			// changes. Otherwise the repository path srcDir under the root's URL is used at HEAD.
			if (localData) {
				File src = new File(vcRoot.getAbsoluteContentPath());
				source = new SVNCopySource(SVNRevision.WORKING, SVNRevision.WORKING, src);
			} else {
				SVNURL src = RepositoryUtils.getSVNURL(vcURL, srcDir);
				source = new SVNCopySource(SVNRevision.HEAD, SVNRevision.HEAD, src);
			}

			// Not a move, and parent folders are not created. If the destination tag/branch
			// already exists the copy fails, and the error is reported through om.
			svnCopy.doCopy(new SVNCopySource[] { source }, dst, false, false,
					true, message, null);

		} catch (Exception e) {
			om.addError(vcRoot, e, false);
		}

	}

	/**
	 * Deletes the provided branch or tag for the vcRoot
	 * @param vcRoot
	 * @param targetDir
	 * @param idTag
	 * @param msg
	 * @param om
	 */
	public static void deleteRoot(Root vcRoot, String targetDir, String idTag,
			String msg, OperationManager om) {

		try {

			verifyVersionable(vcRoot);

			SVNRepository repository = RepositoryUtils.getRepository(vcRoot);
			// Deletes the folder targetDir/idTag in the repository, committing with msg.
			RepositoryUtils.deleteSVNDir(repository, targetDir + "/" + idTag, msg);

		} catch (Exception e) {
			om.addError(vcRoot, e, false);
		}

	}
	
	/**
	 * get the remote roots, for the given branch/tag of a vcRoot
	 * @param vcRoot
	 * @param branchTag
	 * @param handler
	 * @param om
	 */
	public static void getRemoteRootInfo(Root vcRoot, RootStatus branchTag, 
										RemoteRootInfoHandler handler, OperationManager om){
		try{

			verifyVersionable(vcRoot);
			
			SVNClientManager clientManager = om.getClientManager(vcRoot);			
			SVNLogClient logClient=clientManager.getLogClient();
			String vcURL = vcRoot.getOneUrl();

			SVNURL svnURL = RepositoryUtils.getSVNURL(vcURL, branchTag.getFolder());			
			// Lists only the direct children of the tags or branches folder at HEAD, with all
			// entry fields (-1). Each entry but the listed folder itself is passed to the handler.
			logClient.doList(svnURL, SVNRevision.HEAD, SVNRevision.HEAD, 
							false, SVNDepth.IMMEDIATES, -1,
					new ISVNDirEntryHandler() {
						
						@Override
						public void handleDirEntry(SVNDirEntry dirEntry) throws SVNException {
							if (!dirEntry.getRelativePath().isEmpty())
								handler.handleRoot(new RemoteRootInfoImpl(dirEntry));
							
						}
					});
			
		}catch(Exception e){
			om.addError(vcRoot, e, false);
		}
	}
	
	
	/**
	 * Returns a collection with messages if it isn't possibIle to switch the module to idTag/isBranch
	 * The collection is empty if the module can be switched 
	 * @param module
	 * @param idTag
	 * @param switchToStatus
	 * @return
	 */
	public static Collection<ValidationInfo> validateSwitchModule(Module module, String idTag, RootStatus switchToStatus){
		
		ArrayList<ValidationInfo> messages=new ArrayList<ValidationInfo>();
		// System modules always yield an empty collection, meaning they never block a switch.
		if(!isSystem(module)){
			//Verify if module is in the Repository - existance of .vcInfo

			try{
				verifyVersionable(module);
			}catch(InvalidVCStatusException e){
				// Returned alone: once the module is not versioned, the synchronization check
				// below is not reached.
				ValidationInfo i = new ValidationInfo(3,"El módulo "+module.getOneName()+" no se encuentra en el repositorio. Para cambiar de rama o etiqueta debe subirlo primero o borrarlo. ",module,e);
				messages.add(i);
				return messages;
			}
			//FIXME: what about internal=true in moduleInfo?
			//Verify that module has no changes -> state = VCSTATUS_SYNCHRONIZED?
			if(module.hasVcInfo() && !VCStatusEnum.VCSTATUS_SYNCHRONIZED.equals(module.getVcInfo().getVcTreeStatus())){
				ValidationInfo i = new ValidationInfo(2,"El módulo "+module.getOneName()+" no está sincronizado con el repositorio y se perderán los cambios. ",module,null);
				messages.add(i);
			}		
		}
		return messages;
	} 
	/**
	 * validate the disponibility for switching the project modules to the desired status. one module by one	 
	 * @return a collection of validation messages if something is wrong and it isn't possible to switch the module
	 */
	public static Collection<ValidationInfo> validateSwitchProject(Project project, String idTag, RootStatus switchToStatus){
		ArrayList<ValidationInfo> messages=new ArrayList<ValidationInfo>();
		try{
			//Verify if project is in the Repository - existance of .vcInfo
			verifyVersionable(project);
		}catch(InvalidVCStatusException e){
			ValidationInfo i = new ValidationInfo(3,"El proyecto no se encuentra en el repositorio",project,e);
			messages.add(i);
			// If the project itself is not versioned, its modules are not validated.
			return messages;
		}
		//for each project module, verify if it is changed and in the repository 
		for (Module module : project.getModule()) {
			if(!isSystem(module)){
				messages.addAll(validateSwitchModule(module, idTag, switchToStatus));
			}
		}
		return messages;
		
	}
	
	/**
	 * Switches the project and its non-system modules to the given status
	 * (trunk, or /tags/<idTag>, /branches/<idTag>), then checks out missing modules.
	 * @param project
	 * @param projectIdTag
	 * @param switchToStatus
	 * @param deleteUnusedModules
	 * @param rm
	 * @param om
	 */
	public static void doSwitchProject(Project project, String projectIdTag, RootStatus switchToStatus,
			boolean deleteUnusedModules, RepositoryManager rm, OperationManager om){
		
		try {		
			
			// verify if project is in the repository - the .vcInfo exists
			verifyVersionable(project);

			for (Module module : project.getModule()) {
				if (((AbstractModule) module).isInternal()) {
					verifyVersionable(module);
				}
			}

			// Module folders are recorded before the project switch. That lets them be compared
			// with the module list after the switch; system modules are never put in this list.
			Collection<String> folders = new ArrayList<String>();
			if (deleteUnusedModules) {
				for (Module module : project.getModule()) {
					if (!isSystem(module))		// system modules are not deleted
						folders.add(module.getAbsoluteContentPath());
				}
			}

			// Trunk uses its folder alone, while tags and branches append the identifier, e.g.
			// "tags" + "/" + "v1.0".
			String projectRelativePath = switchToStatus == RootStatus.TRUNK ? 
					switchToStatus.getFolder() : switchToStatus.getFolder() + "/"
					+ projectIdTag;
			//Switch project
			doSwitch(project, projectRelativePath, om);
			
			om.incNumJobs(project.getModule().size());			
			//system modules are not switched, so they are done already
			for (Module module : project.getModule()) {
				if (isSystem(module))
					om.incProcessed();
			}
			//for each project module, do a switch
			for (Module module : project.getModule()) {
				if (!isSystem(module)) {					
					
					RootStatus				switchModuleToStatus=null;
					String 					moduleRelativePath = null;
					String					idTag=null;
					
					//Get the real status 
					if(!((AbstractModule)module).isInternal()){		
						//Get the info of 'tag' or 'branch' from the project dependency object
						//TODO: verificar cuando la dependencia no tiene información de tag o branch ni tampoco 
						//      de la url, cuando ele modulo es remoto.. porque puede que ya haya sido quitado
						ProjectDependency pd=((AbstractProject)project).getProjectDependency(module);
						// For a module that is not internal, the dependency decides: a tag wins
						// over a branch, and with neither it goes to trunk. Internal modules
						// follow the project's own status and identifier.
						if(pd.hasIdTag()){
							switchModuleToStatus=RootStatus.TAG;
							moduleRelativePath = RootStatus.TAG.getFolder() + "/" + pd.getOneIdTag();
							idTag = pd.getOneIdTag();	
						}else if(pd.hasIdBranch()){
							switchModuleToStatus=RootStatus.BRANCH;
							moduleRelativePath = RootStatus.BRANCH.getFolder() + "/" + pd.getOneIdBranch();
							idTag = pd.getOneIdBranch();
						}else{
							switchModuleToStatus=RootStatus.TRUNK;
							moduleRelativePath = RootStatus.TRUNK.getFolder();
						}
					}else{ 					
						//Use the common status
						switchModuleToStatus=switchToStatus;
						moduleRelativePath=projectRelativePath;
						idTag=projectIdTag;
					}	
					// verify if the module is already in the desired status				
					if ((RootStatus.TRUNK.equals(switchModuleToStatus)
							&& (module.getOneTag() != null || module
									.getOneBranch() != null))
							|| (switchModuleToStatus == RootStatus.TAG && !idTag.equals(
									module.getOneTag()))
							|| (switchModuleToStatus == RootStatus.BRANCH && !idTag.equals(
									module.getOneBranch()))) {
						try {
							doSwitch(module, moduleRelativePath, om);
						} catch (Exception e) {
							LOG.error("error switching", e);
							// A failed module still counts as processed, so the job count raised
							// by incNumJobs can still complete.
							om.addError(e, false);
							om.incProcessed();
						}
					} else {
						// already in the desired status, so just notify and finish
						om.incProcessed();
					}
				}
			}
			
			// if asked, delete the folders of modules no longer in the project
			if (deleteUnusedModules) {
				for (String folder : folders) {
					boolean found = false;
					for (Module module : project.getModule()) {
						if (module.getAbsoluteContentPath().equals(folder)) {
							found = true;
							break;
						}
					}
					// Only folders whose path no longer matches any module after the switch are
					// removed. Comparison is by exact absolute path string.
					if (!found) {
						File file = new File(folder);
						if (file.exists()) {
							FileUtils.deleteDirectory(file);
						}
					}
				}
			}

			// Need to checkout modules that do not exist in the new tag/branch
			SVNClientManager clientManager = om.getClientManager(project);
			// Runs after the switch because the new tag/branch can list modules that have no local
			// folder yet.
			CheckoutUtils.checkoutMissingModules(project, rm, clientManager,om);

		}catch(Exception e){
			om.addError(project, e, false);	//TODO: verificar que esta exepción esté bien generada
		}
	}

	/**
	 * Switches the module to trunk, or /tags/<idTag>, /branches/<idTag>.
	 * @param module - module to switch (to a tag/branch)
	 * @param switchToStatus - branch or tag?
	 * @param idTag - identifier of the branch/tag
	 * @param pcm - ProjectManager to save the project metadata (when updating the dependency of a remote module)
	 * @param om - operation manager
	 */
	public static void doSwitchModule(Module module, RootStatus switchToStatus, String idTag, ProjectManager pcm, OperationManager om){
		try{
			String path = switchToStatus == RootStatus.TRUNK ? 
					switchToStatus.getFolder() : switchToStatus.getFolder() + "/"
					+ idTag;
			doSwitch(module, path, om);
			AbstractProject project = (AbstractProject)((AbstractModule)module).getCurrentProject();
			ProjectDependency pd=project.getProjectDependency(module);
			// A dependency with a URL is an external module. Both identifiers are cleared first so
			// at most one is set; switching to trunk leaves both cleared. The project metadata is
			// then saved through pcm.
			if(pd.hasUrl()){ //not local module - then adjust dependency tag/branch in project.
				pd.removeIdBranch();
				pd.removeIdTag();
				if (switchToStatus == RootStatus.TAG){
					pd.setIdTag(idTag);
				}else if (switchToStatus == RootStatus.BRANCH){
					pd.setIdBranch(idTag);
				}
				pcm.saveMetaobject(project);
			}
		}catch(Exception e){
			om.addError(module, e, false);
		}
		
	}
	
	/**
	 * switch the given root to the relative source path provided 
	 * @param vcRoot - Root to switch
	 * @param relativePath - path relative to vcroot to switch to
	 * @param om
	 */
	private static void doSwitch(Root vcRoot, String relativePath, OperationManager om){
		try{
			//verify if module is in the repository - the .vcInfo exists
			verifyVersionable(vcRoot);
			//TODO - Verify why is the internal handler here?
			UpdateHandler internalHandler = new UpdateHandler(vcRoot.getSpace(), om);
			SVNClientManager clientManager = om.getClientManager(vcRoot);
			SVNUpdateClient updateClient = clientManager.getUpdateClient();
			updateClient.setEventHandler(internalHandler);
			String vcURL = vcRoot.getOneUrl();
			SVNURL svnURL = RepositoryUtils.getSVNURL(vcURL, relativePath);
			
			// The project is switched with FILES depth so only its own files follow the new URL.
			// Module subfolders are switched one by one with INFINITY depth in doSwitchProject.
			SVNDepth depth = vcRoot instanceof Project ? SVNDepth.FILES: SVNDepth.INFINITY;			
			LOG.debug("switch to {} of {}",relativePath,vcRoot.getOneName());
			updateClient.doSwitch(new File(vcRoot.getAbsoluteContentPath()), svnURL, SVNRevision.HEAD, 
									SVNRevision.HEAD, depth, true, false);
			
		}catch(Exception e){
			om.addError(vcRoot, e, false);
		}
		
	}
	
	
	/**
	 * get module information of a project, for a given tag/branch. (whithout checking out the project)
	 */	
	public static void getProjectModules(final Project project,
			final String idTag, final RootStatus rootStatus,
			final RemoteRootInfoHandler handler, final OperationManager om) {

		try {

			verifyVersionable(project);
			
			UpdateHandler internalHandler = new UpdateHandler(project.getSpace(), om);			
			SVNClientManager clientManager = om.getClientManager(project);
			SVNUpdateClient updateClient = clientManager.getUpdateClient();
			updateClient.setEventHandler(internalHandler);
			String path = rootStatus == RootStatus.TRUNK ? rootStatus.getFolder()
					: rootStatus.getFolder() + "/" + idTag;
			SVNURL svnURL = RepositoryUtils.getSVNURL(project.getOneUrl(),
					path);
			
			//export the project files and use them to return project modules
			File dstPath=File.createTempFile("project","getProjectModules" );
			dstPath.delete();				
			dstPath.mkdirs();
			Project pr;
			try {
				// FILES depth exports only the top-level project files, which is what
				// loadProjectFromDir reads. The temporary folder is removed once they are read,
				// or when the export or the load fails.
				updateClient.doExport(svnURL,dstPath, SVNRevision.HEAD,
						SVNRevision.HEAD, null, true, SVNDepth.FILES);	
				pr=LoadFiles.loadProjectFromDir(dstPath);
			} finally {
				FileUtils.deleteDirectory(dstPath);
			}
			SVNLogClient logClient = clientManager.getLogClient();
			// Dependencies without a URL share the modules folder, which is listed only once.
			final Set<SVNURL> listed = new HashSet<SVNURL>();

			for (final ProjectDependency pd : pr.getProjectDependency()) {
				// run() is called directly, so each dependency is listed in this thread, one after
				// another. A failure on one dependency is reported and the next one is still
				// listed.
				new Runnable() {

					@Override
					public void run() {
						try {
							SVNURL moduleURL;
							// A dependency with its own URL is listed under the same tag/branch
							// path as the project. Others are listed under the project's modules
							// folder in the repository.
							if (pd.hasUrl()) {
								moduleURL = RepositoryUtils.getSVNURL(
										pd.getOneUrl(), path);
							} else {
								moduleURL = RepositoryUtils
										.getSVNURL(
												project.getOneUrl(),
												VCConstants.MODULES_DIR);
							}
							if (!listed.add(moduleURL))
								return;

							logClient.doList(moduleURL, SVNRevision.HEAD,
									SVNRevision.HEAD, false,
									SVNDepth.IMMEDIATES, -1,
									new ISVNDirEntryHandler() {

										@Override
										public void handleDirEntry(
												SVNDirEntry dirEntry)
												throws SVNException {
											if (!dirEntry.getRelativePath().isEmpty())
												handler.handleRoot(new RemoteRootInfoImpl(
														dirEntry));

										}
									});
						} catch (Exception e) {
							om.addError(project, e, false);
						}
					}

				}.run();
			}

		} catch (Exception e) {
			om.addError(project, e, false);
		}

	}
	
	/**
	 * verify that vcRoot is in the repository - if it is not,
	 * then throw an exception 
	 * @param vcRoot
	 * @throws InvalidVCStatusException
	 */
	private static void verifyVersionable(Root vcRoot) throws InvalidVCStatusException{
		
		// A root counts as versionable only with vcInfo whose tree status is neither NOTVC nor
		// SYSTEM.
		if(vcRoot.hasVcInfo() 			&& 
			!vcRoot.getVcInfo().getVcTreeStatus().equals(VCStatusEnum.VCSTATUS_NOTVC) &&
			!vcRoot.getVcInfo().getVcTreeStatus().equals(VCStatusEnum.VCSTATUS_SYSTEM))
			return;		
		
		throw new InvalidVCStatusException("module must be in repository");
	}
	
	
	//Methods to get root branch or tag names from urls and set them
	
	public static String getTagNameFromURL(String url) {
		int i = url.lastIndexOf("/tags/");
		if(i<0)
			return null;
		return url.substring(i+"tags".length()+2);			
	}
	
	public static String getBranchNameFromURL(String url) {
		int i = url.lastIndexOf("/branches/");
		if(i<0)
			return null;
		// "branches" is 8 characters plus the two slashes, 10 in all. For ".../branches/dev" the
		// result is "dev". Returns null when the URL has no "/branches/".
		return url.substring(i+"branches".length()+2);
		
	}

	public static String getBaseUrl(String url) {
		// "/tags/" is checked before "/branches/", so a URL containing both is cut at its last
		// "/tags/".
		int i = url.lastIndexOf("/tags/");
		if(i>=0)
			return url.substring(0,i);
		
		i = url.lastIndexOf("/branches/");
		if(i>=0)
			return url.substring(0,i);
		
		// Neither a tag nor a branch, so only the last path segment is dropped: ".../repo/trunk"
		// gives ".../repo". The URL is expected to contain at least one '/'.
		return url.substring(0,url.lastIndexOf('/'));
		
		 
	}

	//Set the root tag or branch name taken from the given url
	public static void setBranchTagName(Root root, String url) {
		// Both names are cleared first, so a URL with neither marker leaves the root with no tag
		// and no branch. A tag takes precedence over a branch.
		root.removeBranch();
		root.removeTag();
		String tagName=VersionUtils.getTagNameFromURL(url);
		if(tagName!=null){
			root.setTag(tagName);
		}else {
			String branchName =VersionUtils.getBranchNameFromURL(url);
			if(branchName!=null){
				root.setBranch(branchName);
			}
		}
	}
	
}
