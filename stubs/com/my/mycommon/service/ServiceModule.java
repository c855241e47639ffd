/** Stand-in for the in-house framework (com.my.mycommon): a Guice module that binds service interfaces to their implementations. */
package com.my.mycommon.service;

import com.google.inject.AbstractModule;
import com.google.inject.Singleton;

public abstract class ServiceModule extends AbstractModule {

    /** Binds only the interface to the implementation, as a singleton (the implementation's own key is left alone). */
    protected <T> void bindService(Class<T> iface, Class<? extends T> impl) {
        bind(iface).to(impl).in(Singleton.class);
    }
}
