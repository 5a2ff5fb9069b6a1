/*
 * Builds the whole service set under one home folder and opens a project with it. start points the
 * password key at the home and registers the model-building, serializing and ID services. It then
 * creates and registers the project manager, projects library, repository manager, validator
 * manager and version-control manager, and starts those five only after all are registered. open
 * asks the registered ProjectManager to load or create a project, and main runs start and open and
 * prints the project and its modules.
 */
package com.fenterix.project.example;

import com.fenterix.external.services.IDGeneratorService;
import com.fenterix.external.services.JenaModelBuilderService;
import com.fenterix.external.services.JenaSerializerService;
import com.fenterix.external.services.ModelBuilderService;
import com.fenterix.external.services.SerializerService;
import com.fenterix.external.services.UUIDGeneratorService;
import com.fenterix.project.CryptoUtils;
import com.fenterix.project.api.ProjectManager;
import com.fenterix.project.api.ProjectsLibrary;
import com.fenterix.project.api.RepositoryManager;
import com.fenterix.project.beans.Module;
import com.fenterix.project.beans.Project;
import com.fenterix.project.beans.helper.R2bHelper;
import com.fenterix.project.impl.ProjectManagerImpl;
import com.fenterix.project.impl.ProjectsLibraryImpl;
import com.fenterix.project.impl.RepositoryManagerImpl;
import com.fenterix.project.validation.ValidatorManager;
import com.fenterix.project.vc.api.VCManager;
import com.fenterix.project.vc.impl.VCManagerImpl;
import com.fenterix.service.ServiceManager;

import java.io.File;

/**
 * The start: creates the project services and registers them with the ServiceManager, as the
 * platform did when it loaded them.
 */
public class Example {

    /** Starts the services with their folders under home. */
    public static void start(File home) throws Exception {
        // This runs first so that every service started below reads and writes repository
        // passwords under this home's own key, not the one in the user's home folder.
        CryptoUtils.setKeyFile(new File(home, "key"));
        ServiceManager sm = ServiceManager.INSTANCE;
        sm.register(ModelBuilderService.class, new JenaModelBuilderService());
        sm.register(SerializerService.class, new JenaSerializerService());
        sm.register(IDGeneratorService.class, new UUIDGeneratorService());

        ProjectManagerImpl projectManager = new ProjectManagerImpl(null, new File(home, "internalModules"),
                new R2bHelper());
        sm.register(ProjectManager.class, projectManager);
        ProjectsLibraryImpl projectsLibrary = new ProjectsLibraryImpl(new File(home, "projects"));
        sm.register(ProjectsLibrary.class, projectsLibrary);
        RepositoryManagerImpl repositoryManager = new RepositoryManagerImpl(new File(home, "repositories"));
        sm.register(RepositoryManager.class, repositoryManager);
        ValidatorManager validatorManager = new ValidatorManager();
        sm.register(ValidatorManager.class, validatorManager);
        // The version-control manager gets the project and repository managers directly, so both
        // must be built before it.
        VCManagerImpl vcManager = new VCManagerImpl(projectManager, repositoryManager);
        sm.register(VCManager.class, vcManager);

        // Every service is registered before any of them is started. They are started in this
        // fixed order, with the project manager first and version control last.
        projectManager.start();
        projectsLibrary.start();
        repositoryManager.start();
        validatorManager.start();
        vcManager.start();
    }

    /** Loads the project of the folder when it holds one, else creates it there. */
    public static Project open(File projectDir) throws Exception {
        ProjectManager pm = (ProjectManager) ServiceManager.INSTANCE.getService(ProjectManager.class);
        // A ".metadata" file in the folder marks a project that already exists there.
        if (new File(projectDir, ".metadata").exists()) {
            pm.load(projectDir);
        } else {
            projectDir.mkdirs();
            // The folder is set on the manager before create. The project is named after the
            // folder and its author is the operating-system user.
            pm.setProjectDir(projectDir);
            pm.create(projectDir.getName(), System.getProperty("user.name"), "Created by the example");
        }
        // Both branches leave the manager holding the opened project, and that project is
        // returned.
        return pm.getProject();
    }

    /** Usage: Example home-folder project-folder */
    public static void main(String[] args) throws Exception {
        // args[0] is the home folder and args[1] is the project folder. With fewer than two
        // arguments, an ArrayIndexOutOfBoundsException is thrown.
        start(new File(args[0]));
        Project project = open(new File(args[1]));
        System.out.println("Project: " + project.getOneName());
        for (Module module : project.getModule()) {
            // getSystemModule is a Boolean. Boolean.TRUE.equals treats null as false, so only
            // modules flagged true get the " (system)" mark.
            System.out.println("Module: " + module.getOneName()
                    + (Boolean.TRUE.equals(module.getSystemModule()) ? " (system)" : ""));
        }
    }
}
