/*
 * Holds the repository layout folder names, file suffixes and key folder name used across version
 * control, plus an operation-id counter.
 */
package com.fenterix.project.vc.impl.utils;

public class VCConstants {

    public static String SVN_KEY_DIR = ".key";

    public static final String TRUNK_DIR = "trunk";
    public static final String TAGS_DIR = "tags";
    public static final String BRANCHES_DIR = "branches";
    public static final String MODULES_DIR = "modules";

    public static final String MINE_SUFIX = ".mine";
    public static final String MINE_CONTAINER = ".metadata.mine";

    /**
     * This counter is static, so all instances share it; the first call to nextOperationID returns
     * 1.
     */
    private static int numId = 0;

    public int nextOperationID() {
        numId++;
        return numId;
    }
}
