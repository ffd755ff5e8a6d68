/*
 * Callback through which a view receives a logout's success flag and message.
 */
package app.ui;

public interface LoginView extends DialogHost
{
    void  logoutResult
                       (
                              boolean      success  ,
                              String       message
                       )
    ;
}
