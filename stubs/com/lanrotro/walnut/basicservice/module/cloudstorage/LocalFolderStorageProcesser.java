/**
 * Stand-in for the in-house framework (com.lanrotro.walnut.basicservice), and for the cloud storage "upyun": no UPYUN here,
 * files are read from a local folder (global.conf.xml key upyun.local.dir); a path names a file under that folder.
 */
package com.lanrotro.walnut.basicservice.module.cloudstorage;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.apache.commons.io.FileUtils;

public class LocalFolderStorageProcesser implements IStorageProcesser {

    private final String dir;

    /** dir: the local folder, or null when it is not configured (readFile then fails). */
    public LocalFolderStorageProcesser(String dir) {
        this.dir = dir;
    }

    @Override
    public String readFile(String path) throws Exception {
        if (dir == null || dir.trim().isEmpty()) {
            throw new IllegalStateException("upyun.local.dir is not set in global.conf.xml");
        }
        Path root = Paths.get(dir.trim()).toAbsolutePath().normalize();
        Path file = root.resolve(path.startsWith("/") ? path.substring(1) : path).normalize();
        if (!file.startsWith(root)) {
            throw new IllegalArgumentException("path outside the storage folder: " + path);
        }
        File f = file.toFile();
        if (!f.isFile()) {
            throw new FileNotFoundException("no stored file " + path + " (looked for " + f + ")");
        }
        return FileUtils.readFileToString(f, StandardCharsets.UTF_8);
    }
}
