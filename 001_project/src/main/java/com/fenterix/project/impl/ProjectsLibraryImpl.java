package com.fenterix.project.impl;

import com.fenterix.external.services.ModelBuilderService;
import com.fenterix.project.api.ProjectsLibrary;
import com.fenterix.project.beans.Project;
import com.fenterix.project.beans.helper.R2bHelper;
import com.fenterix.project.exceptions.ProjectException;
import com.fenterix.project.impl.utils.PMFileUtils;
import com.fenterix.project.impl.utils.PMUtils;
import com.fenterix.project.impl.utils.ProjectManagerConstants;
import com.fenterix.service.ServiceManager;
import com.fenterix.sw.Model;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.Literal;
import com.fenterix.sw.elements.XSD;
import com.fenterix.sw.parsers.ModelBuilder;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

import java.io.File;
import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Clase utilizada para el acceso al espacio que conforman los proyectos existentes en el repositorio
 * local
 * 
 */
public class ProjectsLibraryImpl implements ProjectsLibrary {

    private static Logger LOG = LoggerFactory.getLogger(ProjectsLibraryImpl.class);

    /**
     * Espacio de proyectos
     */
    private RdfBeanSpace projectsBeanSpace;

    /**
     * Indica el directorio raiz donde se almacenan los proyectos.
     */
    private File projectsDir;

    /**
     * Constructor
     */
    public ProjectsLibraryImpl() {
        // A null directory falls back to the default repository path.
        this(null);
    }

    /**
     * Constructor.
     * @param projectsDir repository.
     */
    public ProjectsLibraryImpl(File projectsDir) {

        if (projectsDir != null) {
            this.projectsDir = projectsDir;
        }
        else {
            this.projectsDir = new File(ProjectManagerConstants.DEFAULT_REPOSITORY_PATH);
        }
        // The result of mkdirs is ignored, and an existing directory is accepted.
        this.projectsDir.mkdirs();
        createProjectsBeanSpace();
    }

    /**
     * {@inheritDoc}
     */
    public void setProjectsDir(File projectsDir) {
        // Cleared before the rebuild. If the rebuild throws, the space stays null.
        this.projectsBeanSpace = null;
        this.projectsDir = projectsDir;
        this.projectsDir.mkdirs();
        createProjectsBeanSpace();
    }

    /**
     * Merges the metadata of every project folder into one model. A folder that fails to load is
     * logged and skipped, so the other projects still load.
     */
    private void createProjectsBeanSpace() {
        if (LOG.isDebugEnabled()) {
            LOG.debug("createBeanSpaces localRepository :" + projectsDir);
        }

        // busca todos los proyectos y los mete en el beanspace
        File[] projectDirs = PMFileUtils.getFolders(projectsDir);

        ModelBuilder mb = (ModelBuilder) ServiceManager.INSTANCE.getService(ModelBuilderService.class);
        Model projectsMetadata = mb.newModel();

        for (int i = 0; i < projectDirs.length; i++) {
            try {
                // listFiles returns null for an unreadable folder. The resulting exception is
                // caught below, and only that folder is skipped.
                File actProj = getMetadataFile(projectDirs[i].listFiles(PMFileUtils.containerMetadataFilter));
                // Null only when the folder holds no file accepted by the filter.
                if (actProj != null) {
                    Model metadata =
                        mb.newModel(ProjectManagerConstants.METADATA_SYNTAX, actProj.toURI().toURL());
                    // Añado a cada proyecto el nombre de su directorio y las rutas
                    // absolutas de su directorio y de su fichero de metadata.
                    // Así en runtime es más sencillo acceder a esas rutas
                    Element project = metadata.findByType(R2bHelper.C_PR_PROJECT).iterator().next();
                    metadata.add(project, R2bHelper.P_EPR_FILE_NAME, new Literal(projectDirs[i].getName(),
                        XSD.STRING));
                    metadata.add(project, R2bHelper.P_EPR_ABSOLUTE_CONTENT_PATH,
                        new Literal(projectDirs[i].getAbsolutePath(), XSD.STRING));
                    metadata.add(project, R2bHelper.P_EPR_ABSOLUTE_METADATA_PATH,
                        new Literal(actProj.getAbsolutePath(), XSD.STRING));

                    // Meto el proyecto en el model con todas sus propiedades
                    projectsMetadata.add(metadata.getTriples());
                }
            }
            catch (Exception e) {
                LOG.error("Error cargando el directorio " + projectDirs[i].getAbsolutePath(), e);
            }
        }

        // Replaces the previous space as a whole. Projects removed from disk disappear and new
        // ones appear.
        projectsBeanSpace = PMUtils.getBeanSpace(projectsMetadata);

    }

