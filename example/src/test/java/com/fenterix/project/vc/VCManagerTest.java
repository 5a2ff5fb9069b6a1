/*
 * Covers the everyday Subversion cycle on the project that VCTestBase uploads. That cycle is the
 * repository layout after uploads, checking out copies, downloading another copy's commits,
 * reverting and resolving conflicts, status, locks, moves, deleting roots and re-subscribing to
 * events. checkoutCopy switches pm to a second working copy, and Example.open switches it back to
 * "proj", so changes made in one copy reach the other only through the repository. Objects are
 * fetched again by identity after each switch or download, because pm then holds new instances.
 */
package com.fenterix.project.vc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenterix.project.beans.Document;
import com.fenterix.project.beans.FormatEnum;
import com.fenterix.project.beans.Metaobject;
import com.fenterix.project.beans.Module;
import com.fenterix.project.beans.Package;
import com.fenterix.project.beans.Project;
import com.fenterix.project.beans.vc.VCStatusEnum;
import com.fenterix.project.example.Example;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.auth.BasicAuthenticationManager;
import org.tmatesoft.svn.core.io.SVNRepository;
import org.tmatesoft.svn.core.io.SVNRepositoryFactory;

class VCManagerTest extends VCTestBase {

    /**
     * Folder or file name of the object's content, which is also its name in the repository paths
     * checked here.
     */
    static String name(Metaobject m) {
        return new File(m.getAbsoluteContentPath()).getName();
    }

    /** Checks the project out into another folder; the manager then holds that copy. */
    Project checkoutCopy(String folder) throws Exception {
        // The project directory must be set before the checkout, since it picks the folder the
        // copy goes to. Afterwards the caller has to reopen "proj" to return to the original.
        pm.setProjectDir(new File(dir, folder));
        return vc.checkoutProject(repoUrl + "/proj", "ann", "pw", 10);
    }

    Document find(Document d) throws Exception {
        return (Document) pm.getMetaobject(d.getIdentity());
    }

    /**
     * Changes the description and saves it locally only, which gives the working copy a change
     * that is not committed.
     */
    void describe(Document d, String description) throws Exception {
        d.setDescription(description);
        pm.saveMetaobject(d);
    }

    @Test
    void uploadProjectModulesAndObjects() throws Exception {
        // The TreeSet sorts the listing so it can be compared in order. The module's trunk sits
        // under proj/modules, and each document sits inside its package folder.
        assertEquals(List.of("branches", "modules", "tags", "trunk"), List.copyOf(new TreeSet<>(list("proj"))));
        assertTrue(list("proj/modules/m1/trunk").contains(".metadata"));
        assertTrue(list("proj/modules/m1/trunk/" + name(pkg)).contains(name(doc)));
        assertEquals(VCStatusEnum.VCSTATUS_SYNCHRONIZED, doc.getVcInfo().getVcStatus());

        Document second = pm.newDocument(pkg, "ann", "second", "second", FormatEnum.MODEL).getDocument();
        vc.uploadLibraryObjects("one more", 3, second);
        assertTrue(list("proj/modules/m1/trunk/" + name(pkg)).contains(name(second)));

        Module m2 = pm.newModule("m2", "ann", "second module");
        // With a null URL the module goes under the project's modules path, unlike the own-URL
        // upload in the delete test, which goes to the repository root.
        vc.uploadModule(info(m2, null), "module", 4);
        assertTrue(list("proj/modules").contains("m2"));
    }

    @Test
    void checkoutProject() throws Exception {
        // In the working copy the module folder is "m1" directly under the project, not the trunk
        // path used in the repository.
        String path = "copy/m1/" + name(pkg) + "/" + name(doc);
        Project copy = checkoutCopy("copy");
        assertEquals(project.getIdentity(), copy.getIdentity());
        assertTrue(pm.getProject().getModule().stream().anyMatch(m -> "m1".equals(m.getOneName())));
        assertTrue(new File(dir, path).isFile());
        assertNotNull(pm.getMetaobject(doc.getIdentity()));

        // The longer overload checks out a second copy, with the same identity and a loadable
        // package.
        pm.setProjectDir(new File(dir, "copy2"));
        Project copy2 = vc.checkoutProject(repoUrl + "/proj", "ann", "pw", null, 0, null, null, 11);
        assertEquals(project.getIdentity(), copy2.getIdentity());
        assertNotNull(pm.getMetaobject(pkg.getIdentity()));
    }

