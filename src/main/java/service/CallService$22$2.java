package service;

/**
 * Read timeout on push registration. It reports "timeout" to onServerError on the UI thread.
 */
class CallService$22$2 implements Runnable {
    final /* synthetic */ CallService$22 this$0;
    private final /* synthetic */ CallBackService val$callback;

    CallService$22$2(CallService$22 this$0, CallBackService callBackService) {
        this.this$0 = this$0;
        this.val$callback = callBackService;
    }

    public void run() {
        this.val$callback.onServerError("timeout");
    }
}
