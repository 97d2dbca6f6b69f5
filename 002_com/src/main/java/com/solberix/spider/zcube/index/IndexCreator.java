/*
 * Static helpers that check, open, create and delete the three files of a bitmap index: values,
 * positions and lengths. Paths always come from PathManager, keyed either by column or by column
 * plus Function. Readers are built only when all three files exist. Writers first delete any
 * existing files for the same key, so building a writer starts a new index instead of adding to an
 * old one.
 */
package com.solberix.spider.zcube.index;

import com.solberix.io.Input;
import com.solberix.io.Output;
import com.solberix.spider.db.platform.PathManager;
import com.solberix.spider.db.table.function.Function;
import com.solberix.spider.io.FileSystem;

/**
 * 索引生成器
 */
public class IndexCreator {


    /**
     * Returns null rather than throwing when the index is absent, so callers must check for null
     * before reading.
     */
    public static DefaultBitmapReader buildBitmapReader(PathManager pathManager, FileSystem fileSystem, String path, int columnId) {
        if (exists(pathManager, fileSystem, path, columnId)) {
            String value = pathManager.getBitmapValuePath(path, columnId);
            String pos = pathManager.getBitmapPosPath(path, columnId);
            String length = pathManager.getBitmapLengthPath(path, columnId);
            Input valueInput = fileSystem.open(value);
            Input posInput = fileSystem.open(pos);
            Input lengthInput = fileSystem.open(length);
            return new DefaultBitmapReader(valueInput, posInput, lengthInput);
        } else {
            return null;
        }
    }

    /**
     * Same as the column-only variant, but each path is also resolved with the Function, so every
     * function on a column has its own set of index files.
     */
    public static DefaultBitmapReader buildBitmapReader(PathManager pathManager, FileSystem fileSystem, String path, Function function, int columnId) {
        if (exists(pathManager, fileSystem, path, function, columnId)) {
            String value = pathManager.getBitmapValuePath(path, function, columnId);
            String pos = pathManager.getBitmapPosPath(path, function, columnId);
            String length = pathManager.getBitmapLengthPath(path, function, columnId);
            Input valueInput = fileSystem.open(value);
            Input posInput = fileSystem.open(pos);
            Input lengthInput = fileSystem.open(length);
            return new DefaultBitmapReader(valueInput, posInput, lengthInput);
        } else {
            return null;
        }
    }


    /**
     * True only when all three files exist; a set with any one of them missing is treated as no
     * index.
     */
    public static boolean exists(PathManager pathManager, FileSystem fileSystem, String path, int columnId) {
        String value = pathManager.getBitmapValuePath(path, columnId);
        String pos = pathManager.getBitmapPosPath(path, columnId);
        String length = pathManager.getBitmapLengthPath(path, columnId);
        return fileSystem.exists(value) && fileSystem.exists(pos) && fileSystem.exists(length);
    }

    /**
     * Function-keyed counterpart of the check above, using the same all-three-files rule.
     */
    public static boolean exists(PathManager pathManager, FileSystem fileSystem, String path, Function function, int columnId) {
        String value = pathManager.getBitmapValuePath(path, function, columnId);
        String pos = pathManager.getBitmapPosPath(path, function, columnId);
        String length = pathManager.getBitmapLengthPath(path, function, columnId);
        return fileSystem.exists(value) && fileSystem.exists(pos) && fileSystem.exists(length);
    }


    /**
     * Existing files for this column are deleted before new outputs are created, so the writer's
     * positions, which start at 0, describe only the entries it writes.
     */
    public static DefaultBitmapWriter buildBitmapWriter(PathManager pathManager, FileSystem fileSystem, String path, int columnId) {
        cleanIndexData(pathManager, fileSystem, path, columnId);
        String value = pathManager.getBitmapValuePath(path, columnId);
        String pos = pathManager.getBitmapPosPath(path, columnId);
        String length = pathManager.getBitmapLengthPath(path, columnId);
        Output valueOutput = fileSystem.createWithPersist(value);
        Output posOutput = fileSystem.createWithPersist(pos);
        Output lengthOutput = fileSystem.createWithPersist(length);
        return new DefaultBitmapWriter(valueOutput, posOutput, lengthOutput);
    }

    /**
     * Function-keyed counterpart: it clears and recreates that function's three files for the
     * column.
     */
    public static DefaultBitmapWriter buildBitmapWriter(PathManager pathManager, FileSystem fileSystem, String path, Function function, int columnId) {
        cleanIndexData(pathManager, fileSystem, path, function, columnId);
        String value = pathManager.getBitmapValuePath(path, function, columnId);
        String pos = pathManager.getBitmapPosPath(path, function, columnId);
        String length = pathManager.getBitmapLengthPath(path, function, columnId);
        Output valueOutput = fileSystem.createWithPersist(value);
        Output posOutput = fileSystem.createWithPersist(pos);
        Output lengthOutput = fileSystem.createWithPersist(length);
        return new DefaultBitmapWriter(valueOutput, posOutput, lengthOutput);
    }

    /**
     * Deletes the value, position and length paths one after another. It runs before each writer
     * is built and can also be called on its own to drop a column's index.
     */
    public static void cleanIndexData(PathManager pathManager, FileSystem fileSystem, String path, int columnId) {
        String value = pathManager.getBitmapValuePath(path, columnId);
        fileSystem.deleteRecursively(value);
        String pos = pathManager.getBitmapPosPath(path, columnId);
        fileSystem.deleteRecursively(pos);
        String length = pathManager.getBitmapLengthPath(path, columnId);
        fileSystem.deleteRecursively(length);
    }

    /**
     * Function-keyed counterpart; it removes only the files resolved with the given Function.
     */
    public static void cleanIndexData(PathManager pathManager, FileSystem fileSystem, String path, Function function, int columnId) {
        String value = pathManager.getBitmapValuePath(path, function, columnId);
        fileSystem.deleteRecursively(value);
        String pos = pathManager.getBitmapPosPath(path, function, columnId);
        fileSystem.deleteRecursively(pos);
        String length = pathManager.getBitmapLengthPath(path, function, columnId);
        fileSystem.deleteRecursively(length);
    }
}
