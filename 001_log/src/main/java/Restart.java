/*
 * Runs as a separate helper that finishes an update and then relaunches the application. main
 * builds a small undecorated progress dialog, and a worker thread runs call(). call() first waits
 * until no other process holds restart.lock in the install directory. It then deletes every path
 * listed as a value in delete.properties, and renames each key path of move.properties to its
 * value path, updating the shared progress bar as it goes. When both record files are gone it
 * shows a countdown of about four seconds, launches the app bundle on macOS or the executable
 * elsewhere, and exits.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;

import javax.swing.JDialog;
import javax.swing.JProgressBar;
import javax.swing.border.Border;

public class Restart {
    /**
     * Platform tags stored in os; this class only tests os for equality with MAC_OS_X, so only
     * their distinctness matters here.
     */
    private static final int UNIX = 0x31337;
    private static final int WINDOWS_9x = 0x0640;
    private static final int WINDOWS_NT = 0x0666;
    private static final int OS2 = 0xdead;
    private static final int MAC_OS_X = 0xabc;
    private static final int UNKNOWN = 0xbad;


    /**
     * RGB value for the bar's foreground colour, passed to new Color(int) in initComponents.
     */
    private static final int PROGRESSBAR_COLOR = 0x3384f0;
    private static final int PROGRESSBAR_WIDTH = 450;
    private static final int PROGRESSBAR_HEIGHT = 30;
    private static final int WINDOW_GAP = 20;
    /**
     * Pause in milliseconds after each file operation; several steps sleep twice this, so each
     * delete.properties entry waits at least four seconds and each move.properties entry two.
     */
    private static final int OPERATION_DELAY_TIME = 1000;
    private static final int RESTART_DELAY_TIME = 1000;
    /**
     * DELTA_TIME_MAX ends the countdown in call(), while DELTA_TIME is the span mapped to 0–100
     * percent; the 200 ms margin lets a pass near four seconds show 100 before the loop breaks.
     */
    private static final int DELTA_TIME_MAX = 4200; //milli seconds
    private static final int DELTA_TIME = 4000; //milli seconds, 4 sec
    private static final int PERCENT_RATIO = 100;
    /**
     * Set once by the static block below and read by isMacOS.
     */
    private static int os;

    static {
        // The mrj.version property alone marks macOS; otherwise os.name is matched by substring in
        // order, so a name containing "Windows 9" or "Windows M" is classed as 9x before the
        // general Windows test.
        if (System.getProperty("mrj.version") != null) {
            os = MAC_OS_X;
        } else {
            String osName = System.getProperty("os.name");

            if (osName.contains("Windows 9") || osName.contains("Windows M")) {
                os = WINDOWS_9x;
            } else if (osName.contains("Windows")) {
                os = WINDOWS_NT;
            } else if (osName.contains("OS X")) {
                os = MAC_OS_X;
            } else if (osName.contains("OS/2")) {
                os = OS2;
            } else {
                // Names matching none of the tests fall back on the path separator: '/' gives
                // UNIX, anything else UNKNOWN.
                char sep = File.separatorChar;
                if (sep == '/') {
                    os = UNIX;
                } else {
                    os = UNKNOWN;
                }
            }
        }
    }

    /**
     * Created by initComponents and written from the worker thread; call() needs initComponents to
     * have run first, since every step writes its status here.
     */
    private static JProgressBar restartProgressBar;
    /**
     * Both record files are set by processDeleteProperties and processMoveProperties and read
     * afterwards by call() to decide whether the countdown runs.
     */
    private static File deleteFile;
    private static File moveRecordFile;

    /**
     * Deletes only the direct children of a directory, pausing one second after each; File.delete
     * returns false for a non-empty subdirectory, which is then left and gets no status message,
     * and a plain file argument is left to the caller.
     */
    private static void deleteFiles(File file) throws Exception {

        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for ( File f : files) {
                    boolean fileRemove = f.delete();
                    Thread.sleep(OPERATION_DELAY_TIME);
                    if (fileRemove) {
                        restartProgressBar.setString("已删除:" + f.getName());

                    }
                }
            }
        }

    }

    /**
     * Blocks until no other process holds a lock on restart.lock, creating the file first if
     * needed. tryLock returns null while another process keeps an overlapping lock, so the loop
     * polls once a second; once the lock is won it is released at once and the file removed. Any
     * exception ends the wait silently and the upgrade steps proceed.
     */
    private static void makeSureMainProcExit() {
        try {

            RandomAccessFile randomAccessFile;
            FileChannel restartLockFC;
            FileLock fileLock;

            File restartLockFile = new File(getInstallHome() + File.separator + "restart.lock");
            makesureFileExist(restartLockFile);
            // If the file still does not exist there is nothing to wait on, so the wait is
            // skipped.
            if (!restartLockFile.exists()) {
                System.out.println(getInstallHome() + File.separator + "the lock is not exist");
                return;
            }
            randomAccessFile = new RandomAccessFile(restartLockFile, "rw");
            restartLockFC = randomAccessFile.getChannel();
            // wait until the main process has released the lock
            while (true) {
                if ((fileLock = restartLockFC.tryLock()) == null) {
                    Thread.sleep(OPERATION_DELAY_TIME);
                    continue;
                } else
                    break;
            }
            fileLock.release();
            restartLockFC.close();
            restartLockFile.delete();

        } catch (Exception e) {
        }

    }

    /**
     * Reads delete.properties from the install directory and deletes each listed path; keys are
     * ignored and only values are used. A missing or unreadable file leaves the Properties empty,
     * so nothing is deleted and the record file itself is not touched.
     */
    private static void processDeleteProperties() throws Exception {
        deleteFile = new File(getInstallHome() + File.separator + "delete.properties");
        FileInputStream fDeleteInStream = null;
        Properties deleteProperties = new Properties();
        if (deleteFile.exists()) {
            try {
                System.out.println(getInstallHome() + "delete.properties is eixt");
                fDeleteInStream = new FileInputStream(deleteFile);
                deleteProperties.load(fDeleteInStream);
            } catch (IOException e) {
            } finally {
                if (null != fDeleteInStream) {
                    fDeleteInStream.close();
                }
            }
        } else {
            System.out.println(getInstallHome() + File.separator + "delete.properties is not eixt");
        }

        Collection values = deleteProperties.values();
        Iterator iterator = values.iterator();
        int len = values.size();
        if (len > 0) {
            int removeFlag = 0;
            while (iterator.hasNext()) {
                //如果文件不存在则delete返回为false
                Object value = iterator.next();
                String filePath = value.toString();
                File file = new File(filePath);
                // Directory contents are cleared first, since File.delete on the directory
                // succeeds only once it is empty.
                deleteFiles(file);
                Thread.sleep(OPERATION_DELAY_TIME*2);
                boolean removeStatus = file.delete();
                if (removeStatus) {
                    restartProgressBar.setString("已删除:" + file.getName());
                    // removeFlag counts entries already handled, so the bar shows the fraction
                    // before this one: with four entries it reads 0, 25, 50, 75, then 100 once the
                    // record file is deleted.
                    restartProgressBar.setValue(removeFlag * PERCENT_RATIO / values.size());
                } else {
                    //删除文件失败
                    restartProgressBar.setString("删除文件：" + file.getName() + "失败");
                }
                Thread.sleep(OPERATION_DELAY_TIME*2);
                removeFlag++;

            }
            // The record file is removed only after every entry was tried, whether or not each
            // delete succeeded; while it remains, call() skips the countdown.
            boolean deleteStatus = deleteFile.delete();
            if (deleteStatus) {
                restartProgressBar.setString("已清理记录删除文件的配置文件");
                restartProgressBar.setValue(PERCENT_RATIO);
            }
            Thread.sleep(OPERATION_DELAY_TIME*2);

        }

    }

    /**
     * Reads move.properties, where each key is a source path and its value the destination, and
     * renames each source onto its destination; a missing file means no moves and the record file
     * stays untouched.
     */
    private static void processMoveProperties() throws Exception {
        moveRecordFile = new File(getInstallHome() + File.separator + "move.properties");
        FileInputStream fMoveInStream = null;
        Properties moveProperties = new Properties();
        if (moveRecordFile.exists()) {
            try {
                System.out.println(getInstallHome() + File.separator + "move.properties is eixt");
                fMoveInStream = new FileInputStream(moveRecordFile);
                moveProperties.load(fMoveInStream);
            } catch (IOException e) {
            } finally {
                if (null != fMoveInStream) {
                    fMoveInStream.close();
                }
            }
        } else {
            System.out.println(getInstallHome() + File.separator + "move.properties is not eixt");
        }

        Set keys = moveProperties.keySet();
        Iterator iterator = keys.iterator();
        if (!keys.isEmpty()) {
            int status = 0;
            while (iterator.hasNext()) {
                //移动文件
                Object key = iterator.next();
                String destFilePath = moveProperties.getProperty(key.toString());
                File destFile = new File(destFilePath);
                File f = new File(key.toString());
                boolean renamed = f.renameTo(destFile);
                // When the first rename fails while both files exist, the destination is deleted
                // and the rename tried once more.
                if (!renamed && f.exists() && destFile.exists() && destFile.delete()) {
                    renamed = f.renameTo(destFile);
                }
                if (renamed) {
                    restartProgressBar.setString("已成功移动文件:" + f.getName() + "到指定目录");
                    // Same progress rule as deletion: with two entries the bar reads 0, then 50,
                    // then 100 after the record file is removed.
                    restartProgressBar.setValue(status * PERCENT_RATIO / keys.size());
                } else {
                    restartProgressBar.setString("移动文件:" + f.getName() + "到指定目录时失败");
                }
                Thread.sleep(OPERATION_DELAY_TIME*2);
                status++;
            }
            boolean deleteStatus = moveRecordFile.delete();
            if (!deleteStatus) {
                restartProgressBar.setString("删除记录文件：" + moveRecordFile.getName() + "失败");

            } else {
                restartProgressBar.setString("已成功删除升级剩余文件" + moveRecordFile.getName());
                restartProgressBar.setValue(PERCENT_RATIO);
            }
            Thread.sleep(OPERATION_DELAY_TIME*2);
        }

    }

    /**
     * Runs the whole restart sequence on the worker thread and always ends the JVM; exceptions
     * from the three upgrade steps are swallowed so the relaunch still happens.
     */
    private static void call() throws Exception {

        try {
            makeSureMainProcExit();
            processDeleteProperties();
            processMoveProperties();
        } catch (Exception e) {
        }
        // The countdown runs only when both record files are gone; if either remains, the app is
        // launched at once.
        if (!deleteFile.exists() && !moveRecordFile.exists()) {
            long start = System.currentTimeMillis();
            restartProgressBar.setValue(0);
            while (true) {
                try {
                    Thread.sleep(RESTART_DELAY_TIME);
                } catch (InterruptedException e) {
                }

                long current = System.currentTimeMillis();
                long time_delta = current - start;
                if (time_delta > DELTA_TIME_MAX) {
                    break;
                } else {
                    // Progress is elapsed time over DELTA_TIME, capped at 100: after about 1, 2, 3
                    // and 4 seconds it shows 25, 50, 75 and 100, and the next pass, near 5
                    // seconds, exceeds DELTA_TIME_MAX and leaves the loop.
                    restartProgressBar.setValue((int) (Math.min(time_delta, DELTA_TIME) * PERCENT_RATIO / DELTA_TIME));
                    restartProgressBar.setString("正在准备启动");
                }
            }
        }
        try {
            // Every platform other than macOS, including UNIX, takes the executable path.
            if (isMacOS()) {
                startInMacOS(getInstallHome());
            } else {
                System.out.println("this is windows " + getInstallHome());
                startInWindows(getInstallHome());
            }
        } catch (IOException e) {
        }
        // Exit happens even when the launch threw, so the dialog does not outlive this method.
        System.exit(0);
    }

    /**
     * Calls f.delete and, on failure, calls itself with times lowered by one until times is zero;
     * true is returned only when this call's own first attempt succeeds.
     */
    private boolean delete(File f, int times) {
        boolean status = f.delete();
        if (status)
            return true;
        if (times > 0) {
            times--;
            delete(f, times);
            return false;
        } else
            return false;
    }

    /**
     * Hands the app bundle in path to the macOS open command; the started process is not waited
     * on.
     */
    private static void startInMacOS(String path) throws IOException {
        ProcessBuilder builder = new ProcessBuilder();
        ArrayList cmds = new ArrayList();
        cmds.add("open");
        cmds.add(path + File.separator + "SolbeRix.app");
        builder.command(cmds);
        builder.start();

    }

    /**
     * Starts the executable in path directly, without waiting for it.
     */
    private static void startInWindows(String path) throws IOException {
        String cmd = path + File.separator + "SolbeRix.exe";
        ProcessBuilder builder = new ProcessBuilder(cmd);
        builder.start();
    }

    public static boolean isMacOS() {
        return os == MAC_OS_X;
    }

    /**
     * Uses the working directory as install home only if it directly contains an entry whose name
     * includes the executable or app-bundle name; otherwise, or when user.dir is unset, it returns
     * "." so later paths resolve against the current directory.
     */
    public static String getInstallHome() {
        String exeHome = System.getProperty("user.dir");
        System.out.println("user.dir 为：" + exeHome);

        if (exeHome == null)
            return ".";

        File exeHomeFile = new File(exeHome);
        if (exeHomeFile.exists() && exeHomeFile.isDirectory()) {
            String[] fileStrs = exeHomeFile.list();
            for (String fileName : fileStrs) {
                if (fileName.contains("SolbeRix.exe") || fileName.contains("SolbeRix.app")) {
                    return exeHomeFile.getPath();
                }
            }
        }

        return ".";
    }

    /**
     * Returns false only for null and true when the file already exists; otherwise it creates the
     * parent directory one level deep with mkdir and an empty file, then returns true, with
     * creation errors surfacing as IOException.
     */
    public static boolean makesureFileExist(File file)
            throws IOException {
        if (file == null)
            return false;

        if (file.exists())
            return true;

        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdir();
        }
        file.createNewFile();
        return true;
    }

    /**
     * Clamps the window size to the screen, centres it, and lifts it by WINDOW_GAP: a 450x30
     * dialog on a 1920x1080 screen lands at (735, 505).
     */
    private static void centerWindow(Window win) {
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension winSize = win.getSize();
        if (winSize.height > screenSize.height) {
            winSize.height = screenSize.height;
        }
        if (winSize.width > screenSize.width) {
            winSize.width = screenSize.width;
        }
        win.setLocation((screenSize.width - winSize.width) / 2,
                (screenSize.height - winSize.height) / 2 - WINDOW_GAP);
    }

    //对话框等
    public static void initComponents() {

        // The dialog is shown before centring, and centerWindow reads the size set here; all file
        // work runs on the thread started below, so this method returns straight away.
        JDialog jDialog = new JDialog();
        jDialog.setSize(new Dimension(PROGRESSBAR_WIDTH, PROGRESSBAR_HEIGHT));
        jDialog.setUndecorated(true);
        restartProgressBar = new JProgressBar();
        restartProgressBar.setStringPainted(true);
        restartProgressBar.setBorderPainted(false);
        restartProgressBar.setOpaque(false);
        restartProgressBar.setBorder((Border) null);
        restartProgressBar.setForeground(new Color(PROGRESSBAR_COLOR));
        jDialog.getContentPane().add(restartProgressBar);
        jDialog.setVisible(true);
        centerWindow(jDialog);
        Thread restartProcessThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    call();
                } catch (Exception e) {
                }
            }

        });
        restartProcessThread.start();
    }


    /**
     * Only builds the dialog; the restart work continues on the thread started by initComponents,
     * and System.exit in call() ends the program.
     */
    public static void main(String[] args) {
        initComponents();
    }
}
