/*
 * Stand-in for the maker's RDF library, which can't be had: written from its callers in this
 * repository and ../shared/stub-api.md. Only the members the project calls are here.
 */
package com.fenterix.sw.epatterns;

import com.fenterix.sw.elements.ArtifactType;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.ElementPattern;

/** Matches elements of one kind. */
public class ArtifactTypePattern implements ElementPattern {

    private final ArtifactType kind;

    public ArtifactTypePattern(ArtifactType kind) {
        this.kind = kind;
    }

    public boolean matches(Element e) {
        return kind == ArtifactType.ELEMENT_CONTAINER && e.isElementContainer();
    }
}
