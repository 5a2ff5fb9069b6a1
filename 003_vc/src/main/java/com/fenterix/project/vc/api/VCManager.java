package com.fenterix.project.vc.api;

import com.fenterix.project.beans.Child;
import com.fenterix.project.beans.Container;
import com.fenterix.project.beans.Metaobject;
import com.fenterix.project.beans.Module;
import com.fenterix.project.beans.Project;
import com.fenterix.project.beans.Root;
import com.fenterix.project.exceptions.MoveException;
import com.fenterix.project.exceptions.ProjectException;
import com.fenterix.service.Service;

import java.io.File;
import java.util.Collection;
import java.util.Date;
import java.util.Map;

/**
 * Version control manager interface. Declares methods to handle version control
 * operations (upload, download, etc.)
 */

public interface VCManager extends Service {

    /**
     * Checkout a root from version control
     * 
     * @param url Repository URL of the project
     * @param user Login to access version control
     * @param pwd Password to access to version control
     * @param operationId The ID of the operation
     * @return Checkedout Root
     */
    public Project checkoutProject(String url, String user, String pwd,
            int operationId) ;

    /**
     * Checkout a project from version control
     * 
     * @param url Repository URL of the project
     * @param user Login to access version control
     * @param pwd Password to access to version control
     * @param proxyHost Proxy host of the root within its version control URL
     * @param proxyPort Proxy port of the root within its version control URL
     * @param proxyUserName Proxy user name of the root within its version
     *            control URL
     * @param proxyPassword Proxy password of the root within its version
     *            control URL
     * @param operationId The ID of the operation
     * @return Checkedout root
     */
    public Project checkoutProject(String url, String user, String pwd,
            String proxyHost, int proxyPort, String proxyUserName,
            String proxyPassword, int operationId) ;

    /**
     * Checkouts an external module from the URL and adds it into the given
     * project.
     * 
     * @param project Project where the module need to be attached
     * @param rootStatus Root status of the external module within its version
     *            control URL
     * @param url Repository URL of the external module
     * @param user Login to access version control
     * @param pwd Password to access to version control
     * @param idTagBranch Id of the tag or branch to checkout
     * @param operationId The ID of the operation
     */
    public File checkoutExternalModule(Project project, RootStatus rootStatus,
            String url, String user, String pwd,
            String idTagBranch, int operationId);

    /**
     * Checkouts an external module from the URL and adds it into the given
     * project.
     * 
     * @param project Project where the module need to be attached
     * @param rootStatus Root status of the external module within its version
     *            control URL
     * @param url Repository URL of the external module
     * @param user Login to access version control
     * @param pwd Password to access to version control
     * @param proxyHost Proxy host of the root within its version control URL
     * @param proxyPort Proxy port of the root within its version control URL
     * @param proxyUserName Proxy user name of the root within its version
     *            control URL
     * @param proxyPassword Proxy password of the root within its version
     *            control URL
     * @param idTagBranch Id of the tag or branch to checkout
     * @param operationId The ID of the operation
     */
    public File checkoutExternalModule(Project project, RootStatus rootStatus,
            String url, String user, String pwd,
            String proxyHost, int proxyPort, String proxyUserName,
            String proxyPassword, String idTagBranch, int operationId);

    /**
     * Uploads a project to a repository in the SVN server.
     * 
     * @param rootInfo Root to modify
     * @param otherRoots Other root to upload from result of a split
     * @param message Finish message of the commit operation
     * @param operationId The ID of the operation
     */
    public void uploadProject(RootInfo rootInfo, Collection<RootInfo> otherRoots,
            String message, int operationId);

    /**
     * Uploads a module to a repository in the SVN server.
     * 
     * @param root Module to upload
     * @param message Finish message of the commit operation
     * @param operationId The ID of the operation
     */
    public void uploadModule(RootInfo root, String message, int operationId);

    /**
     * Uploads objects to a repository in the SVN server.
     * 
     * @param objects Metaobjects to upload
     * @param message Finish message of the commit operation
     * @param operationId The ID of the operation
     */
    public void uploadLibraryObjects(Collection<? extends Metaobject> objects, String message,
            int operationId);

    /**
     * Varargs form of the collection overload above. The message and operation id come first
     * because a varargs parameter must be last.
     */
    public void uploadLibraryObjects(String message, int operationId, Metaobject... objects);

