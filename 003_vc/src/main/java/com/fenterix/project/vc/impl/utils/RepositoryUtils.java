/*
 * Builds SVNKit repository sessions from project roots or URL strings, and adds or deletes server
 * directories, each in a single commit-editor session. URL strings go through getURL and
 * getSVNURL, which join a base and a suffix and then parse the result. getRepository then attaches
 * authentication from VCUtils, and the three-argument overload also checks that the URL names an
 * existing directory. Callers that open a session close it themselves, as deleteVCRoot and
 * addSVNDir(Root, ...) do in their finally blocks.
 */
package com.fenterix.project.vc.impl.utils;

import com.fenterix.project.beans.Module;
import com.fenterix.project.beans.Root;
import com.fenterix.project.beans.custom.AbstractModule;
import com.fenterix.project.vc.exceptions.AuthenticationException;
import com.fenterix.project.vc.exceptions.InvalidNameException;
import com.fenterix.project.vc.exceptions.InvalidURLException;
import com.fenterix.project.vc.exceptions.ServerProjectExistsException;
import com.fenterix.project.vc.exceptions.UnreachableURLException;

import java.io.File;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.tmatesoft.svn.core.SVNAuthenticationException;
import org.tmatesoft.svn.core.SVNCommitInfo;
import org.tmatesoft.svn.core.SVNErrorCode;
import org.tmatesoft.svn.core.SVNErrorMessage;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNNodeKind;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.auth.ISVNAuthenticationManager;
import org.tmatesoft.svn.core.io.ISVNEditor;
import org.tmatesoft.svn.core.io.SVNRepository;
import org.tmatesoft.svn.core.io.SVNRepositoryFactory;

public class RepositoryUtils {

    private static Logger LOG = LoggerFactory.getLogger(RepositoryUtils.class);

    /**
     * This method returns a {@link SVNRepository} representing the repository with the location specified by the
     * {@link Root} root. Assumes that always are used the root url.
     */
    public static SVNRepository getRepository(Root root) throws Exception {
        // The session is opened at the URL from root.getOneUrl(), not at any subfolder below it.
        return getRepository(root.getOneUrl(), root);
    }

    public static SVNRepository getRepository(String url, Root root) throws Exception {
        SVNURL svnURL;
        try {
            // The string is only parsed here; a parse failure becomes InvalidURLException. Unlike
            // the three-argument overload, this one makes no request to check the path.
            svnURL = SVNURL.parseURIEncoded(url);
        } catch (Exception e) {
            throw new InvalidURLException(e.getMessage());
        }
        SVNRepository repository = SVNRepositoryFactory.create(svnURL);
        ISVNAuthenticationManager authManager = VCUtils.getAuthenticationManager(root);
        repository.setAuthenticationManager(authManager);
        return repository;
    }

    /**
     * Opens a session at url and verifies that a directory exists there. Every failure closes the
     * session, removes the local key folder under rootFolder and is rethrown as one of the
     * module's exceptions.
     */
    public static SVNRepository getRepository(SVNURL url, ISVNAuthenticationManager authManager, File rootFolder)
        throws Exception {
        SVNRepository repository = null;
        try {
            repository = SVNRepositoryFactory.create(url);
            repository.setAuthenticationManager(authManager);
            // Asks for the node kind at the session URL itself ("") in the latest revision (-1).
            // This is the first server request, so bad credentials fail here.
            SVNNodeKind nodeKind = repository.checkPath("", -1);
            if (nodeKind == SVNNodeKind.NONE) {
                SVNErrorMessage err =
                    SVNErrorMessage.create(SVNErrorCode.UNKNOWN, "No entry at URL ''{0}''", url);
                throw new SVNException(err);
            } else if (nodeKind == SVNNodeKind.FILE) {
                SVNErrorMessage err =
                    SVNErrorMessage.create(SVNErrorCode.UNKNOWN,
                            "Entry at URL ''{0}'' is a file while directory was expected", url);
                throw new SVNException(err);
            }
            return repository;
        } catch (Exception e) {
            // The session is closed before rethrowing, because the caller never receives it on
            // failure.
            if (repository != null) {
                repository.closeSession();
            }
            try {
                // The key folder from VCUtils.getSVNKeyDir is deleted if it exists. A failure here
                // is only logged, so the error reported is still the original one.
                File confDir = VCUtils.getSVNKeyDir(rootFolder, false);
                if (confDir.exists()) {
                    FileUtils.deleteDirectory(confDir);
                }
            } catch (Exception ex) {
                LOG.warn("Error trying to delete a non clerk project ");
            }
            // Authentication failures become AuthenticationException. Any other failure, including
            // the missing-path and file-instead-of-directory cases built above, becomes
            // UnreachableURLException.
            if (e instanceof SVNAuthenticationException) {
                // Authentication exception
                throw new AuthenticationException(e.getMessage());
            } else if (e instanceof InvalidNameException) {
                throw e;
            } else {
                // Cause is not an authentication exception
                throw new UnreachableURLException(e.getMessage());
            }
        }
    }

