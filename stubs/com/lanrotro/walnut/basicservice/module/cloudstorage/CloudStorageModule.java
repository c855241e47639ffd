/**
 * Stand-in for the in-house framework (com.lanrotro.walnut.basicservice), and for the cloud storage: BASIC_MODULE_CLOUDSTORAGE_SERVICE
 * binds {@code @CloudStorage INameResourceService<IStorageProcesser>} holding the resource "upyun", which reads files from the
 * local folder named by the key upyun.local.dir of APP.GLOBAL.CONF (global.conf.xml).
 */
package com.lanrotro.walnut.basicservice.module.cloudstorage;

import com.google.common.collect.ImmutableMap;
import com.google.inject.AbstractModule;
import com.google.inject.Module;
import com.google.inject.Provides;
import com.google.inject.Singleton;
import com.google.inject.name.Named;
import com.lanrotro.walnut.basicservice.common.annotation.CloudStorage;
import com.my.basicservcie.INameResourceService;

import java.util.Map;

public class CloudStorageModule {

    public static final Module BASIC_MODULE_CLOUDSTORAGE_SERVICE = new AbstractModule() {
        @Provides
        @Singleton
        @CloudStorage
        INameResourceService<IStorageProcesser> storages(@Named("APP.GLOBAL.CONF") ImmutableMap<String, String> conf) {
            final Map<String, IStorageProcesser> storages = ImmutableMap.<String, IStorageProcesser>of(
                    "upyun", new LocalFolderStorageProcesser(conf.get("upyun.local.dir")));
            return new INameResourceService<IStorageProcesser>() {
                @Override
                public IStorageProcesser getResource(String name) {
                    return storages.get(name);
                }
            };
        }
    };

    private CloudStorageModule() {
    }

    /** The storage with this name. */
    public static IStorageProcesser getCacheService(INameResourceService<IStorageProcesser> service, String name) {
        IStorageProcesser storage = service.getResource(name);
        if (storage == null) {
            throw new IllegalArgumentException("no cloud storage named " + name);
        }
        return storage;
    }
}
