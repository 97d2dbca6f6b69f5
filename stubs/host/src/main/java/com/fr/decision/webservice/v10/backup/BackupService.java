// Stand-in for the host platform: backs up a workspace directory (such as "config") into backup/<name>.
package com.fr.decision.webservice.v10.backup;

import com.fr.workspace.WorkContext;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.BasicFileAttributes;

public class BackupService {

    public static final String BACKUP_DIR = "backup";

    private static final BackupService INSTANCE = new BackupService();

    public static BackupService getInstance() {
        return INSTANCE;
    }

    /**
     * Copies the workspace directory of the kind into backup/name; a missing directory gives an empty backup.
     */
    public File manualBackup(String kind, String name) throws IOException {
        File root = new File(WorkContext.getCurrent().getPath());
        final Path source = new File(root, kind).toPath();
        final Path target = new File(new File(root, BACKUP_DIR), name).toPath();
        Files.createDirectories(target);
        if (Files.isDirectory(source)) {
            Files.walkFileTree(source, new SimpleFileVisitor<Path>() {
                @Override
                public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attrs) throws IOException {
                    Files.createDirectories(target.resolve(source.relativize(dir).toString()));
                    return FileVisitResult.CONTINUE;
                }

                @Override
                public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException {
                    Files.copy(file, target.resolve(source.relativize(file).toString()), StandardCopyOption.REPLACE_EXISTING);
                    return FileVisitResult.CONTINUE;
                }
            });
        }
        return target.toFile();
    }
}
