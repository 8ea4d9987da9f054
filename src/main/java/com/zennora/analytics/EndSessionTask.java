/*
 * Posted by SessionManager.init; ends any stored session, using its saved last active time.
 */
package com.zennora.analytics;

class EndSessionTask extends SafeTask {

    final SessionManager owner;


    EndSessionTask(SessionManager owner) {
        this.owner = owner;
    }

    @Override
    public void doWork() {
        SessionManager.callEndSession(owner, false);
    }
}
