/*
 * Stand-in for the maker's platform library, which can't be had: written from its callers in this
 * repository and ../shared/stub-api.md. Only the members the project calls are here.
 */
package com.fenterix.external.services;

import java.util.UUID;

/**
 * Mints URIs in a namespace that stays the same from run to run; the local names are letters and
 * digits only, usable as file and folder names.
 */
public class UUIDGeneratorService implements IDGeneratorService {

    public static final String NS = "http://ids.fenterix.local/id#";

    public String getNs() {
        return NS;
    }

    public String newAbout() {
        return NS + "i" + UUID.randomUUID().toString().replace("-", "");
    }
}
