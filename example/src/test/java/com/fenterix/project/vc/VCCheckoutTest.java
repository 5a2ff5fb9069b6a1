/*
 * Covers the Subversion operations that bring roots into or out of a working copy. These are
 * checking out a separately stored module or another project, adding another project's modules,
 * moving documents to a past revision, relocating to a new repository URL, and per-root
 * credentials. Helpers first upload a module or a second project with VCTestBase's vc and pm, then
 * return pm to the "proj" project so each test starts from it. Reads of .metadata text and of
 * working-copy revisions through SVNKit check the results on disk.
 */
package com.fenterix.project.vc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenterix.project.beans.Document;
import com.fenterix.project.beans.Module;
import com.fenterix.project.beans.Project;
import com.fenterix.project.beans.vc.VCStatusEnum;
import com.fenterix.project.example.Example;
import com.fenterix.project.vc.api.RootStatus;
import com.fenterix.project.vc.impl.utils.CredentialsManager;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.io.SVNRepositoryFactory;
import org.tmatesoft.svn.core.wc.SVNClientManager;

class VCCheckoutTest extends VCTestBase {

    /** Uploads a module "ext" under its own URL, then removes it from the project. */
    String uploadExternalModule() throws Exception {
        Module ext = pm.newModule("ext", "ann", "external module");
        com.fenterix.project.beans.Package pe = pm.newPackage(ext, "ann", "pe", "package of ext");
        // Given the repository URL, the module is stored under its own path next to the project.
        // Its user is set apart from the project's "ann" so that the later .key checks can tell
        // the two credential files apart.
        com.fenterix.project.vc.api.RootInfo info = info(ext, repoUrl);
        ((TestRootInfo) info).user = "ext-user";
        vc.uploadModule(info, "external", 40);
        // The uploaded package is the one element a later checkout of this module is expected to
        // contain.
        vc.uploadLibraryObjects("package", 40, pe);
        // Dropping the import leaves the module only in the repository, so the tests can check it
        // out again.
        vc.removeImport(ext, 41);
        return repoUrl + "/ext";
    }

    /** Uploads another project "other" with a module "om", then opens proj again. */
    Project uploadOtherProject() throws Exception {
        Project other = Example.open(new File(dir, "other"));
        Module om = pm.newModule("om", "ann", "other module");
        vc.uploadProject(info(other, repoUrl), List.of(info(om, null)), "other", 42);
        other = pm.getProject();
        Example.open(new File(dir, "proj"));
        return other;
    }

    /**
     * Names of the current project's modules, read after a reload to see which imports persisted.
     */
    Set<String> moduleNames() {
        return pm.getProject().getModule().stream().map(Module::getOneName).collect(Collectors.toSet());
    }

    @Test
    void checkoutExternalAndOtherModules() throws Exception {
        String url = uploadExternalModule();
        File folder = vc.checkoutExternalModule(pm.getProject(), RootStatus.TRUNK, url, "ext-user", "pw", null, 43);
        assertEquals(new File(dir, "proj/ext"), folder);
        assertTrue(new File(folder, ".metadata").isFile());
        assertEquals("ext-user", new CredentialsManager(new File(folder, ".key")).getUser());
        assertEquals("ann", new CredentialsManager(new File(dir, "proj/.key")).getUser());
        vc.removeImport((Module) pm.getMetaobject(pm.getProject().getModule().stream()
                .filter(m -> "ext".equals(m.getOneName())).findFirst().get().getIdentity()), 44);

        File again = vc.checkoutExternalModule(pm.getProject(), RootStatus.TRUNK, url, "ext-user", "pw",
                null, 0, null, null, null, 45);
        assertTrue(new File(again, ".metadata").isFile());

        Module other = vc.checkoutOtherModule(url, "ann", "pw", null, 0, null, null, new File(dir, "alone"),
                RootStatus.TRUNK, null, 46);
        assertEquals("ext", other.getOneName());
        assertEquals(1, other.getElement().size());
        assertTrue(new File(dir, "alone/ext/.metadata").isFile());
    }

