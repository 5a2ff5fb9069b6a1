/*
 * Keeps an in-memory ehcache of RdfDocument views built from project Documents, keyed by each
 * document's identity. getRdfDocument returns the cached view, or builds one from the document's
 * model and external references and stores it. Change and pre-delete events from the service
 * manager evict the entry, so the next request rebuilds it. The cache lives in the process-wide
 * CacheManager under this class's name, so lookups need the constructor to have run first, and
 * dispose drops both the cache and the event subscriptions.
 */
package com.fenterix.project.impl;

import com.fenterix.project.api.RdfDocument;
import com.fenterix.project.beans.Document;
import com.fenterix.project.beans.custom.AbstractDocument;
import com.fenterix.service.IServiceListener;
import com.fenterix.service.Priority;
import com.fenterix.service.ServiceManager;
import com.fenterix.service.events.ServiceEvent;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Element;
import net.sf.ehcache.Status;
import net.sf.ehcache.config.CacheConfiguration;
import net.sf.ehcache.store.MemoryStoreEvictionPolicy;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RdfDocumentCache implements IServiceListener {

    private Cache cache;
    private Formats formats;
    private static final Logger LOG = LoggerFactory.getLogger(RdfDocumentCache.class);

    public RdfDocumentCache(int maxElementsMemory, Formats formats) {
        this.formats = formats;

        CacheManager.create();

        // A cache already registered under this name, for example by an earlier instance, is
        // removed first because the CacheManager's addCache rejects a duplicate name.
        if (CacheManager.getInstance().cacheExists(this.getClass().getName())) {
            CacheManager.getInstance().removeCache(this.getClass().getName());
        }

        CacheConfiguration configuration = new CacheConfiguration();
        // Least-frequently-used entries are evicted once maxElementsMemory is reached. Entries
        // stay only in memory, and with both idle and live times at 0 they do not expire by age.
        configuration.setMemoryStoreEvictionPolicyFromObject(MemoryStoreEvictionPolicy.LFU);
        configuration.setDiskPersistent(false);
        configuration.setOverflowToDisk(false);
        configuration.setEternal(false);
        configuration.setTimeToIdleSeconds(0);
        configuration.setTimeToLiveSeconds(0);
        configuration.setMaxElementsInMemory(maxElementsMemory);
        configuration.setMaxElementsOnDisk(0);
        configuration.setName(this.getClass().getName());

        CacheManager.getInstance().addCache(new Cache(configuration));
        this.cache = CacheManager.getInstance().getCache(this.getClass().getName());

        ServiceManager.INSTANCE.subscribeToEvent("com.fenterix.project.api.event.changed", this);
        ServiceManager.INSTANCE.subscribeToEvent("com.fenterix.project.api.event.predelete", this);
    }

    public void removeRdfDocument(Document doc) {
        cache.remove(doc.getIdentity());
    }

    /**
     * A hit returns the stored object itself, so callers share one instance per identity. A miss
     * builds a new view, stores it and returns it.
     */
    public RdfDocument getRdfDocument(Document doc) throws Exception {
        Element element = cache.get(doc.getIdentity());

        if (element != null) {
            return (RdfDocument) element.getObjectValue();
        }

        RdfDocument rdoc = createRdfDocument(doc);
        Element e = new Element(doc.getIdentity(), rdoc);
        cache.put(e);
        
        return rdoc;
    }

    public void dispose() {
        LOG.debug("dispose rdfDocumentCache");
        try {
            // removeAll and dispose run only on a live cache, which avoids calling them on one
            // already shut down. An IllegalStateException from these calls is only logged, so the
            // unsubscribes below still run.
            if (Status.STATUS_ALIVE.equals(cache.getStatus())) {
                LOG.debug("rdfDocumentCache is alive, disposing");

                cache.removeAll();

                cache.dispose();

            }
            if (CacheManager.getInstance().cacheExists(this.getClass().getName())) {
                CacheManager.getInstance().removeCache(this.getClass().getName());
            }
        } catch (IllegalStateException e) {
            LOG.warn("Error al hacer dispose del cache", e);
        }
        ServiceManager.INSTANCE.unsubscribeToEvent("com.fenterix.project.api.event.changed", this);
        ServiceManager.INSTANCE.unsubscribeToEvent("com.fenterix.project.api.event.predelete", this);
    }

    private RdfDocument createRdfDocument(Document doc) throws Exception {
        // doc must be an AbstractDocument, or the cast throws ClassCastException. The new view
        // keeps a reference to doc so it can be returned by getDocument.
        return new RdfDocumentImpl(((AbstractDocument)doc).getContentAsModel(true), ((AbstractDocument)doc).getExternalReferences(), formats, doc);
    }

    public void handler(ServiceEvent event) {
        if (event.getSource() instanceof Document) {
            Document doc = (Document) event.getSource();
            // Events whose source is not a Document, or whose id is any other event, leave the
            // cache unchanged.
            if ("com.fenterix.project.api.event.predelete".equals(event.getId()) ||
                    "com.fenterix.project.api.event.changed".equals(event.getId())) {
                cache.remove(doc.getIdentity());
            }
        } else {
            return;
        }
    }

    public Priority getPriority() {
        return Priority.HIGHEST;
    }
}
