package install;

/** The owner of an install request; the install callback keys its listener on it. */
public interface ModuleInstallApi {
}