    @Test
    void checkoutOtherModuleFromModule() throws Exception {
        String url = uploadExternalModule();
        vc.checkoutExternalModule(pm.getProject(), RootStatus.TRUNK, url, "ext-user", "pw", null, 47);
        pm.load(true);
        Module ext = pm.getProject().getModule().stream().filter(m -> "ext".equals(m.getOneName())).findFirst().get();
        Module copy = vc.checkoutOtherModule(ext, new File(dir, "alone"), RootStatus.TRUNK, null, 48);
        assertNotNull(copy);
        assertEquals(ext.getIdentity(), copy.getIdentity());
        assertTrue(new File(dir, "alone/ext/.metadata").isFile());
    }

    @Test
    void checkoutOtherProjectsAndAddTheirModules() throws Exception {
        Project other = uploadOtherProject();
        Project byUrl = vc.checkoutOtherProject(repoUrl + "/other", "ann", "pw", null, 0, null, null,
                new File(dir, "other-copy"), RootStatus.TRUNK, null, 49);
        assertEquals(other.getIdentity(), byUrl.getIdentity());
        assertTrue(new File(dir, "other-copy/om/.metadata").isFile());
        assertTrue(pm.getProject().getOneName().equals("proj"));

        Project original = pm.loadOtherProject(new File(dir, "other"));
        // Status is refreshed on the loaded "other" project before its object is passed to the
        // checkout.
        vc.doStatus(50, original);
        Project byProject = vc.checkoutOtherProject(original, new File(dir, "other-copy2"), RootStatus.TRUNK, null, 50);
        assertEquals(other.getIdentity(), byProject.getIdentity());
        assertNull(vc.checkoutOtherProject(original, new File(dir, "other-copy2"), RootStatus.TRUNK, null, 50));

        // The modules of the other project are copied into proj's folder and are still listed
        // after a forced reload.
        vc.addOtherProjectModules(pm.getProject(), original, 51);
        assertTrue(new File(dir, "proj/om/.metadata").isFile());
        pm.load(true);
        assertTrue(moduleNames().contains("om"));
    }

    @Test
    void addOtherProjectModulesFromFolderAndUrl() throws Exception {
        uploadOtherProject();
        vc.addOtherProjectModules(pm.getProject(), new File(dir, "other"), 52);
        assertTrue(new File(dir, "proj/om/.metadata").isFile());
        vc.removeImport((Module) pm.getProject().getModule().stream().filter(m -> "om".equals(m.getOneName()))
                .findFirst().orElseGet(() -> null), 53);

        Example.open(new File(dir, "proj2"));
        vc.addOtherProjectModules(pm.getProject(), repoUrl + "/other", "ann", "pw", null, 0, null, null, 54);
        assertTrue(new File(dir, "proj2/om/.metadata").isFile());
    }

    @Test
    void downloadToRevision() throws Exception {
        File metadata = new File(doc.getAbsoluteMetadataPath());
        // Latest repository revision before the second commit, and the single upload below commits
        // exactly once, so for example 7 becomes 8.
        long firstRevision = SVNRepositoryFactory.create(SVNURL.parseURIEncoded(repoUrl)).getLatestRevision();
        doc.setDescription("second");
        pm.saveMetaobject(doc);
        vc.uploadLibraryObjects("second", 55, doc);
        long secondRevision = firstRevision + 1;

        // updateToRevision moves the working copy itself, so both the content and the working
        // revision go back to firstRevision.
        vc.updateToRevision(current(), firstRevision, 56);
        assertEquals("document", description(metadata));
        assertEquals(firstRevision, workingRevision(metadata));
        vc.updateToRevision(current(), secondRevision, 57);
        assertEquals("second", description(metadata));

        // a download to a revision brings its files as a local change on top of HEAD
        vc.downloadLibraryObjects(firstRevision, 58, current());
        assertEquals("document", description(metadata));
        assertEquals(secondRevision, workingRevision(metadata));
        // The revert returns to the HEAD content, so the list overload below starts from the same
        // state as the call above.
        vc.revertLibraryObjects(59, current());
        vc.downloadLibraryObjects(List.of(current()), firstRevision, 60);
        assertEquals("document", description(metadata));

        vc.revertLibraryObjects(61, current());
        Document local = current();
        local.setDescription("local change");
        pm.saveMetaobject(local);
        // Overriding replaces the unsaved-to-server local description with the file from
        // firstRevision.
        vc.updateToRevisionAndOverride(local, firstRevision, 62);
        assertEquals("document", description(metadata));
    }

