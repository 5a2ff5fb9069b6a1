/*
 * Exercises the ProjectManager service end to end on real folders. Each test opens a new project
 * in its own temporary folder, and setup adds one module with one package. Tests then check what
 * the manager writes to disk, what it holds in memory and what survives a reload. Helpers build
 * model documents that name one resource and link one document's content to another's through a
 * reference. The manager is the shared one from ServicesTestBase, so each test leaves it holding
 * that test's project.
 */
package com.fenterix.project;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenterix.project.api.CommonDocument;
import com.fenterix.project.api.ProjectDiff;
import com.fenterix.project.api.RdfDocument;
import com.fenterix.project.api.StreamDocument;
import com.fenterix.project.api.VirtualDocument;
import com.fenterix.project.beans.Document;
import com.fenterix.project.beans.FormatEnum;
import com.fenterix.project.beans.Metaobject;
import com.fenterix.project.beans.Module;
import com.fenterix.project.beans.Package;
import com.fenterix.project.beans.Project;
import com.fenterix.project.beans.ProjectDependency;
import com.fenterix.project.example.Example;
import com.fenterix.project.exceptions.ProjectException;
import com.fenterix.sw.elements.Literal;
import com.fenterix.sw.elements.MutablePattern;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.elements.XSD;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ProjectManagerTest extends ServicesTestBase {

    /**
     * Two properties used in test content: NAME gives a resource a literal name, and USES links
     * one resource to another.
     */
    static final URIRef NAME = new URIRef("http://example.org/test#name");
    static final URIRef USES = new URIRef("http://example.org/test#uses");

    Project project;
    Module module;
    Package pkg;

    @BeforeEach
    void createProject() throws Exception {
        // Because dir is new for every test, no ".metadata" exists yet, so this always creates the
        // project rather than loading one.
        project = Example.open(new File(dir, "proj"));
        module = pm.newModule("m1", "ann", "first module");
        pkg = pm.newPackage(module, "ann", "p1", "first package");
    }

    /** A model document whose content holds one resource with a name. */
    RdfDocument modelDocument(Package parent, String name) throws Exception {
        // The cast relies on a MODEL document coming back as an RdfDocument.
        RdfDocument rdoc = (RdfDocument) pm.newDocument(parent, "ann", name, "a model", FormatEnum.MODEL);
        URIRef element = new URIRef("http://example.org/test#" + name);
        // The literal is the document's own name, so the saved content file contains that name,
        // which later tests search for.
        rdoc.getModel().add(element, NAME, new Literal(name, XSD.STRING));
        pm.saveDocument(rdoc, "ann");
        return rdoc;
    }

    /** Makes the user's content use the target's element, referenced in the target document. */
    static URIRef refer(RdfDocument user, RdfDocument target) {
        // The element URI is built from the target document's name, the same way modelDocument
        // built it, so it names the resource already in the target's content.
        URIRef element = new URIRef("http://example.org/test#" + target.getDocument().getOneName());
        user.getModel().add(new URIRef("http://example.org/test#" + user.getDocument().getOneName()), USES, element);
        // Marks the element as coming from the target document. Once the user is saved, this is
        // what makes the user document require the target.
        user.getReferences().addReference(element, target.getDocument());
        return element;
    }

    static File content(Metaobject m) {
        return new File(m.getAbsoluteContentPath());
    }

    static File metadata(Metaobject m) {
        return new File(m.getAbsoluteMetadataPath());
    }

    @Test
    void createLoadReloadUnloadAndLoadOther() throws Exception {
        // The project holds two modules: m1 from setup and one more made with the project itself.
        // staticHelpers finds a system module among them.
        assertTrue(pm.isLoaded());
        assertEquals(2, pm.getProject().getModule().size());
        pm.unload();
        assertFalse(pm.isLoaded());
        // Once unloaded, lookups throw ProjectException instead of returning null.
        assertThrows(ProjectException.class, () -> pm.getMetaobject(pkg.getIdentity()));
        pm.load();
        assertTrue(pm.isLoaded());
        assertNotNull(pm.getMetaobject(pkg.getIdentity()));
        pm.load(true, true);
        assertEquals(project.getIdentity(), pm.getProject().getIdentity());
        // Reads the same folder as a separate project, so its identity and its two modules must
        // match the loaded one.
        Project other = pm.loadOtherProject(new File(dir, "proj"));
        assertEquals(project.getIdentity(), other.getIdentity());
        assertEquals(2, other.getModule().size());
    }

    @Test
    void newModulePackageAndDocuments() throws Exception {
        assertTrue(metadata(module).isFile());
        // A package's content folder sits directly inside its module's folder and carries its own
        // ".metadata" file.
        assertEquals(content(module), content(pkg).getParentFile());
        assertTrue(new File(content(pkg), ".metadata").isFile());

        RdfDocument model = modelDocument(pkg, "doc1");
        Document doc = model.getDocument();
        assertTrue(metadata(doc).isFile());
        assertTrue(Files.readString(content(doc).toPath()).contains("doc1"));
        assertEquals(FormatEnum.MODEL, doc.getFormat());

        // A DOCX document is a StreamDocument. The bytes given to setContent are written
        // unchanged, so the file reads back exactly "text".
        StreamDocument docx = (StreamDocument) pm.newDocument(pkg, "ann", "word", "a text", FormatEnum.DOCX);
        docx.setContent(new ByteArrayInputStream("text".getBytes()));
        pm.saveDocument(docx, "ann");
        assertEquals("text", Files.readString(content(docx.getDocument()).toPath()));

        VirtualDocument virtual = pm.createVirtualDocument();
        virtual.getModel().add(new URIRef("http://example.org/test#v"), NAME, new Literal("v", XSD.STRING));
        // Creating from a virtual document writes that document's model into the new content file,
        // so the resource URI shows up in the file.
        CommonDocument fromVirtual = pm.newDocument(pkg, "ann", "virtual", "from virtual", virtual, FormatEnum.MODEL);
        assertTrue(Files.readString(content(fromVirtual.getDocument()).toPath()).contains("example.org/test#v"));
        // Three elements: doc1, word and virtual.
        assertEquals(3, pkg.getElement().size());
        // A package may take the same name as a document already in its parent.
        assertNotNull(pm.newPackage(pkg, "ann", "word", "named as a document beside it"));
    }

    @Test
    void saveRebuildsReferences() throws Exception {
        RdfDocument target = modelDocument(pkg, "target");
        RdfDocument user = modelDocument(pkg, "user");
        refer(user, target);
        pm.saveDocument(user, "bob");
        // The second save must not add the reference again: requires must hold the target exactly
        // once.
        pm.saveDocument(user, "bob");

        Document doc = user.getDocument();
        assertEquals(List.of(target.getDocument()), List.copyOf(doc.getRequires()));
        assertTrue(target.getDocument().getIsRequiredBy().contains(doc));
        // The reference is stored in the metadata as "externalReference", and the metadata must
        // not contain the absolute metadata path.
        assertTrue(Files.readString(metadata(doc).toPath()).contains("externalReference"));
        assertFalse(Files.readString(metadata(doc).toPath()).contains("absoluteMetadataPath"));

        doc.setDescription("changed");
        // These are metadata-only saves, done twice. After a reload, both the new description and
        // the reference to the target must still be there.
        pm.saveMetaobject(doc);
        pm.saveMetaobject(doc);
        pm.load(true);
        Document reloaded = (Document) pm.getMetaobject(doc.getIdentity());
        assertEquals("changed", reloaded.getOneDescription());
        assertEquals(target.getDocument(), reloaded.getRequires().iterator().next());
    }

    @Test
    void addModulesImportsModuleFolders() throws Exception {
        // Switches to a second project so that module ext is made there, then copies ext's folder
        // into the first project's folder as "ext".
        Example.open(new File(dir, "other"));
        Module ext = pm.newModule("ext", "ann", "external module");
        pm.newPackage(ext, "ann", "pe", "package of ext");
        File copy = new File(dir, "proj/ext");
        org.apache.commons.io.FileUtils.copyDirectory(content(ext), copy);

        Example.open(new File(dir, "proj"));
        // Back in the first project, addModules reads the copied folder as a module that holds its
        // one package. After a reload the project counts three modules.
        Module added = pm.addModules(copy).iterator().next();
        assertEquals("ext", added.getOneName());
        assertEquals(1, added.getElement().size());
        pm.load(true);
        assertEquals(3, pm.getProject().getModule().size());
    }

    @Test
    void moveAndLogicalMove() throws Exception {
        Package target = pm.newPackage(module, "ann", "p2", "target package");
        Document doc = modelDocument(pkg, "moved").getDocument();
        Package inner = pm.newPackage(pkg, "ann", "inner", "inner package");

        // Moves a document and a package together into p2. The document's content file moves into
        // p2's folder, inner keeps its ".metadata", and p1 is left empty.
        pm.move(target, doc, inner);
        assertEquals(content(target), content(doc).getParentFile());
        assertTrue(content(doc).isFile());
        assertTrue(new File(content(inner), ".metadata").isFile());
        assertTrue(pkg.getElement().isEmpty());
        pm.load(true);
        assertEquals(2, ((Package) pm.getMetaobject(target.getIdentity())).getElement().size());

        // The reload built new objects, so pkg and target are fetched again by identity before
        // they are used.
        pkg = (Package) pm.getMetaobject(pkg.getIdentity());
        target = (Package) pm.getMetaobject(target.getIdentity());
        Document other = modelDocument(pkg, "logical").getDocument();
        // logicalMove changes the parent links, and the content file also ends up in the target's
        // folder.
        pm.logicalMove(target, other);
        assertTrue(target.getElement().contains(other));
        assertFalse(pkg.getElement().contains(other));
        assertEquals(content(target), content(other).getParentFile());
    }

    @Test
    void deleteLogicalDeleteMarkAsDeletedAndDeleteProject() throws Exception {
        Document deleted = modelDocument(pkg, "deleted").getDocument();
        Document logical = modelDocument(pkg, "logical").getDocument();
        Document marked = modelDocument(pkg, "marked").getDocument();

        File deletedContent = content(deleted);
        File deletedMetadata = metadata(deleted);
        // delete removes both files and the object itself, so a lookup by identity returns null.
        pm.delete(deleted);
        assertFalse(deletedContent.exists());
        assertFalse(deletedMetadata.exists());
        assertNull(pm.getMetaobject(deleted.getIdentity()));

        File logicalContent = content(logical);
        // logicalDelete only takes the object out of its package; its files stay. Because the
        // metadata is still on disk, the reload at 472 finds the object again.
        pm.logicalDelete(logical);
        assertFalse(pkg.getElement().contains(logical));
        assertTrue(logicalContent.exists());

        // markAsDeleted keeps the object but sets its deleted flag, and a reload reads that flag
        // back from disk.
        pm.markAsDeleted(marked);
        pm.load(true);
        assertTrue(((Document) pm.getMetaobject(marked.getIdentity())).getOneDeleted());
        assertNotNull(pm.getMetaobject(logical.getIdentity()));

        module = (Module) pm.getMetaobject(module.getIdentity());
        File moduleFolder = content(module);
        // Deleting a module removes its folder. delete() with no argument removes the whole
        // project folder and leaves nothing loaded.
        pm.delete(module);
        assertFalse(moduleFolder.exists());
        pm.delete();
        assertFalse(new File(dir, "proj").exists());
        assertFalse(pm.isLoaded());
    }

    @Test
    void copyDocumentsKeepsReferencesBetweenCopies() throws Exception {
        RdfDocument target = modelDocument(pkg, "target");
        RdfDocument user = modelDocument(pkg, "user");
        refer(user, target);
        pm.saveDocument(user, "ann");
        Package dest = pm.newPackage(module, "ann", "copies", "copies");

        // Target and user are copied together, so the copy of user must require the copy of
        // target, not the original target.
        List<Document> copies = List.copyOf(pm.copyDocuments(List.of(target.getDocument(), user.getDocument()), dest, "bob"));
        assertEquals(2, copies.size());
        assertEquals(2, dest.getElement().size());
        // The user's copy is the only copy that requires anything.
        Document userCopy = copies.stream().filter(d -> !d.getRequires().isEmpty()).findFirst().get();
        Document targetCopy = userCopy.getRequires().iterator().next();
        assertTrue(copies.contains(targetCopy));
        assertNotEquals(target.getDocument(), targetCopy);
        assertTrue(content(targetCopy).isFile());
    }

    @Test
    void queries() throws Exception {
        Document doc = modelDocument(pkg, "doc").getDocument();
        // A DOCX document sits next to the model, so the type queries below must filter by format.
        pm.newDocument(pkg, "ann", "word", "a text", FormatEnum.DOCX);

        assertEquals(doc, pm.getMetaobject(doc.getIdentity()));
        // getMetaobject accepts either the identity element or its URI string.
        assertEquals(doc, pm.getMetaobject(((URIRef) doc.getIdentity()).getURI()));
        assertEquals(List.of(doc), List.copyOf(pm.getDocumentsByType(FormatEnum.MODEL)));
        assertEquals(List.of(doc), List.copyOf(pm.getDocumentsByType(FormatEnum.MODEL.toString())));
        // The module has three descendants: p1, doc and word.
        assertEquals(3, pm.getChildsRecursively(module).size());
        assertTrue(pm.getMissingModules().isEmpty());
        // The path is relative to the project folder's parent: project folder, "m1", then the
        // package folder and the content file, both named as found on disk.
        assertEquals("proj/m1/" + content(pkg).getName() + "/" + content(doc).getName(), pm.getRelativePath(doc));
        assertTrue(pm.validateName("good name"));
        assertFalse(pm.validateName("bad/name"));
        assertFalse(pm.validateName("¡Oferta"));
        assertFalse(pm.validateName("¿Cuánto"));

        // Corrupting one metadata file makes the reload list exactly one erroneous element and
        // leave that document out, while p1 still loads.
        Files.writeString(metadata(doc).toPath(), "not rdf");
        pm.load(true);
        assertEquals(1, pm.getErrorList().getErroneousElements().size());
        assertNotNull(pm.getMetaobject(pkg.getIdentity()));
        assertNull(pm.getMetaobject(doc.getIdentity()));
    }

    @Test
    void pickUpFilesFromDisk() throws Exception {
        Document doc = modelDocument(pkg, "doc").getDocument();
        File metadata = metadata(doc);
        // isMetaobjectFile accepts the metadata file and rejects the content file.
        assertTrue(pm.isMetaobjectFile(metadata));
        assertFalse(pm.isMetaobjectFile(content(doc)));
        pm.logicalDelete(doc);

        // The metadata is still on disk after logicalDelete, so addMetaobject reads it back as an
        // equal object and returns it to its package.
        Metaobject added = pm.addMetaobject(metadata);
        assertEquals(doc, added);
        assertTrue(pkg.getElement().contains(added));

        String text = Files.readString(metadata.toPath()).replace("a model", "edited on disk");
        Files.writeString(metadata.toPath(), text);
        // reloadMetaobject rereads the edited metadata file, so the manager now holds the new
        // description.
        pm.reloadMetaobject(added);
        assertEquals("edited on disk", ((Document) pm.getMetaobject(doc.getIdentity())).getOneDescription());

        // Reloading the package and then the module from disk leaves exactly doc in p1 and p1 in
        // m1, two descendants in all.
        pm.reloadMetaobject(pkg);
        assertEquals(List.of(doc), List.copyOf(((Package) pm.getMetaobject(pkg.getIdentity())).getElement()));
        pm.reloadMetaobject(module);
        assertEquals(List.of(pkg), List.copyOf(((Module) pm.getMetaobject(module.getIdentity())).getElement()));
        assertEquals(2, pm.getChildsRecursively(module).size());
    }

    @Test
    void formatsAndObsoleteDocuments() throws Exception {
        // The CSS document is made before any CSS version is registered. Once "2.0" is registered,
        // it counts as obsolete.
        Document css = pm.newDocument(pkg, "ann", "style", "saved with no registered version", FormatEnum.CSS).getDocument();
        pm.registerFormat(FormatEnum.CSS, "2.0");
        assertTrue(pm.isObsolete(css));
        assertEquals(List.of(css), List.copyOf(pm.getObsoleteDocuments(FormatEnum.CSS, module)));
        assertEquals(List.of(css), List.copyOf(pm.getObsoleteDocuments(List.of(pkg))));
        assertTrue(pm.hasObsoleteDocuments(module));
        // Obsolete documents are left out of getDocumentsByType, by format value or by name.
        assertTrue(pm.getDocumentsByType(FormatEnum.CSS).isEmpty());
        assertTrue(pm.getDocumentsByType(FormatEnum.CSS.toString()).isEmpty());
        pm.delete(css);

        pm.registerFormat(FormatEnum.MODEL, "1.0");
        Document doc = modelDocument(pkg, "old").getDocument();
        assertFalse(pm.isObsolete(doc));
        // The document was made while MODEL was at "1.0", so registering "2.0" makes it obsolete.
        pm.registerFormat(FormatEnum.MODEL, "2.0");
        // This registers a format with a function on references; here the function returns null.
        pm.registerFormat(FormatEnum.VIEW, "1.0", refs -> null);
        assertEquals("2.0", pm.getCurrentVersion(FormatEnum.MODEL));
        assertEquals("1.0", pm.getCurrentVersions().get(FormatEnum.VIEW));

        assertTrue(pm.isObsolete(doc));
        assertEquals(List.of(doc), List.copyOf(pm.getObsoleteDocuments(FormatEnum.MODEL, module)));
        assertEquals(List.of(doc), List.copyOf(pm.getObsoleteDocuments(List.of(pkg))));
        assertTrue(pm.hasObsoleteDocuments(module));
        // For an obsolete document, this call returns null instead of content.
        assertNull(pm.getRdfDocument(doc, false));

        Document current = modelDocument(pkg, "current").getDocument();
        // A new document takes the format version current when it is made.
        assertEquals("2.0", current.getFormatVersion());
        assertFalse(pm.isObsolete(current));
        // Versions compare by numeric parts, not as text. A document made at "1.10" is not
        // obsolete after "1.9" is registered, though "1.9" would sort after "1.10" as a string.
        pm.registerFormat(FormatEnum.MODEL, "1.10");
        Document newer = modelDocument(pkg, "newer").getDocument();
        pm.registerFormat(FormatEnum.MODEL, "1.9");
        assertFalse(pm.isObsolete(newer));
    }

    @Test
    void rdfContentAndCache() throws Exception {
        RdfDocument created = modelDocument(pkg, "content");
        Document doc = created.getDocument();
        URIRef element = new URIRef("http://example.org/test#content");

        // With true, the same cached instance comes back each time. The four-argument form returns
        // a new instance whose model still holds the element.
        RdfDocument cached = pm.getRdfDocument(doc, true);
        assertSame(cached, pm.getRdfDocument(doc, true));
        assertTrue(pm.containsElement(doc, element));
        RdfDocument fresh = pm.getRdfDocument(doc, false, false, false);
        assertNotSame(cached, fresh);
        assertTrue(fresh.getModel().contains(MutablePattern.newS(element)));

        // A clone carries all of the original's triples, while the clone made with true has none.
        RdfDocument clone = pm.cloneRdfDocument(cached);
        assertEquals(cached.getModel().getTriples(), clone.getModel().getTriples());
        assertTrue(pm.cloneRdfDocument(cached, true).getModel().getTriples().isEmpty());
        assertNotNull(pm.getBeanSpace(cached.getModel(), true));
        assertTrue(new String(pm.getContentAsStream(doc).readAllBytes()).contains("content"));

        // After removeFromCache, the next cached call builds a new instance.
        pm.removeFromCache(doc);
        assertNotSame(cached, pm.getRdfDocument(doc, true));
    }

    @Test
    void referencesQueryAndReplace() throws Exception {
        RdfDocument target = modelDocument(pkg, "target");
        RdfDocument replacement = modelDocument(pkg, "replacement");
        RdfDocument user = modelDocument(pkg, "user");
        URIRef element = refer(user, target);
        pm.saveDocument(user, "ann");

        // Only the user document uses the element, and the element resolves to the target
        // document.
        assertEquals(java.util.Set.of(user.getDocument()), pm.getDocumentsUsingReference(element.getURI()));
        assertEquals(target.getDocument(), pm.getReferencedDocument(element.getURI()));
        // Repointing the element to the replacement holds in memory and after a reload.
        pm.replaceDocumentReference(element.getURI(), replacement.getDocument(), "bob");
        assertEquals(replacement.getDocument(), pm.getReferencedDocument(element.getURI()));
        pm.load(true);
        assertEquals(replacement.getDocument(), pm.getReferencedDocument(element.getURI()));
    }

    @Test
    void historyAndDiff() throws Exception {
        // Five seconds back, so both documents made below fall after this point.
        java.util.Date before = new java.util.Date(System.currentTimeMillis() - 5000);
        Document kept = modelDocument(pkg, "kept").getDocument();
        Document removed = modelDocument(pkg, "removed").getDocument();
        pm.delete(removed);

        // The history file under ".localData" records the kept document by its local name. The
        // diff since before lists kept as added and the deleted one as removed.
        String history = Files.readString(new File(dir, "proj/.localData/.history").toPath());
        assertTrue(history.contains(((URIRef) kept.getIdentity()).getLocalName()));
        ProjectDiff diff = pm.getDiff(before);
        assertTrue(diff.getAdded().contains(kept.getIdentity()));
        assertTrue(diff.getRemoved().contains(removed.getIdentity()));

        pm.load(true);
        Thread.sleep(20);
        java.util.Date later = new java.util.Date();
        // The 1100 ms wait puts the save more than a second after later, so getDiff(later) lists
        // only kept as modified.
        Thread.sleep(1100);
        kept = (Document) pm.getMetaobject(kept.getIdentity());
        kept.setDescription("touched");
        pm.saveMetaobject(kept);
        diff = pm.getDiff(later);
        assertEquals(List.of(kept.getIdentity()), List.copyOf(diff.getModified()));
        // A new HistoryManager on the same folder reads the history back from disk, including the
        // document's format.
        assertEquals(FormatEnum.MODEL, new com.fenterix.project.impl.utils.HistoryManager(new File(dir, "proj"),
                new com.fenterix.project.beans.helper.R2bHelper()).getHistory().get(kept.getIdentity()).getFormat());
    }

    @Test
    void ignoredModulesAndConfiguration() throws Exception {
        Module other = pm.newModule("m2", "ann", "second");
        // An ignored module is skipped on reload but is still listed as a project dependency. The
        // dependency is matched by module id or name "m2", and removing it from the ignored list
        // brings the module back.
        pm.addIgnoredModule(other);
        assertEquals(List.of(other), List.copyOf(pm.getIgnoredModules()));
        pm.load(true);
        assertNull(pm.getMetaobject(other.getIdentity()));
        ProjectDependency dep = pm.getProject().getProjectDependency().stream()
                .filter(d -> "m2".equals(d.getIdModule()) || d.getOneName().equals("m2")).findFirst().get();
        assertTrue(pm.isIgnoredModule(dep));
        pm.removeIgnoredModule(other);
        pm.load(true);
        assertNotNull(pm.getMetaobject(other.getIdentity()));

        // The configuration is a model: saveConfiguration writes it and getConfiguration reads it
        // back with the added statement.
        com.fenterix.sw.Model conf = pm.getConfiguration();
        conf.add(new URIRef("http://example.org/test#conf"), NAME, new Literal("setting", XSD.STRING));
        pm.saveConfiguration(conf);
        assertTrue(pm.getConfiguration().contains(MutablePattern.newS(new URIRef("http://example.org/test#conf"))));
    }

    @Test
    void staticHelpers() throws Exception {
        Document doc = modelDocument(pkg, "doc").getDocument();
        Module system = pm.getProject().getModule().stream().filter(Module::getSystemModule).findFirst().get();

        // Documents can be cut and copied; packages can be removed but not copied; system and
        // plain modules can't be cut; a document marked deleted can be neither cut nor copied.
        assertTrue(ActionUtils.isCutable(doc));
        assertTrue(ActionUtils.isCopyable(doc));
        assertFalse(ActionUtils.isCopyable(pkg));
        assertTrue(ActionUtils.isRemovable(pkg));
        assertTrue(ActionUtils.isSystem(system));
        assertFalse(ActionUtils.isCutable(system));
        assertFalse(ActionUtils.isRemovable(system));
        assertFalse(ActionUtils.isCutable(module));
        pm.markAsDeleted(doc);
        assertFalse(ActionUtils.isCutable(doc));
        assertFalse(ActionUtils.isCopyable(doc));

        Package inner = pm.newPackage(pkg, "ann", "inner", "inner");
        // The module of a package nested in p1 is found by walking up its parents.
        assertEquals(module, ProjectManagerUtils.getModule(inner));
        assertTrue(ProjectManagerUtils.isChildOf(module, inner));
        assertTrue(ProjectManagerUtils.containsParent(new Metaobject[] {module}, inner));
        assertTrue(ProjectManagerUtils.moduleWithSameName("m1", pm.getProject()));
        assertFalse(ProjectManagerUtils.moduleWithSameName("none", pm.getProject()));
        assertTrue(ProjectManagerUtils.packageWithSameName("inner", pkg));

        com.fenterix.sw.Model src = pm.createVirtualDocument().getModel();
        URIRef id = new URIRef(new com.fenterix.external.services.UUIDGeneratorService().newAbout());
        src.add(id, NAME, new Literal("x", XSD.STRING));
        src.add(id, USES, NAME);
        com.fenterix.sw.Model copy = pm.createVirtualDocument().getModel();
        // copy gives each copied subject a new URI and returns a map from old to new URI. NAME
        // appears only as a predicate or object, so it keeps its URI.
        java.util.Map<String, String> renamed = ModelUtils.copy(src, copy);
        URIRef newId = new URIRef(renamed.get(id.getURI()));
        assertNotEquals(id, newId);
        assertTrue(copy.contains(MutablePattern.newSPO(newId, USES, NAME)));

        URIRef renamedId = new URIRef(newId.getURI() + "-renamed");
        copy.add(NAME, USES, newId);
        // The rename reaches the resource both as subject and as object. The count stays 3, so
        // statements are replaced rather than added.
        ModelUtils.replaceURIRef(newId, renamedId, copy);
        assertEquals(3, copy.getTriples().size());
        assertTrue(copy.contains(MutablePattern.newSPO(renamedId, NAME, new Literal("x", XSD.STRING))));
        assertTrue(copy.contains(MutablePattern.newSPO(renamedId, USES, NAME)));
        assertTrue(copy.contains(MutablePattern.newSPO(NAME, USES, renamedId)));
    }
}
