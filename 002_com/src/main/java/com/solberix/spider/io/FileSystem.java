package com.solberix.spider.io;

import com.solberix.exception.DSException;
import com.solberix.io.Input;
import com.solberix.io.Output;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Underlying file channel of the engine.
 */
public interface FileSystem extends Serializable {
    /**
     * Create a folder on the folder path
     *
     * @param path the path to the folder created
     */
    void createFolder(String path);

    /**
     * Create a folder on the folder path, if the folder already exists, it will not be created.
     *
     * @param path the path to the folder created
     */
    default void createFolderIfNotExists(String path) {
        // The check and the create are two separate calls, so another caller can create the folder
        // between them.
        if (!exists(path)) {
            createFolder(path);
        }
    }

    /**
     * Judge whether the parameter path is a folder
     *
     * @param path parameter path
     * @return return true if it is a directory, otherwise return false
     */
    boolean isFolder(String path);

    /**
     * List all the files and folders in the directory
     *
     * @param path parent directory
     * @return All file names located in this directory
     */
    List<String> listChildren(String path);

    /**
     * Copy a file
     * @param srcFilePath path of the source file
     * @param destFilePath destination path
     */
    void copyFile(String srcFilePath, String destFilePath);

    /**
     * List all the files and folders in the directory and sort them according to the last edit time.
     *
     * @param path parent directory
     * @return All file names located in this directory
     */
    List<String> listChildrenSortedByTime(String path);

    /**
     * Delete this directory and all files under it
     *
     * @param path parent directory
     * @return return true if delete successfully, otherwise return false
     */
    boolean deleteRecursively(String path);

    /**
     * Rename the file in the source path to the destination path.
     * @param sourcePath path of the source file
     * @param destPath destination path
     */
    void rename(String sourcePath, String destPath);

    /**
     * Rename the file in the source path to the destination path. If the file exists,
     * rename the file with the same name in the destination path to another name.
     * @param sourcePath path of the source file
     * @param destPath destination path
     */
    Map<String, String> renameWithDestFileBackup(String sourcePath, String destPath) throws DSException;

    /**
     * move the folder in the source path to the destination path.
     *
     * @param sourcePath the source path of the source folder
     * @param destPath destination path of the folder
     */
    void moveDirectory(String sourcePath, String destPath);

    /**
     * get all active workers
     *
     * @return List<String>
     */
    default List<String> getActiveWorkers() {
        // By default the file system counts as local, with exactly one worker named "localhost".
        List<String> l = new ArrayList<>(1);
        l.add("localhost");
        return l;
    }

    /**
     * get List<String> for location
     *
     * @param path path
     * @return List<String>
     */
    default List<String> getLocations(String path) {
        // By default every path, whatever its value, is reported as located on "localhost" only.
        List<String> locations = new ArrayList<>();
        locations.add("localhost");
        return locations;
    }

    /**
     * Determine whether the file of the parameter path exists
     *
     * @param path parameter path
     * @return If it exists, return true, otherwise return false
     */
    boolean exists(String path);

    /**
     * Returns the absolute path of the path input by a relative path
     *
     * @param relativePath relative path
     * @return absolute path
     */
    String getAbsolutePath(String relativePath);

    /**
     * open a file
     * @param path the location to open an input stream
     * @return an input stream
     */
    Input open(String path);

    /**
     * open a file
     * @param path the location to open an input stream
     * @return an input stream
     */
    Input openStream(String path);

    /**
     * create a file
     * @param path the location to create a stream
     * @return an output stream
     */
    Output create(String path);

    /**
     * create a file
     * @param path the location to create a stream
     * @return an output stream
     */
    Output createWithPersist(String path);

    /**
     * create a file
     * @param path     the location to create a stream
     * @param hostName hostName
     * @return an output stream
     */
    Output create(String path, String hostName);

    /**
     * create a file
     * @param path     the location to create a stream
     * @param hostName hostName
     * @return an output stream
     */
    Output createWithPersist(String path, String hostName);

    /**
     * Returns the length of the file at path. Unlike most methods here, it declares the checked
     * DSException.
     */
    long getFileLength(String path) throws DSException;

}
