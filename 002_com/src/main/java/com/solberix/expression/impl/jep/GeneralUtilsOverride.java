/*
 * Static helpers convert arbitrary values to display text or numbers, turn JSON text into plain
 * maps with date and formula markers expanded, and gather host identity data. The host part picks
 * a shell command by operating system and runs it with a five-second limit. It scans the output
 * line by line with parseMacAddress and filters candidates through parseShort, running the command
 * again through Runtime.exec when nothing survives. getUUID builds on this by trying a hardware
 * UUID command, then the machine-id file, then the product name plus the first MAC address, and
 * returns the result DES-encrypted or hex-encoded. Number conversion reuses objectToString, so
 * dates and other objects are parsed from their text form.
 */
package com.solberix.expression.impl.jep;

import com.solberix.utils.StringUtils;
import com.fr.cache.Attachment;
import com.fr.general.ComparatorUtils;
import com.fr.general.DateUtils;
import com.fr.general.DefaultValues;
import com.fr.general.DesUtils;
import com.fr.general.FArray;
import com.fr.general.GeneralContext;
import com.fr.general.IOUtils;
import com.fr.general.process.ExecuteResult;
import com.fr.general.process.LocalCommandExecutorServiceImpl;
import com.fr.json.JSONArray;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.log.FineLoggerFactory;
import com.fr.stable.ArrayUtils;
import com.fr.stable.CodeUtils;
import com.fr.stable.FormulaProvider;
import com.fr.stable.ProductConstants;
import com.fr.stable.StableUtils;
import com.fr.stable.bridge.StableFactory;

import java.awt.Image;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.Time;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.print.DocFlavor;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.HashPrintRequestAttributeSet;

/**
 * 通用工具方法：对象转换、JSON 转 Map、本机信息获取等
 */
public class GeneralUtilsOverride {
    /**
     * Length cut from a date-time text whose time is midnight: the eight characters of 00:00:00
     * plus the one separator before them.
     */
    private static final int TAIL_LENGTH = 9;

    public static final String EMAIL_SUBJECT = "SUBJECT";

    /**
     * ASCII codes used by parseShort and isLetter; ascCodeW is 87 so that subtracting it maps 'a'
     * through 'f' to 10 through 15 (for 'c', 99 - 87 = 12).
     */
    public static int ascCodeA = 65, ascCodeZ = 90, ascCodea = 97, ascCodez = 122, ascCode0 = 48, ascCode9 = 57,
            ascCodef = 102, ascCodeW = 87;

    private GeneralUtilsOverride() {
    }

    /**
     * @param o
     * @return 将o对象转化为字符串
     */
    public static String objectToString(Object o) {
        // Null is handled as the empty string, so null input yields "" rather than an exception.
        if (o == null) {
            o = "";
        }

        if (o instanceof String) {
            return (String) o;
        }
        if (o instanceof Number) {
            Number n = (Number) o;
            return StableUtils.convertNumberStringToString(n, false);
        }

        if (o instanceof Date) {
            DefaultValues dv = GeneralContext.getDefaultValues();
            // Time is checked before the general Date branch because it is a Date subclass and
            // gets the time-only format.
            if(o instanceof Time) {
                return dv.getTimeFormat().format(o);
            }
            String text = dv.getDateTimeFormat().format(o);

            // Midnight values show only their date part; any other time keeps the full date-time
            // text.
            if (text.endsWith("00:00:00")) {
                text = text.substring(0, text.length() - TAIL_LENGTH);
            }
            return text;
        }

        // Images and attachments yield the empty string rather than their toString text.
        if(o instanceof Image || o instanceof Attachment){
            return "";
        }

        return o.toString();
    }

    /**
     * @param o
     * @return 将o对象转化为Number类
     */
    public static Number objectToNumber(Object o) {
       return objectToNumber(o,false);
    }

    public static Number objectToNumberReturnNull(Object o){
        return objectToNumber(o,true);
    }

    /**
     * returnNull decides what null or unparsable input yields: null when true, the integer 0 when
     * false. Non-numbers go through objectToString, so a Date is parsed from its formatted text,
     * and surrounding whitespace is trimmed before StableUtils parses it.
     */
    public static Number objectToNumber(Object o,boolean returnNull) {
        if (o == null) {
            return returnNull ? null : 0;
        }

        if (o instanceof Number) {
            return (Number) o;
        }

        String result = objectToString(o);
        if (result != null) {
            result = result.trim();
        }
        Number number = string2Number(result);
        if(number == null && !returnNull){
            number = 0;
        }
        return number;
    }

    /**
     * 将字符串转换成数字
     *
     * @param text 字符串
     * @return 相应的数字结果
     */
    public static Number string2Number(String text) {
        return StableUtils.string2Number(text);
    }



