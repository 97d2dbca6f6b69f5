/*
 * Writes a build stamp at packaging time. main takes one directory argument, and
 * createFineDirectBuild turns it into the path dir/classes/bibuild.txt and creates the file if it
 * is absent. writeTime then writes "Build#persist-" plus the current time into it. I/O failures
 * are only logged; just a wrong argument count throws.
 */
package com.solberix.packaging;

import com.solberix.exception.IllegalArgumentEngineException;
import com.fr.log.FineLoggerFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PackageTimer {
    private static final String SUB_PATH = File.separator + "classes";
    private static final String FILE_NAME = "bibuild.txt";
    private static final String BUILD_INFO = "Build#persist-";

    /**
     * 打包时用来添加编译时间
     */
    public static void main(String[] args) {
        // Exactly one argument is accepted; a null array, no argument or several arguments all
        // throw.
        if (null == args || args.length != 1) {
            throw new IllegalArgumentEngineException();
        }
        createFineDirectBuild(args[0]);
    }

    /**
     * 创建Build文件
     */
    private static void createFineDirectBuild(String arg) {
        String URL = arg + SUB_PATH + File.separator + FILE_NAME;
        try {
            File file = new File(URL);
            if (!file.exists()) {
                file.createNewFile();
            }
            String buildTime = getBuildTime();
            writeTime(URL, buildTime);
        } catch (IOException e) {
            FineLoggerFactory.getLogger().error("failed to create " + FILE_NAME + ":" + e.getMessage(), e);
        }
    }

    /**
     * 获取当前编译时间
     */
    private static String getBuildTime() {
        // A single S prints milliseconds unpadded, so the last part of the stamp has one to three
        // digits.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd.HH.mm.ss.S");
        return BUILD_INFO + sdf.format(new Date());
    }

    /**
     * 将编译信息写入文件FILE_NAME
     */
    private static void writeTime(String url, String arg) throws IOException {
        FileOutputStream fos = null;
        PrintWriter pw = null;
        try {
            // FileOutputStream opens in truncating mode, so each run replaces the previous stamp
            // rather than appending to it.
            fos = new FileOutputStream(url);
            pw = new PrintWriter(fos);
            pw.write(arg.toCharArray());
            pw.flush();
        } catch (FileNotFoundException e) {
            FineLoggerFactory.getLogger().error("failed to create " + FILE_NAME + ":" + e.getMessage(), e);
        } finally {
            // Closing the PrintWriter also closes fos; the later close on the FileOutputStream
            // then does nothing further.
            if (pw != null) {
                pw.close();
            }
            if (fos != null) {
                fos.close();
            }
        }
    }
}
