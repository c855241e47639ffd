/** Stand-in for the in-house framework (com.my.comservice): database modules; nothing in this program uses what they bound, so they bind nothing. */
package com.my.comservice.guice.factory;

import com.google.inject.AbstractModule;
import com.google.inject.Module;

public class DBModuleFactory {

    public static final Module BASE_MODULE_DB_XML_CONF = new AbstractModule() {
    };

    public static final Module BASE_MODULE_DAL_SHARD = new AbstractModule() {
    };

    private DBModuleFactory() {
    }
}
