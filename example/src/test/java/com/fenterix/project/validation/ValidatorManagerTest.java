/*
 * Exercises the shared ValidatorManager against a fixture in which "user" refers to a live
 * document and "broken" refers to one marked deleted and one deleted outright. The tests check the
 * statuses that each validation entry point sets, which documents each one touches, the tree
 * status rolled up through package, module and project, and the per-reference reports. They also
 * cover saving, reloading and clearing statuses, and swapping in custom validators per format.
 * Each test gets a fresh project from createProject.
 */
package com.fenterix.project.validation;

import static com.fenterix.project.beans.validation.ValidationStatusEnum.VALIDATIONSTATUS_INVALID;
import static com.fenterix.project.beans.validation.ValidationStatusEnum.VALIDATIONSTATUS_UNKNOWN;
import static com.fenterix.project.beans.validation.ValidationStatusEnum.VALIDATIONSTATUS_VALID;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenterix.project.ServicesTestBase;
import com.fenterix.project.api.RdfDocument;
import com.fenterix.project.beans.Document;
import com.fenterix.project.beans.FormatEnum;
import com.fenterix.project.beans.Module;
import com.fenterix.project.beans.Package;
import com.fenterix.project.beans.Project;
import com.fenterix.project.example.Example;
import com.fenterix.project.validation.dftl.DefaultReferenceValidator;
import com.fenterix.project.validation.utils.ReferenceReport;
import com.fenterix.project.validation.utils.ReferenceStatusEnum;
import com.fenterix.service.ServiceManager;
import com.fenterix.sw.elements.URIRef;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ValidatorManagerTest extends ServicesTestBase {

    /**
     * Predicate of the triples that refer writes from a document to the elements it uses.
     */
    static final URIRef USES = new URIRef("http://example.org/test#uses");

    /**
     * Looked up once for the class and shared by all tests, so any validators a test registers
     * must be reset before it ends.
     */
    static ValidatorManager vm;

    Project project;
    Module module;
    Package pkg;
    Package other;
    Document target;
    Document user;
    Document toDelete;
    Document gone;

    @BeforeAll
    static void lookUpValidatorManager() {
        vm = (ValidatorManager) ServiceManager.INSTANCE.getService(ValidatorManager.class);
    }

    /**
     * Creates a MODEL document by "ann" whose name and description are both the given name.
     */
    Document document(Package parent, String name) throws Exception {
        return pm.newDocument(parent, "ann", name, name, FormatEnum.MODEL).getDocument();
    }

    /** Saves the user with references to the given documents' elements. */
    void refer(Document from, Document... to) throws Exception {
        RdfDocument rdoc = pm.getRdfDocument(from, true);
        for (Document doc : to) {
            URIRef element = new URIRef("http://example.org/test#" + doc.getOneName());
            rdoc.getModel().add(from.getIdentity(), USES, element);
            // The triple alone is not enough: this entry links the element to its document, and it
            // is what the reference checks later resolve.
            rdoc.getReferences().addReference(element, doc);
        }
        // Saving is needed so the references outlive this in-memory RdfDocument and are seen by
        // the validator.
        pm.saveDocument(rdoc, "ann");
    }

    @BeforeEach
    void createProject() throws Exception {
        project = Example.open(new File(dir, "proj"));
        module = pm.newModule("m1", "ann", "module");
        pkg = pm.newPackage(module, "ann", "p1", "package");
        other = pm.newPackage(module, "ann", "p2", "other package");
        target = document(other, "target");
        user = document(pkg, "user");
        toDelete = document(other, "toDelete");
        gone = document(other, "gone");
        refer(user, target);
        Document broken = document(pkg, "broken");
        refer(broken, toDelete, gone);
        pm.markAsDeleted(toDelete);
        pm.delete(gone);
    }

    /**
     * Looks a MODEL document up by name across the project and throws NoSuchElementException if
     * none matches. After a reload it finds the current instance, where the fixture fields still
     * point at the old ones.
     */
    Document doc(String name) throws Exception {
        return pm.getDocumentsByType(FormatEnum.MODEL).stream().filter(d -> d.getOneName().equals(name))
                .findFirst().orElseThrow();
    }

    @Test
    void validateDocumentsContainersAndProject() throws Exception {
        Document broken = doc("broken");
        vm.validateDocument(user);
        vm.validateDocument(broken);
        assertEquals(VALIDATIONSTATUS_VALID, user.getValidationStatus());
        assertEquals(VALIDATIONSTATUS_INVALID, broken.getValidationStatus());

        user.removeValidationStatus();
        broken.removeValidationStatus();
        vm.validateDocuments(List.of(user, broken));
        assertEquals(VALIDATIONSTATUS_VALID, user.getValidationStatus());
        assertEquals(VALIDATIONSTATUS_INVALID, broken.getValidationStatus());

        user.removeValidationStatus();
        // Validating target also revalidates the documents that refer to it: user's status was
        // removed just before and comes back VALID.
        vm.validateSingleDocument(target);
        assertEquals(VALIDATIONSTATUS_VALID, target.getValidationStatus());
        assertEquals(VALIDATIONSTATUS_VALID, user.getValidationStatus());

        broken.removeValidationStatus();
        // Only documents inside the other package are validated, so broken, which lives in pkg,
        // keeps the null status it was left with.
        vm.validateContainer(other);
        assertEquals(VALIDATIONSTATUS_VALID, toDelete.getValidationStatus());
        assertNull(broken.getValidationStatus());

        vm.validateProject(pm.getProject());
        assertEquals(VALIDATIONSTATUS_INVALID, broken.getValidationStatus());
    }

    @Test
    void treeStatusFollowsDocuments() throws Exception {
        vm.validateProject(pm.getProject());
        vm.calculateValidationState(pm.getProject());
        assertEquals(VALIDATIONSTATUS_INVALID, pkg.getTreeValidationStatus());
        assertEquals(VALIDATIONSTATUS_VALID, other.getTreeValidationStatus());
        assertEquals(VALIDATIONSTATUS_INVALID, module.getTreeValidationStatus());
        assertEquals(VALIDATIONSTATUS_INVALID, pm.getProject().getTreeValidationStatus());

        // The statuses were never saved, so a forced reload knows nothing and the project tree
        // comes back UNKNOWN.
        pm.load(true);
        assertEquals(VALIDATIONSTATUS_UNKNOWN, pm.getProject().getTreeValidationStatus());
    }

    @Test
    void referenceReports() throws Exception {
        assertEquals(List.of(ReferenceStatusEnum.DOCUMENT_CORRECT), statuses(user));
        List<ReferenceStatusEnum> broken = statuses(doc("broken"));
        assertEquals(2, broken.size());
        assertTrue(broken.containsAll(List.of(ReferenceStatusEnum.DOCUMENT_TODELETE, ReferenceStatusEnum.DOCUMENT_NOTEXIST)));
        target.setActive(false);
        assertEquals(List.of(ReferenceStatusEnum.DOCUMENT_NOACTIVE), statuses(user));
    }

    /**
     * Collects the statuses of the document's reference reports, keeping the order the manager
     * returns them in.
     */
    List<ReferenceStatusEnum> statuses(Document doc) {
        List<ReferenceStatusEnum> result = new ArrayList<>();
        for (ReferenceReport report : vm.getReferencesStatus(doc)) {
            result.add(report.getStatus());
        }
        return result;
    }

    @Test
    void saveReloadAndCleanStatus() throws Exception {
        vm.validateProject(pm.getProject());
        for (Document d : pm.getDocumentsByType(FormatEnum.MODEL)) {
            vm.saveValidationStatus(d);
        }
        pm.load(true);
        assertEquals(VALIDATIONSTATUS_INVALID, doc("broken").getValidationStatus());
        assertEquals(VALIDATIONSTATUS_VALID, doc("user").getValidationStatus());
        Package reloaded = (Package) pm.getMetaobject(pkg.getIdentity());
        assertEquals(VALIDATIONSTATUS_INVALID, reloaded.getTreeValidationStatus());

        vm.cleanByType(pm.getProject(), FormatEnum.DOCX);
        assertEquals(VALIDATIONSTATUS_VALID, doc("user").getValidationStatus());
        vm.cleanByType(pm.getProject(), FormatEnum.MODEL);
        assertNotEquals(VALIDATIONSTATUS_VALID, doc("user").getValidationStatus());
        assertEquals(VALIDATIONSTATUS_UNKNOWN, reloaded.getTreeValidationStatus());

        vm.loadValidationStatus(pm.getProject());
        assertEquals(VALIDATIONSTATUS_VALID, doc("user").getValidationStatus());
        vm.cleanSpace(pm.getProject());
        assertNotEquals(VALIDATIONSTATUS_VALID, doc("user").getValidationStatus());
        assertEquals(VALIDATIONSTATUS_UNKNOWN, pm.getProject().getTreeValidationStatus());
    }

    @Test
    void registeredValidatorsAreUsedForTheirFormat() throws Exception {
        List<Document> seen = new ArrayList<>();
        ValidationProcessor processor = new ValidationProcessor();
        processor.addValidator(new DefaultReferenceValidator());
        processor.addValidator(new AbstractValidator() {
            // Records each document it is given and reports it invalid, which shows that this
            // processor, not the default one, decided user's status.
            public void createValidatorMessages(Document ctx) {
                seen.add(ctx);
                status = VALIDATIONSTATUS_INVALID;
            }
        });
        vm.registerValidators(Map.of(FormatEnum.MODEL.toString(), processor));
        try {
            vm.validateDocument(user);
            assertEquals(List.of(user), seen);
            assertEquals(VALIDATIONSTATUS_INVALID, user.getValidationStatus());

            Document word = pm.newDocument(pkg, "ann", "word", "text", FormatEnum.DOCX).getDocument();
            vm.validateDocument(word);
            assertEquals(VALIDATIONSTATUS_VALID, word.getValidationStatus());
            assertEquals(1, seen.size());
        } finally {
            // Replaces the registration with an empty map, because vm is static and the custom
            // processor would otherwise reach later tests.
            vm.registerValidators(new java.util.HashMap<>());
        }
    }
}
