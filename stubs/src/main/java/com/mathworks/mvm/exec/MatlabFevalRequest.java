// Stand-in for the host's MatlabFevalRequest: a function call by name for the engine.
package com.mathworks.mvm.exec;

import java.util.Arrays;

public class MatlabFevalRequest {

    private final String fFunction;
    private final int fNargout;
    private final Object[] fArgs;

    public MatlabFevalRequest(final String function, final int nargout, final Object[] args) {
        fFunction = function;
        fNargout = nargout;
        fArgs = args;
    }

    public String getFunction() {
        return fFunction;
    }

    public int getNargout() {
        return fNargout;
    }

    public Object[] getArgs() {
        return fArgs;
    }

    // One line: function, nargout, arguments.
    @Override
    public String toString() {
        return (fFunction + " " + fNargout + " " + Arrays.deepToString(fArgs)).replace("\n", "\\n");
    }
}