    /**
     * @param strJson
     * @return JsonString转化为Map
     * @throws JSONException
     */
    public static Map jsonString2Map(String strJson) throws JSONException {
        // Null, empty or whitespace-only input gives an empty map instead of a parse error.
        return StringUtils.isNotBlank(strJson) ? json2Map(new JSONObject(strJson)) : new HashMap();
    }

    /**
     * @param json
     * @return JSONObject 转化为Map
     * @throws JSONException
     */
    public static Map json2Map(JSONObject json) throws JSONException {
        // Converts only the top level: array elements and nested objects other than the typed
        // markers are stored as the JSON library returned them.
        Map resultMap = new HashMap();
        Iterator iterator = json.keys();

        while (iterator.hasNext()) {
            Object key = iterator.next();
            Object value = json.get(key.toString());
            // Arrays are copied element by element, in order, into an FArray.
            if (value instanceof JSONArray) {
                JSONArray jsonArray = (JSONArray) value;
                FArray array = new FArray();

                for (int i = 0; i < jsonArray.length(); ++i) {
                    array.add(jsonArray.get(i));
                }

                resultMap.put(key, array);
            } else if (value instanceof JSONObject) {
                JSONObject jsonObject = (JSONObject) value;
                // An object carrying both type and value is a marker: type date becomes a Date
                // parsed from the value text, and type formula becomes a Formula object holding
                // the value text as its content. Any other type stays a JSONObject.
                if (jsonObject.opt("type") != null && jsonObject.opt("value") != null) {
                    if (ComparatorUtils.equals(jsonObject.get("type"), "date")) {
                        value = DateUtils.string2Date(jsonObject.get("value").toString(), false);
                    } else if (ComparatorUtils.equals(jsonObject.get("type"), "formula")) {
                        FormulaProvider formula = (FormulaProvider) StableFactory.createXmlObject("Formula");
                        formula.setContent(jsonObject.get("value").toString());
                        value = formula;
                    }
                }
                // 其他 JSONObject 原样保留
                resultMap.put(key, value);
            } else {
                resultMap.put(key, value);
            }
        }

        return resultMap;
    }

    private static final int CMD_TIME_OUT = 5000;//获取机器信息的命令超时时间，5s

    /**
     * The command is chosen by the os.name property in this order: Windows, AIX, Solaris or SunOS,
     * then whichever of lanscan or ifconfig exists, then Linux with ip a. The file checks come
     * before the Linux test, so a Linux host that has /sbin/ifconfig uses ifconfig.
     */
    public static final String[] getMacAddresses() throws IOException {
        String os = System.getProperty("os.name", "");
        String[] cmd = null;
        if (os.startsWith("Windows")) {
            cmd = new String[]{"ipconfig", "/all"};
        } else if (os.startsWith("AIX")) {
            cmd = new String[]{"netstat", "-v"};
        } else if (os.startsWith("Solaris") || os.startsWith("SunOS")) {
            // The arp lookup needs the host name, read as the first output line of uname -n; when
            // that line is null no command is set.
            String hostname = getFirstLineOfCommand(new String[]{"uname", "-n"});
            if (hostname != null) {
                cmd = new String[]{"/usr/sbin/arp", hostname};
            }
        } else if (new File("/usr/sbin/lanscan").exists()) {
            cmd = new String[]{"/usr/sbin/lanscan"};
        } else if (new File("/sbin/ifconfig").exists()) {
            cmd = new String[]{"/sbin/ifconfig", "-a"};

        } else if (os.startsWith("Linux")) {
            cmd = new String[]{"ip", "a"};
        }
        LocalCommandExecutorServiceImpl executorService = new LocalCommandExecutorServiceImpl();
        ExecuteResult result = executorService.executeCommand(cmd, CMD_TIME_OUT);
        // Output is parsed first; only when no address survives the filters is the same command
        // run again through Runtime.exec.
        String[] MacAddress = checkResult4Mac(result);

        if(!ArrayUtils.isEmpty(MacAddress)) {
            return MacAddress;
        }
        //如果命令行获取不到则采用老方法获取
        return getMacAddressesInOldWay(cmd);
    }

    /**
     * An exit code of -1 or absent output gives an empty array. Each line yields at most one
     * address; addresses whose parseShort value equals macMax are dropped, and duplicates keep
     * their first position.
     */
    private static String[] checkResult4Mac(ExecuteResult result){
        ArrayList<String> macList = new ArrayList<String>();
        String macAddress = null;
        if(result.getExitCode() != -1 && result.getExecuteOut() != null) {
            String[] lines = result.getExecuteOut().split("\n");
            for (String line : lines) {
                macAddress = parseMacAddress(line);
                if (macAddress != null && parseShort(macAddress) != macMax) {
                    if (!macList.contains(macAddress)) {
                        macList.add(macAddress);
                    }
                }
            }
        }
        return macList.toArray(new String[macList.size()]);
    }

