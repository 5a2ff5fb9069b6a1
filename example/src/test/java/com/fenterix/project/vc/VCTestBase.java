package com.fenterix.project.vc;

import com.fenterix.project.ServicesTestBase;
import com.fenterix.project.beans.Document;
import com.fenterix.project.beans.FormatEnum;
import com.fenterix.project.beans.Module;
import com.fenterix.project.beans.Package;
import com.fenterix.project.beans.Project;
import com.fenterix.project.beans.Root;
import com.fenterix.project.example.Example;
import com.fenterix.project.vc.api.RootInfo;
import com.fenterix.project.vc.api.RootStatus;
import com.fenterix.project.vc.api.VCManager;
import com.fenterix.service.ServiceManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.tmatesoft.svn.core.SVNDirEntry;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.io.SVNRepository;
import org.tmatesoft.svn.core.io.SVNRepositoryFactory;

/** Makes a project with one module, package and document, uploaded to a new file:// repository. */
abstract class VCTestBase extends ServicesTestBase {

    static VCManager vc;

    /**
     * String form of this test's repository URL; list and the subclasses' repository reads resolve
     * their paths against it.
     */
    String repoUrl;
    Project project;
    Module module;
    Package pkg;
    Document doc;

    @BeforeAll
    static void lookUpVCManager() {
        vc = (VCManager) ServiceManager.INSTANCE.getService(VCManager.class);
    }

    @BeforeEach
    void uploadProject() throws Exception {
        // Each test gets its own repository, so revision numbers and tag or branch folders from
        // one test never show up in another.
        repoUrl = SVNRepositoryFactory.createLocalRepository(new File(dir, "repo"), true, false).toString();
        project = com.fenterix.project.example.Example.open(new File(dir, "proj"));
        module = pm.newModule("m1", "ann", "module");
        pkg = pm.newPackage(module, "ann", "p1", "package");
        doc = pm.newDocument(pkg, "ann", "doc", "document", FormatEnum.MODEL).getDocument();
        // Only the project's info carries the repository URL; the module's info passes null. The
        // library objects are uploaded afterwards, once the module that holds them has been
        // uploaded.
        vc.uploadProject(info(project, repoUrl), List.of(info(module, null)), "upload", 1);
        vc.uploadLibraryObjects(List.of(pkg, doc), "objects", 2);
    }

    /**
     * url may be null, as the module upload above shows.
     */
    static RootInfo info(Root root, String url) {
        return new TestRootInfo(root, url);
    }

    /** Names of the entries of a folder of the repository. */
    List<String> list(String path) throws Exception {
        SVNRepository repository = SVNRepositoryFactory.create(SVNURL.parseURIEncoded(repoUrl));
        // Revision -1 reads HEAD; the path is relative to repoUrl, for example
        // "proj/modules/m1/tags". With a null entries collection, SVNKit returns a new collection
        // of entries.
        Collection<SVNDirEntry> entries = repository.getDir(path, -1, null, (Collection<?>) null);
        List<String> names = new ArrayList<>();
        // Names keep the repository's order; callers either sort them or compare lists of at most
        // one element. An empty folder gives an empty list.
        for (SVNDirEntry entry : entries) {
            names.add(entry.getName());
        }
        return names;
    }

    /** The caller's RootInfo: credentials ann/pw, trunk. */
    static class TestRootInfo implements RootInfo {
        Root root;
        String url;
        /**
         * Credentials and trunk status are defaults; the setters change them per instance.
         */
        String user = "ann";
        String pwd = "pw";
        RootStatus status = RootStatus.TRUNK;
        /**
         * Null until set, which fits the trunk status.
         */
        String idTagBranch;

        TestRootInfo(Root root, String url) {
            this.root = root;
            this.url = url;
        }

        public Root getRoot() { return root; }
        public void setRoot(Root root) { this.root = root; }
        public String getUrl() { return url; }
        public void setUrl(String url) { this.url = url; }
        public String getUser() { return user; }
        public void setUser(String user) { this.user = user; }
        public String getPwd() { return pwd; }
        public void setPwd(String pwd) { this.pwd = pwd; }
        /**
         * Every proxy getter returns null or 0 and every proxy setter discards its value, so no
         * proxy is ever reported.
         */
        public String getProxyHost() { return null; }
        public void setProxyHost(String host) { }
        public int getProxyPort() { return 0; }
        public void setProxyPort(int port) { }
        public String getProxyUserName() { return null; }
        public void setProxyUserName(String user) { }
        public String getProxyPassword() { return null; }
        public void setProxyPassword(String pass) { }
        public RootStatus getRootStatus() { return status; }
        public void setRootStatus(RootStatus rootStatus) { this.status = rootStatus; }
        public String getIdTagBranch() { return idTagBranch; }
        public void setIdTagBranch(String idTagBranch) { this.idTagBranch = idTagBranch; }
    }
}
