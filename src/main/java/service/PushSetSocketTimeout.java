package service;

/**
 * Read timeout on push registration. It reports "timeout" to onServerError on the UI thread.
 */
class PushSetSocketTimeout implements Runnable {
    final PushSetTask outer;
    private final /* synthetic */ CallBackService val$callback;

    PushSetSocketTimeout(PushSetTask outer, CallBackService callBackService) {
        this.outer = outer;
        this.val$callback = callBackService;
    }

    public void run() {
        this.val$callback.onServerError("timeout");
    }
}
