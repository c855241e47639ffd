/**
 * Stand-in for the in-house framework (com.lanrotro.webbase): finds the {@code @NettyController} classes under a package
 * (recursively, in folders and jars of the classpath), binds each one, and lists them for RestfulServer.
 */
package com.lanrotro.webbase.guice;

import com.google.inject.AbstractModule;
import com.google.inject.Injector;
import com.google.inject.Key;
import com.google.inject.TypeLiteral;
import com.google.inject.multibindings.Multibinder;
import com.google.inject.name.Names;
import com.my.mycommon.annotation.NettyController;

import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

public class NettyControllerPackagesModule extends AbstractModule {

    private static final String CONTROLLERS = "NETTY.CONTROLLERS";
    private static final TypeLiteral<Class<?>> CLASS_TYPE = new TypeLiteral<Class<?>>() { };

    private final String basePackage;

    public NettyControllerPackagesModule(String basePackage) {
        this.basePackage = basePackage;
    }

    @Override
    protected void configure() {
        Multibinder<Class<?>> controllers = Multibinder.newSetBinder(binder(), CLASS_TYPE, Names.named(CONTROLLERS));
        for (Class<?> controller : findControllers()) {
            bind(controller);
            controllers.addBinding().toInstance(controller);
        }
    }

    /** The controller classes that the modules of this injector found. */
    public static Set<Class<?>> getControllerClasses(Injector injector) {
        return injector.getInstance(Key.get(new TypeLiteral<Set<Class<?>>>() { }, Names.named(CONTROLLERS)));
    }

    private List<Class<?>> findControllers() {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) {
            loader = NettyControllerPackagesModule.class.getClassLoader();
        }
        String path = basePackage.replace('.', '/');
        Set<String> classNames = new TreeSet<String>();
        try {
            Enumeration<URL> roots = loader.getResources(path);
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                if ("file".equals(root.getProtocol())) {
                    listFolder(Paths.get(root.toURI()), classNames);
                } else if ("jar".equals(root.getProtocol())) {
                    listJar(root, path, classNames);
                }
            }
            List<Class<?>> found = new ArrayList<Class<?>>();
            for (String name : classNames) {
                Class<?> clazz = Class.forName(name, false, loader);
                if (clazz.isAnnotationPresent(NettyController.class)) {
                    found.add(clazz);
                }
            }
            return found;
        } catch (Exception e) {
            throw new IllegalStateException("cannot scan package " + basePackage + " for controllers", e);
        }
    }

    private void listFolder(final Path folder, final Set<String> classNames) throws IOException {
        try (Stream<Path> files = Files.walk(folder)) {
            files.filter(file -> file.toString().endsWith(".class")).forEach(file -> {
                String relative = folder.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                classNames.add(basePackage + "." + relative.substring(0, relative.length() - ".class".length()));
            });
        }
    }

    private static void listJar(URL root, String path, Set<String> classNames) throws IOException {
        JarURLConnection connection = (JarURLConnection) root.openConnection();
        connection.setUseCaches(false);
        try (JarFile jar = connection.getJarFile()) {
            Enumeration<JarEntry> entries = jar.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                if (name.startsWith(path + "/") && name.endsWith(".class")) {
                    classNames.add(name.substring(0, name.length() - ".class".length()).replace('/', '.'));
                }
            }
        }
    }
}
