/** Stand-in for the in-house framework (com.lanrotro.webbase): the Quartz module; nothing in this program uses Quartz, so it binds nothing. */
package com.lanrotro.webbase.guice.quartz;

import com.google.inject.AbstractModule;

public class QuartzModule extends AbstractModule {
}