    @Test
    void downloadSeveralDocumentsToRevision() throws Exception {
        Document second = pm.newDocument(pkg, "ann", "second", "second document", com.fenterix.project.beans.FormatEnum.MODEL).getDocument();
        vc.uploadLibraryObjects("second document", 63, second);
        long firstRevision = SVNRepositoryFactory.create(SVNURL.parseURIEncoded(repoUrl)).getLatestRevision();
        current().setDescription("changed");
        pm.saveMetaobject(current());
        second.setDescription("changed too");
        pm.saveMetaobject(second);
        vc.uploadLibraryObjects(List.of(current(), second), "changes", 64);

        vc.downloadLibraryObjects(firstRevision, 65, current(), (Document) pm.getMetaobject(second.getIdentity()));
        assertEquals("document", description(new File(doc.getAbsoluteMetadataPath())));
        assertEquals("second document", description(new File(second.getAbsoluteMetadataPath())));
        assertEquals("document", current().getOneDescription());
        assertEquals("second document", ((Document) pm.getMetaobject(second.getIdentity())).getOneDescription());
        assertEquals(VCStatusEnum.VCSTATUS_NOTSYNCHRONIZED, current().getVcInfo().getVcStatus());
    }

    /**
     * Local status only, as the false second argument skips the server, returning the revision the
     * file's working copy is at.
     */
    static long workingRevision(File file) throws Exception {
        return SVNClientManager.newInstance().getStatusClient().doStatus(file, false).getRevision().getNumber();
    }

    /**
     * Looks the document up in pm on each call, so checks see the instance pm holds now and not
     * the fixture's doc.
     */
    Document current() throws Exception {
        return (Document) pm.getMetaobject(doc.getIdentity());
    }

    /**
     * Returns the text between the first "description>" and the next '<', so
     * "<d:description>second</d:description>" gives "second".
     */
    static String description(File metadata) throws Exception {
        String text = Files.readString(metadata.toPath());
        int start = text.indexOf("description>") + "description>".length();
        return text.substring(start, text.indexOf('<', start));
    }

    @Test
    void relocateProjectAndModule() throws Exception {
        File moved = new File(dir, "moved");
        org.apache.commons.io.FileUtils.copyDirectory(new File(dir, "repo"), moved);
        String newUrl = SVNURL.fromFile(moved).toString();
        vc.relocate(pm.getProject(), repoUrl, newUrl, 60);
        assertTrue(vc.checkCredentials(pm.getProject()));

        String url = uploadExternalModule();
        vc.checkoutExternalModule(pm.getProject(), RootStatus.TRUNK, url, "ext-user", "pw", null, 61);
        pm.load(true);
        Module ext = pm.getProject().getModule().stream().filter(m -> "ext".equals(m.getOneName())).findFirst().get();
        org.apache.commons.io.FileUtils.copyDirectory(new File(dir, "repo"), moved);
        vc.relocate(ext, repoUrl, newUrl, 62);
        pm.load(true);
        assertTrue(pm.getProject().getProjectDependency().stream().anyMatch(d -> (newUrl + "/ext").equals(d.getOneUrl())));
    }

    @Test
    void credentials() throws Exception {
        vc.regenerateCredentials(repoUrl, "bob", "secret", 0, null, null, module);
        assertEquals("bob", new CredentialsManager(new File(dir, "proj/m1/.key")).getUser());
        assertEquals("ann", new CredentialsManager(new File(dir, "proj/.key")).getUser());
        assertTrue(vc.checkCredentials(module));
        assertThrows(Exception.class, () -> vc.regenerateCredentials("file:///nonexistent/repo", "bob", "x", 0, null, null, module));
        assertFalse(vc.checkCredentials(moduleWithUrl("file:///nonexistent/repo")));
    }

    /**
     * Creates a module whose URL is changed only in memory and never saved.
     */
    Module moduleWithUrl(String url) throws Exception {
        Module m = pm.newModule("m9", "ann", "unreachable");
        m.setUrl(url);
        return m;
    }
}
