package com.solberix.update.impl.notify;

/**
 * Whether the result of an update is sent by this channel.
 */
public class SmsNotify {

    private boolean check;

    public SmsNotify() {
    }

    public SmsNotify(boolean check) {
        this.check = check;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
