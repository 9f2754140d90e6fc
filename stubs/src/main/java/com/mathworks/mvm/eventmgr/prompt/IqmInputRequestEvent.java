// Stand-in for the host's IqmInputRequestEvent: the engine is at its prompt.
package com.mathworks.mvm.eventmgr.prompt;

public class IqmInputRequestEvent {
}
