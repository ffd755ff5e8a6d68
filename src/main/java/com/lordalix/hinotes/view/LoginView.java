/*
 * BaseView plus getMsmSuccess, which receives a phone string and a result string.
 */
package com.lordalix.hinotes.view;

public interface LoginView extends BaseView{
    //获取验证码成功
    void getMsmSuccess(String phone, String result);
}
