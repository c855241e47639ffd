/** Stand-in for the in-house framework (com.lanrotro.walnut.basicservice), and for the cloud storage: access to stored files. */
package com.lanrotro.walnut.basicservice.module.cloudstorage;

public interface IStorageProcesser {

    /** The text (UTF-8) of the stored file at this path. */
    String readFile(String path) throws Exception;
}
