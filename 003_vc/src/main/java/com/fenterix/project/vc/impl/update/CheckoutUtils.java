/*
 * Checks out Subversion content into a project's content folder: whole projects, modules stored
 * under the project's own repository, and external modules from other repositories. A
 * checkoutProject overload checks out the project root, loads it, runs the checkout status step
 * and then calls checkoutMissingModules. That method walks the dependencies and calls a
 * checkoutModule overload for each module it has to fetch. Every path ends in checkoutVCRoot,
 * which does the SVNKit checkout and reports failures to the OperationManager through addError
 * instead of throwing. After a failed checkout the target folder is deleted, which is why callers
 * test the returned File with exists().
 */
package com.fenterix.project.vc.impl.update;

import com.fenterix.project.api.DefinedRepository;
import com.fenterix.project.api.ProjectManager;
import com.fenterix.project.api.RepositoryManager;
import com.fenterix.project.beans.Module;
import com.fenterix.project.beans.Project;
import com.fenterix.project.beans.ProjectDependency;
import com.fenterix.project.beans.helper.R2bHelper;
import com.fenterix.project.beans.vc.VCInfo;
import com.fenterix.project.beans.vc.VCStatusEnum;
import com.fenterix.project.exceptions.ProjectException;
import com.fenterix.project.impl.utils.LoadFiles;
import com.fenterix.project.impl.utils.ModuleVisibility;
import com.fenterix.project.impl.utils.PMUtils;
import com.fenterix.project.vc.api.RootStatus;
import com.fenterix.project.vc.exceptions.AuthenticationException;
import com.fenterix.project.vc.exceptions.InvalidNameException;
import com.fenterix.project.vc.exceptions.InvalidURLException;
import com.fenterix.project.vc.exceptions.LocalProjectExistsException;
import com.fenterix.project.vc.exceptions.UnreachableURLException;
import com.fenterix.project.vc.impl.status.StatusUtils;
import com.fenterix.project.vc.impl.utils.ClientManagers;
import com.fenterix.project.vc.impl.utils.CredentialsManager;
import com.fenterix.project.vc.impl.utils.OperationManager;
import com.fenterix.project.vc.impl.utils.RepositoryUtils;
import com.fenterix.project.vc.impl.utils.VCUtils;
import com.fenterix.sw.Model;
import com.fenterix.sw.elements.RDF;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.tmatesoft.svn.core.SVNAuthenticationException;
import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.wc.SVNClientManager;
import org.tmatesoft.svn.core.wc.SVNRevision;
import org.tmatesoft.svn.core.wc.SVNUpdateClient;

/**
 * svn actions: checkout.
 */
public class CheckoutUtils {

    /**
     * Used only to log the revision that the full checkout returns.
     */
    private static Logger LOG = LoggerFactory.getLogger(CheckoutUtils.class);

