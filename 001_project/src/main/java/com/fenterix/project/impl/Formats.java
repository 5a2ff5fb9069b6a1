package com.fenterix.project.impl;

import com.fenterix.project.api.ResolverFactory;
import com.fenterix.project.beans.FormatEnum;
import com.fenterix.sw.tools.r2b.Rdf2BeansHelper;

import java.util.HashMap;
import java.util.Map;

public class Formats {

    /**
     * Holds one entry per format. Adding the same format again replaces the whole entry. Re-adding
     * through the two-argument overload therefore drops any resolver factory.
     */
    private Map<FormatEnum, FormatInfo> formats;

    private Rdf2BeansHelper helper;

    /**
     * @param helper Serializador.
     */
    public Formats(Rdf2BeansHelper helper) {
        this.helper = helper;
        formats = new HashMap<FormatEnum, FormatInfo>();
    }

    /**
     * @return devuelve el helper
     */
    public Rdf2BeansHelper getHelper() {
        return helper;
    }

    /**
     * Añade un formato con un numero de version
     * 
     * @param format el formato
     * @param numVersion el numero de version
     * @param resolverFactory el helper
     */
    public void addFormat(FormatEnum format, String numVersion, ResolverFactory resolverFactory) {
        FormatInfo fi = new FormatInfo(format, numVersion, resolverFactory);
        this.formats.put(format, fi);
    }

    /**
     * Añade un formato con un numero de version
     * 
     * @param format el formato
     * @param numVersion el numero de version
     */
    public void addFormat(FormatEnum format, String numVersion) {
        FormatInfo fi = new FormatInfo(format, numVersion);
        this.formats.put(format, fi);
    }

    /**
     * @return devuelve la lista de resolverFactory
     */
    public Map<FormatEnum, ResolverFactory> getResolverFactorys() {
        // Builds a new map on each call. Formats without a resolver factory are omitted, so the
        // result may hold fewer keys than formats.
        Map<FormatEnum, ResolverFactory> resolverFactorys =
            new HashMap<FormatEnum, ResolverFactory>();

        for (FormatEnum f : this.formats.keySet()) {
            ResolverFactory resolverFactory = this.formats.get(f).getResolverFactory();
            if (resolverFactory != null)
                resolverFactorys.put(f, resolverFactory);
        }
        return resolverFactorys;
    }

    /**
     * @return devuelve la version de los helper
     */
    public Map<FormatEnum, String> getNumVersions() {
        // Builds a new map on each call. Formats with a null version are omitted.
        Map<FormatEnum, String> versions = new HashMap<FormatEnum, String>();

        for (FormatEnum f : this.formats.keySet()) {
            String version = this.formats.get(f).getNumVersion();
            if (version != null)
                versions.put(f, version);
        }
        return versions;
    }

    /**
     * @param format el formato
     * @return devuelve sus versiones
     */
    public String getNumVersion(FormatEnum format) {
        // Returns null both for an unknown format and for a known format with no version.
        FormatInfo fi = this.formats.get(format);
        if (fi == null)
            return null;

        return fi.getNumVersion();
    }

    /**
     * @param format el formato
     * @return devuelve sus helper
     */
    public ResolverFactory getResolverFactory(FormatEnum format) {
        // Returns null both for an unknown format and for a format registered without a factory.
        FormatInfo fi = this.formats.get(format);
        if (fi == null)
            return null;

        return fi.getResolverFactory();
    }
}
