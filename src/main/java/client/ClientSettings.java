/*
 * Holds a client's service package, which is the package an FeatureServiceClient binds to.
 */
package client;

/** What a client is built with: the package that holds its service. */
public final class ClientSettings {
    public final String servicePackage;

    public ClientSettings(String servicePackage) {
        this.servicePackage = servicePackage;
    }
}
