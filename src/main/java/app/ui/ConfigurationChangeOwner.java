/*
 * Lets listeners be registered and unregistered for configuration change notifications.
 */
package app.ui;

public interface ConfigurationChangeOwner {

    void addOnConfigurationChangedListener(ConfigurationListener listener);

    void removeOnConfigurationChangedListener(ConfigurationListener listener);

}
