package com.fenterix.project.vc.api;

/**
 * Mode of a version control root, with the repository folder it lives in.
 */
public enum RootStatus {
    TRUNK("trunk"),
    TAG("tags"),
    BRANCH("branches");

    /**
     * Repository folder names are plural: TAG maps to "tags" and BRANCH maps to "branches".
     */
    String folder;

    RootStatus(String folder) { this.folder = folder; }

    public String getFolder() { return(folder); }
}
