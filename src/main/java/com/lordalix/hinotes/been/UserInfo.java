/*
 * A plain holder with a getter and setter for every field, all null until filled. Which server
 * supplied it decides what phone holds, since the passport path puts the e-mail there.
 */
package com.lordalix.hinotes.been;

/**
 * The signed-in user. From the login server's user/getUserInfo reply
 * ({"id":...,"phone":"...","email":"...","nickName":"..."}), or built from the passport server's
 * current user, whose e-mail stands in as the phone. The nickname comes from the owner server.
 */
public class UserInfo {

    String id;
    String phone;
    String email;
    /**
     * Filled from a different server than the other fields, so it can be null while id and phone
     * are set.
     */
    String nickName;

    public UserInfo() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
