/*
 * Implements the FileSystem operations on the local disk, using java.io.File for plain checks, NIO
 * for copying and tree deletion, and Commons IO for directory moves. Deletion can retry whole
 * passes; the retry switch, retry count and pause are read once from ClientConfig when the class
 * loads. Renames are retried with random pauses. The backup rename and the move into a subfolder
 * first move a path aside under a generated name and try to move it back if the main step fails.
 * The class has no instance state, and reads and writes are handed to IOFactory's local Input and
 * Output.
 */
package com.solberix.spider.io;

import com.solberix.config.ClientConfig;
import com.solberix.config.ClientPropertyKey;
import com.solberix.exception.DSException;
import com.solberix.exception.DSIOException;
import com.solberix.exception.DSLocalFileException;
import com.solberix.exception.handler.EngineExceptionHandlerManager;
import com.solberix.io.IOFactory;
import com.solberix.io.Input;
import com.solberix.io.Output;
import com.fr.log.FineLoggerFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.RandomUtils;

/**
 * This class is responsible for local file system.
 */
public class LocalFileSystem implements FileSystem {
    private static final boolean LOCAL_FILE_DELETE_RETRY_MODE = ClientConfig.INSTANCE.getBoolean(ClientPropertyKey.LOCAL_FILE_DELETE_RETRY_MODE);
    private static final int LOCAL_FILE_DELETE_RETRY_TIME = ClientConfig.INSTANCE.getInt(ClientPropertyKey.LOCAL_FILE_DELETE_RETRY_TIME);
    private static final long LOCAL_FILE_DELETE_RETRY_PERIOD = ClientConfig.INSTANCE.getLong(ClientPropertyKey.LOCAL_FILE_DELETE_RETRY_PERIOD);

    private LocalFileSystem() {
    }

    /**
     * Each call returns a new instance; since the class has no instance fields, all instances
     * behave the same.
     */
    public static LocalFileSystem get() {
        return new LocalFileSystem();
    }

    @Override
    public void createFolder(String path) {
        File file = new File(path);
        file.mkdirs();
    }

    @Override
    public boolean isFolder(String path) {
        File file = new File(path);
        // Returns false both for a missing path and for a regular file.
        return file.exists() && file.isDirectory();
    }

    @Override
    public List<String> listChildren(String path) {
        File file = new File(path);
        String[] list = file.list();
        // File.list returns null when the path is not a directory or cannot be read, so callers
        // get an empty list instead of null.
        if (list == null) {
            return Collections.emptyList();
        }
        return Arrays.asList(list);
    }

    /**
     * Copy the contents of srcPath to destPath
     *
     * @param srcPath  源文件夹
     * @param destPath 目标文件夹
     * @throws DSIOException
     */
    @Override
    public void copyFile(String srcPath, String destPath) {
        File srcFile = new File(srcPath);
        // A directory is copied by creating the target folder and recursing into each child; a
        // file is copied directly through copy.
        if (srcFile.isDirectory()) {
            File destFile = new File(destPath);
            if (destFile.exists()) {
                if (!destFile.isDirectory()) {
                    throw new DSIOException("dest file exist: " + destPath);
                }
                // If the target is an existing folder, the copy goes inside it; for example,
                // copying /a/b to an existing /x produces /x/b. Any other existing target is
                // refused.
                destPath = destPath + File.separator + srcFile.getName();
            }
            destFile = new File(destPath);
            if (!destFile.exists()) {
                destFile.mkdir();
            }
            File[] srcFiles = srcFile.listFiles();
            if (srcFiles != null) {
                for (File perFile : srcFiles) {
                    // Each child's target name is the parent target plus the child's own name, so
                    // the tree keeps its shape below the new root.
                    copyFile(perFile.toString(), destPath + "/" + perFile.getName());
                }
            }
        } else {
            try {
                File destFile = new File(destPath);
                if (destFile.exists() && destFile.isDirectory()) {
                    // Same rule as for folders: a file copied onto an existing directory lands
                    // inside it under its own name.
                    destPath = destPath + File.separator + srcFile.getName();
                }
                copy(srcPath, destPath);
            } catch (IOException e) {
                FineLoggerFactory.getLogger().error(e.getMessage(), e);
                throw EngineExceptionHandlerManager.INSTANCE.handle(e);
            }
        }
    }

