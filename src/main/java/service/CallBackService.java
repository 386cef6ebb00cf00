package service;

public interface CallBackService<t> {


    public void onSuccess(t result);
    /**
     * Server errors carry a payload of the same type as results.
     */
    public void onServerError(t error);
    /**
     * Other failures pass only a message string.
     */
    public void onError(String error);
}
