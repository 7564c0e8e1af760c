/*
 * Stand-in for the QQ SMS billing SDK, which cannot be had: it hands the purchase screen its fee
 * mode, channel data and fee codes so that the screen can build its message and address. It
 * never reports a payment; whether one happens is up to the SMS send, which fails here.
 */
package com.qq.sms;

import javax.microedition.midlet.MIDlet;

public class QQSMS {

    private static final String ADDRESS = "1066000";

    public QQSMS(MIDlet midlet) {
    }

    public int getFeeMode() {
        return 0;
    }

    public String getChannelFirst() {
        return "0";
    }

    public String getChannelSecond() {
        return "0";
    }

    public String getInterChannel() {
        return "0";
    }

    public String getTerm() {
        return "0";
    }

    public String getQQ() {
        return "0";
    }

    /** {message prefix, address} for a fee of the given amount. */
    public String[] requestSMS(int fee) {
        return new String[] {"QQ" + fee, ADDRESS};
    }

    /** {message, address} for a fee code on a channel. */
    public String[] getDoFeeCode(int feeCode, int channel) {
        return new String[] {"QQ" + feeCode + " " + channel, ADDRESS};
    }
}
