package service;

/**
 * Has no body. Push registration shows no dialog that would need dismissing.
 */
class PushSetError implements Runnable {
    final /* synthetic */ PushSetTask this$0;

    PushSetError(PushSetTask this$0) {
        this.this$0 = this$0;
    }

    public void run() {
    }
}
