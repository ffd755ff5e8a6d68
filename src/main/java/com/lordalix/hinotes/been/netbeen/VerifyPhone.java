/*
 * Request body holding one phone, shared by both SMS steps of the phone change.
 */
package com.lordalix.hinotes.been.netbeen;

/**
 * Body of the change-phone SMS calls (user/send/sms/step1 and step2): {"phone":"..."}.
 */
public class VerifyPhone {

    String phone;

    public VerifyPhone(String phone) {
        this.phone = phone;
    }
}
