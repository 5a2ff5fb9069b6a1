package com.fenterix.project;

import com.fenterix.project.api.ProjectManager;
import com.fenterix.project.example.Example;
import com.fenterix.service.ServiceManager;

import java.io.File;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the services once per test class, under a temporary home; each class runs in a JVM of
 * its own. Every test gets a temporary folder of its own.
 */
public abstract class ServicesTestBase {

    @TempDir
    protected static File home;

    protected static ProjectManager pm;

    @TempDir
    protected File dir;

    @BeforeAll
    static void startServices() throws Exception {
        Example.start(home);
        pm = (ProjectManager) ServiceManager.INSTANCE.getService(ProjectManager.class);
    }
}
