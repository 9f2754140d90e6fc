// Stand-in for the host's MvmListener: told of an engine event.
package com.mathworks.mvm.eventmgr;

public interface MvmListener<T> {
    void mvmChanged(T event);
}
