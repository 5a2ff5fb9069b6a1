package com.fenterix.project.impl;

import com.fenterix.project.api.ResolverFactory;
import com.fenterix.project.beans.FormatEnum;

/**
 * Pairs a format with its version string and an optional resolver factory.
 */
public class FormatInfo {

    private FormatEnum format;

    private String numVersion;

    private ResolverFactory resolverFactory;

    /**
     * @param format Formato.
     * @param numVersion Versión del formato.
     * @param resolverFactory Factoría de resolvedores.
     */
    public FormatInfo(FormatEnum format, String numVersion, ResolverFactory resolverFactory) {
        // The two-argument constructor sets format and version; only the factory is added here.
        this(format, numVersion);
        this.resolverFactory = resolverFactory;
    }

    /**
     * @param format Formato.
     * @param numVersion Versión del formato.
     */
    public FormatInfo(FormatEnum format, String numVersion) {
        // The resolver factory stays null. Formats.getResolverFactorys leaves such entries out.
        this.format = format;
        this.numVersion = numVersion;
    }

    /**
     * @return devuelve la version del formato
     */
    public String getNumVersion() {
        return numVersion;
    }

    /**
     * @return devuelve el formato
     */
    public FormatEnum getFormat() {
        return format;
    }

    /**
     * @return devuelve el helper del formato
     */
    public ResolverFactory getResolverFactory() {
        return resolverFactory;
    }

}
