package service;

/**
 * Has no body. Push registration shows no dialog that would need dismissing.
 */
class CallService$22$3 implements Runnable {
    final /* synthetic */ CallService$22 this$0;

    CallService$22$3(CallService$22 this$0) {
        this.this$0 = this$0;
    }

    public void run() {
    }
}