    private static final String[] getMacAddressesInOldWay(String[] cmd) throws IOException {
        ArrayList<String> macList = new ArrayList<String>();

        // Reads standard output line by line with the same parsing, filtering and de-duplication
        // as checkResult4Mac.
        Process process = Runtime.getRuntime().exec(cmd);
        if (process != null) {
            String macAddress = null;
            BufferedReader stdInput = null;
            InputStream bufferedIn = process.getInputStream();
            stdInput = new BufferedReader(new InputStreamReader(bufferedIn), 128);
            String line = null;
            while ((line = stdInput.readLine()) != null) {
                macAddress = parseMacAddress(line);
                if (macAddress != null && parseShort(macAddress) != macMax) {
                    if (!macList.contains(macAddress)) {
                        macList.add(macAddress);
                    }
                }
            }
        }

        return macList.toArray(new String[macList.size()]);
    }

    /**
     * Output is upper-cased, so the result is too. The first line containing UUID has every equals
     * sign, colon and the word UUID removed, then is trimmed: a line uuid: ab-cd gives AB-CD. A
     * failed command or no such line falls back to the trimmed contents of
     * /var/lib/dbus/machine-id, or to the empty string when that file is absent.
     */
    private static String checkResult4UUID(ExecuteResult result) throws Exception {
        String output;
        if(result.getExitCode() != -1 && result.getExecuteOut() != null) {
            String[] splits = result.getExecuteOut().toUpperCase().split("\n");

            for (String str : splits) {
                if (str.indexOf("UUID") != -1) {
                    output = str.replaceAll("=", "")
                            .replaceAll("UUID", "").replaceAll(":", "").trim();
                    return output;
                }
            }
        }

        //如果result拿不到数据，自己从/var/lib/dbus/machine-id里面获取
        File machineIdFile = new File("/var/lib/dbus/machine-id");
        if (machineIdFile.exists()) {
            output = IOUtils.inputStream2String(new FileInputStream(machineIdFile)).trim();
        } else {
            return "";
        }

        return output;
    }

    /**
     * @return 本机的 UUID
     */
    public static final String getUUID() {
        String s = "";
        String os = System.getProperty("os.name", "");
        try {
            // Windows asks wmic for the full product record; every other system runs dmidecode for
            // the system-information table.
            String[] cmd = os.startsWith("Windows") ? new String[]{"wmic", "csproduct", "list", "full"} : new String[]{"dmidecode", "-t", "1"};

            LocalCommandExecutorServiceImpl executorService = new LocalCommandExecutorServiceImpl();
            ExecuteResult result = executorService.executeCommand(cmd, CMD_TIME_OUT);
            s = checkResult4UUID(result);
            // An empty UUID falls back to the product name followed by the first MAC address.
            if(StringUtils.isEmpty(s)){
                s = ProductConstants.APP_NAME + getMacAddress();
            }
        } catch (Throwable e) {
            try {
                s = ProductConstants.APP_NAME + getMacAddress();
            } catch (IOException e1) {
                FineLoggerFactory.getLogger().error(e1.getMessage(), e1);
            }
        }
        try{
            return encodeString(s);
        } catch (Throwable e) {
            return CodeUtils.passwordEncode(ProductConstants.APP_NAME);
        }
    }

    /**
     * Encrypts with DES and checks the round trip: when decrypting gives back the input, the
     * encrypted text is returned, otherwise the hex encoding from DesUtils.encodeWithHex.
     */
    private static String encodeString(String s) {
        String cur = DesUtils.getEncString(s);
        String jiemi = DesUtils.getDecString(cur);
        if (ComparatorUtils.equals(jiemi, s)) {
            return cur;
        }
        return DesUtils.encodeWithHex(s);
    }


    /**
     * @return 本机第一个网卡的MAC地址
     * @throws IOException
     */
    public static String getMacAddress() throws IOException {
        // Returns the first address in the order getMacAddresses found them, or the empty string
        // when there is none.
        String[] macs = getMacAddresses();
        if (ArrayUtils.getLength(macs) == 0) {
            return "";
        }
        return macs[0];
    }


    /**
     * Lists the names of print services that accept an auto-detected input stream, with no further
     * print attributes required.
     */
    public static String[] getSystemPrinterNameArray() {
       ArrayList<String> nameList = new ArrayList<String>();
       PrintService[] services = PrintServiceLookup.lookupPrintServices(DocFlavor.INPUT_STREAM.AUTOSENSE, new HashPrintRequestAttributeSet());
       for (int i = 0; i < services.length; i++) {
           nameList.add(services[i].getName());
       }
       return nameList.toArray(new String[nameList.size()]);
    }

