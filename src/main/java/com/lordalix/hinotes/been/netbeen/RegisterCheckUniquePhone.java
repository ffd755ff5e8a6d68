/*
 * Request body holding one phone number, set only by the constructor and never changed.
 */
package com.lordalix.hinotes.been.netbeen;

/**
 * Body of registerCheckUniquePhone: {"phone":"..."}; errorCode 0 means the phone is not registered yet.
 */
public class RegisterCheckUniquePhone {

    String phone;

    public RegisterCheckUniquePhone(String phone) {
        this.phone = phone;
    }
}
