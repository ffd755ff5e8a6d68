package app.ui;

/**
 * 登录页面接口
 */
public interface LoginView2 extends DialogHost {

    /**
     * The methods down to setProgressCancelable restate DialogHost. The result callbacks that
     * follow belong to the login screen alone.
     */
    @Override
    void finish();

    /**
     * 显示toast提示
     *
     * @param msg 要显示的提示内容
     */
    @Override
    void showToast(String msg);

    /**
     * 显示进度条
     */
    @Override
    void showProgressDialog();

    /**
     * 显示进度条
     * @param message 提示消息
     */
    @Override
    void showProgressDialog(String message);

    /**
     * 隐藏进度条
     */
    @Override
    void dismissProgressDialog();

    /**
     * 显示消息提示框
     *
     * @param title   提示标题
     * @param message 提示内容
     */
    @Override
    void showMessageDialog(String title, String message);

    /**
     * 显示低内存提示
     */
    @Override
    void showLowMemoryDialog(int content);

    /**
     * 设置进度条是否可以取消
     */
    @Override
    void setProgressCancelable(boolean isCanCancel);

    /**
     * 注册结果
     * @param result 注册结果
     */
    void registerResult(boolean result);

    /**
     * 登录结果
     * @param result 登录结果
     */
    void loginResult(boolean result, String type);

    /**
     * 获取手机验证码结果
     * @param result 获取结果
     */
    void getMsmResult(boolean result, String code);

    /**
     * 忘记密码结果
     * @param result 结果
     */
    void forgetPwdResult(boolean result, String code);
}
