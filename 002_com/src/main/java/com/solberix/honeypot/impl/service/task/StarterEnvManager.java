/*
 * Holds an activation key read from an XML file in a per-user directory, with one enum instance.
 * The file is read once, when INSTANCE is constructed. readXML picks up the ActivationKey element,
 * and writeXML emits the key under a Designer tag. A read failure is logged and leaves the key
 * null.
 */
package com.solberix.honeypot.impl.service.task;

import com.solberix.constant.ContextConstants;
import com.fr.base.FRContext;
import com.fr.stable.StableUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLTools;
import com.fr.stable.xml.XMLWriter;
import com.fr.stable.xml.XMLableReader;

import java.io.File;

public enum StarterEnvManager implements XMLReadable, XMLWriter {
    INSTANCE;

    private static final String ACTIVATION_KEY = "ActivationKey";
    /**
     * In an enum, static field initializers run after INSTANCE is constructed. This explicit null
     * therefore clears the file cached during construction, and the next getEnvFile call builds
     * the file again.
     */
    private static File envFile = null;
    private String activationKey = null;

    StarterEnvManager() {
        try {
            File file = getDesignerEnvFile();
            if (file != null) {
                XMLTools.readFileXML(this, file);
            }
        } catch (Exception exp) {
            FRContext.getLogger().error(exp.getMessage(), exp);
        }
    }

    /**
     * Falls back to the userHome property when user.home is absent. The directory name is a dot,
     * APP_NAME, MAIN_VERSION and a trailing 0, and the directory is created if it does not exist.
     */
    public static String getEnvHome() {
        String userHome = System.getProperty("user.home");
        if (userHome == null) {
            userHome = System.getProperty("userHome");
        }
        File envHome = new File(userHome + File.separator + "." + ContextConstants.APP_NAME + ContextConstants.MAIN_VERSION + "0");
        if (!envHome.exists()) {
            StableUtils.mkdirs(envHome);
        }
        return envHome.getAbsolutePath();
    }

    public String getActivationKey() {
        return activationKey;
    }

    public void setActivationKey(String activationKey) {
        this.activationKey = activationKey;
    }

    private File getDesignerEnvFile() {
        return getEnvFile();
    }

    private File getEnvFile() {
        if (envFile == null) {
            envFile = new File(getEnvHome() + File.separator + ContextConstants.APP_NAME + "Env.xml");
        }
        return envFile;
    }

    @Override
    public void readXML(XMLableReader reader) {
        // Called for each node as the file is read; only child nodes are inspected.
        if (reader.isChildNode()) {
            String name = reader.getTagName();
            if (ACTIVATION_KEY.equals(name)) {
                String key = reader.getElementValue();
                // A null element value keeps the current key rather than clearing it.
                if (key != null) {
                    setActivationKey(key);
                }
            }
        }
    }

    @Override
    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG("Designer");
        writer.startTAG(ACTIVATION_KEY);
        writer.textNode(getActivationKey());
        writer.end();
    }
}
