/*
 * Carries one message's address and body, both set only in the constructor and exposed through
 * getters with no setters.
 */
package com.torlelio.yydj.info;

public class SmsEvent {
    private String smsAddress;
    private String smsBody;
    public SmsEvent(String address, String body) {
        smsAddress = address;
        smsBody = body;
    }

    public String getSmsAddress() {
        return smsAddress;
    }

    public String getSmsBody() {
        return smsBody;
    }
}
