/*
 * Checks that Example.open builds a new project folder on its first call and reads the same
 * project back on a later call, and that an opened project holds exactly one module, the system
 * one.
 */
package com.fenterix.project.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenterix.project.ServicesTestBase;
import com.fenterix.project.beans.Module;
import com.fenterix.project.beans.Project;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class ExampleTest extends ServicesTestBase {

    @Test
    void createdProjectIsLoadedBySecondRun() throws Exception {
        File projectDir = new File(dir, "first");
        // The first open creates the folder, and its .metadata must already name the project,
        // which the check finds as the text ">first<".
        Project created = Example.open(projectDir);
        assertTrue(Files.readString(new File(projectDir, ".metadata").toPath()).contains(">first<"));

        // Unloading drops the in-memory project, so the next open has to read it from the folder,
        // and the equal identity proves it found the same project.
        pm.unload();
        Project loaded = Example.open(projectDir);
        assertTrue(pm.isLoaded());
        assertEquals(created.getIdentity(), loaded.getIdentity());
        assertEquals("first", loaded.getOneName());
    }

    @Test
    void loadedProjectCarriesSystemModule() throws Exception {
        Project project = Example.open(new File(dir, "second"));
        Module system = project.getModule().iterator().next();
        assertEquals(1, project.getModule().size());
        assertEquals("system", system.getOneName());
        assertEquals("1.0.43", system.getOneVersion());
        assertTrue(system.getSystemModule());
    }
}