    @Test
    void downloadChangesOfAnotherWorkingCopy() throws Exception {
        // The copy commits a changed description and a new document by "bob". Downloading just doc
        // brings the description, and downloading the project as well brings the added document.
        checkoutCopy("copy");
        Document other = find(doc);
        describe(other, "changed elsewhere");
        Document added = pm.newDocument((Package) pm.getMetaobject(pkg.getIdentity()), "bob", "added", "added",
                FormatEnum.MODEL).getDocument();
        vc.uploadLibraryObjects(List.of(other, added), "change", 12);

        Example.open(new File(dir, "proj"));
        vc.downloadLibraryObjects(13, find(doc));
        assertEquals("changed elsewhere", find(doc).getOneDescription());
        vc.downloadLibraryObjects(List.of(pm.getProject(), find(doc)), 14);
        assertNotNull(pm.getMetaobject(added.getIdentity()));
    }

    @Test
    void revertLocalChangesAndKeepMineOnConflict() throws Exception {
        File metadata = new File(doc.getAbsoluteMetadataPath());
        String committed = Files.readString(metadata.toPath());
        describe(doc, "local one");
        // Each revert form must restore the committed bytes of .metadata and also the description
        // pm holds.
        vc.revertLibraryObjects(14, find(doc));
        assertEquals(committed, Files.readString(metadata.toPath()));
        assertEquals("document", find(doc).getOneDescription());

        describe(find(doc), "local two");
        vc.revertLibraryObjects(List.of(find(doc)), 15);
        assertEquals(committed, Files.readString(metadata.toPath()));

        describe(find(doc), "local three");
        // Both calls revert a single file within the module's root, here the metadata file, which
        // pm reloads afterwards.
        vc.revertMetaobject(module, metadata, false, 16);
        assertEquals(committed, Files.readString(metadata.toPath()));
        assertEquals("document", find(doc).getOneDescription());
        describe(find(doc), "local four");
        vc.revertFile(module, metadata, false, 16);
        assertEquals("document", find(doc).getOneDescription());

        File content = new File(find(doc).getAbsoluteContentPath());
        String committedContent = Files.readString(content.toPath());
        // The content file is overwritten on disk without pm, and revertFile alone restores it.
        Files.writeString(content.toPath(), "garbage");
        vc.revertFile(module, content, false, 17);
        assertEquals(committedContent, Files.readString(content.toPath()));

        // "theirs" is committed from the copy and "mine" is saved locally, so the download
        // conflicts. revertMineLibraryObjects keeps the local text and removes Subversion's
        // ".mine" conflict file.
        checkoutCopy("copy");
        describe(find(doc), "theirs");
        vc.uploadLibraryObjects(List.of(find(doc)), "theirs", 18);
        Example.open(new File(dir, "proj"));
        describe(find(doc), "mine");
        vc.downloadLibraryObjects(19, find(doc));
        assertEquals(VCStatusEnum.VCSTATUS_CONFLICTED, find(doc).getVcInfo().getVcStatus());
        vc.revertMineLibraryObjects(20, find(doc));
        assertTrue(Files.readString(metadata.toPath()).contains("mine"));
        assertFalse(new File(metadata.getPath() + ".mine").exists());
    }

    @Test
    void statusCleanupAndUnsynchronised() throws Exception {
        // A local save is not seen until doStatus runs. After it, listNoSync returns exactly that
        // document. Clearing with false still leaves it NOTSYNCHRONIZED.
        assertTrue(vc.listNoSync(module).isEmpty());
        describe(doc, "modified");
        vc.doStatus(21, find(doc));
        assertEquals(VCStatusEnum.VCSTATUS_NOTSYNCHRONIZED, find(doc).getVcInfo().getVcStatus());
        assertEquals(List.of(find(doc)), List.copyOf(vc.listNoSync((Module) pm.getMetaobject(module.getIdentity()))));
        vc.doStatus(List.of(find(doc)), 22);
        vc.clear((Module) pm.getMetaobject(module.getIdentity()), false, 23);
        assertEquals(VCStatusEnum.VCSTATUS_NOTSYNCHRONIZED, find(doc).getVcInfo().getVcStatus());
    }

    @Test
    void lockAndUnlock() throws Exception {
        // The lock is set on the server at the metadata file's repository path, and the document's
        // VC info shows it as locked.
        vc.lock(false, "mine", 24, doc);
        assertNotNull(SVNRepositoryFactory.create(SVNURL.parseURIEncoded(repoUrl))
                .getLock("proj/modules/m1/trunk/" + name(pkg) + "/" + new File(doc.getAbsoluteMetadataPath()).getName()));
        assertTrue(find(doc).getVcInfo().getOneIsLocked());
        vc.unlock(false, 25, find(doc));
        assertNull(SVNRepositoryFactory.create(SVNURL.parseURIEncoded(repoUrl))
                .getLock("proj/modules/m1/trunk/" + name(pkg) + "/" + new File(doc.getAbsoluteMetadataPath()).getName()));
        vc.lock(List.of(find(doc)), false, "again", 26);
        vc.unlock(List.of(find(doc)), false, 27);
        assertFalse(find(doc).getVcInfo().getOneIsLocked());
    }