    /**
     * Value parseShort yields for an address beginning 00:ff; both MAC scans discard such
     * addresses.
     */
    private static short macMax = 255;

    /**
     * Bits per hex digit, and also the number of hex digits parseShort reads.
     */
    private static int hexStep = 4;

    /**
     * Reads at most the first four hex digits, skipping any other character such as separators,
     * and packs them into a short. For 00:FF:12 the digits 0, 0, f, f give 0x00FF = 255; for ff:ff
     * the value 0xFFFF wraps to -1 as a short. A null value throws NullPointerException.
     */
    private static short parseShort(String value) throws NullPointerException {
        value = value.toLowerCase();
        short result = 0;
        int char_number = 0;
        int char_value = 0;
        for (int i = 0; i < value.length(); i++) {
            if (char_number >= hexStep) {
                break;
            }
            char ch = value.charAt(i);
            if (ch >= GeneralUtilsOverride.ascCode0 && ch <= GeneralUtilsOverride.ascCode9) {
                char_number++;
                result = (short) (result << hexStep);
                char_value = ch - GeneralUtilsOverride.ascCode0;
                result = (short) (result | char_value);
            } else if (ch >= GeneralUtilsOverride.ascCodea && ch <= GeneralUtilsOverride.ascCodef) {
                char_number++;
                result = (short) (result << hexStep);
                char_value = ch - GeneralUtilsOverride.ascCodeW;
                result = (short) (result | char_value);
            }

        }
        return result;
    }

    /**
     * Number of separators a MAC address needs, giving six octets.
     */
    private static int macPara = 5;


    /**
     * Returns the first output line, or null when the command prints nothing. The finally block
     * closes the reader and the process's error and output streams, logging each close failure,
     * then destroys the process whether or not reading succeeded.
     */
    private static String getFirstLineOfCommand(String[] commands)
            throws IOException {
        Process process = null;
        BufferedReader reader = null;
        try {
            process = Runtime.getRuntime().exec(commands);
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 128);
            return reader.readLine();
        } finally {
            if (process != null) {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException ioe) {
                        FineLoggerFactory.getLogger().error(ioe.getMessage(), ioe);
                    }
                }
                try {
                    process.getErrorStream().close();
                } catch (IOException ioe) {
                    FineLoggerFactory.getLogger().error(ioe.getMessage(), ioe);
                }
                try {
                    process.getOutputStream().close();
                } catch (IOException ioe) {
                    FineLoggerFactory.getLogger().error(ioe.getMessage(), ioe);
                }

                process.destroy();
            }
        }
    }

    /**
     * Tries two forms. A line containing both 0x and ETHER returns the text from 0x up to the next
     * space, provided at least one character follows 0x. Otherwise hyphens become colons and the
     * line is scanned backwards from its last colon.
     */
    private static String parseMacAddress(String value) {
        int teredo = value.indexOf("0x");
        if (teredo != -1 && value.indexOf("ETHER") != -1) {
            int endIndex = value.indexOf(' ', teredo);
            if (endIndex > teredo + 2) {
                return value.substring(teredo, endIndex);
            }
        }

        int index = 0;
        int i = 0;


        if (value.indexOf('-') > -1) {
            value = value.replace('-', ':');
        }
        index = value.lastIndexOf(':');

        // A colon at the very end leaves no final octet, so there is no address.
        if (index > value.length() - 2) {
            return null;
        }
        // End of the substring: up to two characters after the last colon, capped at the line
        // length.
        i = Math.min(value.length(), index + 3);

        // 最后一个分隔符已计入，向前再找其余分隔符
        int count = 1;
        int lastindex = index;
        // Steps back through earlier colons; a colon counts only if it lies two or three
        // characters before the last counted one, so the octet between them has one or two
        // characters. Other colons are passed over without moving lastindex.
        while (count != macPara && index != -1 && index > 1) {
            index--;
            index = value.lastIndexOf(':', index);
            if (lastindex - index == 3 || lastindex - index == 2) {
                count++;
                lastindex = index;
            }
        }

        // Five counted separators make six octets, and the result starts two characters before the
        // first one: for HWaddr 00:1a:2b:3c:4d:5e it returns 00:1a:2b:3c:4d:5e.
        return count == macPara && index > 1 ? value.substring(index - 2, i).trim() : null;
    }


    /**
     * Accepts only ASCII A-Z and a-z, unlike Character.isLetter.
     */
    public static boolean isLetter(char c) {
        return c >= GeneralUtilsOverride.ascCodeA && c <= GeneralUtilsOverride.ascCodeZ ||
                c >= GeneralUtilsOverride.ascCodea && c <= GeneralUtilsOverride.ascCodez;
    }
}