    /**
     * Deletes dirPath, relative to the session location, in one commit: it opens the root at HEAD,
     * deletes the entry, closes the root and commits. deleteVCRoot passes "" to delete the
     * location itself.
     */
    public static void deleteSVNDir(SVNRepository repository, String dirPath, String msg) throws SVNException {
        ISVNEditor editor = repository.getCommitEditor(msg, null);
        editor.openRoot(-1);
        editor.deleteEntry(dirPath, -1);
        editor.closeDir();
        SVNCommitInfo commitInfo = editor.closeEdit();
        LOG.info("The directory was deleted: " + commitInfo);
    }

    /**
     * Adds dirPath with no copy source under the session location in one commit, then returns the
     * URL of the new directory.
     */
    public static SVNURL addSVNDir(SVNRepository repository, String dirPath) throws Exception {
        ISVNEditor editor = repository.getCommitEditor("add dir", null);
        try {
            editor.openRoot(-1);
            editor.addDir(dirPath, null, -1);
            editor.closeDir();
            // The first closeDir closes the added directory and the second closes the root opened
            // above; closeEdit then commits.
            editor.closeDir();
            editor.closeEdit();
        } catch (Exception e) {
            try {
                // Aborting keeps a failed edit from leaving the commit open. An abort failure is
                // only logged, and the original exception is rethrown.
                editor.abortEdit();
            } catch (SVNException ex) {
                LOG.warn("Error trying to abort the commit edit");
            }
            throw e;
        }
        SVNURL svnURL = getSVNURL(repository.getLocation().toString(), dirPath);
        LOG.info("The directory was added: " + svnURL.toString());
        return svnURL;
    }

    public static void deleteVCRoot(Root vcRoot, String msg) throws Exception {
        SVNRepository repository = null;
        try {
            // An internal module lives in its project's repository under modules/<fileName>, so
            // only that folder is removed. Any other root has its whole URL deleted.
            if (vcRoot instanceof Module && ((AbstractModule)vcRoot).isInternal()) {
                repository = getRepository(((AbstractModule)vcRoot).getCurrentProject());
                deleteSVNDir(repository, VCConstants.MODULES_DIR + "/" + vcRoot.getFileName(), msg);
            } else {
                repository = getRepository(vcRoot);
                deleteSVNDir(repository, "", msg);
            }
        } finally {
            if (repository != null) {
                repository.closeSession();
            }
        }
    }

    /**
     * if dir does not exists in repository, create a new directory named dirName an the sufix location (branches,
     * modules,tags,trunk).
     * 
     * @param sufix branch, module, trunk...
     * @param dirName branch name, module name, tag name
     */
    public static SVNURL addSVNDir(Root root, String repositoryURL, String sufix, String dirName,
            ISVNAuthenticationManager auth) throws Exception {
        SVNURL svnURL = getSVNURL(repositoryURL, sufix);
        SVNRepository repository = getRepository(svnURL, auth, new File(root.getAbsoluteContentPath()));
        try {
            return addSVNDir(repository, dirName);
        } catch (Exception e) {
            // Any failure of the add is reported as an existing folder, whatever its real cause.
            throw new ServerProjectExistsException("Folder '" + dirName
                    + "' exists in server. Please, change project/module name");
        } finally {
            repository.closeSession();
        }
    }

    /**
     * if sufix begins with '/', or url ends with '/', handle the slash chars.
     */
    public static String getURL(String url, String sufix) {
        url = url.trim();
        String repoPath;
        if ((url.endsWith("/") || sufix.startsWith("/"))) {
            if (url.endsWith("/") && sufix.startsWith("/")) {
                repoPath = url + sufix.substring(1);
            } else {
                repoPath = url + sufix;
            }
        } else {
            repoPath = url + "/" + sufix;
        }
        return repoPath;
    }

    public static SVNURL getSVNURL(String url, String sufix) throws InvalidURLException {
        try {
            // Both joining and parsing errors are logged and rethrown as InvalidURLException.
            return SVNURL.parseURIEncoded(RepositoryUtils.getURL(url, sufix).toString());
        } catch (Exception e1) {
            LOG.error(e1.getMessage(), e1);
            throw new InvalidURLException(e1.getMessage());
        }
    }
}
