/*
 * Reports a socket timeout of PushSetTask's request by passing the string "timeout" to
 * onServerError on the UI thread.
 */
package service;

class PushSetSocketTimeout implements Runnable {
    final PushSetTask outer;
    private final CallBackService callback;

    PushSetSocketTimeout(PushSetTask outer, CallBackService callBackService) {
        this.outer = outer;
        this.callback = callBackService;
    }

    public void run() {
        this.callback.onServerError("timeout");
    }
}