    @Test
    void moveVersionedObjects() throws Exception {
        // A move changes only the working copy until the two packages and the document are
        // uploaded together, after which the repository lists the document under its new package.
        Package target = pm.newPackage(module, "ann", "p2", "target");
        vc.uploadLibraryObjects("target", 28, target);
        vc.move(29, target, doc);
        assertEquals(new File(target.getAbsoluteContentPath()), new File(find(doc).getAbsoluteContentPath()).getParentFile());
        vc.uploadLibraryObjects("moved", 30, (Package) pm.getMetaobject(pkg.getIdentity()), target, find(doc));
        assertTrue(list("proj/modules/m1/trunk/" + name(target)).contains(name(doc)));
        assertFalse(list("proj/modules/m1/trunk/" + name(pkg)).contains(name(doc)));

        Package third = pm.newPackage(module, "ann", "p3", "third");
        vc.uploadLibraryObjects("third", 31, third);
        vc.move(third, List.of(find(doc)), 32);
        assertEquals(new File(third.getAbsoluteContentPath()), new File(find(doc).getAbsoluteContentPath()).getParentFile());

        // A move whose commit the server refuses, as another user holds a lock on the document, is
        // undone in the working copy, and moves once the lock is gone.
        SVNRepository repository = SVNRepositoryFactory.create(SVNURL.parseURIEncoded(repoUrl));
        // A lock taken as "bob", a user other than the one the manager works as.
        repository.setAuthenticationManager(new BasicAuthenticationManager("bob", "pw"));
        String path = "proj/modules/m1/trunk/" + name(third) + "/" + name(doc);
        repository.lock(Map.of(path, -1L), "mine", false, null);
        // The call returns normally, but the document stays in third with its file present. Once
        // the lock is released, the same move succeeds and reaches the repository.
        vc.move(33, target, find(doc));
        assertEquals(new File(third.getAbsoluteContentPath()), new File(find(doc).getAbsoluteContentPath()).getParentFile());
        assertTrue(new File(find(doc).getAbsoluteContentPath()).exists());
        repository.unlock(Map.of(path, repository.getLock(path).getID()), false, null);
        vc.move(34, target, find(doc));
        assertEquals(new File(target.getAbsoluteContentPath()), new File(find(doc).getAbsoluteContentPath()).getParentFile());
        assertTrue(list("proj/modules/m1/trunk/" + name(target)).contains(name(doc)));
    }

    @Test
    void deleteRootRemoveImportAndCancel() throws Exception {
        Module m2 = pm.newModule("m2", "ann", "second module");
        vc.uploadModule(info(m2, null), "module", 33);
        assertTrue(list("proj/modules").contains("m2"));
        // Deleting the root from the server removes the module's folder from the modules path.
        vc.deleteVCRootFromServer(m2, "gone", 34);
        assertFalse(list("proj/modules").contains("m2"));

        Module imported = pm.newModule("m3", "ann", "module of its own");
        // Uploaded with the repository URL, the module goes to the repository root. Removing the
        // import deletes its metaobject and folder, and it stays gone after a forced reload.
        vc.uploadModule(info(imported, repoUrl), "own url", 35);
        assertTrue(list("").contains("m3"));
        vc.removeImport(imported, 36);
        assertNull(pm.getMetaobject(imported.getIdentity()));
        assertFalse(new File(dir, "proj/m3").exists());
        pm.load(true);
        assertNull(pm.getMetaobject(imported.getIdentity()));
        vc.cancel(36);
    }

    @Test
    void eventDrivenSync() throws Exception {
        // The copy commits a new document. The manager is then re-subscribed to the events of the
        // reopened "proj", and downloading the module must make the new document appear with
        // status SYNCHRONIZED.
        checkoutCopy("copy");
        Document added = pm.newDocument((Package) pm.getMetaobject(pkg.getIdentity()), "bob", "added", "added",
                FormatEnum.MODEL).getDocument();
        vc.uploadLibraryObjects(List.of(added), "added", 36);

        Example.open(new File(dir, "proj"));
        vc.unsubscribeToProjectEvents();
        vc.subscribeToProjectEvents();
        vc.downloadLibraryObjects(37, (Module) pm.getMetaobject(module.getIdentity()));
        Document appeared = (Document) pm.getMetaobject(added.getIdentity());
        assertNotNull(appeared);
        assertEquals(VCStatusEnum.VCSTATUS_SYNCHRONIZED, appeared.getVcInfo().getVcStatus());
    }
}