    /**
     * Dado un array de ficheros obtiene el primer fichero .metadata; si no hay ninguno
     * devuelve el último fichero de la lista.
     * @param fileList Lista de ficheros.
     * @return Devuelve un fichero.
     */
    private File getMetadataFile(File[] fileList) {
        // Examples: [a.txt, b.metadata, c] gives b.metadata; [a, b] gives b; an empty array gives
        // null.
        File metadata = null;

        for (int i = 0; i < fileList.length; i++) {
            metadata = fileList[i];
            if (metadata.getName().contains(".metadata")) {
                break;
            }
        }

        return metadata;
    }

    /**
     * @return Devuelve el espacio de beans de proyecto.
     */
    public RdfBeanSpace getBeanSpace() {
        return projectsBeanSpace;
    }

    /**
     * Obtiene un proyecto a partir de su identificador
     * @param project Proyecto.
     * @return Devuelve el proyecto.
     * @throws ProjectException Excepcion de proyecto.
     */
    public Project getProject(Project project) throws ProjectException {
        // Throws rather than passing a null identity to the lookup.
        if (project == null) {
            throw new ProjectException(" el proyecto es nulo");
        }
        if (LOG.isDebugEnabled()) {
            LOG.debug("getProject: {}", project.getOneName());
        }
        return getProject(project.getIdentity());
    }

    /**
     * Devuelve el proyecto
     * @param projectUri Identificador del projecto.
     * @return Devuelve el proyecto.
     * @throws ProjectException Excepcion de proyecto.
     */
    public Project getProject(Element projectUri) throws ProjectException {
        // A missing project throws ProjectException; callers never receive null.
        Project project = (Project) projectsBeanSpace.get(projectUri);
        if (project == null) {
            throw new ProjectException("Project not found. projectUri: " + projectUri);
        }
        return project;
    }

    /**
     * Refresca el beanspace con los proyectos
     */
    public void refresh() {
        // Rebuilds from disk, picking up folders added or removed since the last load.
        projectsBeanSpace = null;
        createProjectsBeanSpace();
    }

    /**
     * Borra un directorio junto con todos sus subdirectorios
     * @param dir Directorio.
     */
    private void removeDir(File dir) {
        // obtiene el array de ficheros
        File[] files = dir.listFiles();
        // si el directorio existe
        if (dir.exists()) {
            // files is null when dir does not exist. The exists check above keeps the loop from
            // running in that case.
            for (int i = 0; i < files.length; i++) {
                File toBeDeleted = files[i];
                // si es un directorio se llama recursivamente a la funcion
                // eliminando todos los ficheros y directorios
                // pertenecientes a este
                if (toBeDeleted.isDirectory()) {
                    // Children are deleted before their parent, because File.delete only removes
                    // empty directories.
                    removeDir(toBeDeleted);
                }
                else {
                    // The result is ignored. A file that cannot be deleted leaves its directory in
                    // place, and that directory's delete also fails without notice.
                    toBeDeleted.delete();
                }
            }
            // una vez vacío el directorio, se borra
            dir.delete();
        }

    }

    /**
     * Borra un proyecto
     * @param project Proyecto.
     * @throws ProjectException Excepcion de proyecto.
     */
    public void removeProject(Project project) throws ProjectException {

        // The project directory is projectsDir plus the project's file name.
        if (project == null) {
            throw new ProjectException(" no existe el proyecto");
        }
        // obtiene el directorio del proyecto
        File directory = new File(projectsDir.getAbsolutePath() + File.separatorChar
            + project.getFileName());
        // obtiene el array de ficheros
        File[] files = directory.listFiles();
        // listFiles returns null when the project directory is missing or unreadable; the loop is
        // then skipped.
        for (int i = 0; files != null && i < files.length; i++) {
            File toBeDeleted = files[i];
            // si es un directorio se llama recursivamente a la funcion
            // eliminando todos los ficheros y directorios
            // pertenecientes a este
            if (toBeDeleted.isDirectory()) {
                removeDir(toBeDeleted);
            }
            else {
                // The result is ignored; the project is removed from the bean space even if some
                // files remain on disk.
                toBeDeleted.delete();
            }
        }
        // una vez vacío el directorio, se borra
        directory.delete();

        // lo borra del beanspace
        projectsBeanSpace.remove(project.getIdentity());

    }

    /**
     * Devuelve el directorio de trabajo
     * @return Devuelve un fichero.
     */
    public File getProjectsDir() {
        return this.projectsDir;
    }

    /**
     * Devuelve los proyectos existentes.
     * @return Devuelve una colección de proyectos.
     */
    public Collection<Project> getProjects() {
        // Reads the current bean space, so folders added on disk appear only after refresh or
        // setProjectsDir.
        Collection<Project> collection = getBeanSpace().getBeansByType(R2bHelper.C_PR_PROJECT);
        return collection;
    }

    /**
     * Does nothing; all loading happens in the constructor, setProjectsDir and refresh.
     */
    public void start() {
    }

    public void stop() {
    }
}