    @Override
    public List<String> listChildrenSortedByTime(String path) {
        File file = new File(path);
        File[] children = file.listFiles();
        if (children == null) {
            return Collections.emptyList();
        }
        try {
            // The comparator calls lastModified again on each comparison, so a file whose time
            // changes during the sort can give inconsistent results and make the sort throw.
            return Arrays.stream(children).sorted(Comparator.comparingLong(File::lastModified)).map(File::getName).collect(Collectors.toList());
        } catch (Exception e) {
            StringBuilder stringBuilder = new StringBuilder();
            for (File child : children) {
                stringBuilder.append("\n").append(child.getName()).append(" : ").append(child.lastModified());
            }

            FineLoggerFactory.getLogger().error("Error in sort:" + path + stringBuilder.toString(), e);

            // After the children and their times are logged, the legacy merge sort property is set
            // and the same sort is run once more; a second failure is not caught.
            System.setProperty("java.util.Arrays.useLegacyMergeSort", Boolean.valueOf(true).toString());

            return Arrays.stream(children).sorted(Comparator.comparingLong(File::lastModified)).map(File::getName).collect(Collectors.toList());
        }
    }

    private void copy(String source, String dest) throws IOException {
        try (FileChannel inputChannel = new FileInputStream(source).getChannel();
             FileChannel outputChannel = new FileOutputStream(dest).getChannel()
        ) {
            // The whole source is transferred in one call, starting at position 0, and both
            // channels are closed by try-with-resources.
            outputChannel.transferFrom(inputChannel, 0, inputChannel.size());
        }
    }

    /**
     * Deletes the tree bottom-up, files first and then each folder after its contents. Any
     * IOException restarts the whole walk. For example, with a retry count of 3, passes run with
     * retry 0, 1 and 2 and each failure is retried; the failure at retry 3 is thrown, so there are
     * at most four passes.
     */
    private void deleteFileTree(final Path filePath, final int retry) throws IOException, InterruptedException {
        try {
            Files.walkFileTree(
                    filePath,
                    new SimpleFileVisitor<Path>() {
                        // skip file if file deleted
                        @Override
                        public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException {
                            try {
                                Files.delete(file);
                            } catch (NoSuchFileException ignore) {

                            }

                            return FileVisitResult.CONTINUE;
                        }

                        @Override
                        public FileVisitResult postVisitDirectory(Path dir, IOException exc) throws IOException {
                            if (exc == null) {
                                try {
                                    // A folder is deleted only when its contents were walked
                                    // without error. Entries that are already gone are skipped, so
                                    // a repeated pass does not fail on what an earlier pass
                                    // removed.
                                    Files.delete(dir);
                                } catch (NoSuchFileException ignore) {

                                }
                                return FileVisitResult.CONTINUE;
                            } else {
                                throw exc;
                            }
                        }
                    });
        } catch (IOException e) {
            if (LOCAL_FILE_DELETE_RETRY_MODE && (retry < LOCAL_FILE_DELETE_RETRY_TIME)) {
                FineLoggerFactory.getLogger().debug("[LocalFileSystem] delete file error,retry :{}, path: {}", retry, filePath.toString());
                Thread.sleep(LOCAL_FILE_DELETE_RETRY_PERIOD);
                deleteFileTree(filePath, retry + 1);
            } else {
                throw e;
            }
        }

    }

    @Override
    public boolean deleteRecursively(String path) {
        Path filePath = Paths.get(path);
        // A missing path returns false without walking. Any failure, including an interrupted
        // retry pause, is wrapped in DSLocalFileException.
        if (Files.exists(filePath)) {
            try {
                deleteFileTree(filePath, 0);
                return true;
            } catch (Exception e) {
                throw new DSLocalFileException(e);
            }
        }
        return false;
    }

    @Override
    public void rename(String srcPath, String destPath) {
        File srcFile = new File(srcPath);
        File destFile = new File(destPath);
        // The target is never overwritten; an existing target or a missing source fails before any
        // rename is tried.
        if (destFile.exists()) {
            throw new RuntimeException("Rename " + srcPath + " failed, " + destPath + " already exists.");
        } else {
            if (srcFile.exists()) {
                if (!renameWithRetry(srcFile, destFile)) {
                    throw new RuntimeException("Cannot rename file " + srcPath + " to " + destPath + ", probably occupied.");
                }
            } else {
                throw new RuntimeException("Cannot rename file " + srcPath + "(not exist) to " + destPath);
            }
        }
    }

