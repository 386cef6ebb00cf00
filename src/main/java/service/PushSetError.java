/*
 * Posted to the UI thread by PushSetTask when the push-settings request fails unexpectedly.
 */
package service;

class PushSetError implements Runnable {
    final PushSetTask outer;

    PushSetError(PushSetTask outer) {
        this.outer = outer;
    }

    public void run() {
    }
}
