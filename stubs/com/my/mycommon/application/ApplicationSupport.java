/** Stand-in for the in-house framework (com.my.mycommon): base of an application run by AppLauncher; a Guava service that holds its Guice modules. */
package com.my.mycommon.application;

import com.google.common.util.concurrent.AbstractService;
import com.google.inject.Module;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class ApplicationSupport extends AbstractService {

    private final List<Module> modules = new ArrayList<Module>();

    /** Adds a module to those the launcher builds the injector from. */
    public void addModule(Module module) {
        modules.add(module);
    }

    List<Module> getModules() {
        return Collections.unmodifiableList(modules);
    }

    @Override
    protected void doStart() {
        notifyStarted();
    }

    @Override
    protected void doStop() {
        notifyStopped();
    }
}
