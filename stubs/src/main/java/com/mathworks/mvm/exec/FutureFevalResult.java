// Stand-in for the host's FutureFevalResult: the outputs of a function call.
package com.mathworks.mvm.exec;

public class FutureFevalResult extends FutureResult<Object[]> {
}