    /**
     * 将文件重命名并记录原来已经存在的文件，作为备份
     *
     * @param srcPath
     * @param destPath
     * @return
     * @throws DSException
     */
    @Override
    public Map<String, String> renameWithDestFileBackup(String srcPath, String destPath) throws DSException {
        File srcFile = new File(srcPath);
        File destFile = new File(destPath);
        Map<String, String> backFileMap = new HashMap<>();
        // 如果源文件存在时，检验目标文件是否存在。存在则进行数据备份重命名，重命名失败直接抛异常。
        // 当源文件不存在时，直接抛异常
        if (srcFile.exists()) {
            // The backup is a sibling of the target, for example /d/t becomes /d/tcopy followed by
            // a random UUID. The returned map is keyed by backup path with the original target as
            // value, and is empty when the target did not exist.
            String copyPath = destPath + "copy" + UUID.randomUUID().toString();
            if (destFile.exists()) {
                this.rename(destPath, copyPath);
                backFileMap.put(copyPath, destPath);
            }
            // If this rename fails, the displaced destination is moved back from its backup name.
            if (!renameWithRetry(srcFile, destFile)) {
                if (!backFileMap.isEmpty()) {
                    // The map is non-empty only when the target was moved aside, so this moves the
                    // backup back to the target name before the exception is thrown.
                    renameWithRetry(new File(copyPath), destFile);
                }
                throw new DSException("Cannot rename file " + srcPath + " to " + destPath + ", probably occupied.");
            }
            return backFileMap;
        } else {
            throw new DSException("Cannot rename file " + srcPath + "(not exist) to " + destPath);
        }
    }

    /**
     * 重命名文件，失败时随机等待后重试
     *
     * @param srcFile
     * @param destFile
     * @return
     */
    private boolean renameWithRetry(File srcFile, File destFile) {
        // Makes five attempts with a random pause of 200 to 999 milliseconds after each failure,
        // then a sixth and final attempt whose result is returned. An interrupted pause is ignored
        // and the attempts go on.
        int retryCount = 0;
        while (retryCount < 5) {
            boolean result = srcFile.renameTo(destFile);
            if (result) {
                return true;
            }
            try {
                Thread.sleep(RandomUtils.nextInt(200, 1000));
            } catch (InterruptedException ignore) {
                // do nothing
            }
            retryCount++;
        }
        return srcFile.renameTo(destFile);
    }

    @Override
    public void moveDirectory(String srcPath, String destPath) {
        File srcFile = new File(srcPath);
        File destFile = new File(destPath);

        boolean isToChild = false;
        File srcFileInUse = srcFile;
        try {
            // The separator is added so that a sibling such as /a/bc is not taken as inside /a/b.
            if (destFile.getCanonicalPath().startsWith(srcFile.getCanonicalPath() + File.separator)) {
                // A folder cannot be moved into its own subfolder, so it is first renamed to a
                // sibling, for example /data/t becomes /data/t-<uuid>, and that sibling is moved
                // to the target.
                String srcPathInUse = generateRandomFileNameNotExist(srcFile.getCanonicalPath());
                srcFileInUse = new File(srcPathInUse);
                rename(srcPath, srcPathInUse);
                isToChild = true;
            }

            FileUtils.moveDirectory(srcFileInUse, destFile);
        } catch (Throwable e) {
            // The rename back happens only when the rename aside succeeded, because the flag is
            // set after it.
            if (isToChild) {
                rename(srcFileInUse.getAbsolutePath(), srcPath);
            }
            throw new RuntimeException("cannot rename file " + srcPath + " to " + destPath, e);
        }
    }

    private String generateRandomFileNameNotExist(String pathWithPrefix) {
        String result;
        // Draws new UUID suffixes until one names a path that does not exist.
        do {
            result = generateRandomFileName(pathWithPrefix);
        } while (exists(result));

        return result;
    }

    private String generateRandomFileName(String pathWithPrefix) {
        // A null prefix gives a bare name of the form "-<uuid>".
        if (pathWithPrefix == null) {
            pathWithPrefix = "";
        }
        return pathWithPrefix + "-" + UUID.randomUUID();
    }

    @Override
    public boolean exists(String path) {
        return new File(path).exists();
    }

    @Override
    public String getAbsolutePath(String path) {
        return new File(path).getAbsolutePath();
    }

    @Override
    public Input open(String path) {
        return IOFactory.localInput(path);
    }

    @Override
    public Input openStream(String path) {
        return open(path);
    }

    @Override
    public Output create(String path) {
        return IOFactory.localOutput(path);
    }

    @Override
    public Output createWithPersist(String path) {
        return create(path);
    }

    /**
     * The location argument is not used; both create variants and both persist variants open the
     * same local output.
     */
    @Override
    public Output create(String path, String location) {
        return create(path);
    }

    @Override
    public Output createWithPersist(String path, String location) {
        return create(path);
    }

    @Override
    public long getFileLength(String path) {
        File file = new File(path);
        // Missing paths and directories both report a length of 0.
        if (file.exists() && file.isFile()) {
            return file.length();
        } else {
            return 0;
        }
    }
}