    /**
     * Downloads from a repository in the SVN server all the files who are
     * associated to the objects
     * 
     * @param objects Metaobjects to download
     * @param operationId The ID of the operation
     */
    public void downloadLibraryObjects(Collection<? extends Metaobject> objects, int operationId);

    /**
     * Varargs form of the collection overload above, with operationId first because a varargs
     * parameter must be last.
     */
    public void downloadLibraryObjects(int operationId, Metaobject... objects);

    /**
     * Same as the varargs download, but for revision rev.
     */
    public void downloadLibraryObjects(long rev, int operationId, Metaobject... objects);

    /**
     * Unlike its varargs counterpart, this overload declares a checked Exception, so callers must
     * handle it.
     */
    public void revertLibraryObjects(Collection<? extends Metaobject> objects, int operationId)
            throws Exception;

    /**
     * Declares no checked exception, unlike the collection overload.
     */
    public void revertLibraryObjects(int operationId, Metaobject... objects);

    public void revertMineLibraryObjects(Collection<? extends Metaobject> objects, int operationId);

    /**
     * Varargs form of revertMineLibraryObjects, with operationId first.
     */
    public void revertMineLibraryObjects(int operationId, Metaobject... objects);

    public Collection<Metaobject> listNoSync(Module module);

    /**
     * The varargs overload takes operationId first; the collection overload takes it last.
     */
    public void doStatus(int operationId, Metaobject... objects);

    public void doStatus(Collection<? extends Metaobject> objects, int operationId);

    /**
     * Clear the cached version of the root on the given filesystem. Forces a
     * new checkout next time the root is opened.
     * 
     * @param root Root object to clear
     * @param clearOnly True if the root will not to be opened after the cleanup
     */
    public void clear(Root root, boolean clearOnly, int operationId);

    /**
     * Marks versioned root as deleted. It throws an exception if root could not
     * be deleted in the repository.
     * 
     * @param root Root file to delete
     * @param comment Finish message of the delete operation.
     * @param operationId Id of the operation
     * 
     * @throws Exception Exception thrown if the root could not be deleted
     */
    public void deleteVCRootFromServer(Root root, String comment, int operationId)
            throws Exception;

    /**
     * Both move overloads declare the checked MoveException. The varargs overload puts opcode and
     * layer first.
     */
    void move(Container layer, Collection<? extends Child> elements, int opcode)
            throws MoveException;

    void move(int opcode, Container layer, Child... elements)
            throws MoveException;

    /**
     * Revert a file from the working copy.
     * 
     * @param root Root the file belongs to
     * @param file File to revert
     * @param b Flag passed to the revert operation
     * @param opcode The ID of the operation
     */
    public void revertMetaobject(Root root, File file, boolean b, int opcode);

    /**
     * Takes the same parameters as revertMetaobject, including the flag b.
     */
    public void revertFile(Root root, File file, boolean b, int opcode);

    /**
     * Declares a checked Exception; callers must handle it even when no revisions exist.
     */
    public Collection<SVNRevisionInfo> getRevisions(Metaobject object)
            throws Exception;

    /**
     * Takes the revision after the collection, whereas the varargs overload takes it first.
     */
    void downloadLibraryObjects(Collection<? extends Metaobject> objects, long revision,
            int operationId);

    public void updateToRevision(Metaobject object, long revision, int operationId);

    public void updateToRevisionAndOverride(Metaobject object, long revision, int operationId);
    
    /**
     * The varargs lock overload takes the flag, message and id first; unlock takes no message.
     */
    public void lock(Collection<? extends Metaobject> objects , boolean b,String message,int id);
    
    public void lock(boolean b,String message,int id,Metaobject ... objects); 
    
    public void unlock(Collection<? extends Metaobject> objects , boolean b,int id);
    
    public void unlock(boolean b,int id,Metaobject ... objects);
    
    /**
     * Declares a checked Exception; the second overload also takes the Project to read from.
     */
    public WorkingCopyRevisionInfo getWorkingCopyRevisionInfo(Metaobject m) throws Exception;
    
    public WorkingCopyRevisionInfo getWorkingCopyRevisionInfo(Metaobject m,Project p) throws Exception;

    /**
     * Creating a tag or branch takes a name, a message and copyLibrary. Switching takes only the
     * name, and switching to trunk takes no name at all.
     */
    public void createModuleTag(Module m, String name, String message,boolean copyLibrary, int id);

    public void switchModuleToTag(Module m, String name, int id);

