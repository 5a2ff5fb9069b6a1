/*
 * Exercises tags, branches, switching, listings, revision history, branch diffs and incremental
 * export on the project that VCTestBase uploads fresh for each test. Most results are checked
 * against the repository itself, through list and cat at HEAD, or against the working copy,
 * through SVNKit's status client. After saves and switches, the tests fetch the module and the
 * document again by identity through module() and document(), instead of reusing the objects held
 * since setup.
 */
package com.fenterix.project.vc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenterix.project.beans.Document;
import com.fenterix.project.beans.Metaobject;
import com.fenterix.project.beans.Module;
import com.fenterix.project.beans.Project;
import com.fenterix.project.example.Example;
import com.fenterix.project.vc.api.SVNRevisionInfo;
import com.fenterix.project.vc.api.WorkingCopyRevisionInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.io.SVNRepositoryFactory;
import org.tmatesoft.svn.core.wc.SVNClientManager;

class VCVersionTest extends VCTestBase {

    /**
     * Document path relative to a module folder: the package's content folder name, a slash, then
     * the document's metadata file name.
     */
    String docPath() {
        return new File(pkg.getAbsoluteContentPath()).getName() + "/" + new File(doc.getAbsoluteMetadataPath()).getName();
    }

    /**
     * Reads the file at HEAD (-1) fully into memory and decodes it with the platform's default
     * charset.
     */
    String cat(String path) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        SVNRepositoryFactory.create(SVNURL.parseURIEncoded(repoUrl)).getFile(path, -1, null, out);
        return out.toString();
    }

    Module module() throws Exception {
        return (Module) pm.getMetaobject(module.getIdentity());
    }

    Document document() throws Exception {
        return (Document) pm.getMetaobject(doc.getIdentity());
    }

    /**
     * Asks for local status only (remote false); the URL it reports is where the working copy
     * currently points, so endsWith tells trunk, a tag or a branch apart.
     */
    String workingUrl(Metaobject m) throws Exception {
        return SVNClientManager.newInstance().getStatusClient().doStatus(new File(m.getAbsoluteContentPath()), false)
                .getURL().toString();
    }

    /**
     * Passes a handler that collects each reported file name in arrival order; the list is read
     * right after call returns.
     */
    List<String> names(java.util.function.Consumer<com.fenterix.project.vc.api.RemoteRootInfoHandler> call) {
        List<String> names = new ArrayList<>();
        call.accept(info -> names.add(info.getFileName()));
        return names;
    }

    @Test
    void createTagsAndBranches() throws Exception {
        String path = docPath();
        // The tag must hold the committed description "document"; the contains check finds it as
        // element text in the stored file.
        vc.createModuleTag(module, "t1", "a tag", false, 70);
        assertEquals(List.of("t1"), list("proj/modules/m1/tags"));
        assertTrue(cat("proj/modules/m1/tags/t1/" + path).contains(">document<"));

        doc.setDescription("local change");
        pm.saveMetaobject(doc);
        // This description was only saved locally, yet the branch, made with true as the fourth
        // argument, must contain it.
        vc.createModuleBranch(module, "b1", "a branch", true, 71);
        assertEquals(List.of("b1"), list("proj/modules/m1/branches"));
        assertTrue(cat("proj/modules/m1/branches/b1/" + path).contains(">local change<"));

        // A project tag adds proj/tags/pt and also a tag pt in each module's tags folder.
        vc.createProjectTag(pm.getProject(), "pt", "project tag", false, 72);
        assertEquals(List.of("pt"), list("proj/tags"));
        assertTrue(list("proj/modules/m1/tags").contains("pt"));
        vc.createProjectBranch(pm.getProject(), "pb", "project branch", true, 73);
        assertEquals(List.of("pb"), list("proj/branches"));
        assertTrue(cat("proj/modules/m1/branches/pb/" + path).contains(">local change<"));
    }

    @Test
    void switchModuleAndProject() throws Exception {
        vc.createModuleTag(module, "t1", "a tag", false, 74);
        vc.createModuleBranch(module, "b1", "a branch", false, 75);
        vc.switchModuleToTag(module(), "t1", 76);
        assertTrue(workingUrl(module()).endsWith("/m1/tags/t1"));
        // The module bean must also record the tag it was switched to.
        assertEquals("t1", module().getOneTag());
        vc.switchModuleToBranch(module(), "b1", 77);
        assertTrue(workingUrl(module()).endsWith("/m1/branches/b1"));
        vc.switchModuleToTrunk(module(), 78);
        assertTrue(workingUrl(module()).endsWith("/m1/trunk"));

        vc.createProjectTag(pm.getProject(), "pt", "project tag", false, 79);
        vc.createProjectBranch(pm.getProject(), "pb", "project branch", false, 80);
        // Switching the project also moves the module's working copy to that module's tag of the
        // same name.
        vc.switchProjectToTag(pm.getProject(), "pt", 81);
        assertTrue(workingUrl(pm.getProject()).endsWith("/proj/tags/pt"));
        assertTrue(workingUrl(module()).endsWith("/m1/tags/pt"));
        vc.switchProjectToBranch(pm.getProject(), "pb", 82);
        assertTrue(workingUrl(module()).endsWith("/m1/branches/pb"));
        vc.switchProjectToTrunk(pm.getProject(), 83);
        assertTrue(workingUrl(pm.getProject()).endsWith("/proj/trunk"));
        assertTrue(workingUrl(module()).endsWith("/m1/trunk"));
    }

    @Test
    void deleteTagAndBranch() throws Exception {
        vc.createModuleTag(module, "t1", "a tag", false, 84);
        vc.createModuleBranch(module, "b1", "a branch", false, 85);
        // list still reads the tags and branches folders themselves, so both folders must remain
        // after their last entry is deleted.
        vc.deleteRootTag(module, "t1", "gone", 86);
        vc.deleteRootBranch(module, "b1", "gone", 87);
        assertTrue(list("proj/modules/m1/tags").isEmpty());
        assertTrue(list("proj/modules/m1/branches").isEmpty());
    }

    @Test
    void listTagsBranchesAndProjectModules() throws Exception {
        // m2 is uploaded before the project tag and branch exist, so both must include it.
        vc.uploadModule(info(pm.newModule("m2", "ann", "second module"), null), "module", 107);
        vc.createModuleTag(module, "t1", "a tag", false, 88);
        vc.createModuleBranch(module, "b1", "a branch", false, 89);
        vc.createProjectTag(pm.getProject(), "pt", "project tag", false, 90);
        vc.createProjectBranch(pm.getProject(), "pb", "project branch", false, 91);

        Module m1 = module();
        // m1's tags include pt, because createProjectTag also tagged each module; the results are
        // sorted because the test does not rely on handler order.
        assertEquals(List.of("pt", "t1"), names(h -> vc.getRootTags(m1, h, 92)).stream().sorted().toList());
        assertEquals(List.of("b1", "pb"), names(h -> vc.getRootBranches(m1, h, 93)).stream().sorted().toList());
        assertEquals(List.of("pt"), names(h -> vc.getRootTags(pm.getProject(), h, 94)));
        assertEquals(List.of("m1", "m2"), names(h -> vc.getProjectTagModules(pm.getProject(), "pt", h, 95)).stream().sorted().toList());
        assertEquals(List.of("m1", "m2"), names(h -> vc.getProjectBranchModules(pm.getProject(), "pb", h, 96)).stream().sorted().toList());
        // A relative File resolves against the JVM's current directory, so this checks that the
        // listings left no tags folder there.
        assertFalse(new File("tags").exists());
    }

    @Test
    void revisions() throws Exception {
        // HEAD after the setup uploads; the next commit must become before + 1.
        long before = SVNRepositoryFactory.create(SVNURL.parseURIEncoded(repoUrl)).getLatestRevision();
        doc.setDescription("second");
        pm.saveMetaobject(doc);
        vc.uploadLibraryObjects("second", 97, doc);
        List<Long> revisions = vc.getRevisions(document()).stream().map(SVNRevisionInfo::getRevisionNumber).toList();
        assertTrue(revisions.contains(before + 1));
        // The setup upload and this commit are the document's only two revisions.
        assertEquals(2, revisions.size());

        WorkingCopyRevisionInfo info = vc.getWorkingCopyRevisionInfo(document());
        assertEquals(before + 1, info.getCommittedRevisionNumber());
        assertEquals("ann", info.getAuthor());
        // The working copy URL names the document file itself, not its folder.
        assertTrue(info.getURL().endsWith(new File(doc.getAbsoluteMetadataPath()).getName()));

        vc.createModuleBranch(module(), "b1", "a branch", false, 98);
        vc.switchModuleToBranch(module(), "b1", 99);
        Document onBranch = document();
        onBranch.setDescription("on branch");
        pm.saveMetaobject(onBranch);
        vc.uploadLibraryObjects("branch change", 100, onBranch);
        // Read right after the upload, so HEAD is that branch commit.
        long branchCommit = SVNRepositoryFactory.create(SVNURL.parseURIEncoded(repoUrl)).getLatestRevision();
        // The history of the document, now switched to b1, must include the commit made on the
        // branch.
        assertTrue(vc.getRevisions(document()).stream().anyMatch(r -> r.getRevisionNumber() == branchCommit));

        // The project is loaded as another project before pm unloads, and its working copy info is
        // asked for without a loaded current project.
        Project other = pm.loadOtherProject(new File(dir, "proj"));
        pm.unload();
        WorkingCopyRevisionInfo projectInfo = vc.getWorkingCopyRevisionInfo(other, other);
        assertEquals(repoUrl + "/proj/trunk", projectInfo.getURL());
    }

    @Test
    void branchesDiff() throws Exception {
        vc.createModuleBranch(module, "b1", "a branch", false, 101);
        // Makes checkoutProject put its working copy under copy, so two working copies of one
        // repository exist.
        pm.setProjectDir(new File(dir, "copy"));
        vc.checkoutProject(repoUrl + "/proj", "ann", "pw", 102);
        vc.switchModuleToBranch(module(), "b1", 103);
        Document onBranch = document();
        onBranch.setDescription("on branch");
        pm.saveMetaobject(onBranch);
        vc.uploadLibraryObjects("branch change", 104, onBranch);

        // Back in the first working copy, which is still on trunk and has not yet seen the branch
        // commit.
        Example.open(new File(dir, "proj"));
        vc.downloadLibraryObjects(105, module());
        // an ordinary commit on trunk leaves proj's working copy at mixed revisions
        vc.uploadLibraryObjects("on trunk", 106, pm.newDocument((com.fenterix.project.beans.Package) pm.getMetaobject(pkg.getIdentity()),
                "ann", "trunk", "on trunk", com.fenterix.project.beans.FormatEnum.MODEL).getDocument());
        // The module from the copy is on branch b1; the module from pm is on trunk.
        Project copy = pm.loadOtherProject(new File(dir, "copy"));
        Module source = (Module) copy.getSpace().get(module.getIdentity());
        Map<Metaobject, String> diffs = vc.branchesDiff(source, module());
        assertNotNull(diffs);
        // The document changed only on b1, so it must be among the objects reported as different.
        assertTrue(diffs.keySet().stream().anyMatch(m -> m.getIdentity().equals(doc.getIdentity())));
    }

    @Test
    void incrementalProject() throws Exception {
        // Goes back one minute, so every setup commit falls after since.
        Date since = new Date(System.currentTimeMillis() - 60000);
        File out = new File(dir, "incremental");
        vc.getIncrementalProject(since, 0, out);
        File copied = new File(out, "proj/m1/" + docPath());
        assertTrue(copied.isFile());
        assertTrue(new File(out, "proj/m1/.metadata").isFile());
        assertTrue(new File(copied.getParentFile(), ".metadata").isFile());
    }
}
