/*
 * Resubmits a failed question commit with the same data and one fewer retry, as the delayed action
 * scheduled by QuestionCommitCallback.
 */
package com.torbetra.comm.c.network;

import com.torbetra.comm.callback.DoneCallback;

class RetryCommitCallback implements DoneCallback {
    final QuestionCommitCallback parent;

    RetryCommitCallback(QuestionCommitCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onDone() {
        ServerApi.commitNewQuestion(parent.gameId, parent.question, parent.options, parent.answer, parent.retryCount - 1);
    }
}
