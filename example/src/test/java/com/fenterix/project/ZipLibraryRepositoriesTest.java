/*
 * Tests zip export and import, the projects library and the saved repositories list. Each test
 * runs on a new project in its own folder with one module, package and model document. Exports are
 * checked by importing them into another folder or back into the source project, then looking for
 * the document's files or metaobject. The library and repository tests use the folders that
 * Example.start put under the shared home, and the last test restarts the services under the test
 * folder before restoring them.
 */
package com.fenterix.project;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenterix.project.api.DefinedRepository;
import com.fenterix.project.api.ProjectsLibrary;
import com.fenterix.project.api.RepositoryManager;
import com.fenterix.project.api.ZipManager;
import com.fenterix.project.beans.Document;
import com.fenterix.project.beans.FormatEnum;
import com.fenterix.project.beans.Metaobject;
import com.fenterix.project.beans.Module;
import com.fenterix.project.beans.Package;
import com.fenterix.project.beans.Project;
import com.fenterix.project.example.Example;
import com.fenterix.project.exceptions.ZipImportException;
import com.fenterix.project.impl.RepositoryManagerImpl;
import com.fenterix.service.ServiceManager;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ZipLibraryRepositoriesTest extends ServicesTestBase {

    Project project;
    Module module;
    Package pkg;
    Document doc;
    ZipManager zips;

    @BeforeEach
    void createProject() throws Exception {
        project = Example.open(new File(dir, "proj"));
        module = pm.newModule("m1", "ann", "module");
        pkg = pm.newPackage(module, "ann", "p1", "package");
        doc = pm.newDocument(pkg, "ann", "doc", "document", FormatEnum.MODEL).getDocument();
        zips = pm.getZipManager();
    }

    /**
     * Zip info holding only the type entry, the form that performSelectiveExport takes here.
     */
    static Properties type(String type) {
        Properties info = new Properties();
        info.setProperty("Tipo", type);
        return info;
    }

    /**
     * Names are sorted so two projects compare equal whatever their module order.
     */
    static List<String> names(Project p) {
        return p.getModule().stream().map(Module::getOneName).sorted().collect(Collectors.toList());
    }

    @Test
    void totalExportAndImport() throws Exception {
        File zip = new File(dir, "total.zip");
        // A total export of the project, imported into a new folder, gives a project with the same
        // identity, modules and document.
        zips.performTotalExport(project, zip, null);
        File copy = new File(dir, "copy");
        zips.performTotalImport(zip, copy);

        Project imported = pm.loadOtherProject(copy);
        assertEquals(project.getIdentity(), imported.getIdentity());
        assertEquals(names(project), names(imported));
        assertNotNull(imported.getSpace().get(doc.getIdentity()));

        File zip2 = new File(dir, "total2.zip");
        // Export also accepts the project folder itself. Importing that zip back over the project
        // restores the deleted metadata file.
        zips.performTotalExport(new File(dir, "proj"), zip2, null);
        Files.delete(new File(doc.getAbsoluteMetadataPath()).toPath());
        zips.performTotalImport(zip2, project);
        pm.load(true);
        assertNotNull(pm.getMetaobject(doc.getIdentity()));
    }

    @Test
    void zipInfoAndImportByType() throws Exception {
        File zip = new File(dir, "total.zip");
        zips.performTotalExport(project, zip, null);
        // A total export records its type as "TOTAL", and getName returns the project folder's
        // name.
        assertEquals("TOTAL", zips.readZipInfo(zip).getProperty("Tipo"));
        assertEquals("proj", zips.getName(zip));

        File copy = new File(dir, "copy");
        // performImport dispatches on the zip's type: a total import into copy here, and a partial
        // import below that restores the deleted content file.
        zips.performImport(zip, copy);
        assertTrue(new File(copy, ".metadata").isFile());
        File partial = new File(dir, "partial.zip");
        zips.performSelectiveExport(project, List.<Metaobject>of(doc), partial, type("PARTIAL"), new ArrayList<>());
        Files.delete(new File(doc.getAbsoluteContentPath()).toPath());
        zips.performImport(partial, project);
        assertTrue(new File(doc.getAbsoluteContentPath()).isFile());
    }

    @Test
    void partialImport() throws Exception {
        File zip = new File(dir, "partial.zip");
        zips.performSelectiveExport(project, List.<Metaobject>of(doc, pkg), zip, type("PARTIAL"), new ArrayList<>());
        File content = new File(doc.getAbsoluteContentPath());
        File metadata = new File(doc.getAbsoluteMetadataPath());
        Files.delete(content.toPath());
        Files.delete(metadata.toPath());

        // A partial import puts files back at their paths relative to the project root, either
        // into the project or into any other folder.
        zips.performPartialImport(zip, project);
        assertTrue(content.isFile() && metadata.isFile());
        File elsewhere = new File(dir, "elsewhere");
        elsewhere.mkdirs();
        zips.performPartialImport(zip, elsewhere);
        // Cuts the project path plus one separator from the content path, leaving the path inside
        // the project.
        String relative = content.getPath().substring(project.getAbsoluteContentPath().length() + 1);
        assertTrue(new File(elsewhere, relative).isFile());
        // A zip marked PARTIAL is refused as a total import.
        assertThrows(ZipImportException.class, () -> zips.performTotalImport(zip, elsewhere));
    }

    @Test
    void incrementalExportAndImport() throws Exception {
        // Five seconds back, so every change made below falls after this point.
        Date since = new Date(System.currentTimeMillis() - 5000);
        Document removed = pm.newDocument(pkg, "ann", "removed", "to remove", FormatEnum.MODEL).getDocument();
        File zipBase = new File(dir, "base.zip");
        zips.performTotalExport(project, zipBase, null);
        File copy = new File(dir, "copy");
        zips.performTotalImport(zipBase, copy);

        Document added = pm.newDocument(pkg, "ann", "added", "new one", FormatEnum.MODEL).getDocument();
        pm.delete(removed);
        com.fenterix.project.api.ProjectDiff diff = pm.getDiff(since);
        List<Metaobject> changed = new ArrayList<>();
        // Only added objects that still exist are exported. Removed identities go into the delete
        // list as strings.
        for (com.fenterix.sw.elements.Element e : diff.getAdded()) {
            Metaobject m = pm.getMetaobject(e);
            if (m != null) {
                changed.add(m);
            }
        }
        ArrayList<String> toDelete = new ArrayList<>();
        diff.getRemoved().forEach(e -> toDelete.add(e.toString()));
        File zip = new File(dir, "incremental.zip");
        zips.performSelectiveExport(project, changed, zip, type("INCREMENTAL"), toDelete);

        // Loads the copy made from the base export and applies the incremental zip. After a
        // reload, the removed document is gone and the added one is present.
        pm.load(copy);
        zips.performIncrementalImport(zip, pm.getProject());
        pm.load(true);
        assertNull(pm.getMetaobject(removed.getIdentity()));
        assertNotNull(pm.getMetaobject(added.getIdentity()));
        // The base zip is TOTAL, so it is refused as an incremental import.
        assertThrows(ZipImportException.class, () -> zips.performIncrementalImport(zipBase, copy));
    }

    @Test
    void projectsLibrary() throws Exception {
        // The folder that Example.start gave the library under the shared home.
        File projects = new File(home, "projects");
        ProjectsLibrary library = (ProjectsLibrary) ServiceManager.INSTANCE.getService(ProjectsLibrary.class);
        pm.getZipManager().performTotalExport(project, new File(dir, "a.zip"), null);
        zips.performTotalImport(new File(dir, "a.zip"), new File(projects, "first"));
        // The library only sees projects on disk after refresh, as the second project shows: it is
        // counted only after the next refresh.
        library.refresh();
        assertEquals(1, library.getProjects().size());
        Project listed = library.getProjects().iterator().next();
        assertEquals(project.getIdentity(), listed.getIdentity());

        Example.open(new File(projects, "second"));
        assertEquals(1, library.getProjects().size());
        library.refresh();
        assertEquals(2, library.getProjects().size());

        // removeProject deletes the project's folder. The second project's folder is deleted by
        // hand first, and removing it from the library still empties the list.
        library.removeProject(listed);
        assertFalse(new File(projects, "first").exists());
        assertTrue(new File(projects, "second/.metadata").isFile());
        org.apache.commons.io.FileUtils.deleteDirectory(new File(projects, "second"));
        library.removeProject(library.getProjects().iterator().next());
        assertTrue(library.getProjects().isEmpty());

        // Pointing the library at the test folder lists the one project made there.
        library.setProjectsDir(dir);
        assertEquals(java.util.Set.of("proj"),
                library.getProjects().stream().map(Project::getOneName).collect(Collectors.toSet()));
    }

    @Test
    void repositoriesList() throws Exception {
        RepositoryManager repos = (RepositoryManager) ServiceManager.INSTANCE.getService(RepositoryManager.class);
        DefinedRepository first = new DefinedRepository("one", "svn://127.0.0.1/one", "ann", "e1", "e2", "s3cret!");
        DefinedRepository second = new DefinedRepository("two", "file:///tmp/two", "bob", "e1", "e2", "");
        repos.addRepository(first);
        repos.addRepository(second);
        // Removing first and adding it back puts it after second, which is the order read back
        // below.
        repos.removeRepository(first);
        repos.addRepository(first);
        repos.save();

        File file = new File(home, "repositories");
        // The password never appears in the file as written. A new manager reading the file gets
        // the password back, and the empty password stays empty.
        assertFalse(Files.readString(file.toPath()).contains("s3cret!"));
        List<DefinedRepository> read = new RepositoryManagerImpl(file).getRepositories();
        assertEquals(List.of(second, first), read);
        assertEquals("s3cret!", read.get(1).getPassword());
        assertEquals("", read.get(0).getPassword());
        assertEquals("bob", read.get(0).getUser());

        // Appends a record in the file's own form, fields ending in "/##" and the record in "/&&",
        // whose password can't be decrypted. Removing second rewrites the file, and that record
        // must survive.
        Files.writeString(file.toPath(), "three/##svn://127.0.0.1/three/##cy/##e1/##e2/##undecryptable/&&", java.nio.file.StandardOpenOption.APPEND);
        new RepositoryManagerImpl(file).removeRepository(second);
        assertTrue(Files.readString(file.toPath()).contains("undecryptable"));

        // The passwords are kept under this installation's key, which another home does not share.
        Example.start(dir);
        // Starting under dir points the key at another file, so the saved password no longer
        // decrypts. startServices then restores the services under home.
        assertFalse(new RepositoryManagerImpl(file).getRepositories().stream().anyMatch(r -> "s3cret!".equals(r.getPassword())));
        startServices();
    }
}
