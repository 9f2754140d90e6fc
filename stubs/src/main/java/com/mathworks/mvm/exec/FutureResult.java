// Stand-in for the host's FutureResult: the engine's outputs of one request, once it has run.
package com.mathworks.mvm.exec;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;

public class FutureResult<V> {

    final CompletableFuture<V> fFuture = new CompletableFuture<V>();

    public V get() throws InterruptedException, ExecutionException {
        return fFuture.get();
    }
}
