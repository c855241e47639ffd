/**
 * Stand-in for the in-house framework (com.my.mycommon): starts an application. Reads --app_class= and --app_conf=,
 * creates the application, loads the configuration files (Properties XML from the classpath) into
 * {@code @Named("APP.GLOBAL.CONF") ImmutableMap<String,String>}, builds the injector, runs the start-up stage actions
 * and starts the application.
 */
package com.my.mycommon.application;

import com.google.common.collect.ImmutableMap;
import com.google.inject.AbstractModule;
import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.Module;
import com.google.inject.Stage;
import com.google.inject.TypeLiteral;
import com.google.inject.name.Names;
import com.my.mycommon.service.IStageActionRegistry;
import com.my.mycommon.service.annotation.InitStage;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AppLauncher {

    private static final Logger logger = LoggerFactory.getLogger(AppLauncher.class);

    private static final String ARG_APP_CLASS = "--app_class=";
    private static final String ARG_APP_CONF = "--app_conf=";

    private final String appClassName;
    private final List<String> confFiles = new ArrayList<String>();

    private ApplicationSupport application;
    private Injector injector;

    public AppLauncher(String[] args) throws Exception {
        String appClass = null;
        for (String arg : args) {
            if (arg.startsWith(ARG_APP_CLASS)) {
                appClass = arg.substring(ARG_APP_CLASS.length()).trim();
            } else if (arg.startsWith(ARG_APP_CONF)) {
                for (String name : arg.substring(ARG_APP_CONF.length()).split(",")) {
                    if (!name.trim().isEmpty()) {
                        confFiles.add(name.trim());
                    }
                }
            }
        }
        if (appClass == null || appClass.isEmpty()) {
            throw new IllegalArgumentException("missing " + ARG_APP_CLASS);
        }
        this.appClassName = appClass;
    }

    public void run() throws Exception {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) {
            loader = AppLauncher.class.getClassLoader();
        }
        application = (ApplicationSupport) Class.forName(appClassName, true, loader).getDeclaredConstructor().newInstance();

        ImmutableMap<String, String> conf = loadConf(loader);
        StageActionRegistry registry = new StageActionRegistry();

        List<Module> modules = new ArrayList<Module>(application.getModules());
        modules.add(new LauncherModule(conf, registry));
        injector = Guice.createInjector(Stage.PRODUCTION, modules);
        injector.injectMembers(application);

        registry.runAll();

        application.startAsync().awaitRunning();
        logger.info("{} started", appClassName);
    }

    public Injector getInjector() {
        return injector;
    }

    public ApplicationSupport getApplication() {
        return application;
    }

    private ImmutableMap<String, String> loadConf(ClassLoader loader) throws Exception {
        Map<String, String> all = new LinkedHashMap<String, String>();
        for (String name : confFiles) {
            Properties props = new Properties();
            try (InputStream in = loader.getResourceAsStream(name)) {
                if (in == null) {
                    throw new FileNotFoundException("configuration not on the classpath: " + name);
                }
                props.loadFromXML(in);
            }
            for (String key : props.stringPropertyNames()) {
                all.put(key, props.getProperty(key));
            }
            logger.info("loaded configuration {} ({} keys)", name, props.size());
        }
        return ImmutableMap.copyOf(all);
    }

    private static final class StageActionRegistry implements IStageActionRegistry {

        private final List<Runnable> actions = new ArrayList<Runnable>();

        @Override
        public synchronized void addAction(Runnable action) {
            actions.add(action);
        }

        synchronized void runAll() {
            for (Runnable action : actions) {
                action.run();
            }
        }
    }

    private static final class LauncherModule extends AbstractModule {

        private final ImmutableMap<String, String> conf;
        private final IStageActionRegistry registry;

        LauncherModule(ImmutableMap<String, String> conf, IStageActionRegistry registry) {
            this.conf = conf;
            this.registry = registry;
        }

        @Override
        protected void configure() {
            bind(new TypeLiteral<ImmutableMap<String, String>>() { }).annotatedWith(Names.named("APP.GLOBAL.CONF")).toInstance(conf);
            bind(IStageActionRegistry.class).annotatedWith(InitStage.class).toInstance(registry);
        }
    }
}
