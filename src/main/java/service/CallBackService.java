package service;

import json.JsonStatus;
import utils.GlobalUtils;

public interface CallBackService<t> {

    /**
     * Passed to onError when a query gets no reply.
     */
    public static final String ERROR_MSG = GlobalUtils.error_msg1;

    public void onSuccess(t result);
    /**
     * Server errors carry a payload of the same type as results.
     */
    public void onServerError(t error);
    /**
     * Other failures pass only a message string.
     */
    public void onError(String error);

    /**
     * Hands a reply on as the workers do: status 1 gives onSuccess with the reply text, any other
     * status gives onServerError with the parsed JsonStatus.
     */
    @SuppressWarnings("unchecked")
    public default void onComplete(ReceiveObject fs) {
        JsonStatus json = new JsonStatus(fs.result);
        if (json.status == 1) {
            onSuccess((t) fs.result);
        } else {
            onServerError((t) json);
        }
    }
}