    public void createModuleBranch(Module m, String name,String message, boolean copyLibrary, int id);

    public void switchModuleToBranch(Module m, String name, int id);

    public void switchModuleToTrunk(Module m, int id);

    
    public void createProjectTag(Project m, String name, String message,boolean copyLibrary, int id);

    public void createProjectBranch(Project m, String name,String message,boolean copyLibrary, int id);
    
    public void switchProjectToTag(Project m, String name, int id);

    public void switchProjectToBranch(Project m, String name, int id);

    public void switchProjectToTrunk(Project m, int id);

    /**
     * Works on any Root, both for tags and for branches, and requires a commit message.
     */
    public void deleteRootTag(Root m, String name, String message,int id);

    public void deleteRootBranch(Root m, String name, String message,int id);

    /**
     * These listing calls return void; each result reaches the caller only through
     * handler.handleRoot.
     */
    public void getProjectTagModules(Project m, String tag, RemoteRootInfoHandler handler,int id);

    public void getProjectBranchModules(Project m, String branch, RemoteRootInfoHandler handler,int id);

    public void getRootTags(Root m, RemoteRootInfoHandler handler,int id);

    public void getRootBranches(Root m, RemoteRootInfoHandler handler,int id);

    /**
     * Each operation is identified by the int id passed to its call, and cancel takes such an id.
     */
    public void cancel(int operationId);
    
    /**
     * Regenerates credentials for the given root. If they are correct,
     * they will be stored on the root (username,password) and applied
     * to the handler/propagated to the VE. If not, an exception will
     * be thrown.
     * @param url repository URL
     * @param u username
     * @param p password
     * @param pp proxy port
     * @param proxuser proxy user name
     * @param proxpass proxy password
     * @param root the root to regenerate credentials for.
     * @throws Exception exception if credentials are wrong
     */
    public void regenerateCredentials(String url,String u,String p,int pp,String proxuser,String proxpass,Root root)
                            throws Exception;
    
    /**
     * Checks the credentials of the given root.
     * @param root the root to check credentials for.
     * @return true if the credentials are correct
     */
    public boolean checkCredentials(Root root);
    
    //Listen to project events from PM (begin and end of new project)
	public void subscribeToProjectEvents();
	/**
	 * Counterpart of subscribeToProjectEvents.
	 */
	public void unsubscribeToProjectEvents();

    /**
     * Takes both the old URL and the new URL of the root.
     */
    public void relocate(Root container, String oldurl, String newURL, int operationID);

	
	public void removeImport(Module module, int operationID);
	
	/**
	 * The other project can come from a loaded Project, a file path, or a URL with credentials.
	 * All three forms declare ProjectException.
	 */
	public void addOtherProjectModules(Project ownProject, Project otherProject, int operationID)
			throws ProjectException;
	
	
	public void addOtherProjectModules(Project ownProject, File filePath, int operationID)
			throws ProjectException;
	
	public void addOtherProjectModules(Project ownProject, String url, String user, String pwd,
			String proxyHost, int proxyPort, String proxyUserName, String proxyPassword, int operationId)
			throws ProjectException;
	
	/**
	 * Unlike checkoutOtherModule, neither checkoutOtherProject overload declares ProjectException.
	 */
	public Project checkoutOtherProject(String url, String user, String pwd,
			String proxyHost, int proxyPort, String proxyUserName,
			String proxyPassword, File workingCopyPlace, RootStatus rootStatus,
			String idTagBranch, int operationId);

	
	public Module checkoutOtherModule(String url, String user, String pwd, String proxyHost,
			int proxyPort, String proxyUserName, String proxyPassword, File workingCopyPlace,
			RootStatus rootStatus, String idTagBranch, int operationID)
			throws ProjectException;
	
	
	public Module checkoutOtherModule(Module otherModule, File workingCopyPlace,
			RootStatus rootStatus, String idTagBranch, int operationID)
			throws ProjectException;
	
	
	public Project checkoutOtherProject(Project otherProject, File workingCopyPlace,
			RootStatus rootStatus,
			String idTagBranch, int operationId);
	
	/**
	 * Compares two modules and returns a map from metaobject to a string value.
	 */
	public Map<Metaobject, String> branchesDiff(Module module, Module otherModule);
	
	/**
	 * Declares a checked Exception.
	 */
	public void getIncrementalProject(Date date,int opcode,File localWorkspace) throws Exception;
	
}
