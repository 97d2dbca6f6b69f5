// Stand-in for the host platform: encryption of values between the web page and the server. The stand-in's
// pages send values as they are (transmission encryption off), so both directions give the value unchanged.
package com.fr.decision.privilege;

public class TransmissionTool {

    public static String encrypt(String text) {
        return text;
    }

    public static String decrypt(String text) {
        return text;
    }
}
