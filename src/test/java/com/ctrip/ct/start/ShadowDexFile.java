/*
 * Makes a Robolectric DexFile list classes from the host class path rather than from a dex file.
 * The constructor, loadDex and close do no work, so any path gives a usable instance. entries()
 * then looks up every class-path root that holds the routes directory, whether a folder or a jar,
 * and turns each ".class" file under it into a dotted class name. A name found on several roots is
 * kept once, and any I/O or URI failure is rethrown as IllegalStateException.
 */
package com.ctrip.ct.start;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import dalvik.system.DexFile;

/**
 * Host side of the app's "dex": on the JVM the app's classes are on the class path, so a DexFile lists
 * the class path's classes of ARouter's route package (what a device's dex scan finds).
 */
@Implements(DexFile.class)
public class ShadowDexFile {
    /**
     * Slash-separated resource path, the form that getResources and jar entry names use; add()
     * turns the full entry path into a package-qualified class name.
     */
    private static final String ROUTES = "com/alibaba/android/arouter/routes";

    @Implementation
    protected void __constructor__(String fileName) {
    }

    @Implementation
    protected static DexFile loadDex(String sourcePathName, String outputPathName, int flags) {
        // Whatever path is given, this returns a shadowed DexFile whose entries() is answered by
        // this class.
        return Shadow.newInstanceOf(DexFile.class);
    }

    @Implementation
    protected Enumeration<String> entries() {
        List<String> names = new ArrayList<>();
        try {
            // getResources returns every root that holds this directory, so classes split between
            // a classes folder and jars are all listed.
            Enumeration<URL> roots = ShadowDexFile.class.getClassLoader().getResources(ROUTES);
            while (roots.hasMoreElements()) {
                URL url = roots.nextElement();
                if ("file".equals(url.getProtocol())) {
                    // Only the folder's direct files are listed; subfolders have no ".class"
                    // suffix and are dropped by add().
                    File[] files = new File(url.toURI()).listFiles();
                    if (files != null) {
                        for (File f : files) {
                            add(names, ROUTES + "/" + f.getName());
                        }
                    }
                } else if ("jar".equals(url.getProtocol())) {
                    // Every entry of a jar root is checked by prefix, so unlike the folder branch
                    // this also picks up classes nested below routes.
                    JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                    for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                        String name = e.nextElement().getName();
                        if (name.startsWith(ROUTES + "/")) {
                            add(names, name);
                        }
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return Collections.enumeration(names);
    }

    private static void add(List<String> names, String path) {
        if (path.endsWith(".class")) {
            // For example, "com/alibaba/android/arouter/routes/X.class" becomes
            // "com.alibaba.android.arouter.routes.X".
            String name = path.substring(0, path.length() - ".class".length()).replace('/', '.');
            // Keeps only the first copy of a class that appears on two roots.
            if (!names.contains(name)) {
                names.add(name);
            }
        }
    }

    @Implementation
    protected void close() {
    }
}
