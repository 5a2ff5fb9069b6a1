/*
 * Stand-in for the maker's RDF library, which can't be had: written from its callers in this
 * repository and ../shared/stub-api.md. Only the members the project calls are here.
 */
package com.fenterix.sw.tools.r2b;

import com.fenterix.sw.Model;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.util.IDGenerator;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** A {@link BasicBeanSpace} keeping one bean instance per identity while the resource exists. */
public class CachedBeanSpace extends BasicBeanSpace {

    private final Map<Element, RdfBean> cache = new ConcurrentHashMap<>();

    public CachedBeanSpace(Model model, Rdf2BeansHelper helper, IDGenerator idGen) {
        super(model, helper, idGen);
    }

    @Override
    protected RdfBean build(Element id, Set<Element> types) {
        RdfBean bean = cache.get(id);
        if (bean == null || !types.containsAll(bean.getAssociatedTypes())) {
            bean = super.build(id, types);
            if (bean != null) {
                cache.put(id, bean);
            }
        }
        return bean;
    }

    @Override
    public void remove(Element id) {
        super.remove(id);
        cache.remove(id);
    }
}
