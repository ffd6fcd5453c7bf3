package callback;

/**
 * Stand-in for the device OAID service's callback (stubs/): the answer of OaidProvider.getOaid.
 */
public interface OaidCallback {
    void onSuccess(String oaid);

    void onError(Exception error);
}
