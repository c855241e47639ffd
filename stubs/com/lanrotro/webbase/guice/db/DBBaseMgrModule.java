/** Stand-in for the in-house framework (com.lanrotro.webbase): the management database module; nothing in this program uses what it bound, so it binds nothing. */
package com.lanrotro.webbase.guice.db;

import com.google.inject.AbstractModule;

public class DBBaseMgrModule extends AbstractModule {
}
