/*
 * Callback passed to VCManager listing calls to receive RemoteRootInfo entries.
 */
package com.fenterix.project.vc.api;

public interface RemoteRootInfoHandler {

    public void handleRoot(RemoteRootInfo rootInfo);

}
