/*
 * Builds SVNKit client managers and keeps a registry of running operations that can be cancelled
 * by id. A client manager for a metaobject is built from the key directory and authentication
 * manager of its root, and a Child is first resolved to its module; the other methods build one
 * from explicit user and proxy credentials. OperationManager registers itself here when
 * constructed and removes itself on finish, while cancel both flags an operation and drops its
 * entry.
 */
package com.fenterix.project.vc.impl.utils;

import com.fenterix.project.beans.Child;
import com.fenterix.project.beans.Metaobject;
import com.fenterix.project.beans.Root;
import com.fenterix.project.beans.custom.AbstractChild;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.tmatesoft.svn.core.auth.ISVNAuthenticationManager;
import org.tmatesoft.svn.core.wc.ISVNOptions;
import org.tmatesoft.svn.core.wc.SVNClientManager;
import org.tmatesoft.svn.core.wc.SVNWCUtil;

public class ClientManagers {

	private static Logger LOG = LoggerFactory.getLogger(ClientManagers.class);

    /**
     * Running operations keyed by operation id; a later registration with the same id replaces the
     * earlier one.
     */
    private Map<Integer, OperationManager> cancellableOperations = new HashMap<Integer, OperationManager>();

    /**
     * Unknown or already finished ids are ignored; a found operation is flagged cancelled and
     * removed, so a second cancel does nothing.
     */
    public void cancel(int operationId) {
        OperationManager operationCanceller = cancellableOperations.get(operationId);
        if(operationCanceller != null) {
            operationCanceller.cancel();
            cancellableOperations.remove(operationId);
        }
    }

    public void registerCancellable(OperationManager cancel) {
        cancellableOperations.put(cancel.getOperationId(), cancel);
    }

    public void finishCancellable(OperationManager cancel) {
        if(cancellableOperations.containsKey(cancel.getOperationId())) {
            cancellableOperations.remove(cancel.getOperationId());
        }
    }

	/**
	 * A new client manager is built on every call and nothing is cached; an object that is neither
	 * a Child nor a Root fails with a ClassCastException.
	 */
	public SVNClientManager get(final Metaobject object, int operationId) throws Exception {

    	Root key = null;

        if (object instanceof Child) {
        	key = ((AbstractChild) object).getModule();
        }else{
        	key = (Root) object;
        }

        return obtainSVNClientManager(key, operationId);
	}
	
	/**
	 * Same lookup as the instance method, usable without a ClientManagers instance or an operation
	 * id.
	 */
	public static SVNClientManager get(final Metaobject object) throws Exception {
        Root root;
        if (object instanceof Child) {
        	root = ((AbstractChild) object).getModule();
        }else{
        	root = (Root) object;
        }
        
        ISVNOptions options = SVNWCUtil.createDefaultOptions(VCUtils.getSVNKeyDir(root, false), false);
    	SVNClientManager ourClientManager = SVNClientManager.newInstance(options, VCUtils.getAuthenticationManager(root));
    	return ourClientManager;
	}
	
	public SVNClientManager get(String user, String pwd, String proxyHost, int proxyPort, String proxyUserName, String proxyPassword,
			File rootFolder, int operationId) throws Exception{

		// The key directory is resolved from the folder itself rather than from a root bean.
		File keyDir = VCUtils.getSVNKeyDir(rootFolder, true);
		{
			SVNClientManager ourClientManager = obtainSVNClientManager(user, pwd, proxyHost, proxyPort, proxyUserName, proxyPassword, keyDir
					, operationId);
			return ourClientManager;
		}
		
	}
	
		
	private SVNClientManager obtainSVNClientManager(Root object, int operationId) throws Exception {
    	ISVNOptions options = SVNWCUtil.createDefaultOptions(VCUtils.getSVNKeyDir(object, false), false);
    	SVNClientManager ourClientManager = SVNClientManager.newInstance(options, VCUtils.getAuthenticationManager(object));
    	return ourClientManager;
    }

    private SVNClientManager obtainSVNClientManager(String user, String pwd, String proxyHost, int proxyPort, String proxyUserName, 
            String proxyPassword, File keyDir, int operationId) throws Exception {
    	ISVNOptions options = SVNWCUtil.createDefaultOptions(keyDir, false);
        ISVNAuthenticationManager authManager = VCUtils.getAuthenticationManager(user, pwd, proxyHost, proxyPort, proxyUserName, 
                proxyPassword, keyDir);
		SVNClientManager ourClientManager = SVNClientManager.newInstance(options, authManager);
        return ourClientManager;
    }

	/**
	 * Builds options and an authentication manager for keyDir from the given credentials; the
	 * resulting client manager is discarded.
	 */
	public static void regenerateCredentials(String user, String pwd, String proxyHost, int proxyPort, String proxyUserName,
			String proxyPassword, File keyDir) throws Exception {

        ISVNOptions options = SVNWCUtil.createDefaultOptions(keyDir, false);
        ISVNAuthenticationManager authManager = VCUtils.getAuthenticationManager(user, pwd, proxyHost, proxyPort, proxyUserName, 
                proxyPassword, keyDir);
        SVNClientManager.newInstance(options, authManager);
	}

}