    /**
     * Returns true once any dependency passed the ignored-folder test and a checkout was started,
     * whether or not that checkout succeeded. Dependencies that already carry a loaded Module are
     * left alone. A name-only dependency is fetched from the project's modules URL at the
     * project's own branch or tag. A dependency with a URL is fetched at its own branch or tag,
     * first with the given client manager and then with the credentials of a matching defined
     * repository.
     */
    public static boolean checkoutMissingModules(Project project, RepositoryManager rm,
            SVNClientManager clientManager, OperationManager om) {
        boolean downloaded = false;
        try {
            // Obtain version status
            RootStatus rootStatus = RootStatus.TRUNK;
            String idTag = null;
            if (project.hasBranch()) {
                rootStatus = RootStatus.BRANCH;
                idTag = project.getOneBranch();
            } else if (project.hasTag()) {
                rootStatus = RootStatus.TAG;
                idTag = project.getOneTag();
            }

            String modulesURL = RepositoryUtils.getURL(project.getOneUrl(), "modules");
            for (ProjectDependency pd : project.getProjectDependency()) {
                File dstPath = null;
                // The visibility rules are read again from the content folder for each dependency.
                ModuleVisibility moduleVisibility = new ModuleVisibility(
                        new File(project.getAbsoluteContentPath()));
                // Skip modules whose folder is ignored
                if (!pd.hasModule() && !pd.hasUrl() && pd.hasName()) {
                    // Internal module: it has no loaded Module and no URL, only a name, and its
                    // folder is the content path plus that name.
                    File moduleDir = new File(project.getAbsoluteContentPath(), pd.getOneName());
                    if (!moduleVisibility.isIgnoredFolder(moduleDir)) {
                        downloaded = true;
                        // One job is added for each internal module and marked processed after the
                        // attempt, successful or not, because checkoutModule reports its own
                        // errors.
                        om.incNumJobs(1);
                        String repositoryURL = RepositoryUtils.getURL(modulesURL, pd.getOneName());
                        dstPath = checkoutModule(repositoryURL, project, false, rootStatus, idTag,
                                om);
                        om.incProcessed();
                    }
                } else if (!pd.hasModule() && pd.hasUrl()) {
                    // External module: its folder name comes from its URL, so the ignored-folder
                    // test can run before anything is created.
                    File moduleDir = getModuleDstPath(pd.getOneUrl(), project);
                    if (!moduleVisibility.isIgnoredFolder(moduleDir)) {
                        downloaded = true;
                        // Obtain version status
                        RootStatus externalRootStatus = RootStatus.TRUNK;
                        String externalIdTag = null;
                        if (pd.hasIdBranch()) {
                            externalRootStatus = RootStatus.BRANCH;
                            externalIdTag = pd.getOneIdBranch();
                        } else if (pd.hasIdTag()) {
                            externalRootStatus = RootStatus.TAG;
                            externalIdTag = pd.getOneIdTag();
                        }
                        // First try with the given client manager
                        if (clientManager != null) {
                            // Failures here are reported inside checkoutVCRoot, and the folder is
                            // deleted there, so they show up below only as a null or missing path.
                            dstPath = checkoutExternalModule(pd.getOneUrl(), project, clientManager,
                                    om, externalRootStatus, externalIdTag);
                        }

                        // A missing folder means the first attempt failed and checkoutVCRoot
                        // removed it; only then is the credentialed retry made.
                        if (dstPath == null || !dstPath.exists()) {
                            // Second get user and password of the repository and try again
                            DefinedRepository d = null;
                            // The first defined repository whose URL is a prefix of the dependency
                            // URL wins. With no match there is no retry and nothing more is
                            // reported for this dependency.
                            for (DefinedRepository dr : rm.getRepositories()) {
                                if (pd.getOneUrl().startsWith(dr.getRepositoryUrl())) {
                                    d = dr;
                                    break;
                                }
                            }
                            if (d != null) {
                                // User and password come from the matched repository, while the
                                // proxy settings are read from the project's SVN key folder.
                                CredentialsManager cm = new CredentialsManager(VCUtils
                                        .getSVNKeyDir(project, false));
                                dstPath = checkoutModule(pd.getOneUrl(), d.getUser(), d
                                        .getPassword(), cm.getProxyHost(), cm.getProxyPort(),
                                        cm.getProxyUser(), cm.getProxyPassword(), project, true,
                                        externalRootStatus, externalIdTag, om);
                                om.incProcessed();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception ends the loop, so later dependencies are not tried; downloaded keeps
            // the value it already had.
            om.addError(e, false);
        }
        return downloaded;
    }

    /**
     * Checks out with the caller's client manager and treats the URL as an external module, so the
     * module metadata probe runs first. If the target folder already exists, createModuleDstPath
     * throws and null is returned without a report here. Checkout failures are reported by
     * checkoutVCRoot.
     */
    public static File checkoutExternalModule(String url, Project project,
            SVNClientManager clientManager, OperationManager om, RootStatus rootStatus, String idTag) {
        File dstPath = null;
        try {
            dstPath = createModuleDstPath(url, project);
            checkoutVCRoot(url, dstPath, clientManager, true, rootStatus, idTag, om);
        } catch (Exception ex) {
            if (dstPath != null) {
                try {
                    FileUtils.deleteDirectory(dstPath);
                } catch (IOException e) {
                    om.addError(e, false);
                }
            }
        }
        return dstPath;
    }

    /**
     * Checkout a module and save it in the content folder of the project.
     * @return the path of the downloaded module
     */
    public static File checkoutModule(String url, Project project, boolean externalModule,
            RootStatus rootStatus, String idTag, OperationManager dhm) {
        // Unlike checkoutExternalModule, this reports every failure, including a target folder
        // that already exists, and uses the client manager the OperationManager keeps for the
        // project.
        File dstPath = null;
        try {
            dstPath = createModuleDstPath(url, project);
            SVNClientManager clientManager = dhm.getClientManager(project);
            checkoutVCRoot(url, dstPath, clientManager, externalModule, rootStatus, idTag, dhm);
        } catch (Exception ex) {
            if (dstPath != null) {
                try {
                    FileUtils.deleteDirectory(dstPath);
                } catch (IOException e) {
                    dhm.addError(e, false);
                }
            }
            dhm.addError(ex, false);
        }
        return dstPath;
    }

    /**
     * Creates the folder under the project's content path and delegates to the File overload. If
     * the folder already exists, the error is reported and null is returned.
     */
    public static File checkoutModule(String url, String user, String pwd, String proxyHost,
            int proxyPort, String proxyUserName, String proxyPassword, Project project,
            boolean externalModule, RootStatus rootStatus, String idTag, OperationManager dhm) {
        File dstPath = null;
        try {
            dstPath = createModuleDstPath(url, project);
            return checkoutModule(url, user, pwd, proxyHost, proxyPort, proxyUserName,
                    proxyPassword, dstPath, externalModule, rootStatus, idTag, dhm);
        } catch (Exception ex) {
            dhm.addError(ex, false);
        }
        return dstPath;
    }

    /**
     * Builds a client manager from explicit credentials and proxy settings for dstPath. dstPath is
     * returned even when the checkout failed, in which case checkoutVCRoot has already deleted it.
     */
    public static File checkoutModule(String url, String user, String pwd, String proxyHost,
            int proxyPort, String proxyUserName, String proxyPassword, File dstPath,
            boolean externalModule, RootStatus rootStatus, String idTag, OperationManager dhm) {
        try {
            SVNClientManager clientManager = dhm.getClientManager(user, pwd, proxyHost, proxyPort,
                    proxyUserName, proxyPassword, dstPath);
            checkoutVCRoot(url, dstPath, clientManager, externalModule, rootStatus, idTag, dhm);
        } catch (Exception ex) {
            dhm.addError(ex, false);
        }
        return dstPath;
    }

    /**
     * Both the URL and the client manager come from the given module, the latter through
     * ClientManagers.
     */
    public static File checkoutModule(Module original, Project project, boolean externalModule,
            RootStatus rootStatus, String idTag, OperationManager dhm) {
        File dstPath = null;
        try {
            dstPath = createModuleDstPath(original.getOneUrl(), project);
            SVNClientManager clientManager = ClientManagers.get(original);
            checkoutVCRoot(original.getOneUrl(), dstPath, clientManager, externalModule,
                    rootStatus, idTag, dhm);
            return dstPath;
        } catch (Exception ex) {
            dhm.addError(ex, false);
        }
        return dstPath;
    }

    /**
     * VCUtils.getSVNURL turns the URL into the trunk, branch or tag location. On any failure
     * dstPath is deleted and the error reported: authentication failures become
     * AuthenticationException, InvalidNameException is passed as is, and everything else becomes
     * UnreachableURLException with the original message. That last group includes the
     * InvalidURLException raised by the module probe.
     */
    public static void checkoutVCRoot(String url, File dstPath, SVNClientManager clientManager,
            boolean externalModule, RootStatus rootStatus, String idTag, OperationManager dhm) {
        try {
            SVNURL svnURL = VCUtils.getSVNURL(url, rootStatus, idTag);
            SVNUpdateClient updateClient = clientManager.getUpdateClient();
            // svn:externals definitions are fetched along with the checked-out tree.
            updateClient.setIgnoreExternals(false);
            // For external modules, a files-only checkout is done first, just to read the
            // metadata. It rejects URLs that point to a project or to anything that is not a
            // module. The probe goes to a folder of its own, always deleted afterwards, so what
            // dstPath already holds (the module's .key) stays for the full checkout below.
            if (externalModule) {
                // Check first that the url points to a module, not to a project
                File probe = new File(dstPath.getParentFile(), dstPath.getName() + ".probe");
                try {
                    // SVNDepth.FILES brings only the top-level files, which is enough for PMUtils
                    // to read the metadata without downloading the whole module.
                    updateClient.doCheckout(svnURL, probe, SVNRevision.HEAD, SVNRevision.HEAD,
                            SVNDepth.FILES, false);
                    Model model = PMUtils.obtainMetadataFromFolder(probe);
                    if (model == null) {
                        throw new InvalidURLException("not a module url");
                    } else if (model.findOne(null, RDF.TYPE, R2bHelper.C_PR_MODULE) == null) {
                        if (model.findOne(null, RDF.TYPE, R2bHelper.C_PR_PROJECT) != null) {
                            throw new InvalidURLException(
                                    "Invalid Project URL. Must be a Module URL");
                        } else {
                            throw new InvalidURLException("not a module url");
                        }
                    }
                } finally {
                    // Runs even when the checks above throw, so the probe folder is gone before
                    // the outer catch deletes dstPath.
                    FileUtils.deleteDirectory(probe);
                }

            }
            // Progress events are tracked only while a project space is set; the URL is passed to
            // the handler only for external modules. Setting the handler to null otherwise clears
            // any handler left on a reused update client.
            if (dhm.getProjectSpace() != null) {
                UpdateHandler internalHandler = new UpdateHandler(dhm.getProjectSpace(), dhm,
                        externalModule ? url : null);
                updateClient.setEventHandler(internalHandler);
            } else {
                updateClient.setEventHandler(null);
            }
            long version = 0;
            // Full depth, and the last argument allows unversioned obstructions, so the checkout
            // can proceed over files already in dstPath.
            version = updateClient.doCheckout(svnURL, dstPath, SVNRevision.HEAD, SVNRevision.HEAD,
                    SVNDepth.INFINITY, true);
            LOG.debug("Checkout command execute. Version returned: " + version);
        } catch (Exception e) {
            try {
                // Callers such as checkoutProject and checkoutMissingModules detect failure by the
                // folder no longer existing.
                FileUtils.deleteDirectory(dstPath);
            } catch (IOException e1) {
                dhm.addError(e1, false);
            }
            if (e instanceof SVNAuthenticationException) {
                dhm.addError(new AuthenticationException(e.getMessage()), false);
            } else if (e instanceof InvalidNameException) {
                dhm.addError(e, false);

            } else {
                dhm.addError(new UnreachableURLException(e.getMessage()), false);
            }
        }

    }

    /**
     * Refuses an existing folder by throwing LocalProjectExistsException, which carries the path.
     * Otherwise it creates the folder and any missing parents, so a later failure can delete it.
     */
    private static File createModuleDstPath(String url, Project project) throws Exception {
        String folderName = VCUtils.getFolderNameFromURL(url);
        File dstPath = getModuleDstPath(url, project);
        if (dstPath.exists()) // If the module already exists
            throw new LocalProjectExistsException("could not checkout module, file '" + folderName
                    + "' exists in " + project.getAbsoluteContentPath(), dstPath);
        dstPath.mkdirs();
        return dstPath;
    }

    /**
     * Only computes the path under the content folder, without creating it or checking whether it
     * exists.
     */
    private static File getModuleDstPath(String url, Project project) throws Exception {
        String folderName = VCUtils.getFolderNameFromURL(url);
        return new File(project.getAbsoluteContentPath(), folderName);
    }

    /**
     * Checks out the other project's trunk into a temporary folder, loads it and adds its missing
     * modules, then removes the folder. A ProjectException passes through, and any other exception
     * is wrapped, keeping only its message.
     */
    public static void addOtherProjectModules(Project project, String url, String user,
            String pwd, String proxyHost, int proxyPort, String proxyUserName,
            String proxyPassword, OperationManager om)
            throws ProjectException {
        try {
            // createTempFile reserves a unique name; deleting the file and making a directory with
            // that name turns it into a scratch folder.
            File tempDir = File.createTempFile("PM_", "IMPORT");
            tempDir.delete();
            tempDir.mkdir();
            try {
                SVNClientManager clientManager = om.getClientManager(user, pwd, proxyHost,
                        proxyPort, proxyUserName, proxyPassword, tempDir);
                checkoutVCRoot(url, tempDir, clientManager, false, RootStatus.TRUNK, null, om);
                addOtherProjectModules(project, tempDir, om);
            } finally {
                // Runs whether or not adding the modules succeeded, and ignores deletion failures.
                FileUtils.deleteQuietly(tempDir);
            }
        } catch (ProjectException e) {
            throw e;
        } catch (Exception e) {
            throw new ProjectException(e.getMessage());
        }
    }

    public static void addOtherProjectModules(Project project, File otherProjectDir,
            OperationManager om)
            throws ProjectException {
        Project otherProject = LoadFiles.loadProjectFromDir(otherProjectDir);
        addOtherProjectModules(project, otherProject, om);
    }

    /**
     * For each module of otherProject, if the module is not in the modules of project, then the
     * module is downloaded to this project.
     * @param project: project to add the modules
     * @param otherProject: project containing the modules to be added
     * @throws ProjectException
     */
    public static void addOtherProjectModules(Project project, Project otherProject,
            OperationManager om)
            throws ProjectException {
        // For each module of otherProject
        for (ProjectDependency pd2 : otherProject.getProjectDependency()) {
            // Modules are matched by module id only; a module whose id is already among this
            // project's dependencies is not downloaded again.
            String idModule2 = pd2.getIdModule();
            boolean found = false;
            // The download status step for otherProject runs once for each of its dependencies,
            // before the match test.
            StatusUtils.doMetaobjectStatus(otherProject,
                    "com.fenterix.project.vc.api.action.download", false, om);

            String internalModulesURL = RepositoryUtils.getURL(otherProject.getOneUrl(),
                    "modules");
            // For each module of project
            for (ProjectDependency pd : project.getProjectDependency()) {
                // If idModule == idModule2
                if (pd.getIdModule().equals(idModule2)) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                // Download the module
                String moduleURL = null;
                // URL choice: an explicit URL is used as is. A loaded module is fetched from the
                // other project's modules URL only when its content is under version control and
                // is not a system module. A name-only dependency is always fetched from that
                // modules URL.
                if (pd2.hasUrl()) {
                    moduleURL = pd2.getOneUrl();
                } else if (pd2.hasModule()) {
                    Module otherModule = pd2.getOneModule();
                    VCInfo vcInfo = otherModule.getVcInfo();
                    VCStatusEnum status = vcInfo.getVcContentStatus();
                    if (status != VCStatusEnum.VCSTATUS_NOTVC
                            && status != VCStatusEnum.VCSTATUS_SYSTEM) {
                        moduleURL = RepositoryUtils.getURL(internalModulesURL, pd2.getOneName());
                    }
                } else {
                    moduleURL = RepositoryUtils.getURL(internalModulesURL, pd2.getOneName());
                }
                if (moduleURL != null) {
                    // Checked out from trunk as an external module, so the probe rejects URLs that
                    // do not point to a module.
                    checkoutModule(moduleURL, project, true, RootStatus.TRUNK, null, om);
                }
            }
        }
    }

    /**
     * Returns null when targetDir already exists (reported with finish set to true), when the
     * client manager cannot be built, when the root checkout fails (the folder is removed) or when
     * loading fails. On success the project is loaded again through the ProjectManager, as the
     * main project or as another project.
     */
    public static Project checkoutProject(
            String repositoryURL,
            String user, String password, String proxyHost, int proxyPort,
            String proxyUserName, String proxyPassword,
            File targetDir,
            boolean principalProject,
            RootStatus rootStatus, String idTag,
            OperationManager om, RepositoryManager rm, ProjectManager pm) {
        if (targetDir.exists()) {
            om.addError(new InvalidNameException("Can't checkout in a existing folder "
                    + targetDir.getAbsolutePath()), true);
            return null;
        }

        SVNClientManager clientManager;
        try {
            clientManager = om.getClientManager(user, password, proxyHost, proxyPort, proxyUserName,
                    proxyPassword, targetDir);
        } catch (Exception e1) {
            om.addError(e1, true);
            return null;
        }
        checkoutVCRoot(repositoryURL, targetDir, clientManager, false, rootStatus, idTag, om);
        if (!targetDir.exists()) {
            return null;
        }
        try {
            Project project = LoadFiles.loadProjectFromDir(targetDir);
            // The project space is set only around the status step and cleared before the module
            // checkouts, so checkoutVCRoot gives them no event handler.
            om.setProjectSpace(project.getSpace());
            // One job is counted for the project before its status step.
            om.incNumJobs(1);
            StatusUtils.doProjectStatus(project, "com.fenterix.project.vc.api.action.checkout", om);
            om.setProjectSpace(null);
            // Checkout missing modules
            checkoutMissingModules(project, rm, clientManager, om);
            if (principalProject) {
                // For the main project the ProjectManager switches to targetDir, and the project
                // space is set again from the reloaded project.
                pm.setProjectDir(targetDir);
                pm.load(true, false);
                project = pm.getProject();
                om.setProjectSpace(project.getSpace());
            } else {
                project = pm.loadOtherProject(targetDir);
            }

            return project;
        } catch (Exception e) {
            om.addError(e, false);
            return null;
        }
    }

    /**
     * Same sequence as the credentials overload, but the caller's client manager is used for the
     * root and is also the first try for external modules.
     */
    public static Project checkoutProject(
            String repositoryURL,
            SVNClientManager clientManager,
            File targetDir,
            boolean principalProject,
            RootStatus rootStatus, String idTag,
            OperationManager om,
            RepositoryManager rm, ProjectManager pm) {
        if (targetDir.exists()) {
            om.addError(new InvalidNameException("Can't checkout in a existing folder "
                    + targetDir.getAbsolutePath()), true);
            return null;
        }
        checkoutVCRoot(repositoryURL, targetDir, clientManager, false, rootStatus, idTag, om);
        if (!targetDir.exists()) {
            return null;
        }
        try {
            Project project = LoadFiles.loadProjectFromDir(targetDir);
            om.setProjectSpace(project.getSpace());
            om.incNumJobs(1);
            StatusUtils.doProjectStatus(project, "com.fenterix.project.vc.api.action.checkout", om);
            om.setProjectSpace(null);
            // Checkout missing modules
            checkoutMissingModules(project, rm, clientManager, om);
            if (principalProject) {
                pm.setProjectDir(targetDir);
                pm.load(true, false);
                project = pm.getProject();
                om.setProjectSpace(project.getSpace());
            } else {
                project = pm.loadOtherProject(targetDir);
            }
            return project;
        } catch (Exception e) {
            om.addError(e, false);
            return null;
        }
    }

}
