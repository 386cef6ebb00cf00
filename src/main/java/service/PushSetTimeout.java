/*
 * Reports a connect timeout of PushSetTask's request as onServerError("timeout"), run on the UI
 * thread.
 */
package service;

class PushSetTimeout implements Runnable {
    final PushSetTask outer;
    private final CallBackService callback;

    PushSetTimeout(PushSetTask outer, CallBackService callBackService) {
        this.outer = outer;
        this.callback = callBackService;
    }

    public void run() {
        this.callback.onServerError("timeout");
    }
}
