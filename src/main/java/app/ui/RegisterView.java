/*
 * Adds one success callback to DialogHost, carrying the phone number and code type.
 */
package app.ui;

/**
 * View of the phone registration screen: told when the SMS code was sent for a phone number and code type.
 */
public interface RegisterView extends DialogHost {
    void getMsmSuccess(String phoneNum, String type);
}
