package service;

/**
 * Connect timeout on push registration. It reports "timeout" and has no dialog to close.
 */
class CallService$22$1 implements Runnable {
    final /* synthetic */ CallService$22 this$0;
    private final /* synthetic */ CallBackService val$callback;

    CallService$22$1(CallService$22 this$0, CallBackService callBackService) {
        this.this$0 = this$0;
        this.val$callback = callBackService;
    }

    public void run() {
        this.val$callback.onServerError("timeout");
    }
}
