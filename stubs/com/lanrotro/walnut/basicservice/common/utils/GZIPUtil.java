/** Stand-in for the in-house framework (com.lanrotro.walnut.basicservice): gzip and zip helpers. */
package com.lanrotro.walnut.basicservice.common.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class GZIPUtil {

    private GZIPUtil() {
    }

    /** The text (UTF-8) gzip-compressed; null when the text is null or compression fails. */
    public static byte[] compressToByte(String text) {
        if (text == null) {
            return null;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
            gzip.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            return null;
        }
        return bytes.toByteArray();
    }

    /** Adds the file (or the directory, recursively) to the zip, under basePath + its name. */
    public static void zipFile(File src, ZipOutputStream out, String basePath) throws IOException {
        if (src.isDirectory()) {
            String dir = basePath + src.getName() + "/";
            out.putNextEntry(new ZipEntry(dir));
            out.closeEntry();
            File[] children = src.listFiles();
            if (children != null) {
                for (File child : children) {
                    zipFile(child, out, dir);
                }
            }
            return;
        }
        out.putNextEntry(new ZipEntry(basePath + src.getName()));
        Files.copy(src.toPath(), out);
        out.closeEntry();
    }
}
