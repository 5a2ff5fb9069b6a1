package com.fenterix.project.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenterix.project.api.ProjectManager;
import com.fenterix.project.beans.Module;
import com.fenterix.project.beans.Project;
import com.fenterix.service.ServiceManager;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ExampleTest {

    @TempDir
    static File home;

    static ProjectManager pm;

    @BeforeAll
    static void start() throws Exception {
        Example.start(home);
        pm = (ProjectManager) ServiceManager.INSTANCE.getService(ProjectManager.class);
    }

    @Test
    void createdProjectIsLoadedBySecondRun() throws Exception {
        File dir = new File(home, "first");
        Project created = Example.open(dir);
        assertTrue(Files.readString(new File(dir, ".metadata").toPath()).contains(">first<"));

        pm.unload();
        Project loaded = Example.open(dir);
        assertTrue(pm.isLoaded());
        assertEquals(created.getIdentity(), loaded.getIdentity());
        assertEquals("first", loaded.getOneName());
    }

    @Test
    void loadedProjectCarriesSystemModule() throws Exception {
        Project project = Example.open(new File(home, "second"));
        Module system = project.getModule().iterator().next();
        assertEquals(1, project.getModule().size());
        assertEquals("system", system.getOneName());
        assertEquals("1.0.43", system.getOneVersion());
        assertTrue(system.getSystemModule());
    }
}
