/*
 * Lists the outcomes of a path check, each with a numeric status code from 1 to 5 and an English
 * message from getMessage.
 */
package com.solberix.update.dispatch.path;

//{SUCCESS:成功,EMPTY_PATH：路径为空,NOT_PATH:既不是文件夹也不是文件,NOT_EMPTY:当前路径文件夹不为空,NOT_FOLDER:不是文件夹}
public enum FinePathCheckInfo {
    SUCCESS(1), EMPTY_PATH(2), NOT_PATH(3), NOT_EMPTY(4), NOT_FOLDER(5);
    /**
     * Package-private and not final, but the only assignment shown is in the constructor.
     */
    int statusCode;

    FinePathCheckInfo(int statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * SUCCESS and any unmatched case give an empty string, and a null argument throws
     * NullPointerException at the switch.
     */
    public static String getMessage(FinePathCheckInfo pathCheckInfo) {
        String info = "";
        switch (pathCheckInfo) {
            case EMPTY_PATH:
                info = "path is empty";
                break;
            case NOT_PATH:
                info = "path is not a usable path!";
                break;
            case NOT_EMPTY:
                info = "path folder is not empty!";
                break;
            case NOT_FOLDER:
                info = "path is not a folder!";
                break;
            case SUCCESS:
                info = "";
                break;
            default:
                info = "";
                break;
        }
        return (info);
    }

    public int getStatusCode() {
        return statusCode;
    }
}
